package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.ngm.games.common4.slot.model.common.Reel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the reels show: width reels of height rows. Each reel shows its strip from its stop
 * position down, so the symbol at (x, y) is reel x's symbol at stop + y.
 */
public class Display {

    protected final int width;
    protected final int height;
    protected List<Reel> reels;
    protected List<Integer> reelStops;
    protected int[][] symbols;

    public Display(int width, int height, List<Reel> reels) {
        this.width = width;
        this.height = height;
        this.reels = reels;
        update(new ArrayList<>(Collections.nCopies(width, 0)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Reel> getReels() {
        return reels;
    }

    /** Puts other strips on the reels (another reel set), keeping the stop positions. */
    public void setReels(List<Reel> reels) {
        this.reels = reels;
        update(reelStops);
    }

    public List<Integer> getReelStops() {
        return reelStops;
    }

    /** Stops the reels at the given positions, one per reel. */
    public void update(List<Integer> reelStops) {
        if (reelStops.size() != width) {
            throw new IllegalArgumentException("Expected " + width + " reel stops, got " + reelStops);
        }
        this.reelStops = new ArrayList<>(reelStops);
        symbols = new int[width][height];
        for (int x = 0; x < width; x++) {
            Reel reel = reels.get(x);
            for (int y = 0; y < height; y++) {
                symbols[x][y] = reel.get(reelStops.get(x) + y);
            }
        }
    }

    public int getSymbol(int x, int y) {
        return symbols[x][y];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                sb.append(x == 0 ? "" : " ").append(symbols[x][y]);
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
