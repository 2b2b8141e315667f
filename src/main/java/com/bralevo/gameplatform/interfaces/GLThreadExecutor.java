package com.bralevo.gameplatform.interfaces;

/**
 * Runs work on the thread that drives the game.
 */
public interface GLThreadExecutor {

    void runOnGLThread(Runnable runnable);
}
