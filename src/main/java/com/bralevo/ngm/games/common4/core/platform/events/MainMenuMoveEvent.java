package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform's main menu opens or closes over the game.
 */
public class MainMenuMoveEvent extends Event {

    protected final boolean showMenu;

    public MainMenuMoveEvent(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean getShowMenu() {
        return showMenu;
    }
}
