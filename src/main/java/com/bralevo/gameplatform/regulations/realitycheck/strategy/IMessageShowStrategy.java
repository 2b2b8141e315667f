package com.bralevo.gameplatform.regulations.realitycheck.strategy;

/**
 * Decides when a reality check message is shown to the player.
 */
public interface IMessageShowStrategy {

    void process(String id, String message);
}
