package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.stub.graphics.HeadlessGraphics;

import java.io.File;

import playn.core.Assets;
import playn.core.Game;
import playn.core.Graphics;
import playn.core.StubPlatform;

/**
 * A PlayN platform without screen, GPU or audio, for running the engine headless (tests,
 * servers): assets are read from a folder, the graphics have a size but draw nothing, and time
 * moves only when {@link #advance(int)} is called, which also runs the game's tick.
 */
public class HeadlessPlatform extends StubPlatform {

    private final FileAssets assets;
    private final HeadlessGraphics graphics;
    private Game game;
    private int time;

    public HeadlessPlatform(File assetsDir, int width, int height) {
        assets = new FileAssets(assetsDir);
        graphics = new HeadlessGraphics(width, height);
    }

    @Override
    public Assets assets() {
        return assets;
    }

    @Override
    public Graphics graphics() {
        return graphics;
    }

    /**
     * Starts the game: its init runs at once, its ticks come with {@link #advance(int)}.
     */
    @Override
    public void run(Game game) {
        this.game = game;
        game.init();
    }

    @Override
    public double time() {
        return time;
    }

    @Override
    public int tick() {
        return time;
    }

    /**
     * Moves the time forward, runs what was put off with invokeLater and ticks the game.
     */
    public void advance(int millis) {
        time += millis;
        runQueue.execute();
        if (game != null) {
            game.tick(time);
        }
    }
}
