/*
 * Builds the debug widgets with shared sizes. Text fields are 240 by 48, buttons are half that
 * width (120 by 48) with their action handler attached, and horizontal boxes space their children
 * 8 apart. Holds no state.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.debug;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;

/**
 * Small factory of the widgets the debug sections are built of.
 */
public final class DebugUtils {

    public static final float FIELD_WIDTH = 240f;
    public static final float ROW_HEIGHT = 48f;
    public static final float SPACING = 8f;

    /**
     * Private, so the class is used only through its static methods.
     */
    private DebugUtils() {
    }

    public static TextField textField() {
        TextField field = new TextField();
        field.setPrefSize(FIELD_WIDTH, ROW_HEIGHT);
        return field;
    }

    public static Label label(String text) {
        return new Label(text);
    }

    public static HBox hBox() {
        return new HBox(SPACING);
    }

    public static Button actionButton(String text, Handler<ActionEvent> handler) {
        Button button = new Button(text);
        button.setPrefSize(FIELD_WIDTH / 2, ROW_HEIGHT);
        button.setOnAction(handler);
        return button;
    }
}
