/*
 * Maps each menu item kind to a concrete view from this package, with one overridden
 * MenuItemBuilder factory method per kind. Most kinds receive only the context, parent, item style
 * and menu properties. Two-state and switch buttons also receive the value provider, so they can
 * read their starting checked state. The user info item gets the user service, fetched from the
 * middle layer. The builder keeps no per-item state, so one instance can create any number of
 * views.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.menu.MenuItemBuilder;
import com.bralevo.unified.menu.MenuItemView;

/**
 * Default menu item builder class.
 */
public class DefaultItemBuilder extends MenuItemBuilder {

    /**
     * Used only to fetch the user service, once for each user info item built.
     */
    private final IMiddleLayer middleLayer;
    /**
     * May be null; two-state and switch buttons then start unchecked.
     */
    private final MenuItemValueProvider valueProvider;
    
    public DefaultItemBuilder(@NonNull IMiddleLayer middleLayer, @Nullable MenuItemValueProvider valueProvider) {
        this.middleLayer = middleLayer;
        this.valueProvider = valueProvider;
    }

    @Override
    protected MenuItemView buildLogoItem(Context context, ViewGroup parent,
                                         MenuItemStyle item, MenuProperties properties) {
        return new LogoView(context, parent, item, properties);
    }

    @Override
    protected MenuItemView buildMenuButtonLogoItem(Context context, ViewGroup parent,
                                                   MenuItemStyle item, MenuProperties properties) {
        // MenuButtonLogoView reports clicks only from its menu button part, unlike the logo-first
        // variant below.
        return new MenuButtonLogoView(context, parent, item, properties);
    }

    @Override
    protected MenuItemView buildLogoMenuButtonItem(Context context, ViewGroup parent,
                                                   MenuItemStyle item, MenuProperties properties) {
        // MenuLogoButtonView listens on its whole row, so a tap on the logo also counts as a
        // click.
        return new MenuLogoButtonView(context, parent, item, properties);
    }

    @Override
    protected MenuItemView buildPlaceHolderItem(Context context, ViewGroup parent,
                                                MenuItemStyle item, MenuProperties properties) {
        return new PlaceholderView(context, parent, item, properties);
    }

    @Override
    protected MenuItemView buildUserInfoItem(Context context, ViewGroup parent,
                                             MenuItemStyle item, MenuProperties properties) {
        // The service is fetched for each build; UserInfoView reads the user name from it each
        // time the item becomes visible.
        return new UserInfoView(context, parent, item, properties, middleLayer.getUserService());
    }

    @Override
    protected MenuItemView buildButtonItem(Context context, ViewGroup parent,
                                           MenuItemStyle item, MenuProperties properties) {
        // Plain buttons get no value provider; ButtonView's four-argument constructor passes null.
        return new ButtonView(context, parent, item, properties);
    }

    @Override
    protected MenuItemView buildTwoStateButtonItem(Context context, ViewGroup parent,
                                                   MenuItemStyle item, MenuProperties properties) {
        // The provider supplies the starting checked state, looked up by the item's action.
        return new TwoStateButtonView(context, parent, item, properties, valueProvider);
    }

    @Override
    protected MenuItemView buildSwitchButtonItem(Context context, ViewGroup parent,
                                                 MenuItemStyle item, MenuProperties properties) {
        // Same provider as two-state buttons; the switch starts unchecked when it is null.
        return new SwitchButtonView(context, parent, item, properties, valueProvider);
    }

    @Override
    protected MenuItemView buildDividerItem(Context context, ViewGroup parent,
                                            MenuItemStyle item, MenuProperties properties) {
        return new DividerView(context, parent, item, properties);
    }
}
