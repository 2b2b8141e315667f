package com.bralevo.ngm.games.common.table.card.ui.widget.popup;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A tip about golden chips pointing at the golden chips button; its "text" label tells how many
 * golden chips the player has (text "gc_tip" with {0} for the amount).
 */
public class GcTipPopup extends Panel {

    public void setGcAmount(int amount) {
        Labeled text = lookup("text");
        if (text != null) {
            String tip = Resources.getText("gc_tip");
            text.setText(tip != null ? tip.replace("{0}", String.valueOf(amount)) : String.valueOf(amount));
        }
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }
}
