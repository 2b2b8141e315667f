/*
 * Shows a modal message dialog whose text is HTML, with up to two optional buttons. showWidget
 * posts to the manager's main handler, and getDialog builds the dialog there. It inflates the
 * layout from getLayout, renders the title as HTML with links routed to the listener, and wires
 * each button that has a non-empty title. Pressing a button runs its Runnable and then asks the
 * manager to dismiss the dialog. The deprecated Builder makes the instance through an overridable
 * factory and fills in the fields before build.
 */
package com.bralevo.nativeclient.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;

public class MessageBoxWidget extends AbstractBoxWidget {

    /**
     * Simple class name, used as the prefix in toString.
     */
    public static final String TAG = MessageBoxWidget.class.getSimpleName();

    /**
     * Receives the href of a tapped link in the message text instead of the link opening on its
     * own.
     */
    public interface OnHtmlLinkClickListener {
        void onClick(String url);
    }

    /**
     * Set through setTitle, this is the HTML body of the message rather than a heading; the empty
     * defaults keep equals from dereferencing null when a field was never set.
     */
    protected String title = "";
    protected String positiveButtonTitle = "";
    protected String negativeButtonTitle = "";

    /**
     * Optional callbacks. A null callback only skips the action, and the dialog is still
     * dismissed.
     */
    protected Runnable positiveRunnable;
    protected Runnable negativeRunnable;

    protected OnHtmlLinkClickListener onHtmlLinkClickListener;

    protected MessageBoxWidget(@NonNull BoxWidgetManager widgetManager) {
        super(widgetManager);
    }

    protected void setTitle(String title){
        this.title = title;
    }

    protected void setPositiveButtonTitle(String title) {
        this.positiveButtonTitle = title;
    }

    protected void setNegativeButtonTitle(String title) {
        this.negativeButtonTitle = title;
    }

    protected void setPositiveRunnable(Runnable r){
        this.positiveRunnable = r;
    }

    protected void setNegativeRunnable(Runnable r){
        this.negativeRunnable = r;
    }

    @Override
    public void showWidget(@NonNull final Context context){
        // The dialog is created and shown inside the posted Runnable, so the work runs on the
        // handler's thread even when showWidget is called from elsewhere.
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
    protected int getLayout(){
        return R.layout.custom_alert_builder;
    }


    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags. The original
     * span is removed so that a tap reaches only the listener.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // The listener is read when the link is tapped, not when the span is built, so a
                // listener set after the dialog is shown still receives clicks. With no listener,
                // a tap does nothing.
                if (onHtmlLinkClickListener != null) {
                    onHtmlLinkClickListener.onClick(span.getURL());
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private void setTextViewHTML(TextView text, String html){
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Collects the links over the whole converted text, not the raw HTML, because markup
        // length differs from the displayed length.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod, the TextView would not send touches to the ClickableSpans
        // and the links could not be tapped.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnHtmlLinkClickListener(OnHtmlLinkClickListener listener) {
        this.onHtmlLinkClickListener = listener;
    }

    /**
     * Not cancelable, so back and outside taps are ignored and the buttons are the way to close
     * the dialog. setContentView must run before the findViewById lookups, which search the
     * content that was just set.
     */
    protected Dialog getDialog(Context activity){
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(false);
        widgetManager.setMessage(dialog);
        hideTitleBar(dialog);

        dialog.setContentView(getLayout());
        TextView text = (TextView)dialog.findViewById(R.id.popup_text);
        text.setLinksClickable(true);
        setTextViewHTML(text, title);

        // A button is made visible and wired only when its title is non-empty, so a null or ""
        // title leaves that button as the layout defines it.
        if(!TextUtils.isEmpty(positiveButtonTitle)){
            Button positiveButton = (Button)dialog.findViewById(R.id.positive_ok_btn);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonTitle);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(positiveRunnable != null){
                        // The callback runs before dismissDialog, so it still executes while the
                        // dialog is showing.
                        positiveRunnable.run();
                    }
                    widgetManager.dismissDialog(activity, MessageBoxWidget.this, dialog);
                }
            });
        }

        if(!TextUtils.isEmpty(negativeButtonTitle)){
            Button negativeButton = (Button)dialog.findViewById(R.id.negative_no_btn);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonTitle);

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(negativeRunnable != null){
                        negativeRunnable.run();
                    }
                    widgetManager.dismissDialog(activity, MessageBoxWidget.this, dialog);
                }
            });
        }

        return dialog;
    }

    /**
     * Compares only the message and the two button titles. Callbacks, the link listener and
     * isNetworkMessage are ignored, so two boxes with the same texts but different Runnables are
     * equal.
     */
    @Override
    public boolean equals(Object o){
        boolean result = true;
        if(o != this){
            if(!(o instanceof MessageBoxWidget)){
                result = false;
            } else {
                MessageBoxWidget m = (MessageBoxWidget)o;
                if(!this.title.equals(m.title) ||
                        !this.positiveButtonTitle.equals(m.positiveButtonTitle) ||
                        !this.negativeButtonTitle.equals(m.negativeButtonTitle)){
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString(){
        return TAG + ": [title: " + title + "]";
    }

    @Deprecated
    public static class Builder {

        /**
         * Created in the constructor through getWidget, so a subclass Builder that overrides
         * getWidget gets its own widget type in this field before its own constructor body runs.
         */
        protected MessageBoxWidget mbw;

        public Builder(BoxWidgetManager widgetManager, String message){
            mbw = getWidget(widgetManager);
            mbw.setTitle(message);
        }

        /**
         * isNetworkMessage is a field inherited from AbstractBoxWidget and is set after the
         * message.
         */
        public Builder(BoxWidgetManager widgetManager, String message, boolean isNetworkMessage){
            this(widgetManager, message);
            mbw.isNetworkMessage = isNetworkMessage;
        }

        /**
         * Returns the same instance on every call, so later setter calls on the Builder still
         * change a widget that was already built.
         */
        public MessageBoxWidget build(){
            return mbw;
        }

        @Deprecated
        public Builder setPositiveButtonTitle(String title){
            mbw.setPositiveButtonTitle(title);
            return this;
        }

        public Builder setNegativeButtonTitle(String title){
            mbw.setNegativeButtonTitle(title);
            return this;
        }

        public Builder setPositiveRunnable(Runnable r){
            mbw.setPositiveRunnable(r);
            return this;
        }

        public Builder setNegativeRunnable(Runnable r){
            mbw.setNegativeRunnable(r);
            return this;
        }

        /**
         * Factory hook called from the constructor; overrides must not depend on subclass fields,
         * which are not yet initialised at that point.
         */
        protected MessageBoxWidget getWidget(BoxWidgetManager widgetManager){
            return new MessageBoxWidget(widgetManager);
        }
    }
}
