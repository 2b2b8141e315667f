/*
 * Sets up the Italian regulation by building a view, a data source and a controller over the
 * lobby, then hands lifecycle, alert answers, insufficient balance and error notifications to the
 * view. Balance reads and writes choose the account by login state: the table balance when logged
 * in, the game balance otherwise. The platform must be injected through injectPlatform so that
 * both the base class and the view receive it.
 */
package com.bralevo.gameplatform.regulations.italian;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.italian.controller.Controller;
import com.bralevo.gameplatform.regulations.italian.controller.ControllerImpl;
import com.bralevo.gameplatform.regulations.italian.data.DataSource;
import com.bralevo.gameplatform.regulations.italian.data.DataSourceImpl;
import com.bralevo.gameplatform.regulations.italian.ui.GameViewImpl;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;

public class ItalianRegulation extends AbstractRegulation {

    private GameViewImpl view;

    public static final int GAME_SESSION_DEFAULT = 50_000;
    public static final int GAME_SESSION_LIMIT = 100_000;


    public ItalianRegulation(Context context, RegulationRecord regulationRecord, ComponentProvider provider) {
        super(context, regulationRecord);
        // The view is built first and gets its controller only after the controller is built with
        // that view. This closes the loop between the two without either one needing the other at
        // construction.
        view = new GameViewImpl(provider, lobby);
        DataSource dataSource = new DataSourceImpl(provider, lobby);
        Controller controller = new ControllerImpl(view, dataSource);
        view.injectController(controller);
    }

    @Override
    public void onResume() {
        view.onResume();
    }

    @Override
    public void onPause() {
        view.onPause();
    }

    @Override
    public RegulationType getType() {
        return RegulationType.IT;
    }

    @Override
    public void injectPlatform(final Platform platform) {
        super.injectPlatform(platform);
        // The base class stores the platform first, then the view gets the same instance.
        view.injectPlatform(platform);
    }

    @Override
    public boolean updateGameBalanceFromServer() {
        // False is this regulation's answer to whether the game balance should be refreshed from
        // the server.
        return false;
    }

    @Override
    public boolean skipBalanceFromGame() {
        return false;
    }

    @Override
    public boolean handleInsufficientBalance(Bundle extras) {
        view.showInsufficientBalanceDialog(extras);
        // The view shows the dialog itself, and true reports the case as handled by this
        // regulation.
        return true;
    }

    public void showBringDialog() {
        // Opens the bring-money flow on the view; nothing here checks mode or balance first.
        view.showBringMoney();
    }

    @Override
    public void onAlertButtonClicked(final int alertId, final int buttonId, @Nullable Bundle extra) {
        // OK and YES are both the positive button id, so the autoplay answer is true only when the
        // positive button was pressed.
        final int OK = AlertDialogConstants.BUTTON_POSITIVE_ID;
        final int YES = AlertDialogConstants.BUTTON_POSITIVE_ID;
        // The transaction result alert closes a transaction result, the autoplay confirm alert
        // answers the autoplay prompt, and the empty bonus balance alert with OK switches to real
        // mode; other ids are ignored.
        if (alertId == AlertDialogConstants.ALERT_ID_ITALY_TRANSACTION_RESULT) {
            view.onTransactionResultShowed();

        } else if (alertId == AlertDialogConstants.ALERT_ID_AUTO_PLAY_CONFIRM_DIALOG) {
            view.autoPlayConfirmClicked(buttonId == YES);

        } else if (alertId == AlertDialogConstants.ALERT_ID_ITALY_EMPTY_BONUS_BALANCE && buttonId == OK) {
            view.switchToRealMode();
        }
    }

    @Override
    public boolean handleErrorNotification(ErrorNotificationInfo errorNotifInfo) {
        return view.handleErrorNotification(errorNotifInfo);
    }

    @Override
    public void setBalance(long cents) {
        // The amount goes to the lobby in its own currency. For example, 1250 cents while logged
        // in sets the table balance; logged out, it sets the game balance.
        if (lobby.isLoggedIn()) {
            lobby.setTableBalance(lobby.getCurrencyCode(), cents);
        } else {
            lobby.setGameBalance(lobby.getCurrencyCode(), cents);
        }
    }

    @Override
    public long getBalance() {
        // Reads from the same account that setBalance writes to, so a set followed by a get
        // matches while the login state stays the same.
        return lobby.isLoggedIn() ? lobby.getTableBalance() : lobby.getGameBalance();
    }
}
