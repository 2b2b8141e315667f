/*
 * Lets other components set item visibility, show item notifications and update item counters in
 * the right menu.
 */
package com.bralevo.gameplatform.overlay;

import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;

public interface RightMenuInterface {
    void setButtonVisibility(final RightMenuItem item, final boolean visible);
    void showNotification(RightMenuItem rightMenuItem, String notificationMessage);
    void updateIndicatorForButton(RightMenuItem rightMenuItem, int count);
}
