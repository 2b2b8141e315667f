/*
 * Shows a row or column of betting chips that the user can drag-scroll, fling and tap to pick one
 * chip value, drawn through a clip mask. `setup` reads the config and finds the clip and container
 * panels, and `init` then builds one chip widget per value. `layoutChildren` sizes the chips and
 * places them along the main axis. It works out the padding and the scroll limits, and it scrolls
 * to the selected chip once. Drag events move the container's translation between `minScrollValue`
 * and 0, and release starts a slide tween that invalidates the clip panel on each step. Tap
 * handlers select by list index, so `chipWidgets` keeps its given order even when the display
 * order is reversed.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.Analytics;
import com.bralevo.ngm.games.common.table.audio.TableSound;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.CallbackTweenTranslate;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.MaskProcessor;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Orientable;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Registrations;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScrollChipsPanel extends AnchorPanel implements IChipsPanel {
    /**
     * Config keys read by `parseCfg`; the ones ending in l and p hold the landscape and portrait
     * reverse flags.
     */
    protected static final String KEY_ORIENTATION = "chips.orientation";
    protected static final String KEY_CHIPS_INVERTED_L = "chips.reversed.l";
    protected static final String KEY_CHIPS_INVERTED_P = "chips.reversed.p";
    protected static final String KEY_BG_SLICE = "chips.bg";
    protected static final String KEY_CLIP_MASK_SLICE = "chips.clip_mask";
    protected static final String KEY_SPACING = "chips.spacing";
    protected static final String KEY_SLIDE_ANIMATION = "chips.slide_anim";
    protected static final String KEY_SELECTED_CHIP_SCALE = "chips.selected_chip_scale";
    protected static final String KEY_DEFAULT_INDEX = "chips.default_index";
    protected static final String KEY_VISIBLE_OFFSET = "chips.visible_offset";

    protected static final float OPAQUE = 1.0f;
    protected static final float DISABLED_OPACITY = 0.5f;

    protected static final int INDEX_NONE = -1;

    protected static final float VELOCITY_COEFFICIENT = 0.5f;
    protected static final float SELECTED_CHIP_SCALE = 1.2f;

    protected final Registrations registrations = new Registrations();
    protected final MaskProcessor maskProcessor = new MaskProcessor();
    /**
     * Clears `slideAnimation` when a slide finishes, so a later `stopAnimations` does not stop an
     * animation that has already ended.
     */
    protected final AnimationHandler animationHandler = new AnimationHandler() {
        @Override
        public void onEnd() {
            slideAnimation = null;
        }
    };
    protected final Runnable applyCallback = createApplyCallback();
    protected final Orientable<Background> bgOrientable = new Orientable<>();
    protected float selectedChipScale = SELECTED_CHIP_SCALE;
    protected AnchoredPanel containerPanel;
    protected Slice clipMaskSlice;
    protected UnitValue spacingValue;
    protected int defaultIndex;
    protected Orientation orientation;
    protected boolean chipsInitialized;
    /**
     * Whether the chips are shown in reverse order, stored for each orientation; both default to
     * false.
     */
    protected final Orientable<Boolean> chipsReversed = new Orientable<>(false, false);
    protected boolean expandChipPanel;

    protected int selectedIndex;
    protected int spacing;
    protected CallbackTweenTranslate slideTween;
    protected Animation slideAnimation;

    /**
     * After a fling ends this holds the target position as a fraction of the scroll range, not in
     * pixels.
     */
    protected float scrollPosition;
    protected float startPosition;
    protected int startPadding, endPadding;

    protected List<Integer> regularChipValues;

    protected List<Chip> chipWidgets;
    protected List<ChipData> chipsData;

    protected InteractionEvent startEvent;
    protected IPoint2D chipSize;
    protected float contentSize;

    /**
     * How many chip slots stay ahead of the selected chip when the panel first scrolls to it.
     */
    protected int visibleOffset = 2;
    protected AnchorPanel clipPanel;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        parseCfg(cfg);

        clipPanel = (AnchorPanel) lookup("clip_panel");
        // The mask processor post-processes the clip panel's render, so moving chips must call
        // `invalidateCache` on `clipPanel` to be redrawn.
        clipPanel.getRenderer().setPostProcessor(maskProcessor);

        containerPanel = (AnchoredPanel) lookup("container_panel");
        // The container's translation is the scroll offset, so it starts at identity, which is
        // scroll 0.
        containerPanel.transform().setIdentity();
    }

    /**
     * Changes only the fields whose keys are present; the rest keep their defaults.
     */
    protected void parseCfg(JMObject<JMNode> cfg) {
        if (cfg.contains(KEY_ORIENTATION)) {
            // Orientation is parsed before the background key because `createBackground` caches
            // the background under the current orientation.
            orientation = Orientation.parse(cfg.getString(KEY_ORIENTATION), Orientation.LANDSCAPE);
        }
        if (cfg.contains(KEY_SPACING)) {
            spacingValue = UnitValue.parse(cfg.getString(KEY_SPACING));
        }
        if (cfg.contains(KEY_SLIDE_ANIMATION)) {
            slideTween = (CallbackTweenTranslate) Resources.getAnimation(cfg.getString(KEY_SLIDE_ANIMATION));
        }
        if (cfg.contains(KEY_CLIP_MASK_SLICE)) {
            clipMaskSlice = Resources.slice(cfg.getString(KEY_CLIP_MASK_SLICE));
        }
        if (cfg.contains(KEY_BG_SLICE)) {
            setBackground(createBackground(cfg, KEY_BG_SLICE));
        }
        if (cfg.contains(KEY_SELECTED_CHIP_SCALE)) {
            selectedChipScale = cfg.getFloat(KEY_SELECTED_CHIP_SCALE);
        }
        if (cfg.contains(KEY_DEFAULT_INDEX)) {
            defaultIndex = cfg.getInt(KEY_DEFAULT_INDEX);
        }
        if (cfg.contains(KEY_CHIPS_INVERTED_L)) {
            chipsReversed.setLandscape(cfg.getBoolean(KEY_CHIPS_INVERTED_L));
        }
        if (cfg.contains(KEY_CHIPS_INVERTED_P)) {
            chipsReversed.setPortrait(cfg.getBoolean(KEY_CHIPS_INVERTED_P));
        }
        if (cfg.contains(KEY_VISIBLE_OFFSET)) {
            visibleOffset = cfg.getInt(KEY_VISIBLE_OFFSET);
        }
    }

    /**
     * Caches one `Background` per orientation; a later call for the same orientation returns the
     * cached one and ignores `key`.
     */
    protected Background createBackground(JMObject<JMNode> cfg, String key) {
        if (bgOrientable.get(orientation) == null) {
            bgOrientable.set(orientation, new Background(Resources.slice(cfg.getString(key))));
        }
        return bgOrientable.get(orientation);
    }

    @Override
    protected void layoutChildren() {
        // With no chips there is nothing to size, and `getChipSize` would fail on
        // `chipWidgets.get(0)`.
        if ((chipWidgets == null) || chipWidgets.isEmpty()) {
            return;
        }
        super.layoutChildren();
        layoutNestedParents();

        layoutChips();

        // The padding is the container's anchor inset along the scroll axis, measured in pixels;
        // `minScrollValue` subtracts it.
        if (orientation.isLandscape()) {
            startPadding = getPxValue(getLeftAnchor(containerPanel));
            endPadding = getPxValue(getRightAnchor(containerPanel));
        } else {
            startPadding = getPxValue(getTopAnchor(containerPanel));
            endPadding = getPxValue(getBottomAnchor(containerPanel));
        }

        // Scrolls to the selected chip only on the first layout, so later relayouts keep the
        // user's scroll position.
        if (!chipsInitialized) {
            scrollToSelected();
            chipsInitialized = true;
        }
        if (!expandChipPanel) {
            // Layout resets each chip's anchors, so the selected chip's scale is applied again
            // here.
            selectChip(selectedIndex, false);
        }

        Slice maskSlice = maskProcessor.getMaskSlice();
        // The mask is rebuilt only when it is missing or its size differs from the panel's size.
        if ((maskSlice == null) || (maskSlice.width() != width()) || (maskSlice.height() != height())) {
            maskProcessor.setMaskSlice(UiUtils.getNoBorderSlice(clipMaskSlice, this));
        }
    }

    protected void layoutChips() {
        chipSize = getChipSize(containerPanel.width(), containerPanel.height());
        spacing = getPxValue(spacingValue);
        contentSize = getContentSize(chipWidgets.size(), chipSize, spacing);
        // Lays out the display-order list starting at offset 0; `chipWidgets` itself is not
        // reordered.
        layoutChipsList(getWidgetsList(), chipSize, 0);
    }

    protected List<? extends Chip> getWidgetsList() {
        if (chipsReversed.get(orientation)) {
            // Reverses a copy, so the indexes that `selectedIndex` and `ChipHandler` depend on
            // stay tied to the original order.
            List<Chip> reverseList = new ArrayList<>(chipWidgets);
            Collections.reverse(reverseList);
            return reverseList;
        }
        return chipWidgets;
    }

    /**
     * Each chip's anchor is the previous anchor plus one chip length plus the spacing; with width
     * 60 and spacing 10 the anchors are 0, 70 and 140. The result, 210, includes one trailing
     * spacing.
     */
    protected float layoutChipsList(List<? extends Chip> chipWidgets, IPoint2D chipSize, float offset) {
        float anchorPosition = offset;
        for (Chip widget : chipWidgets) {
            widget.setUniformSize(chipSize);
            if (orientation.isLandscape()) {
                layoutChip(widget, px(anchorPosition), UnitValue.PX_ZERO);
                anchorPosition += chipSize.x() + spacing;
            } else {
                layoutChip(widget, UnitValue.PX_ZERO, px(anchorPosition));
                anchorPosition += chipSize.y() + spacing;
            }
        }
        // In landscape with `expandChipPanel` set, the container is pinned to the far scroll
        // limit.
        if (orientation.isLandscape() && expandChipPanel) {
            containerPanel.transform().setTx(minScrollValue());
        }
        return anchorPosition;
    }

    protected void layoutChip(Chip widget, UnitValue leftAnchorValue, UnitValue topAnchorValue) {
        setLeftAnchor(widget, leftAnchorValue);
        setTopAnchor(widget, topAnchorValue);
    }

    /**
     * A percent value, or one with no unit, is a share of the panel's main-axis size; 5% of a
     * width of 800 gives 40. Pixel values are truncated to an int. Any other unit logs a warning
     * and gives 0.
     */
    protected int getPxValue(UnitValue px) {
        int pxValue = 0;
        Unit unit = px.getUnit();
        if ((unit == null) || Unit.PERCENT.equals(unit)) {
            float size = orientation.isLandscape() ? width() : height();
            pxValue = (int) ((px.getValue() / 100) * size);

        } else if (Unit.PX.equals(unit)) {
            pxValue = px.getValue().intValue();

        } else {
            Logger.warn("[ScrollChipsPanel] unsupported unit " + unit);
        }
        return pxValue;
    }

    /**
     * Chip size follows the first chip slice's aspect ratio and fills the container's cross axis.
     * A 100x120 slice in a container 90 high gives a 75x90 chip in landscape.
     */
    protected IPoint2D getChipSize(float containerWidth, float containerHeight) {
        IPoint2D size = chipWidgets.get(0).getChipSlice().size();
        if (orientation.isLandscape()) {
            return new Point2D(size.x() * containerHeight / size.y(), containerHeight);
        } else {
            return new Point2D(containerWidth, size.y() * containerWidth / size.x());
        }
    }

    /**
     * Counts spacing only between chips: 5 chips of width 75 with spacing 10 give 375 + 40 = 415.
     */
    protected float getContentSize(int count, IPoint2D size, float spacing) {
        float contentSize = count * (orientation.isLandscape() ? size.x() : size.y());
        contentSize += spacing * (count - 1);
        return contentSize;
    }

    @Override
    public IChipsPanel init(List<Integer> values, int selectedIndex) {
        regularChipValues = values;
        // Old chip click registrations are dropped before new chips are made.
        registrations.clear();

        // `INDEX_NONE` falls back to the configured default index.
        this.selectedIndex = selectedIndex == INDEX_NONE ? defaultIndex : selectedIndex;
        chipsData = new ArrayList<>(values.size());
        for (Integer value : values) {
            chipsData.add(ChipData.regular(value));
        }
        updateChipWidgets();
        return this;
    }

    protected void updateChipWidgets() {
        chipWidgets = createChips(chipsData);
        // Before `setup` there is no container, so the chips are only created here. Layout runs
        // only when the panel already has a non-zero size; otherwise it waits for the next layout
        // pass.
        if (containerPanel != null) {
            containerPanel.removeChildren();
            containerPanel.addChildren(chipWidgets);
            if ((width() > 0) && (height() > 0)) {
                layoutChildren();
            }
        }
    }

    protected List<Chip> createChips(List<ChipData> chipsData) {
        List<Chip> widgets = new ArrayList<>(chipsData.size());
        for (int i = 0; i < chipsData.size(); i++) {
            // Each handler captures the chip's index in `chipsData` order, which is also
            // `chipWidgets` order.
            Chip widget = createChipWidget(chipsData.get(i), i == selectedIndex);
            widgets.add(widget);
            registrations.add(
                    widget
                            .setOnClick(new ChipHandler(i))
            );
        }
        return widgets;
    }

    protected Chip createChipWidget(ChipData chipData, boolean selected) {
        Chip widget = new RouletteChip(chipData.getValue(), selected);
        // The widget id is built from the chip data's string form.
        widget.setId("chip_" + chipData.toString());
        return widget;
    }

    /**
     * Checks the edges inclusively on both axes.
     */
    protected boolean isInside(IPoint2D touch, Bounds bounds) {
        return (touch.x() >= bounds.minX()) &&
                (touch.x() <= bounds.maxX()) &&
                (touch.y() >= bounds.minY()) &&
                (touch.y() <= bounds.maxY());
    }

    @Override
    protected boolean listenInteractions() {
        return isInteractiveAndVisible();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        // A new touch cancels any fling still running and records where the drag began.
        stopAnimations();
        startEvent = event;
        startPosition = orientation.isLandscape() ? containerPanel.transform().tx() : containerPanel.transform().ty();
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        if (orientation.isLandscape()) {
            // The container follows the finger's total offset from the touch start, clamped to the
            // scroll range.
            containerPanel.transform().setTx(keepInBounds(startPosition + (event.x() - startEvent.x())));
        } else {
            containerPanel.transform().setTy(keepInBounds(startPosition + (event.y() - startEvent.y())));
        }
        // The clip panel has to be redrawn for the masked chips to show their new position.
        clipPanel.invalidateCache();
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        // Velocity comes from the whole gesture's distance divided by its time. With dx = -100, dt
        // = 200 and width 400, vx is -0.5 and the fling adds -0.5 * 0.5 * 400 = -100 px before
        // clamping.
        float dt = (float) (event.time() - startEvent.time());
        if (orientation.isLandscape()) {
            final float dx = event.x() - startEvent.x();
            final float vx = dt > 0 ? dx / dt : 0;
            final float dVx = (vx * VELOCITY_COEFFICIENT) * containerPanel.width();
            scrollPosition = keepInBounds(containerPanel.transform().tx() + dVx);
            // The tween target is set from the pixel value, before `scrollPosition` is normalised
            // below.
            slideTween.setToX(px(scrollPosition))
                    .setToY(UnitValue.PX_ZERO);

        } else {
            final float dy = event.y() - startEvent.y();
            final float vy = dt > 0 ? dy / dt : 0;
            final float dVy = (vy * VELOCITY_COEFFICIENT) * containerPanel.height();
            scrollPosition = keepInBounds(containerPanel.transform().ty() + dVy);
            slideTween.setToX(UnitValue.PX_ZERO)
                    .setToY(px(scrollPosition));
        }

        // The min limit is never positive and the max is 0, so this division gives a fraction from
        // 0 at the start to 1 at the far end. When the content fits, the range is 0 and the
        // fraction is set to 0.
        final float d = minScrollValue() - maxScrollValue();
        if (Math.abs(d) > 0) {
            scrollPosition = scrollPosition / d;
        } else {
            scrollPosition = 0;
        }

        // A gesture with no elapsed time starts no slide; the container stays where the last move
        // put it.
        if (dt > 0) {
            slideAnimation = slideTween.createAnimation(containerPanel, applyCallback);
            slideAnimation.setAnimationHandler(animationHandler);
            slideAnimation.start();
        }
    }

    protected void scrollToSelected() {
        // Converts the logical index to its slot in display order, then steps back `visibleOffset`
        // slots. With 10 reversed chips and index 2, the slot is 7 and the scroll goes to slot 5.
        int index = chipsReversed.get(orientation) ? chipWidgets.size() - 1 - selectedIndex : selectedIndex;
        scrollToIndex(index - visibleOffset);
    }

    protected void scrollToIndex(int index) {
        if ((chipWidgets == null) || chipWidgets.isEmpty()) {
            return;
        }
        Transform2D transform = containerPanel.transform();
        if (orientation.isLandscape()) {
            // Slot n sits n steps of chip length plus spacing from the start, so the container
            // moves by minus that distance. Negative slots clamp to 0.
            float to = keepInBounds(-index * (chipSize.x() + spacing));
            transform.setTranslation(to, 0);
        } else {
            float to = keepInBounds(-index * (chipSize.y() + spacing));
            transform.setTranslation(0, to);
        }
    }

    /**
     * Runs on each step of the slide animation so the masked clip panel is redrawn while the chips
     * move.
     */
    protected Runnable createApplyCallback() {
        return new Runnable() {
            @Override
            public void run() {
                clipPanel.invalidateCache();
            }
        };
    }

    protected UnitValue px(float pxValue) {
        return new UnitValue(pxValue, Unit.PX);
    }

    /**
     * Clamps the value to the range from `minScrollValue` to `maxScrollValue`.
     */
    protected float keepInBounds(float value) {
        float min = minScrollValue();
        float max = maxScrollValue();
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    protected float maxScrollValue() {
        return 0;
    }

    /**
     * How far the content can move back: width 400, content 415 and paddings 20 and 20 give -55.
     * Content that fits gives 0, so nothing scrolls.
     */
    protected float minScrollValue() {
        float containerSize = orientation.isLandscape() ? width() : height();
        return Math.min(containerSize - contentSize - startPadding - endPadding, 0);
    }

    /**
     * User selection path: it plays the sound on a change, then logs the new chip's value and
     * index to analytics.
     */
    @Override
    public void selectChip(int index) {
        selectChip(index, true);
        Integer value = getSelectedChipData().getValue();
        Analytics.log("Chips", "Click", value.toString(), index);
    }

    @Override
    public void selectChip(int index, boolean playSound) {
        // The old chip is reset before `selectedIndex` changes. Selecting the same index again
        // resets and rescales it, so the scale never builds up.
        deselectChip(getSelectedChip());
        if (selectedIndex != index) {
            selectedIndex = index;
            if (playSound) {
                TableSound.SelectChip.play();
            }
        }
        selectChip(getSelectedChip());
    }

    protected void deselectChip(Chip chip) {
        if (chip != null) {
            // Resetting to identity removes the selection scale.
            chip.transform().setIdentity();
            chip.setSelected(false);
        }
    }

    protected void selectChip(Chip chip) {
        if (chip != null) {
            // Scales around the horizontal centre and bottom edge, so the selected chip grows
            // upward and to both sides.
            chip.transform().scale(selectedChipScale, selectedChipScale, chip.getMinWidth() / 2f, chip.getMinHeight());
            chip.setSelected(true);
        }
    }

    protected Chip getSelectedChip() {
        // Gives null for any index outside the list, such as `INDEX_NONE`.
        return (selectedIndex >= 0) && (selectedIndex < chipWidgets.size()) ? chipWidgets.get(selectedIndex) : null;
    }

    @Override
    public ChipData getSelectedChipData() {
        Chip chip = getSelectedChip();
        // Builds new chip data from the widget's value rather than returning the stored
        // `chipsData` entry.
        return chip != null ? ChipData.regular(chip.getValue()) : null;
    }

    protected void stopAnimations() {
        if (slideAnimation != null) {
            slideAnimation.stop();
            slideAnimation = null;
        }
    }

    @Override
    protected void onDisabledChange() {
        super.onDisabledChange();
        // A disabled panel is drawn at half opacity.
        setOpacity(isDisabled(true) ? DISABLED_OPACITY : OPAQUE);
    }

    @Override
    public void reset() {
        // Drops only the click registrations; the chip widgets stay in the container.
        registrations.clear();
    }

    @Override
    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public void show() {
        setVisible(true);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public Chip getSelectedChipCopy() {
        Chip selected = getSelectedChip();
        final IPoint2D chipPos = selected.localToScene(Point2D.ZERO);
        float chipX = chipPos.x();
        final float panelX = localToScene(Point2D.ZERO).x();
        if (chipX - panelX > width()) {
            chipX = width() + panelX - selected.getPrefWidth();
        } else if (chipX < panelX) {
            chipX = panelX;
        }
        final Chip copy = createChipWidget(getSelectedChipData(), true);
        selectChip(copy);
        // The copy takes the original's current size, not its own preferred size.
        copy.setPrefSize(selected.getSize(new Point2D(0, 0)));
        copy.transform().setTranslation(chipX, chipPos.y());
        return copy;
    }

    /**
     * Handles a tap on one chip, identified by its index in `chipWidgets`.
     */
    protected class ChipHandler implements Handler<ClickEvent> {
        protected final int index;

        public ChipHandler(int index) {
            this.index = index;
        }

        @Override
        public void handle(ClickEvent event) {
            // Uses the enclosing panel's coordinates and bounds, so a tap on a chip lying in the
            // masked area outside the panel is ignored.
            final IPoint2D pos = sceneToLocal(event.getPos());
            if (isInside(pos, getLayoutBounds())) {
                clicked();
            }
        }

        protected void clicked() {
            selectChip(index);
        }
    }
}
