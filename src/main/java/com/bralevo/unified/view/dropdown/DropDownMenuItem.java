/*
 * Holds what one drop-down row needs: label, fallback icon, optional icon content style id and the
 * action tagged onto the row. Fields are package-private, and DropDown and the item builder read
 * them directly.
 */
package com.bralevo.unified.view.dropdown;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

public class DropDownMenuItem {

    String title;
    @DrawableRes
    int defaultImageResId;
    String iconStyleId;
    IGameItemView.MenuAction action;

    public DropDownMenuItem(@NonNull String title, @DrawableRes int defaultImageResId, @Nullable String iconStyleId, @NonNull IGameItemView.MenuAction action) {
        this.title = title;
        this.defaultImageResId = defaultImageResId;
        this.iconStyleId = iconStyleId;
        this.action = action;
    }
}
