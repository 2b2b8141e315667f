package com.bralevo.unified.commons.game;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import rx.functions.Action0;

/**
 * In-game switch to the previous and next games, shown over the game canvas.
 */
public interface QuickGameSwitch {

    View getView();

    void showSwitches();

    void hideSwitches();

    void setDispatcher(@Nullable Dispatcher dispatcher);

    void setCallback(@Nullable Callback callback);

    /**
     * Decides whether a game switch may run now. Returning true takes over the action, which may
     * then run later or never; false lets the switch run at once.
     */
    interface Dispatcher {

        boolean onDispatchGameSwitch(@NonNull Action0 switchGameAction);
    }

    /**
     * Told before and after the running game is replaced, with the new game's engine type.
     */
    interface Callback {

        void onGameSwitch(int engineType);

        void onGameSwitched(int engineType);
    }
}
