/*
 * Base class for dialog widgets that BoxWidgetManager queues and shows one at a time. show adds
 * the widget to the manager's queue, where an equal widget already queued is rejected. It then
 * asks the manager to display the next widget only if nothing is on screen. Subclasses build their
 * UI in showWidget. They may override onDismiss, saveState and restoreState, which the manager
 * calls on dismissal, on stop, and right after showing.
 */
package com.bralevo.nativeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;

public abstract class AbstractBoxWidget {

    protected final BoxWidgetManager widgetManager;
    protected boolean isNetworkMessage = false;
    private String dialogTag = "";

    public AbstractBoxWidget(@NonNull BoxWidgetManager manager) {
        widgetManager = manager;
    }

    public void show(@NonNull Context activity) {
        show(activity, false);
    }

    /**
     * ignoreEnabled lets the widget appear even while the manager is disabled, for example between
     * onStop and onStart.
     */
    public void show(@NonNull Context activity, boolean ignoreEnabled) {
        // If a dialog is already on screen, this widget waits in the queue until the manager's
        // dismissDialog shows the next one.
        if (widgetManager.add(this)) {
            if (!widgetManager.isDialogOnScreen()) {
                widgetManager.showNextDialog(activity, ignoreEnabled);
            }
        }
    }

    public void setDialogTag(@Nullable String dialogTag)
    {
        this.dialogTag = dialogTag;
    }

    /**
     * The tag that BoxWidgetManager.hideDialog(String) matches against.
     */
    public String getDialogTag() {
        return dialogTag;
    }

    public boolean isNetworkMessage() {
        return isNetworkMessage;
    }

    public void onDismiss() {}

    protected void saveState() {}

    protected void restoreState() {}

    protected void hideTitleBar(@NonNull Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract void showWidget(@NonNull final Context context);

    protected abstract int getLayout();
}
