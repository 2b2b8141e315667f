/*
 * Lists the items of the right side menu, each tying a view id and an icon drawable to two boolean
 * resources read at call time. The declaration order is the order RightMenuView walks values(),
 * both when it binds item views and when it looks for a visible one. RightMenuNotificationsView
 * reads the icon field to show an item's drawable.
 */
package com.bralevo.gameplatform.overlay.view.rightmenu;

import android.content.Context;

import com.bralevo.gameplatform.R;

/**
 * Enum for right side menu items =)
 * For each item defined value for default visibility, enable/disable flag and item id.
 */
public enum RightMenuItem {
    GAME_ADVISOR(
            R.id.right_menu_item_advisor, R.drawable.right_menu_advisor_selector, R.bool.com_pt_show_game_adviser, R.bool.com_pt_visible_by_default_game_adviser
    ),
    FREE_SPINS(
            R.id.right_menu_item_free_spins, R.drawable.right_menu_free_spins_selector, R.bool.com_pt_show_free_spins, R.bool.com_pt_visible_by_default_free_spins
    ),
    GOLDEN_CHIPS(
            R.id.right_menu_item_golden_chip, R.drawable.right_menu_golden_chip_selector, R.bool.com_pt_show_golden_chips, R.bool.com_pt_visible_by_default_golden_chips
    ),
    IN_GAME_LOBBY(
            R.id.right_menu_item_in_game_lobby, R.drawable.right_menu_lobby_selector, R.bool.com_pt_show_in_game_lobby, R.bool.com_pt_visible_by_default_in_game_lobby
    ),
    GAME_BONUS(
            R.id.right_menu_item_game_bonus, R.drawable.right_menu_game_bonus_selector, R.bool.com_pt_show_game_bonus, R.bool.com_pt_visible_by_default_game_bonus
    ),
    REAL_MONEY(
            R.id.right_menu_item_real_money, R.drawable.right_menu_real_money_selector, R.bool.com_pt_show_real_money, R.bool.com_pt_visible_by_default_real_money
    );

    /** ItemView ID in right menu */
    final int viewId;
    /** Icon */
    final int icon;
    /** enabled/disabled item flag value resource ID */
    final int enabled;
    /** Visible by default flag value resource ID */
    final int visibleByDefault;

    /**
     * All four arguments are resource ids. The two flags hold ids of boolean resources, not the
     * booleans themselves.
     */
    RightMenuItem(int viewId, int icon, int enabled, int visibleByDefault) {
        this.viewId = viewId;
        this.icon = icon;
        this.enabled = enabled;
        this.visibleByDefault = visibleByDefault;
    }

    /**
     * Reads the boolean on every call, so the value follows the resource set chosen for the
     * context's current configuration.
     */
    public boolean isEnabled(Context context) {
        return context.getResources().getBoolean(enabled);
    }

    /**
     * Resolved the same way as isEnabled, from its own boolean resource.
     */
    public boolean isVisibleByDefault(Context context) {
        return context.getResources().getBoolean(visibleByDefault);
    }
}
