package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The table's message line ("place your bets", ...): shows the localized text of a message key in
 * its "text" label, or nothing.
 */
public class StubMessagePanel extends Panel {

    public void setMessage(String messageKey) {
        Labeled text = lookup("text");
        if (text != null) {
            String localized = messageKey != null ? Resources.getText(messageKey) : null;
            text.setText(localized != null ? localized : "");
        }
        setVisible(messageKey != null);
    }
}
