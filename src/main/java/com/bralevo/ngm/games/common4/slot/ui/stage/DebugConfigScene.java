/*
 * Debug overlay for editing reel-rotation settings and win-line animation timings. init wraps the
 * main panel in a drag animation, seeds reelsCfg from the DEFAULT rotation configuration,
 * snapshots the current animation settings, wires the close buttons and fills the form. Pressing a
 * close button writes the reel fields back into reelsCfg. It then writes either the form's or the
 * snapshot's animation values into the game's animations config, and removes the overlay. Both
 * custom switches count only while turbo is off.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.utils.StringUtils;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.view.DebugConfigView;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.animation.DragWithSmoothAnimation;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.utils.Converter;
import com.bralevo.utils.binding.properties.PropertyConverter;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.List;

public class DebugConfigScene<T extends DebugConfigView> extends Scene<T> {

    public static final String SPLITTER = ",";

    /**
     * Registered as an event listener only between onShow and onHide, so dragging works only while
     * the overlay is visible.
     */
    protected DragWithSmoothAnimation dragAnimation;
    protected ReelsRotationConfig reelsCfg = SlotGame.config().createReelsRotationConfig();
    /**
     * Snapshot taken in initDefault. It seeds the form's animation fields and is copied back when
     * custom animations are off.
     */
    protected SlotGameConfiguration.Animations defaultAnimationCfg = new SlotGameConfiguration.Animations();
    /**
     * Both fillCustomAnimationsConfig and fillDefaultAnimationsConfig write into the object that
     * getAnimationsConfig returned here.
     */
    protected SlotGameConfiguration.Animations animationCfg = SlotGame.config().getAnimationsConfig();

    @Override
    public void onShow() {
        ((Widget) view().root().getChildren().get(0)).setPropagative(false);
        Events.registerListener(dragAnimation);
    }

    @Override
    public void onHide() {
        Events.unregisterListener(dragAnimation);
    }

    @Override
    public void init() {
        dragAnimation = new DragWithSmoothAnimation(view().mainpanel());
        // reelsCfg starts as the DEFAULT rotation entry, so the form shows and edits that
        // configuration.
        reelsCfg.setup(SlotGame.config().getReelsRotationConfigurations().get(ReelsRotationConfig.ReelConfig.DEFAULT.toString()));
        // Must run before fillDefaultValues, which reads the animation fields from this snapshot.
        // Otherwise the form would show the values of a freshly constructed Animations.
        initDefault();
        addHandlers();
        fillDefaultValues();
    }

    protected void initDefault() {
        defaultAnimationCfg.setFastLineToggleDuration(animationCfg.getFastLineToggleDuration());
        defaultAnimationCfg.setLineToggleDuration(animationCfg.getLineToggleDuration());
        defaultAnimationCfg.setLineToggleInFG(animationCfg.getLineToggleInFG());
        defaultAnimationCfg.setMatchToggleDurToWinSound(animationCfg.isMatchToggleDurToWinSound());
    }

    private void addHandlers() {
        for (Button btn : view().closeBtns()) {
            // Captured so the anonymous handler can pass the scene to removeOverlay, because
            // `this` inside the handler is the handler itself.
            DebugConfigScene scene = this;
            btn.setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // Reel values are always copied from the form, whatever the reels switch says.
                    // The switch is consulted separately through useCustomReelsConfig.
                    fillCustomValues();
                    if (useCustomAnimationsConfig()) {
                        fillCustomAnimationsConfig();
                    } else {
                        fillDefaultAnimationsConfig();
                    }
                    Stage.removeOverlay(scene);
                }
            });
        }
    }

    protected void fillCustomAnimationsConfig() {
        animationCfg.setFastLineToggleDuration((int)view().firstToggle().getValue());
        animationCfg.setLineToggleDuration((int)view().secondToggle().getValue());
        animationCfg.setLineToggleInFG((int)view().lineFocusInFG().getValue());
        // The match checkbox may be absent. In that case the snapshot's value is kept.
        animationCfg.setMatchToggleDurToWinSound(view().match() != null? view().match().isSelected() : defaultAnimationCfg.isMatchToggleDurToWinSound());
    }

    protected void fillDefaultAnimationsConfig() {
        animationCfg.setFastLineToggleDuration(defaultAnimationCfg.getFastLineToggleDuration());
        animationCfg.setLineToggleDuration(defaultAnimationCfg.getLineToggleDuration());
        animationCfg.setLineToggleInFG(defaultAnimationCfg.getLineToggleInFG());
        animationCfg.setMatchToggleDurToWinSound(defaultAnimationCfg.isMatchToggleDurToWinSound());
    }

    /**
     * Turbo mode overrides the switch. With turbo on, this returns false even when the switch is
     * selected.
     */
    public boolean useCustomReelsConfig() {
        return view().switchReelsCfgBtn().isSelected() &&
                !GameContext.settings().isTurbo();
    }

    public boolean useCustomAnimationsConfig() {
        return view().switchAnimationsCfgBtn().isSelected() &&
                !GameContext.settings().isTurbo();
    }

    public ReelsRotationConfig getReelsConfig() {
        return reelsCfg;
    }

    protected void fillDefaultValues() {
        // Uses the largest slice count minus one over all symbols. For example, symbols with 3 and
        // 5 slices give 4, so the selector spans 0 to 4. The result stays 0 when there are no
        // symbols.
        int maxBlurringLevel = 0;
        for (Symbol symbol : SlotGame.config().getSymbols().values()) {
            maxBlurringLevel = Math.max(maxBlurringLevel, symbol.getSlices().size() - 1);
        }
        view().blurringLevel().initValues(0, maxBlurringLevel, 1);
        // The label shows the selector's value rather than its index and is recomputed whenever
        // the index changes. The converter ignores its argument.
        view().blurringLabel().textProperty().bind(new PropertyConverter<Number, String>(view().blurringLevel().indexProperty()) {
            @Override
            public String convert(Number data) {
                return view().blurringLevel().getValue().toString();
            }
        });
        // The blurring level is used as an index. That matches the value only because the range
        // starts at 0 with step 1.
        view().blurringLevel().setIndex(reelsCfg.getBlurringLevel());
        view().reelsSpeed().setValue(reelsCfg.getSpeed());
        view().reelsDirections().setText(StringUtils.listToCSV(reelsCfg.getDirections()));
        view().firstReelDuration().setValue(reelsCfg.getFirstReelDuration());
        view().nextReelStartDelay().setText(StringUtils.listToCSV(reelsCfg.getNextReelStartDelay()));
        view().nextReelStopDelay().setText(StringUtils.listToCSV(reelsCfg.getNextReelStopDelay()));
        view().startTiltDelay().setValue(reelsCfg.getStartTiltDelay());
        view().startTiltDuration().setValue(reelsCfg.getStartTiltDuration());
        view().endTiltDuration().setValue(reelsCfg.getEndTiltDuration());
        view().startTiltSize().setValue(reelsCfg.getStartTiltSize());
        view().endTiltSize().setValue(reelsCfg.getEndTiltSize());
        view().forceEndTilt().setSelected(reelsCfg.isForceEndTilt());
        view().anticipationStartSpeed().setValue(reelsCfg.getAnticipationStartSpeed());
        view().anticipationEndSpeed().setValue(reelsCfg.getAnticipationEndSpeed());
        view().anticipationAccDuration().setValue(reelsCfg.getAnticipationAccDuration());
        view().anticipationTime().setText(StringUtils.listToCSV(reelsCfg.getAnticipationTimes()));
        view().firstToggle().setValue(defaultAnimationCfg.getFastLineToggleDuration());
        view().secondToggle().setValue(defaultAnimationCfg.getLineToggleDuration());
        view().lineFocusInFG().setValue(defaultAnimationCfg.getLineToggleInFG());
        // the match checkbox is optional in the view
        if (view().match() != null) {
            view().match().setSelected(defaultAnimationCfg.isMatchToggleDurToWinSound());
        }
    }

    protected void fillCustomValues() {
        reelsCfg.setBlurringLevel(view().blurringLevel().getValue());
        reelsCfg.setSpeed(view().reelsSpeed().getValue());
        reelsCfg.setDirections(readDirections(view().reelsDirections(), reelsCfg.getDirections()));
        // Casts truncate fractional control values toward zero. For example, 250.9 becomes 250.
        reelsCfg.setFirstReelDuration((int) view().firstReelDuration().getValue());
        reelsCfg.setNextReelStartDelay(readReelDelays(view().nextReelStartDelay(), reelsCfg.getNextReelStartDelay()));
        reelsCfg.setNextReelStopDelay(readReelDelays(view().nextReelStopDelay(), reelsCfg.getNextReelStopDelay()));
        reelsCfg.setStartTiltDelay((int) view().startTiltDelay().getValue());
        reelsCfg.setStartTiltDuration((int) view().startTiltDuration().getValue());
        reelsCfg.setEndTiltDuration((int) view().endTiltDuration().getValue());
        reelsCfg.setStartTiltSize(view().startTiltSize().getValue());
        reelsCfg.setEndTiltSize(view().endTiltSize().getValue());
        reelsCfg.setForceEndTilt(view().forceEndTilt().isSelected());
        reelsCfg.setAnticipationStartSpeed((int) view().anticipationStartSpeed().getValue());
        reelsCfg.setAnticipationEndSpeed((int) view().anticipationEndSpeed().getValue());
        reelsCfg.setAnticipationAccDuration((int) view().anticipationAccDuration().getValue());
        reelsCfg.setAnticipationTimes(readReelDelays(view().anticipationTime(), reelsCfg.getAnticipationTimes()));
    }

    protected List<Integer> readReelDelays(TextInput textInput, List<Integer> defaultDelays) {
        // A null result means the text could not be parsed, and the previous delays are kept.
        List<Integer> inputDelays = StringUtils.csvToList(textInput.getText(), StringUtils.StringConverter.TO_INT);
        if (inputDelays == null) {
            Logger.info("[DebugConfigScene] Cannot parse delays");
            inputDelays = defaultDelays;
        }
        // Writes the accepted list back into the field, so a rejected entry is visibly replaced by
        // the values actually in use.
        textInput.setText(StringUtils.listToCSV(inputDelays));
        return inputDelays;
    }

    protected List<Dir> readDirections(TextInput textInput, List<Dir> defValue) {
        List<Dir> directions = StringUtils.csvToList(textInput.getText(), new Converter<String, Dir>() {
            @Override
            public Dir convert(String s) {
                // Each token whose uppercased form differs from UP's name becomes DOWN, including
                // typos. For example, "up,x" yields UP, DOWN.
                return s.toUpperCase().equals(Dir.UP().name()) ? Dir.UP() : Dir.DOWN();
            }
        });
        // The list must have exactly one entry per reel on the display. For example, with 5 reels
        // the input "up,down" is discarded and defValue is kept.
        if (directions == null || directions.size() != SlotGame.engine().getDisplay().getReels().size()) {
            directions = defValue;
        }
        textInput.setText(StringUtils.listToCSV(directions));
        return directions;
    }

}
