package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

/**
 * The roulette's golden chips tip next to the golden chips button: its "text" label tells how many
 * golden chips the player has ("gc_tip" with {0} for the amount); a click on it (or its "close"
 * button) hides it.
 */
public class GcTipPopup extends Panel {

    protected int gcAmount;
    protected boolean closeHandlerAdded;

    public void setGcAmount(int amount) {
        gcAmount = amount;
        Labeled text = lookup("text");
        if (text != null) {
            String tip = Resources.getText("gc_tip");
            text.setText(tip != null ? tip.replace("{0}", String.valueOf(amount)) : String.valueOf(amount));
        }
    }

    public void show() {
        if (!closeHandlerAdded) {
            closeHandlerAdded = true;
            Widget close = lookup("close");
            (close != null ? close : this).setOnClick(new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    hide();
                }
            });
        }
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }
}
