/*
 * Standard menu button variant whose left icon is scaled to a fixed width and height from
 * dimension resources. Unlike MenuButton, its click goes straight to the handler without sending
 * an analytics event.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class FixedIconSizeMenuButton extends AbstractMenuItem {

    TextView view;

    public FixedIconSizeMenuButton(Context context) {
        super(context);
        view = (TextView) View.inflate(context, R.layout.menu_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a handler that was never set or is null, in which case the tap
                // does nothing.
                if (menuHandler != null) {
                    menuHandler.onClick(view);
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
        this.view.setText(text);
    }

    @Override
    public void setIcon(int drawableResId) {
        Drawable icon = AndroidUtils.getResourcesDrawableById(context, drawableResId);
        // setCompoundDrawables uses the drawable's current bounds, so these bounds are what fix
        // the icon size.
        icon.setBounds(0, 0,  AndroidUtils.getResourceDimensionById(context, R.dimen.phone_20dp_w),  AndroidUtils.getResourceDimensionById(context, R.dimen.phone_20dp_h));
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0,  0, 0);
        // Overwrites the intrinsic-size drawable set on the line above with the bounded icon.
        view.setCompoundDrawables(icon, null, null, null);
        // Padding replaces the layout's own on all four sides: left from a dimension resource, the
        // rest zero.
        view.setPadding(AndroidUtils.getResourceDimensionById(context, R.dimen.phone_17dp_w), 0, 0, 0);
    }
}
