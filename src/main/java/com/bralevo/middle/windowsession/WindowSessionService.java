package com.bralevo.middle.windowsession;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

import rx.Observable;

/**
 * The UMS window session: user state and bonus notifications, and the answers to its dialogs.
 */
public interface WindowSessionService {

    void acceptDialog(boolean accept, WindowSessionNotification dialog);

    Observable<Boolean> getUserStateObservable();

    Observable<BonusNotification> getBonusNotificationObservable();
}
