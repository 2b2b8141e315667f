/*
 * Checkable menu entry that flips its own checked state on each tap and reports the new state to
 * the handler. Its icon is sized from dpToPx(context, 20) instead of dimension resources.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class FixedIconSizeMenuCheckableButton extends AbstractMenuItem {

    CheckedTextView view;

    public FixedIconSizeMenuCheckableButton(Context context) {
        super(context);
        // The root of the inflated layout must be a CheckedTextView for this cast to succeed.
        view = (CheckedTextView) View.inflate(context, R.layout.menu_checkable_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is the only click path, so handlers get only onCheckedChanged from
                // this item, never onClick.
                view.toggle();
                if (menuHandler != null) {
                    // Passes the checked state as it stands after this click's toggle.
                    menuHandler.onCheckedChanged(view.isChecked());
                }

            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setText(String text) {
        view.setText(text);
    }

    @Override
    public void setIcon(int drawableId) {
        Drawable icon = AndroidUtils.getResourcesDrawableById(context, drawableId);
        // Both sides use the same dpToPx(context, 20) value, so the icon is drawn square whatever
        // its intrinsic shape.
        icon.setBounds(0, 0, AndroidUtils.dpToPx(context, 20), AndroidUtils.dpToPx(context, 20));
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // Uses the bounds set above and replaces the drawable just set by id.
        view.setCompoundDrawables(icon, null, null, null);
        view.setPadding(AndroidUtils.getResourceDimensionById(context, R.dimen.phone_17dp_w), 0, 0, 0);
    }
}
