package com.bralevo.unified.commons.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A side menu of items; the lobby and the games open, close and adjust it through this.
 */
public interface Menu {

    void setItemActionListener(@Nullable MenuItemActionListener listener);

    void onResume();

    void onPause();

    void show();

    void hide();

    boolean isShown();

    /**
     * A disabled menu cannot be opened by the user.
     */
    void setEnabled(boolean enabled);

    void showItemByAction(@NonNull Action action);

    void hideItemByAction(@NonNull Action action);

    void setButtonVisibility(@NonNull String itemId, boolean visible);

    /**
     * Shows a count badge on the item; 0 hides it.
     */
    void updateIndicatorForButton(@NonNull String itemId, int count);

    void showNotification(@NonNull String itemId, @NonNull String message);
}
