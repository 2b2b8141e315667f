package com.bralevo.ngm.games.common.table.card.ui.widget.bet;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The label over a bet place showing the bet or the hand's result: a text key with a localized
 * text ("result.lost") shows that text, any other text is shown as it is.
 */
public class BetLabelContainer extends Panel {

    public void setText(String text) {
        Labeled label = lookup("label");
        if (label != null) {
            String localized = Resources.getText(text);
            label.setText(localized != null ? localized : text);
        }
    }

    /** Clears the text and shows the label fully again. */
    public void reset() {
        setText("");
        setOpacity(1f);
        setVisible(false);
    }
}
