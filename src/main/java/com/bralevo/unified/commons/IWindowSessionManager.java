package com.bralevo.unified.commons;

import android.app.Activity;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

/**
 * This class is to manage session, limit, reality check, bonus pop-up windows
 * It will collect info, prioritize and ask listener
 * whether to start new message-activity or not when there is any message to be shown.
 */

public interface IWindowSessionManager {

    /**
     * Pairs with onResume; the activity passed there is the one the manager may start message
     * activities from.
     */
    void onPause();

    void onResume(Activity activity);

    /**
     * startActivity tells the manager whether the message activity for info may be started now.
     */
    void acceptDialog(boolean startActivity, WindowSessionNotification info);

    /**
     * Asked before a bonus message is shown, so the host can put the message off.
     */
    interface BonusListener {
        /*
         * if returns true, then a bonus message activity will be started
         */
        boolean canShowBonusMessage();
    }
}
