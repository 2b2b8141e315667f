/*
 * Shows a single logo image row. If the item asks for extra bottom space, the logo is pinned to
 * the bottom of its LinearLayout with its top margin cleared and a bottom margin one status bar
 * high. Otherwise the layout's own placement stands. The row properties and the logo image are
 * then applied; the row ignores selection and registers no click listener.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating logo menu items.
 */
public class LogoView extends MenuItemView {

    public LogoView(Context context, ViewGroup parent, 
                    MenuItemStyle model, MenuProperties menuProperties) {
        super(context, parent, model, menuProperties);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_logo, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        ImageView logo = (ImageView) view.findViewById(R.id.menuLogo);
        if (getMenuItemStyle().hasExtraBottomSpace()) {
            // Height in pixels from the resources; for example 72 becomes a 72 px gap under the
            // logo.
            int statusBar = AndroidUtils.getStatusBarHeight(view.getResources());
            // Pin the logo to the bottom, leaving a status-bar-high gap below it
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logo.getLayoutParams();
            // The cast above requires the logo's parent in the layout to be a LinearLayout.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = statusBar;
        }
        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        // The logo itself is the item's image URL, set as the ImageView background.
        StyleHelper.setBgImage(logo, itemStyle.getImageUrl());
    }

    @Override
    public void setSelected(boolean isSelected) {
    }
}
