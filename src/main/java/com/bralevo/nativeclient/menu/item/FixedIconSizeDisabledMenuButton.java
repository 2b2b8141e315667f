/*
 * Menu button built from the disabled-button layout. It forwards clicks to the handler and draws
 * its icon at a fixed size taken from dimension resources, not at the drawable's own size.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class FixedIconSizeDisabledMenuButton extends AbstractMenuItem {

    TextView view;

    public FixedIconSizeDisabledMenuButton(Context context) {
        super(context);
        // The inflated root is cast to TextView, so the layout's root element must be a TextView
        // or this throws ClassCastException.
        view = (TextView) View.inflate(context, R.layout.menu_disabled_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler may be unset or null, and the tap is then ignored.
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
        icon.setBounds(0, 0,  AndroidUtils.getResourceDimensionById(context, R.dimen.phone_20dp_w),  AndroidUtils.getResourceDimensionById(context, R.dimen.phone_20dp_h));
        // Sets the drawable by resource id first, then setCompoundDrawables replaces it with the
        // icon bounded above. The left icon therefore ends up at the fixed width and height rather
        // than its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0,  0, 0);
        view.setCompoundDrawables(icon, null, null, null);
        // Left padding comes from a dimension resource and the other sides are set to zero,
        // replacing any padding from the layout.
        view.setPadding(AndroidUtils.getResourceDimensionById(context, R.dimen.phone_17dp_w), 0, 0, 0);
    }
}
