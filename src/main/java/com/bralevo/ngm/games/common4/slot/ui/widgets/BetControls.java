/*
 * Steps the engine's bet through the configured coin sizes and the line count, one step per button
 * press. Each button disables itself when its step is not possible or the controls are switched
 * off. Button handlers are attached once, on the first call to get or updateState. change applies
 * a step and then calls updateState, which recomputes every button's disabled state from the
 * current bet and configuration. A coin size missing from the list disables both coin buttons.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

/**
 * The bet buttons: coin size and lines up and down. Each button changes the engine's bet and is
 * disabled at the end of its range (or while the controls are disabled).
 */
public class BetControls extends Panel {

    /**
     * Each constant carries the id of its button in the layout.
     */
    public enum Control {
        COIN_SIZE_PLUS("coin_size_plus"), COIN_SIZE_MINUS("coin_size_minus"), LINES_PLUS("lines_plus"), LINES_MINUS("lines_minus");

        private final String id;

        Control(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    protected boolean controlsEnabled = true;
    /**
     * Guards addHandlers so each button gets its handler once; it is set before the lookups, so a
     * button added to the layout after the first call gets no handler.
     */
    protected boolean handlersAdded;

    /** The button of a control; null when the layout has none. */
    public Widget get(Control control) {
        addHandlers();
        return lookup(control.id());
    }

    protected void addHandlers() {
        if (handlersAdded) {
            return;
        }
        handlersAdded = true;
        for (final Control control : Control.values()) {
            Widget widget = lookup(control.id());
            if (widget instanceof Button) {
                ((Button) widget).setOnAction(new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        change(control);
                    }
                });
            }
        }
    }

    /** Moves the bet one step as the control says. */
    public void change(Control control) {
        Bet bet = SlotGame.engine().getBet();
        List<Integer> coinSizes = SlotGame.config().getCoinSizes();
        // -1 when the current coin size is not in the list; then neither coin step moves it.
        int coinIndex = coinSizes.indexOf(bet.getCoinSize());
        // At least 1, so lines can always stay at 1 even without paylines; example: with 20
        // paylines, lines move between 1 and 20.
        int maxLines = Math.max(1, SlotGame.config().getPaylines().size());
        switch (control) {
            case COIN_SIZE_PLUS:
                // Example: sizes [1, 2, 5] with coin 2 (index 1): plus gives 5, and a further plus
                // does nothing because index 2 is the last.
                if (coinIndex >= 0 && coinIndex < coinSizes.size() - 1) {
                    bet.setCoinSize(coinSizes.get(coinIndex + 1));
                }
                break;
            case COIN_SIZE_MINUS:
                if (coinIndex > 0) {
                    bet.setCoinSize(coinSizes.get(coinIndex - 1));
                }
                break;
            case LINES_PLUS:
                if (bet.getLines() < maxLines) {
                    bet.setLines(bet.getLines() + 1);
                }
                break;
            case LINES_MINUS:
                if (bet.getLines() > 1) {
                    bet.setLines(bet.getLines() - 1);
                }
                break;
        }
        // Runs even when the bet did not change, so the buttons match the bet after every press.
        updateState();
    }

    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        updateState();
    }

    /** Gives the buttons their handlers (once) and disables those that cannot change the bet now. */
    public void updateState() {
        addHandlers();
        Bet bet = SlotGame.engine().getBet();
        List<Integer> coinSizes = SlotGame.config().getCoinSizes();
        int coinIndex = coinSizes.indexOf(bet.getCoinSize());
        // Fixed lines or any math pattern other than PAYLINES only disables the lines buttons;
        // change itself does not check this.
        boolean fixedLines = SlotGame.config().isFixedLines()
                || SlotGame.config().getMathPattern() != SlotGameConfiguration.MathPattern.PAYLINES;
        setDisabled(Control.COIN_SIZE_PLUS, !controlsEnabled || coinIndex < 0 || coinIndex >= coinSizes.size() - 1);
        setDisabled(Control.COIN_SIZE_MINUS, !controlsEnabled || coinIndex <= 0);
        // Example: with 10 paylines, 10 lines disables plus and 1 line disables minus.
        setDisabled(Control.LINES_PLUS, !controlsEnabled || fixedLines || bet.getLines() >= SlotGame.config().getPaylines().size());
        setDisabled(Control.LINES_MINUS, !controlsEnabled || fixedLines || bet.getLines() <= 1);
    }

    /**
     * A control whose button is missing from the layout is skipped.
     */
    protected void setDisabled(Control control, boolean disabled) {
        Widget widget = lookup(control.id());
        if (widget != null) {
            widget.setDisabled(disabled);
        }
    }
}
