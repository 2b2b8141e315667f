/*
 * Base for the regulation message dialogs. It adds a single abstract getPriority to the typed
 * message box, and subclasses fill the inherited message fields before showing.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.nativeclient.widget.TypedMessageBoxWidget;

public abstract class AbstractRegulationsDialog extends TypedMessageBoxWidget {

    /**
     * Instantiates a new abstract regulations dialog.
     */
    protected AbstractRegulationsDialog(BoxWidgetManager widgetManager) {
        super(widgetManager);
    }

    public abstract int getPriority();

}
