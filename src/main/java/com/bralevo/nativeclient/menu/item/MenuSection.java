/*
 * Section header row: a TextView with a label and an optional left icon, inflated from a layout.
 * No click listener is attached, so taps never reach a handler.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;

public class MenuSection extends AbstractMenuItem {

    TextView view;

    public MenuSection(Context context) {
        super(context);
        // The layout root must be a TextView for this cast to succeed.
        view = (TextView)View.inflate(context, R.layout.menu_section, null);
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
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
