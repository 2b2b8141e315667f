/*
 * A modal dialog widget showing an HTML message with an optional title and up to two buttons,
 * configured through Builder. showWidget builds the Dialog in getDialog, which registers it with
 * the manager so the manager can dismiss it from outside. Each button runs its Runnable and then
 * calls dismissDialog, which removes this box and shows the next queued one. equals compares the
 * texts, so BoxWidgetManager.add rejects a second box with identical content.
 */
package com.bralevo.nativeclient.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;

public class MessageBox extends AbstractBoxWidget {

    public static final String TAG = MessageBox.class.getSimpleName();

    /**
     * Empty strings are the defaults; a button whose title stays empty is given no click handler
     * and its visibility is not changed.
     */
    protected String messageText = "";
    protected String titleText = "";
    protected String positiveButtonTitle = "";
    protected String negativeButtonTitle = "";
    protected Runnable positiveRunnable;
    protected Runnable negativeRunnable;
    /**
     * null keeps the gravity set by the layout.
     */
    private Integer messageGravity;
    private Integer titleGravity;

    protected MessageBox(@NonNull BoxWidgetManager manager) {
        super(manager);
    }

    protected void setTitle(String title) {
        titleText = title;
    }

    protected void setMessage(String message) {
        messageText = message;
    }

    protected void setMessageGravity(int gravity) {
        messageGravity = gravity;
    }

    protected void setTitleGravity(int gravity) {
        titleGravity = gravity;
    }

    protected void setPositiveButtonTitle(String buttonTitle) {
        positiveButtonTitle = buttonTitle;
    }

    protected void setNegativeButtonTitle(String buttonTitle) {
        negativeButtonTitle = buttonTitle;
    }

    protected void setPositiveRunnable(Runnable runnable) {
        positiveRunnable = runnable;
    }

    protected void setNegativeRunnable(Runnable runnable) {
        negativeRunnable = runnable;
    }

    @Override
    public void showWidget(final Context context) {
        // Posted again through the manager's main Handler even though the manager already calls
        // this from it, so the Dialog is built on a later pass of the main loop.
        widgetManager.getMainHandler().post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                Dialog d = getDialog(context);
                d.show();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.message_box_layout;
    }

    protected Dialog getDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // Back presses cannot dismiss it; it closes only through its buttons or through the
        // manager.
        dialog.setCancelable(false);
        // Registration lets hideDialog and onStop in the manager dismiss this Dialog.
        widgetManager.setMessage(dialog);

        // The window feature must be requested before setContentView.
        hideTitleBar(dialog);

        dialog.setContentView(getLayout());

        boolean capitalizeButtons = context.getResources().getBoolean(R.bool.com_pt_message_box_buttons_capitalize);

        Button positiveButton = (Button)dialog.findViewById(R.id.positive_ok_btn);
        Button negativeButton = (Button)dialog.findViewById(R.id.negative_no_btn);

        if (!titleText.isEmpty()) {
            TextView title = (TextView) dialog.findViewById(R.id.popup_title);
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
            if(titleGravity != null) {
                title.setGravity(titleGravity);
            }
        }

        TextView text = (TextView) dialog.findViewById(R.id.popup_text);
        // Needed so links in the HTML message respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        if(messageGravity != null) {
            text.setGravity(messageGravity);
        }
        text.setText(Html.fromHtml(messageText));

        if (!TextUtils.isEmpty(positiveButtonTitle)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonTitle);
            if (capitalizeButtons) {
                positiveButton.setAllCaps(true);
            }

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveRunnable != null) {
                        positiveRunnable.run();
                    }
                    // The Runnable runs first. If it shows a new box, add queues it while
                    // dialogOnScreen is still true, and dismissDialog then shows that newest box
                    // next.
                    widgetManager.dismissDialog(context, MessageBox.this, dialog);
                }
            });
        }

        if (!TextUtils.isEmpty(negativeButtonTitle)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonTitle);
            if (capitalizeButtons) {
                negativeButton.setAllCaps(true);
            }

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeRunnable != null) {
                        negativeRunnable.run();
                    }
                    widgetManager.dismissDialog(context, MessageBox.this, dialog);
                }
            });
        }

        // With only one button titled, that button gets a single-button background.
        if (TextUtils.isEmpty(positiveButtonTitle)) {
            negativeButton.setBackgroundResource(R.drawable.mb_no_single_button_background);
        }
        if (TextUtils.isEmpty(negativeButtonTitle)) {
            positiveButton.setBackgroundResource(R.drawable.mb_yes_single_button_background);
        }

        return dialog;
    }

    /**
     * Only the message, title and both button titles are compared. Example: two boxes with the
     * same texts but different Runnables, gravities or tags are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (o != this) {
            if (!(o instanceof MessageBox)) {
                result = false;
            } else {
                MessageBox m = (MessageBox) o;

                if (!messageText.equals(m.messageText) ||
                        !titleText.equals(m.titleText) ||
                        !positiveButtonTitle.equals(m.positiveButtonTitle) ||
                        !negativeButtonTitle.equals(m.negativeButtonTitle)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return TAG + ": [title: " + messageText + "]";
    }

    /**
     * Each Builder creates one widget in its constructor and configures that same instance, so
     * build() returns the same object every time.
     */
    public static class Builder {

        protected MessageBox mbw;

        public Builder(BoxWidgetManager manager, String message) {
            mbw = getWidget(manager);
            mbw.setMessage(message);
        }

        public Builder(BoxWidgetManager manager, String message, boolean isNetworkMessage) {
            this(manager, message);
            // Set directly because the field is protected and Builder is nested in MessageBox.
            mbw.isNetworkMessage = isNetworkMessage;
        }

        public MessageBox build() {
            return mbw;
        }

        public Builder setTitle(String title) {
            mbw.setTitle(title);
            return this;
        }

        /**
         * Stored as the dialog tag that BoxWidgetManager.hideDialog(String) looks up.
         */
        public Builder setRegulationType(String regulation) {
            mbw.setDialogTag(regulation);
            return this;
        }

        public Builder setPositiveButtonTitle(String positiveButtonTitle) {
            mbw.setPositiveButtonTitle(positiveButtonTitle);
            return this;
        }

        public Builder setNegativeButtonTitle(String negativeButtonTitle) {
            mbw.setNegativeButtonTitle(negativeButtonTitle);
            return this;
        }

        public Builder setPositiveRunnable(Runnable positiveRunnable) {
            mbw.setPositiveRunnable(positiveRunnable);
            return this;
        }

        public Builder setNegativeRunnable(Runnable negativeRunnable) {
            mbw.setNegativeRunnable(negativeRunnable);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mbw.setMessageGravity(gravity);
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            mbw.setTitleGravity(gravity);
            return this;
        }

        /**
         * Subclasses override this to have the Builder produce a MessageBox subclass; it runs
         * during Builder construction.
         */
        protected MessageBox getWidget(BoxWidgetManager manager) {
            return new MessageBox(manager);
        }
    }
}
