/*
 * Queues box widgets and shows at most one at a time, tied to the activity lifecycle through
 * onStart and onStop. showNextDialog picks the most recently added eligible widget and posts its
 * display to the main looper. The widget stays queued while it is shown. The Dialog it builds is
 * registered through setMessage, so the manager can dismiss it later. dismissDialog removes the
 * widget and moves on to the next one. onStop dismisses the visible dialog but keeps the queue, so
 * onStart can show it again.
 */
package com.bralevo.nativeclient.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedList;

public class BoxWidgetManager {

    /**
     * Bound to the main looper so widget display runs on the UI thread whoever calls
     * showNextDialog.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<AbstractBoxWidget> widgets = new LinkedList<>();
    /**
     * Stays false until onStart, so queued widgets wait unless shown with ignoreEnabled.
     */
    private boolean enabled = false;
    private Dialog message = null;
    private AbstractBoxWidget shownWidget = null;
    private boolean dialogOnScreen = false;
    private boolean showNetworkMessages = true;

    public void onStart(@NonNull Activity activity) {
        onStart(activity, true);
    }

    public void onStart(@NonNull Activity activity, boolean isNetworkMessagesAllowed) {
        showNetworkMessages = isNetworkMessagesAllowed;
        setEnabled(true);
        // Widgets queued or a Dialog still registered count as active, so they reappear after the
        // activity restarts.
        if (hasActiveDialog()) {
            showNextDialog(activity);
        }
    }

    public void onStop() {
        setEnabled(false);
        if (hasActiveDialog()) {
            removeActiveDialog();
        }
        // Cleared even when nothing was active, so a later show() is not blocked by a stale flag.
        dialogOnScreen = false;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean isDialogOnScreen() {
        return dialogOnScreen;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMessage(Dialog message) {
        this.message = message;
    }

    public Dialog getMessage() {
        return message;
    }

    public void showNextDialog(@NonNull final Context context) {
        showNextDialog(context, false);
    }

    public void showNextDialog(@NonNull final Context context, boolean ignoreEnabled) {
        if (enabled || ignoreEnabled) {
            final AbstractBoxWidget next = getNextDialog();
            if (next != null) {
                // Set before the post, so a show() call arriving in between does not start a
                // second widget.
                dialogOnScreen = true;
                shownWidget = next;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        next.showWidget(context);
                        next.restoreState();
                    }
                });
            }
        }
    }

    public void hideDialog(@NonNull Class<?> dialogType) {
        // Walks a copy, since each match is removed from the queue during the loop.
        for (AbstractBoxWidget widget : new LinkedList<>(widgets)) {
            // Walks a copy, since hideDialog removes items from the queue; a dialog is dismissed
            // only if it belongs to a matching widget.
            if (dialogType.isInstance(widget)) {
                hideDialog(widget);
            }
        }
    }

    /**
     * Only the first widget with an equal tag is hidden.
     */
    public void hideDialog(@Nullable String tag) {
        for (AbstractBoxWidget widget : widgets) {
            if (widget.getDialogTag().equals(tag)) {
                hideDialog(widget);
                break;
            }
        }
    }

    /**
     * Does nothing, not even remove from the queue, when no Dialog is registered; the Dialog is
     * dismissed only if this widget is the one shown.
     */
    public void hideDialog(@NonNull AbstractBoxWidget widget) {
        if (message != null) {
            widgets.remove(widget);
            if (widget == shownWidget) {
                message.dismiss();
                message = null;
                dialogOnScreen = false;
            }
        }
    }

    /**
     * Also enables the manager, unlike onStop, which disables it.
     */
    public void clearAllDialogs() {
        removeActiveDialog();
        widgets.clear();
        dialogOnScreen = false;
        enabled = true;
    }

    /**
     * The flags are cleared and the widget removed before showNextDialog, so the next queued
     * widget can appear; onDismiss runs before that.
     */
    public void dismissDialog(@NonNull Context context, @NonNull AbstractBoxWidget widget, @NonNull Dialog dialog) {
        dialogOnScreen = false;
        message = null;
        widgets.remove(widget);
        dialog.dismiss();
        widget.onDismiss();
        showNextDialog(context);
    }

    public boolean add(@NonNull AbstractBoxWidget widget) {
        boolean wasAdded = false;
        // contains uses equals, so for MessageBox an equal text content counts as already queued.
        if (!widgets.contains(widget)) {
            widgets.add(widget);
            wasAdded = true;
        }
        return wasAdded;
    }

    private boolean hasActiveDialog() {
        return widgets.size() > 0 || message != null;
    }

    /**
     * Newest first. Example: with queue [A, B] where B is a network message and
     * showNetworkMessages is false, B is skipped and A is returned.
     */
    private AbstractBoxWidget getNextDialog() {
        Iterator<AbstractBoxWidget> iterator = widgets.descendingIterator();
        AbstractBoxWidget next = null;
        while (iterator.hasNext()) {
            AbstractBoxWidget widget = iterator.next();
            if (widget == null || showNetworkMessages || !widget.isNetworkMessage()) {
                next = widget;
                break;
            }
        }
        return next;
    }

    private void removeActiveDialog() {
        // Every queued widget saves state, not only the visible one, and the queue itself is kept.
        for (int i = 0; i < widgets.size(); i++) {
            AbstractBoxWidget widget = widgets.get(i);
            widget.saveState();
        }

        if (message != null) {
            message.dismiss();
            dialogOnScreen = false;
            message = null;
        }
    }
}
