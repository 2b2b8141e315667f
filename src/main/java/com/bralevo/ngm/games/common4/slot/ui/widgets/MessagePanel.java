package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.slot.ui.IInfoArea;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The slot's message line: its "text" label shows the localized text of a message key.
 */
public class MessagePanel extends Panel implements IInfoArea {

    protected String message;

    @Override
    public void setMessage(String key) {
        message = key;
        Labeled text = lookup("text");
        if (text != null) {
            String localized = key != null ? Resources.getText(key) : null;
            text.setText(localized != null ? localized : "");
        }
    }

    public String getMessage() {
        return message;
    }
}
