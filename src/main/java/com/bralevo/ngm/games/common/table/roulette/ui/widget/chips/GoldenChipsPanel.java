/*
 * Keeps a scrolling strip of regular chips plus a block of golden chips, built from a map of
 * golden value to count, that can slide in and out next to a golden-chip button. updateGc stores
 * the map and rebuilds the ascending value list and the visible block of the largest values. While
 * the block is shown, it also swaps that block into the shared chipsData list and refreshes the
 * widgets. The block sits at the front of chipsData in right-handed landscape and at the end
 * otherwise, and selection, widget ordering, removal and index maths all depend on that placement.
 * setGcVisible drives showGoldenChips or hideGoldenChips, which move the container with one shared
 * tween and reapply its anchors.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.CallbackTweenTranslate;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.EndActionHandler;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Orientable;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoldenChipsPanel extends ScrollChipsPanel implements IGoldenChipsPanel {

    /**
     * Config keys read by parseConfig; the .l and .p keys set the landscape and portrait flags
     * that reverse the golden block's display order.
     */
    protected static interface Key {
        final String VISIBLE_GC = "gc.visible_count";
        final String ANCHOR_LANDSCAPE = "anchor.landscape";
        final String ANCHOR_PORTRAIT = "anchor.portrait";
        final String GC_INVERTED_L = "gc.reversed.l";
        final String GC_INVERTED_P = "gc.reversed.p";
    }

    /**
     * Golden chip value to how many of that chip are available; while null, no golden values are
     * built.
     */
    protected Map<Integer, Integer> availableGcMap;
    protected final List<Integer> sortedGcValues = new ArrayList<>();
    /**
     * The largest golden values, at most maxVisibleGcCount, in ascending order; while gcVisible,
     * exactly these entries form the golden block in chipsData.
     */
    protected final List<ChipData> visibleGcValues = new ArrayList<>();
    protected final Orientable<UnitValue> anchor = new Orientable<>();

    protected float gcButtonSize;
    protected int maxVisibleGcCount = 4;
    /**
     * Index within the visible golden block, counted from the block's start, or INDEX_NONE when a
     * regular chip is selected.
     */
    protected int gcSelectedIndex = INDEX_NONE;
    protected boolean gcVisible;
    protected Animation gcAnimation;
    /**
     * One tween instance serves every show and hide, so configureGcAnimation overwrites its
     * endpoints each time.
     */
    protected final CallbackTweenTranslate gcTween = (CallbackTweenTranslate) Resources.getAnimation("chips.gc_slide");

    protected final Orientable<Boolean> gcReversed = new Orientable<>(false, false);
    /**
     * Index among the regular chips, or INDEX_NONE while a golden chip is selected; it is restored
     * when the golden block hides.
     */
    protected int rcSelectedIndex;

    public GoldenChipsPanel() {
        // Each tween callback invalidates the clip panel's cache, so cached content is not reused
        // while the container moves.
        gcTween.withCallback(new Runnable() {
            public void run() {
                clipPanel.invalidateCache();
            }
        });
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        parseConfig(cfg);
        // If the block is already marked visible, it is rebuilt from the current map and the
        // selection is restored against the new list.
        if (gcVisible) {
            updateGcInternal();
            updateSelectedChip();
        }
    }

    protected void parseConfig(JMObject<JMNode> cfg) {
        if (cfg.contains(Key.VISIBLE_GC)) {
            // Keys that are absent leave the current values in place, for example 4 visible golden
            // chips and no reversal.
            maxVisibleGcCount = cfg.getInt(Key.VISIBLE_GC);
        }
        if (cfg.contains(Key.ANCHOR_LANDSCAPE)) {
            anchor.setLandscape(UnitValue.parse(cfg.getString(Key.ANCHOR_LANDSCAPE)));
        }
        if (cfg.contains(Key.ANCHOR_PORTRAIT)) {
            anchor.setPortrait(UnitValue.parse(cfg.getString(Key.ANCHOR_PORTRAIT)));
        }
        if (cfg.contains(Key.GC_INVERTED_L)) {
            gcReversed.setLandscape(cfg.getBoolean(Key.GC_INVERTED_L));
        }

        if (cfg.contains(Key.GC_INVERTED_P)) {
            gcReversed.setPortrait(cfg.getBoolean(Key.GC_INVERTED_P));
        }
    }

    @Override
    public void updateGc(Map<Integer, Integer> availableGcMap) {
        this.availableGcMap = availableGcMap;
        updateGcInternal();
    }

    protected void updateGcInternal() {
        // The size before rebuilding is kept so the end can tell whether the list got shorter.
        int chipsCount = chipsData.size();
        if (gcVisible) {
            // Old golden entries must leave chipsData before the new block is added, or both would
            // be present.
            removeGoldenChipsData();
        }

        updateSortedGcValues();
        updateVisibleGcValues();

        if (gcVisible) { // recalculate chips panel layout and update chips if needed
            // The container anchor depends on gcButtonSize and spacing, so it is reapplied before
            // the widgets are rebuilt.
            layoutContainerPanel();
            addGoldenChipsData();
            // A smaller block can leave selectedIndex past the end of chipsData.
            keepSelectedInBounds();
            updateChipWidgets();

            // Only when the list got shorter in portrait is the view scrolled back to the selected
            // chip.
            if (chipsCount > chipsData.size() && orientation.isPortrait()) {
                scrollToSelected();
            }
        }
    }

    //reset selected index if there are less chips in the list
    protected void keepSelectedInBounds() {
        // Clamps to 0..size-1; for example, index 9 with 7 chips becomes 6. With an empty list the
        // result is -1.
        selectedIndex = Math.min(Math.max(selectedIndex, 0), chipsData.size() - 1); //one more check to avoid out of bounds bug
    }

    protected void updateSortedGcValues() {
        sortedGcValues.clear();
        if (availableGcMap != null) {
            // Only the keys are copied; counts stay in availableGcMap. Ascending order puts the
            // largest values at the end.
            sortedGcValues.addAll(availableGcMap.keySet());
            Collections.sort(sortedGcValues);
        }
    }

    protected void updateVisibleGcValues() {
        visibleGcValues.clear();
        int totalGcCount = sortedGcValues.size();
        // The tail of the ascending list is taken, which holds the largest values. For example,
        // values 5, 10, 25, 50, 100 with a limit of 4 give startIdx 1 and the block 10, 25, 50,
        // 100.
        int visibleGcCount = Math.min(totalGcCount, maxVisibleGcCount);
        int startIdx = Math.max(totalGcCount - visibleGcCount, 0);
        for (int i = startIdx; i < totalGcCount; i++) {
            visibleGcValues.add(ChipData.golden(sortedGcValues.get(i)));
        }
    }

    @Override
    protected void scrollToSelected() {
        if (chipWidgets == null || chipWidgets.isEmpty()) {
            return;
        }

        // The selected chip's place in the laid-out list, whichever end the golden block is on.
        Chip selected = getSelectedChip();
        // Uses the position in the display-ordered widget list, where blocks may be reversed, not
        // the chipsData index. It falls back to selectedIndex when no widget is selected, and
        // subtracting visibleOffset turns it into a scroll target.
        int scrollToIndex = selected != null ? getWidgetsList().indexOf(selected) : selectedIndex;
        scrollToIndex(scrollToIndex - visibleOffset);
    }

    @Override
    public void removeOneGc(Integer value) {
        // The map is only read here; the count itself is not changed.
        Integer amount = availableGcMap.get(value);
        if (amount == 1) {
            int totalGcCount = sortedGcValues.size();
            int visibleGcCount = visibleGcValues.size();
            // Only when more golden values exist than are shown and the selected golden chip is
            // not the last visible one do both indices move one step toward the block end. For
            // example, with 5 values and 4 shown, golden index 1 becomes 2.
            if (totalGcCount > visibleGcCount && gcSelectedIndex < visibleGcCount - 1) {
                selectedIndex++;
                gcSelectedIndex++;
            }
        }
    }

    @Override
    public void setGcVisible(final boolean gcVisible, final float gcButtonSize, final Runnable endAction) {
        // The button size is stored even when visibility does not change, so later layouts use it.
        this.gcButtonSize = gcButtonSize;
        if (this.gcVisible != gcVisible) {
            this.gcVisible = gcVisible;
            // Without a container the flag still changes, but no animation runs and endAction is
            // not called.
            if (containerPanel != null) {
                if (gcVisible) {
                    showGoldenChips(gcButtonSize, endAction);
                } else {
                    hideGoldenChips(gcButtonSize, endAction);
                }
            }
        } else if (endAction != null) {
            // Already in the requested state, so endAction runs at once.
            endAction.run();
        }
    }

    @SuppressWarnings ("Duplicates")
    protected void showGoldenChips(float gcButtonSize, final Runnable endAction) {
        // An empty block skips the animation and only runs endAction; gcVisible keeps the value
        // set above.
        if (visibleGcValues == null || visibleGcValues.isEmpty()) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        // Any running slide is stopped before chipsData changes.
        stopAnimations();
        addGoldenChipsData();
        layoutContainerPanel();

        final float from;
        final float to;

        // Each branch slides along the strip's main axis toward the position that reveals the
        // block. Left-hand landscape goes from the current x to width - contentSize -
        // gcButtonSize, right-hand landscape from minScrollValue to 0, and portrait from the
        // current y to minScrollValue.
        if (orientation.isLandscape()) {
            if (isLeftHand()) {
                updateChipWidgets();
                from = containerPanel.transform().tx();
                to = width() - contentSize - gcButtonSize;
            } else {
                // expandChipPanel is set before updateChipWidgets so that rebuild sees it, and it
                // is cleared again in the deferred task below.
                expandChipPanel = true;
                updateChipWidgets();
                from = minScrollValue();
                to = 0;
            }
        } else {
            updateChipWidgets();
            from = containerPanel.transform().ty();
            to = minScrollValue();
        }

        // Deferred, so the flag reset and reselection run later rather than inside the current
        // call.
        Project.runLater(new Runnable() {
            public void run() {
                expandChipPanel = false;
                updateSelectedChip();
            }
        });

        gcAnimation = configureGcAnimation(from, to, endAction);
        gcAnimation.start();
    }

    /**
     * Offsets the container edge facing the golden button by button size plus spacing while
     * visible (e.g. 80 + 10 = 90 px), otherwise restores the initial anchor. That edge is the
     * right one in left-hand landscape, the left one in right-hand landscape and the bottom one in
     * portrait; the opposite landscape edge keeps the landscape anchor.
     */
    protected void layoutContainerPanel() {
        UnitValue newAnchor;
        if(gcVisible) {
            newAnchor = px(gcButtonSize + spacing);
        } else {
            newAnchor = containerPanel.getInitialAnchor(orientation);
        }
        if(orientation.isLandscape()) {
            if(isLeftHand()) {
                setLeftAnchor(containerPanel, containerPanel.getAnchorLandscape());
                setRightAnchor(containerPanel, newAnchor);
            } else {
                setLeftAnchor(containerPanel, newAnchor);
                setRightAnchor(containerPanel, containerPanel.getAnchorLandscape());
            }
        } else {
            setBottomAnchor(containerPanel, newAnchor);
        }
    }

    @Override
    public void updateAnchor(float gcButtonSize, final UnitValue buttonAnchor) {
        this.gcButtonSize = gcButtonSize;
        chipsInitialized = false;
        UnitValue newAnchor;
        // This anchors the panel itself, not its container: to buttonAnchor while visible, else to
        // the configured anchor for the orientation, on the same edge layoutContainerPanel uses.
        if (gcVisible) {
            newAnchor = buttonAnchor;
        } else {
            newAnchor = getAnchor();
        }
        if (orientation.isLandscape()) {
            if (isLeftHand()) {
                setRightAnchor(this, newAnchor);
            } else {
                setLeftAnchor(this, newAnchor);
            }
        } else {
            setBottomAnchor(this, newAnchor);
        }
        layoutContainerPanel();
    }

    protected void addGoldenChipsData() {
        // The block goes first in right-handed landscape and last otherwise; hideGoldenChips,
        // selectChip, updateSelectedChip and getWidgetsList all rely on this.
        if (orientation.isLandscape() && !isLeftHand()) {
            chipsData.addAll(0, visibleGcValues);
        } else {
            chipsData.addAll(visibleGcValues);
        }
    }

    @SuppressWarnings ("Duplicates")
    protected void hideGoldenChips(float gcButtonSize, final Runnable endAction) {
        if (visibleGcValues == null || visibleGcValues.isEmpty()) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        stopAnimations();
        // Measured before the golden entries leave chipsData; for example, 3 chips 60 wide with
        // spacing 10 give 210.
        float gcContentSize = getContentSize(visibleGcValues.size());

        final float from;
        final float to;
        if (orientation.isLandscape()) {
            if (isLeftHand()) {
                from = containerPanel.transform().tx();
                to = width() - contentSize + (gcContentSize - gcButtonSize);
            } else { //RIGHT_HANDED
                from = containerPanel.transform().tx();
                to = minScrollValue() - gcButtonSize;
            }
        } else {
            from = containerPanel.transform().ty();
            to = height() - contentSize + (gcContentSize - gcButtonSize);
        }
        // Removes exactly visibleGcValues.size() entries from the end where addGoldenChipsData put
        // them, so the block must still match visibleGcValues.
        if(orientation.isLandscape() && !isLeftHand()) {
            chipsData.subList(0, visibleGcValues.size()).clear();
        } else {
            int totalSize = chipsData.size();
            chipsData.subList(totalSize - visibleGcValues.size(), totalSize).clear();
        }

        updateChipWidgets();
        // gcVisible is already false here, so this restores the regular chip selection.
        updateSelectedChip();

        gcAnimation = configureGcAnimation(from, to, new Runnable() {
            public void run() {
                // After the slide, anchors return to the hidden layout and the transform is
                // cleared, so the anchors alone place the container.
                layoutContainerPanel();
                containerPanel.transform().setIdentity();
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        gcAnimation.start();
    }

    protected void removeGoldenChipsData() {
        // Unlike hideGoldenChips, this removes every golden entry wherever it is, so it depends on
        // neither block position nor block size.
        Iterator<ChipData> iterator = chipsData.iterator();
        while (iterator.hasNext()) {
            ChipData chip = iterator.next();
            if (chip.isGolden()) {
                iterator.remove();
            }
        }
    }

    protected Animation configureGcAnimation(final float from, final float to, final Runnable endAction) {
        // Only the strip's main axis moves; the cross axis is held at its current offset, and all
        // positions are in pixels.
        if (orientation.isLandscape()) {
            UnitValue y = px(containerPanel.transform().ty());
            gcTween.setFromX(px(from))
                    .setToX(px(to))
                    .setFromY(y)
                    .setToY(y);
        } else {
            UnitValue x = px(containerPanel.transform().tx());
            gcTween.setFromX(x)
                    .setToX(x)
                    .setFromY(px(from))
                    .setToY(px(to));
        }
        Animation animation = gcTween.createAnimation(containerPanel);
        // With no endAction, no handler is attached.
        if (endAction != null) {
            animation.setAnimationHandler(new EndActionHandler(endAction));
        }
        return animation;
    }

    protected float getContentSize(int chipsCount) {
        // Length along the strip's main axis: (chip size + spacing) times the count.
        return orientation.isLandscape()
                ? (chipSize.x() + spacing) * chipsCount
                : (chipSize.y() + spacing) * chipsCount;
    }

    @Override
    protected Chip createChipWidget(ChipData chipData, boolean selected) {
        Chip chip;
        if (chipData.isGolden()) {
            // Golden widgets take their count from availableGcMap and an id built from the chip
            // data; regular widgets come from the superclass.
            chip = new RouletteGoldenChip(chipData.getValue(), availableGcMap.get(chipData.getValue()));
            chip.setId("chip_" + chipData.toString());
        } else {
            chip = super.createChipWidget(chipData, selected);
        }
        return chip;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<? extends Chip> getWidgetsList() {
        List list;
        boolean isRcReversed = chipsReversed.get(orientation);
        boolean isGcReversed = gcReversed.get(orientation);
        // Builds the display order: each block may be reversed on its own while keeping its place,
        // with golden first in right-handed landscape. For example, golden G1 G2 G3 reversed and
        // regular R1 R2 not reversed give R1 R2, then inserting G3 at 0, G2 at 1 and G1 at 2
        // yields G3 G2 G1 R1 R2.
        if (gcVisible && (isRcReversed || isGcReversed)) {
            list = new ArrayList<>(chipWidgets.size());
            int gcCount = visibleGcValues.size();
            // Assumes chipWidgets holds exactly the golden block plus the regular chips.
            int rcCount = chipWidgets.size() - gcCount;
            boolean gcFirst = orientation.isLandscape() && !isLeftHand();
            int rcStart = gcFirst ? gcCount : 0;
            int gcStart = gcFirst ? 0 : rcCount;

            //add RCs
            if (isRcReversed) {
                for (int i = 0; i < rcCount; i++) {
                    list.add(chipWidgets.get(rcStart + rcCount - 1 - i));
                }
            } else {
                list.addAll(chipWidgets.subList(rcStart, rcStart + rcCount));
            }
            //add GCs
            if (isGcReversed) {
                for (int i = 0; i < gcCount; i++) {
                    list.add(gcFirst ? i : list.size(), chipWidgets.get(gcCount - 1 - i + gcStart));
                }
            } else {
                list.addAll(gcFirst ? 0 : list.size(), chipWidgets.subList(gcStart, gcStart + gcCount));
            }
        } else {
            list = super.getWidgetsList();
        }

        return list;
    }

    @Override
    public void selectChip(int index) {
        super.selectChip(index);

        boolean landscape = orientation.isLandscape();
        // Converts the chipsData index into a block index. For example, with 6 regular and 4
        // golden chips, index 7 gives golden index 1 when golden comes last, and regular index 3
        // in right-handed landscape, where golden comes first.
        if (getSelectedChipData().isGolden()) {
            rcSelectedIndex = INDEX_NONE;
            gcSelectedIndex = landscape && !isLeftHand() ? index : index - regularChipValues.size();
        } else {
            rcSelectedIndex = landscape && !isLeftHand() ? index - (chipsData.size() - regularChipValues.size()) : index;
            gcSelectedIndex = INDEX_NONE;
        }
    }

    /**
     * If gc panel is visible index should be:
     * - gcSelectedIndex+ regularChipValues.size()
     * otherwise:
     * - rcSelectedIndex
     */
    protected void updateSelectedChip() {
        if (gcVisible) {
            boolean landscape = orientation.isLandscape();
            if (gcSelectedIndex != INDEX_NONE) {
                int index = (landscape && !isLeftHand())
                        ? gcSelectedIndex
                        : gcSelectedIndex + regularChipValues.size();
                selectChip(index, false);
            } else { // nothing was selected in gc panel
                // With nothing chosen in the block, the largest visible golden value, the last
                // entry of visibleGcValues, is selected.
                int biggestGcIndex = visibleGcValues.size() - 1;
                selectChip(landscape && !isLeftHand() ? biggestGcIndex : regularChipValues.size() + biggestGcIndex,
                        false);
            }
        } else {
            gcSelectedIndex = INDEX_NONE;
            if (rcSelectedIndex == INDEX_NONE) { // nothing was selected in rc panel
                // Falls back to defaultIndex when no regular chip was remembered.
                rcSelectedIndex = defaultIndex;
            }
            selectChip(rcSelectedIndex, false);
        }
    }

    protected boolean isLeftHand() {
        // Handedness is read from global settings on every call, so a change shows up in the next
        // layout or index calculation.
        return RouletteGame.settings().isLeftHand();
    }

    @Override
    public ChipData getSelectedChipData() {
        // Indexes chipsData directly, not the display order from getWidgetsList.
        return chipsData.get(selectedIndex);
    }

    @Override
    public boolean isGcVisible() {
        return gcVisible;
    }

    @Override
    public UnitValue getAnchor() {
        return anchor.get(orientation);
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        if (gcAnimation != null) {
            gcAnimation.stop();
            // The reference is cleared so a later stop does not touch an old animation.
            gcAnimation = null;
        }
    }
}
