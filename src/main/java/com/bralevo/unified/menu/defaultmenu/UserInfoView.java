/*
 * Shows the user's icon and name in a menu row, styled from the "user_icon" and "username" content
 * styles plus the item's background. The name is not set when the view is built. It is filled from
 * the user service each time onVisibilityChanged reports the item visible, and cleared when it is
 * hidden, so it reflects the user state at the moment the item is shown. The row ignores selection
 * and has no click listener.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.R;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating user status items.
 */
public class UserInfoView extends MenuItemView {

    private static final String STYLE_USERNAME = "username";
    private static final String STYLE_ICON = "user_icon";

    private final UserService userService;
    /**
     * Set in onViewCreated and written by onVisibilityChanged, so visibility changes must not
     * arrive before the view is created.
     */
    private TextView usernameTextView;

    public UserInfoView(@NonNull Context context, @NonNull ViewGroup parent,
                        @NonNull MenuItemStyle itemStyle, @NonNull MenuProperties menuProperties, @NonNull UserService userService) {
        super(context, parent, itemStyle, menuProperties);
        this.userService = userService;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_user_info, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        View rootView = view.findViewById(R.id.menu_user_info_layout);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_imageview);
        usernameTextView = (TextView) view.findViewById(R.id.username_textview);
        
        // Only the item style's background goes on the inner layout; the menu properties are not
        // applied to this item.
        StyleHelper.applyBackground(rootView, itemStyle);
        StyleHelper.applyImageStyle(iconImageView, itemStyle.getContentStyle(STYLE_ICON));
        StyleHelper.applyLabelStyle(usernameTextView, itemStyle.getContentStyle(STYLE_USERNAME));
    }

    @Override
    public void setSelected(boolean isSelected) {
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // getUserState is read at each change, so a name that changed while the item was hidden
        // appears the next time it is shown; the name is cleared when hidden.
        usernameTextView.setText(isVisible ? userService.getUserState().userName : "");
    }
}
