/*
 * Callbacks for menu item interaction: a click passes the action, the item id and an optional
 * launch id and data, and a switch adds its new active state.
 */
package com.bralevo.unified.commons.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface MenuItemActionListener {
    void onItemClick(@NonNull Action action, @NonNull String id,
                             @Nullable String launchId, 
                             @Nullable ActionData data);
    void onItemSwitch(@NonNull Action action, @NonNull String id,
                             @Nullable String launchId, @Nullable ActionData data,
                             boolean isActive);
}
