/*
 * Debug overlay panel that starts hidden, shows a text snapshot of the paint statistics when
 * show() is called, and hides itself again on any click on it.
 */
package com.bralevo.ngm.uicore.stage.debug;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.VBox;
import com.bralevo.utils.concurrent.Handler;

/**
 * Debug panel listing the collected paint statistics; a click closes it.
 */
public class PaintReport extends VBox {

    private final Label text = new Label();

    public PaintReport() {
        setBackground(new Background("#d000"));
        setPadding(new Insets(6));
        addChildren(text);
        // Hidden until show() is called, so adding the panel to a scene displays nothing by
        // itself.
        setVisible(false);
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                setVisible(false);
            }
        });
    }

    public void show() {
        // The report is read once here and does not change while the panel is open; calling show()
        // again refreshes it.
        text.setText(Stats.report());
        setVisible(true);
    }
}
