package com.bralevo.unified.commons.menu;

import android.support.annotation.NonNull;

/**
 * Current on/off state of the switch and two-state menu items, by their action.
 */
public interface MenuItemValueProvider {

    boolean getBooleanValueByAction(@NonNull Action action);

}
