/*
 * Adds an icon to the message box: the dialog comes from the parent's getDialog, and then the
 * display_type ImageView gets the resource id held in resIdImage. getLayout names a layout that
 * has room for the icon. The nested Builder supplies a TypedMessageBoxWidget through getWidget and
 * sets the icon either from a raw resource id or from a MessageBoxType.
 */
package com.bralevo.nativeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bralevo.nativeclient.commons.R;

public class TypedMessageBoxWidget extends MessageBox {

    /**
     * Drawable resource id for the icon; it stays 0 until setResIdImage is called.
     */
    protected int resIdImage;

    protected TypedMessageBoxWidget(BoxWidgetManager widgetManager) {
        super(widgetManager);
    }

    @Override
    protected Dialog getDialog(Context activity) {
        Dialog dialog = super.getDialog(activity);

        // The lookup requires the dialog's content to contain an ImageView with id display_type.
        ImageView image = (ImageView)dialog.findViewById(R.id.display_type);
        image.setImageResource(resIdImage);

        return dialog;
    }

    @Override
    public void showWidget(Context context) {
        // Only delegates; the parent's showing behaviour is unchanged.
        super.showWidget(context);
    }

    @Override
    protected int getLayout(){
        return R.layout.message_box_layout_with_icon;
    }

    public void setResIdImage(int resIdImage) {
        this.resIdImage = resIdImage;
    }

    public static class Builder extends MessageBox.Builder {

        public Builder(BoxWidgetManager widgetManager, String message, int resIdImage) {
            super(widgetManager, message);
            // The cast holds because getWidget below returns a TypedMessageBoxWidget, and the
            // parent constructor stores that object in mbw before this line runs.
            TypedMessageBoxWidget widget = (TypedMessageBoxWidget) mbw;
            widget.setResIdImage(resIdImage);
        }

        public Builder(BoxWidgetManager widgetManager, String message, MessageBoxType type) {
            // Takes the icon id from the type and passes it to the constructor above.
            this(widgetManager, message, type.getIconResId());
        }

        @Override
        protected MessageBox getWidget(BoxWidgetManager widgetManager) {
            return new TypedMessageBoxWidget(widgetManager);
        }
    }

}
