/*
 * Builds a row with a logo image followed by a menu button, each styled from its own named content
 * style within the item style. The click listener is on the root view, so taps that reach the row,
 * logo included, call notifyClick. The row properties are applied before the part styles.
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
 * View for creating logo on the left, menu button on the right menu items.
 */
public class MenuLogoButtonView extends MenuItemView {

    /**
     * Keys passed to getContentStyle; they match those in MenuButtonLogoView, so both layouts can
     * share one item style.
     */
    private static final String STYLE_ID_BUTTON_MENU = "button_menu";
    private static final String STYLE_ID_IMAGE_LOGO = "image_logo";

    public MenuLogoButtonView(@NonNull Context context, @NonNull ViewGroup parent,
                              @NonNull MenuItemStyle model, @NonNull MenuProperties menuProperties) {
        super(context, parent, model, menuProperties);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_logo_button, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        ImageView logoImageView = (ImageView) view.findViewById(R.id.logo_imageview);
        View menuView = view.findViewById(R.id.menu_view);

        // Row-wide properties go on first, and each part's content style follows.
        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        StyleHelper.applyImageStyle(logoImageView, itemStyle.getContentStyle(STYLE_ID_IMAGE_LOGO));
        StyleHelper.applyButtonStyle(menuView, itemStyle.getContentStyle(STYLE_ID_BUTTON_MENU));

        // On the root view rather than menu_view, so the whole row acts as the button.
        view.setOnClickListener(new View.OnClickListener() {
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
