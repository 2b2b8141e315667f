/*
 * Non-interactive separator row inflated from a layout; it attaches no click listener and ignores
 * text.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;

import com.bralevo.nativeclient.commons.R;

public class MenuDivider extends AbstractMenuItem {

    View view;

    public MenuDivider(Context context) {
        super(context);
        view = View.inflate(context, R.layout.game_menu_divider, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setText(String text) {
        //divider does not need text
    }

    @Override
    public void setIcon(int drawableResId) {
        // The icon resource is used as the divider's background, not as a compound drawable.
        view.setBackgroundResource(drawableResId);
    }
}
