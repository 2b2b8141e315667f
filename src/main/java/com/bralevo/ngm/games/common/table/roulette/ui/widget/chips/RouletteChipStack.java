/*
 * Draws a roulette bet as a single pre-rendered image of stacked chips. setBet compares a text key
 * built from the bet with the current key, and only on a change does it split the regular amount
 * into coin values greedily and copy the golden chip values. update then looks up or builds a
 * canvas in a static map shared by every stack. createCanvas draws the tail of each chip list,
 * regular then golden, stepped by the configured stack offset, and paint scales that canvas from
 * the original chip size to the current one.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.ui.widget.ChipStack;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.Slice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouletteChipStack extends ChipStack {

    protected static final int DEFAULT_MAX_RC = 15;
    protected static final int DEFAULT_MAX_GC = 5;
    protected static final String KEY_MAX_RC_COUNT = "chips.max_rc_count";
    protected static final String KEY_MAX_GC_COUNT = "chips.max_gc_count";
    /**
     * Canvases shared by all stacks and keyed by getCacheKey, so equal bets with equal limits
     * reuse one image; entries stay until clearCache is called.
     */
    protected static final Map<String, G2D> cachesMap = new HashMap<>();

    public static void clearCache() {
        cachesMap.clear();
    }

    //max regular chips to show
    protected int maxRcCount = DEFAULT_MAX_RC;
    //max golden chips to show
    protected int maxGcCount = DEFAULT_MAX_GC;

    protected BetUnit betUnit;
    protected String cacheKey;
    protected G2D g2dCache;

    protected List<Integer> coinSizes;

    public boolean setBet(BetUnit betUnit) {
        boolean changed = hasDifferentBet(betUnit);
        if (changed) {
            this.betUnit = betUnit != null ? betUnit.createCopy() : null;

            goldenChips.clear();

            regularValue = 0;
            if (betUnit != null) {
                // The regular amount is cast to int before it is split into coins.
                regularValue = (int) betUnit.getRegularBet();
                if (betUnit.getGcValues() != null)
                    goldenChips.addAll(betUnit.getGcValues());
            }

            // The chip lists must be filled before update, because a cache miss there builds the
            // canvas from them.
            roundUp(regularChips);
            update();
        }
        return changed;
    }

    /**
     * Compares keys, not objects: null against null counts as unchanged, and because the key holds
     * maxRcCount and maxGcCount, a change in those limits counts as a different bet.
     */
    public boolean hasDifferentBet(BetUnit betUnit) {
        boolean changed = true;
        String newCacheKey = getCacheKey(betUnit);
        if (newCacheKey == null) {
            if (cacheKey == null) {
                changed = false;
            }
        } else {
            if (newCacheKey.equals(cacheKey)) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * If the game's coin sizes leave a remainder, the split is redone with all supported sizes,
     * and that second remainder is dropped; e.g. sizes [5, 25] and 37 give 25, 5, 5 with 2 left
     * over, so the wider list is tried.
     */
    protected void roundUp(List<Integer> list) {
        int leftSum = roundUp(list, getCoinSizes(), regularValue);
        if (leftSum > 0) {
            roundUp(list, getAllSupportedCoinSizes(), regularValue);
        }
    }

    /**
     * Walks the sizes from last to first, taking each as many times as it fits, and returns what
     * is left; with [1, 5, 25] and 37 it adds 25, 5, 5, 1, 1 and returns 0.
     */
    protected int roundUp(List<Integer> list, List<Integer> coinSizes, int sum) {
        list.clear();
        for (int i = coinSizes.size() - 1; i >= 0; --i) {
            Integer coin = coinSizes.get(i);
            while (sum >= coin) {
                list.add(coin);
                sum -= coin;
            }
        }
        return sum;
    }

    protected List<Integer> getCoinSizes() {
        if (coinSizes == null) {
            coinSizes = RouletteGame.getCoinSizes();
        }
        return coinSizes;
    }

    protected List<Integer> getAllSupportedCoinSizes() {
        return RouletteGame.getSupportedCoinSizes();
    }

    public BetUnit getBetUnit() {
        return betUnit;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Each limit overrides its default only when the key is present in the config.
        if (cfg.contains(KEY_MAX_RC_COUNT)) {
            maxRcCount = cfg.getInt(KEY_MAX_RC_COUNT);
        }
        if (cfg.contains(KEY_MAX_GC_COUNT)) {
            maxGcCount = cfg.getInt(KEY_MAX_GC_COUNT);
        }
    }

    @Override
    protected void update() {
        // A missing bet, or one with no stake, clears the key and the canvas, so paint draws
        // nothing.
        if (betUnit != null && betUnit.hasBet()) {
            cacheKey = getCacheKey(betUnit);
            setMinSize(origChipSize);
            g2dCache = getCanvas(cacheKey);
        } else {
            cacheKey = null;
            g2dCache = null;
        }
    }

    protected String getCacheKey(BetUnit betUnit) {
        String key;
        if (betUnit != null) {
            List<Integer> gcValues = betUnit.getGcValues();
            String gcText = gcValues != null ? gcValues.toString() : "null";
            // Joins the two limits, the raw regular bet and the golden value list with "|", so any
            // of them changing gives a new key.
            key = maxRcCount + "|" + maxGcCount + "|" + betUnit.getRegularBet() + "|" + gcText;
        } else {
            key = null;
        }
        return key;
    }

    protected G2D getCanvas(String cacheKey) {
        G2D canvas = cachesMap.get(cacheKey);
        if (canvas == null) {
            canvas = createCanvas();
            cachesMap.put(cacheKey, canvas);
        }
        return canvas;
    }

    /**
     * The canvas grows by the absolute offset per extra chip, and a negative offset moves the
     * start to the far edge; e.g. 40x40 chips, offset (0, -4) and 3 chips give a 40x48 canvas with
     * start y 8, so chips land at y 8, 4, 0, each higher than the last.
     */
    protected G2D createCanvas() {
        int rcCount = regularChips.size();
        int visibleRcCount = Math.min(rcCount, maxRcCount);
        int gcCount = goldenChips.size();
        int visibleGcCount = Math.min(gcCount, maxGcCount);
        int chipsCount = visibleRcCount + visibleGcCount;
        IPoint2D offset = config.getChips().getStackedChipOffset();
        IPoint2D cacheSize = new Point2D(
                origChipSize.x() + Math.abs(offset.x()) * (chipsCount - 1),
                origChipSize.y() + Math.abs(offset.y()) * (chipsCount - 1));
        IPoint2D start = new Point2D(
                offset.x() < 0 ? cacheSize.x() - origChipSize.x() : 0f,
                offset.y() < 0 ? cacheSize.y() - origChipSize.y() : 0f
        );
        G2D cache = G2D.createCache((int) cacheSize.x(), (int) cacheSize.y());

        if (visibleRcCount > 0) {
            // Only the last maxRcCount entries are drawn, with index counted from the first
            // visible chip.
            int fromIdx = rcCount - visibleRcCount;
            for (int i = fromIdx; i < rcCount; i++) {
                Slice chipSlice = getChipSlice(regularChips.get(i));
                drawChip(cache, chipSlice, start, offset, i - fromIdx);
            }
        }

        if (visibleGcCount > 0) {
            int fromIdx = gcCount - visibleGcCount;
            for (int i = fromIdx; i < gcCount; i++) {
                Slice chipSlice = getGoldenChipSlice(goldenChips.get(i).intValue());
                // Golden chips carry on from the regular chips' index, so they are drawn after
                // them, further along the offset.
                drawChip(cache, chipSlice, start, offset, visibleRcCount + i - fromIdx);
            }
        }

        return cache;
    }

    protected Slice getChipSlice(int chipValue) {
        return RouletteChip.getSlice(chipValue);
    }

    protected Slice getGoldenChipSlice(long chipValue) {
        return RouletteGoldenChip.getSlice(chipValue);
    }

    protected void drawChip(G2D cache, Slice chipSlice, IPoint2D start, IPoint2D offset, int index) {
        cache.drawSlice(chipSlice,
                start.x() + offset.x() * index,
                start.y() + offset.y() * index,
                chipSlice.width(), chipSlice.height());
    }

    @Override
    public void paint(G2D g2d) {
        if (g2dCache != null) {
            IPoint2D offset = config.getChips().getStackedChipOffset();
            IPoint2D chipSize = getChipSize();
            // The first chip is centred in the widget; for a negative offset the image is moved
            // back so that chip still lands there. E.g. widget height 60, chip 40, canvas 48 at
            // scale 1: firstY 10, y = 40 + 10 - 48 = 2, and the first chip at canvas y 8 ends up
            // at 10.
            float firstX = (width() - chipSize.x()) / 2;
            float firstY = (height() - chipSize.y()) / 2;
            // Scaling the whole canvas by chip size over original size scales the stack offsets
            // with the chips.
            float w = g2dCache.width() * chipSize.x() / origChipSize.x();
            float h = g2dCache.height() * chipSize.y() / origChipSize.y();

            float x = firstX;
            if (offset.x() < 0) {
                x = chipSize.x() + firstX - w;
            }
            float y = firstY;
            if (offset.y() < 0) {
                y = chipSize.y() + firstY - h;
            }

            g2d.drawImage(g2dCache.getImage(), x, y, w, h);
        }
    }
}
