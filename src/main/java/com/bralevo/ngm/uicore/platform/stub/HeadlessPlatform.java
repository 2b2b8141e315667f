package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.stub.graphics.HeadlessGraphics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
    private final List<Runnable> later = new ArrayList<Runnable>();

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

    /** Put off until the next {@link #advance(int)}. */
    @Override
    public void invokeLater(Runnable runnable) {
        later.add(runnable);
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
        final List<Runnable> queued = new ArrayList<Runnable>(later);
        later.clear();
        for (Runnable runnable : queued) {
            runnable.run();
        }
        if (game != null) {
            game.tick(time);
        }
    }
}
