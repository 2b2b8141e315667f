/*
 * Draws a bet as a pile of chip images. setBet turns a bet unit into lists of regular and golden
 * chip values, update renders them once into an offscreen image, and paint scales and places that
 * image. Rendered images sit in a static map shared by every instance, keyed by the visible
 * limits, the regular bet and the golden values. Stacks showing equal bets therefore reuse one
 * image until clearCache empties the map. Chip lists and origChipSize come from ChipStack.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.chip;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.ui.utils.ChipsSorter;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.RouletteGoldenChip;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.games.common.table.ui.widget.ChipStack;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BjChipStack extends ChipStack {
    
    protected static final String CHIP_PREFIX = "chips.";
    protected static final String GOLDEN_CHIP_PREFIX = "golden_chips.";
    
    protected static final String KEY_MAX_RC_COUNT = "chips.max_rc_count";
    protected static final String KEY_MAX_GC_COUNT = "chips.max_gc_count";
    
    protected static final int DEFAULT_MAX_RC = 15;
    protected static final int DEFAULT_MAX_GC = 5;
    
    /**
     * Static, so entries outlive any single stack; only clearCache removes them.
     */
    protected static final Map<String, G2D> cachesMap = new HashMap<>();
    
    public static void clearCache() {
        cachesMap.clear();
    }
    
    protected BetUnit betUnit;
    protected String cacheKey;
    protected G2D chipsCache;
    protected int maxRcCount = DEFAULT_MAX_RC;
    protected int maxGcCount = DEFAULT_MAX_GC;
    
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Each limit keeps its default of 15 or 5 unless the config names it.
        if (cfg.contains(KEY_MAX_RC_COUNT)) {
            maxRcCount = cfg.getInt(KEY_MAX_RC_COUNT);
        }
    
        if (cfg.contains(KEY_MAX_GC_COUNT)) {
            maxGcCount = cfg.getInt(KEY_MAX_GC_COUNT);
        }
    }
    
    public boolean setBet(BetUnit betUnit) {
        boolean changed;
        // Returns false and leaves the stack untouched when the new bet yields the same key.
        if (!hasDifferentBet(betUnit)) {
            changed = false;
        } else {
            // Stores a copy, so later changes to the caller's unit do not alter the stored bet.
            this.betUnit = betUnit != null ? betUnit.createCopy() : null;
            goldenChips.clear();
            regularValue = 0;
            if (betUnit != null) {
                // The cast drops any fraction of the regular bet, while the key still uses the
                // value as returned.
                regularValue = (int) betUnit.getRegularBet();
                if (betUnit.getGcValues() != null) {
                    goldenChips.addAll(betUnit.getGcValues());
                }
            }
            regularChips = ChipsSorter.roundUpChips(regularValue);
            
            update();
            changed = true;
        }
        return changed;
    }
    
    public boolean hasDifferentBet(BetUnit betUnit) {
        boolean different = true;
        String newCacheKey = getCacheKey(betUnit);
        // Two null keys count as equal; a null key against a stored one, or a new key against a
        // missing one, counts as different. A unit without a bet leaves cacheKey null in update,
        // so passing that same unit again still reports a change.
        if (newCacheKey == null) {
            if (cacheKey == null) {
                different = false;
            }
        } else if (newCacheKey.equals(cacheKey)) {
            different = false;
        }
        return different;
    }
    
    protected String getCacheKey(BetUnit betUnit) {
        String key;
        if (betUnit == null) {
            key = null;
        } else {
            List<Integer> gcValues = betUnit.getGcValues();
            String valuesText = gcValues != null ? gcValues.toString() : "null";
            // Includes the visible limits, because they change which chips are drawn.
            key = maxRcCount + "|" + maxGcCount
                      + "|" + betUnit.getRegularBet()
                      + "|" + valuesText;
        }
        return key;
    }
    
    /**
     * Resets the same state as setBet, but without comparing keys and without calling update, so
     * chipsCache keeps showing the previous bet until update runs. Golden chips go through
     * addGoldenChips, and goldenValue is zeroed as well.
     */
    public void updateBetUnit(BetUnit betUnit) {
        this.betUnit = betUnit != null ? betUnit.createCopy() : null;
        goldenChips.clear();
        goldenValue = 0;
        regularValue = 0;
        if (betUnit != null) {
            regularValue = (int) betUnit.getRegularBet();
            if (betUnit.getGcValues() != null) {
                addGoldenChips(betUnit.getGcValues(), false);
            }
        }
        regularChips = ChipsSorter.roundUpChips(regularValue);
    }
    
    @Override
    protected void update() {
        if (betUnit != null && betUnit.hasBet()) {
            cacheKey = getCacheKey(betUnit);
            setMinSize(origChipSize);
            // An image is built or fetched only for a unit that has a bet.
            chipsCache = getChipsCache(cacheKey);
        } else {
            cacheKey = null;
            chipsCache = null;
        }
    }
    
    protected G2D getChipsCache(String cacheKey) {
        G2D cache = cachesMap.get(cacheKey);
        if (cache == null) {
            cache = createChipsCache(regularChips, goldenChips, maxRcCount, maxGcCount);
            cachesMap.put(cacheKey, cache);
        }
        return cache;
    }
    
    protected G2D createChipsCache(List<Integer> regularChips, List<Integer> goldenChips, int maxRcCount, int maxGcCount) {
        int rcCount = regularChips.size();
        // Only the last maxRcCount regular values and the last maxGcCount golden values are drawn;
        // golden chips take the higher indices, so they are drawn over the regular ones.
        int visibleRcCount = Math.min(rcCount, maxRcCount);
        
        int gcCount = goldenChips.size();
        int visibleGcCount = Math.min(gcCount, maxGcCount);
        
        int chipsCount = visibleRcCount + visibleGcCount;
        
        IPoint2D offset = BjGame.config().getChips().getStackedChipOffset();
        // Every chip is laid out on the slice size of the first coin size in the limits.
        IPoint2D sliceSize = Chip.getSlice(GameContext.limits().getCoinSizes().get(0)).size();
        // Example: a 60x40 slice, offset (0, -5) and 17 visible chips give 60 x (40 + 5 * 16) =
        // 60x120.
        IPoint2D cacheSize = new Point2D(
                sliceSize.x() + Math.abs(offset.x()) * (chipsCount - 1),
                sliceSize.y() + Math.abs(offset.y()) * (chipsCount - 1));
        // A negative offset puts the first chip at the far end: here start y = 120 - 40 = 80, and
        // each later chip sits 5 higher.
        IPoint2D start = new Point2D(
                offset.x() < 0 ? cacheSize.x() - sliceSize.x() : 0,
                offset.y() < 0 ? cacheSize.y() - sliceSize.y() : 0);
        
        G2D cache = G2D.createCache((int) cacheSize.x(), (int) cacheSize.y());
        if (visibleRcCount > 0) {
            int fromIdx = rcCount - visibleRcCount;
            for (int i = fromIdx; i < rcCount; i++) {
                Slice chipSlice = getChipSlice(regularChips.get(i), false);
                // The index restarts at 0 for the first visible chip, so hidden chips leave no
                // gap.
                drawChip(cache, chipSlice, start, offset, i - fromIdx);
            }
        }
        if (visibleGcCount > 0) {
            int fromIdx = gcCount - visibleGcCount;
            for (int i = fromIdx; i < gcCount; i++) {
                Slice chipSlice = getChipSlice(goldenChips.get(i), true);
                drawChip(cache, chipSlice, start, offset, visibleRcCount + i - fromIdx);
            }
        }
        
        return cache;
    }
    
    protected void drawChip(G2D cache, Slice chipSlice, IPoint2D start, IPoint2D offset, int index) {
        cache.drawSlice(chipSlice,
                start.x() + offset.x() * index,
                start.y() + offset.y() * index,
                chipSlice.width(),
                chipSlice.height());
    }
    
    protected Slice getChipSlice(int chipValue, boolean golden) {
        // For example, value 25 gives "chips.25" or "golden_chips.25".
        return Resources.slice((golden ? GOLDEN_CHIP_PREFIX : CHIP_PREFIX) + String.valueOf(chipValue));
    }
    
    @Override
    public Chip getTopChip() {
        // The last golden chip if there is one, otherwise the last regular chip, otherwise null.
        return !goldenChips.isEmpty() ? new RouletteGoldenChip(goldenChips.get(goldenChips.size() - 1), 0) :
                regularChips.isEmpty() ? null :
                new Chip(regularChips.get(regularChips.size() - 1));
    }
    
    @Override
    public void paint(G2D g2d) {
        if (chipsCache != null) {
            IPoint2D offset = config.getChips().getStackedChipOffset();
            IPoint2D chipSize = getChipSize();
            
            // Centres one chip in the widget.
            float firstX = (width() - chipSize.x()) / 2;
            float firstY = (height() - chipSize.y()) / 2;
            
            // Scales the cached image by the ratio of the current chip size to origChipSize.
            float w = chipsCache.width() * chipSize.x() / origChipSize.x();
            float h = chipsCache.height() * chipSize.y() / origChipSize.y();
            // With a negative offset the image is shifted back so its first chip, at the far end,
            // lands on the centred spot. For example, a 60x120 image at half size becomes 30x60,
            // and y = firstY + 20 - 60.
            float x = offset.x() < 0 ? firstX + chipSize.x() - w : firstX;
            float y = offset.y() < 0 ? firstY + chipSize.y() - h : firstY;
            
            g2d.drawImage(chipsCache.getImage(), x, y, w, h);
        }
    }
    
    public BetUnit getBetUnit() {
        return betUnit;
    }
    
}
