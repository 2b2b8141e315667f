package com.bralevo.ngm.games.common.table.roulette.ui.widget.debug;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.utils.concurrent.Handler;

/**
 * A cheat button with three states for a custom cheat of the game state: default (the cheat is
 * unset, so the config decides), on (true) and off (false); each click moves to the next.
 */
public class TriplexCheatButton extends Button {

    protected final String cheatKey;
    protected final String[] texts;

    public TriplexCheatButton(String cheatKey, String defaultText, String onText, String offText) {
        super(defaultText);
        this.cheatKey = cheatKey;
        this.texts = new String[]{defaultText, onText, offText};
        setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                next();
            }
        });
        refresh();
    }

    /** The current value: null (default), true or false. */
    public Boolean getValue() {
        Object value = GameContext.state() != null ? GameContext.state().getCustomCheat(cheatKey) : null;
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public void next() {
        Boolean value = getValue();
        Boolean next = value == null ? Boolean.TRUE : value ? Boolean.FALSE : null;
        if (GameContext.state() != null) {
            GameContext.state().setCustomCheat(cheatKey, next);
        }
        refresh();
    }

    protected void refresh() {
        Boolean value = getValue();
        setText(value == null ? texts[0] : value ? texts[1] : texts[2]);
    }
}
