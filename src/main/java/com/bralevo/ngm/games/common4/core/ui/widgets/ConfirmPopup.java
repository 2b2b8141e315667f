package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup asking the player to confirm: its "text" label shows the message, its "yes" and "no"
 * buttons close it and call the handler of the answer.
 */
public class ConfirmPopup extends Panel {

    protected final List<HandlerRegistration> answerRegistrations = new ArrayList<>();

    public void show(String textKey, Handler<ActionEvent> yesHandler) {
        show(textKey, yesHandler, null);
    }

    /**
     * Shows the popup; a text key with a localized text shows that text, any other key is shown
     * as it is, and a null key keeps the text of the layout.
     */
    public void show(String textKey, Handler<ActionEvent> yesHandler, Handler<ActionEvent> noHandler) {
        if (textKey != null) {
            Labeled text = lookup("text");
            if (text != null) {
                String localized = Resources.getText(textKey);
                text.setText(localized != null ? localized : textKey);
            }
        }
        clearAnswers();
        onAnswer("yes", yesHandler);
        onAnswer("no", noHandler);
        setVisible(true);
    }

    protected void onAnswer(String buttonId, final Handler<ActionEvent> handler) {
        Button button = lookup(buttonId);
        if (button != null) {
            answerRegistrations.add(button.setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    hide();
                    if (handler != null) {
                        handler.handle(event);
                    }
                }
            }));
        }
    }

    public void hide() {
        clearAnswers();
        setVisible(false);
    }

    protected void clearAnswers() {
        for (HandlerRegistration registration : answerRegistrations) {
            registration.removeHandler();
        }
        answerRegistrations.clear();
    }
}
