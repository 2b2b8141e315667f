/*
 * Builds a row holding a menu button and a logo image, each styled from its own named content
 * style within the item style. Only the menu button part is clickable, so taps on the logo or the
 * rest of the row do not call notifyClick. The row properties are applied to the whole view first.
 * Selection has no visual effect.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating menu button left, logo on the right.
 */

public final class MenuButtonLogoView extends MenuItemView {

    /**
     * Keys passed to getContentStyle to pick the styles for the two parts; MenuLogoButtonView uses
     * the same keys.
     */
    private static final String STYLE_ID_BUTTON_MENU = "button_menu";
    private static final String STYLE_ID_IMAGE_LOGO = "image_logo";

    public MenuButtonLogoView(@NonNull Context context, @NonNull ViewGroup parent,
                              @NonNull MenuItemStyle model, @NonNull MenuProperties menuProperties) {
        super(context, parent, model, menuProperties);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_button_logo, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        View menuView = view.findViewById(R.id.menu_view);
        ImageView logoImageView = (ImageView) view.findViewById(R.id.logo_imageview);

        // Row-wide properties go on first, and each part then gets its own content style.
        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        StyleHelper.applyButtonStyle(menuView, itemStyle.getContentStyle(STYLE_ID_BUTTON_MENU));
        StyleHelper.applyImageStyle(logoImageView, itemStyle.getContentStyle(STYLE_ID_IMAGE_LOGO));

        // The listener sits on the menu button alone, unlike MenuLogoButtonView, which listens on
        // the whole row.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });
    }

    /**
     * This item has no selected look.
     */
    @Override
    public void setSelected(boolean isSelected) {
    }
}
