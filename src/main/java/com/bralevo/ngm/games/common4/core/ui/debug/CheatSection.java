package com.bralevo.ngm.games.common4.core.ui.debug;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The cheats section of the debug panel: the cheats typed in its field, split by the configured
 * pattern (a comma by default), are run at once ("Run") or kept for the next rounds ("Apply").
 */
public class CheatSection extends DebugScene.Section {

    protected final TextField cheatField = new TextField();

    public CheatSection(final Handler<List<String>> runHandler, final Handler<List<String>> applyHandler) {
        super("Cheats");
        HBox inputRow = new HBox();
        inputRow.setSpacing(4);
        inputRow.addChildren(cheatField);
        if (runHandler != null) {
            inputRow.addChildren(createAction("Run", runHandler));
        }
        if (applyHandler != null) {
            inputRow.addChildren(createAction("Apply", applyHandler));
        }
        addChildren(inputRow);
    }

    protected Button createAction(String text, final Handler<List<String>> handler) {
        Button button = createButton(text, BG_H1);
        button.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                handler.handle(getCheats());
            }
        });
        return button;
    }

    /** The cheats typed in the field; none when it is empty. */
    public List<String> getCheats() {
        List<String> cheats = new ArrayList<>();
        String text = cheatField.getText();
        if (text != null && !text.trim().isEmpty()) {
            String pattern = GameContext.config() != null && GameContext.config().getCheatsSplitPattern() != null
                    ? GameContext.config().getCheatsSplitPattern() : ",";
            for (String cheat : text.split(pattern)) {
                if (!cheat.trim().isEmpty()) {
                    cheats.add(cheat.trim());
                }
            }
        }
        return cheats;
    }
}
