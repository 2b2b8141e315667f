/*
 * Defines the calls the Italian regulation view makes into its controller: resume and pause,
 * window id changes, money-bringing steps, mode selection, autoplay confirmation and error
 * notification handling.
 */
package com.bralevo.gameplatform.regulations.italian.controller;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.ngm.messenger.api.IMessageCallback;

public interface Controller {

    void onResume();

    void onPause();

    void onWindowIdChanged();

    void bringMoney(long amount, int coins);

    void onTransactionResultShowed();

    void onBringMoneyClick();

    void onModeSelected(int mode);

    void autoPlayConfirmClicked(boolean result);

    void onAutoPlayStart(IMessageCallback callback);

    boolean handleErrorNotification(ErrorNotificationInfo errorNotifInfo);

}
