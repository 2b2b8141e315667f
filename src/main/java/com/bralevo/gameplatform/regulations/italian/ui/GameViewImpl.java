/*
 * Implements the Italian regulation screen. It turns controller calls into dialogs, right-menu
 * button changes, event-bus posts and JSON requests sent to the game through the messenger, and it
 * forwards user choices and bus events back to the controller. The controller and platform are
 * injected after construction, and must be set before onResume, the dialog callbacks or the
 * loading view are used. Dialog subscriptions are kept in fields, so a new dialog replaces the
 * previous one's listener. Server error texts are loaded once from a raw resource at construction
 * and looked up by code.
 */
package com.bralevo.gameplatform.regulations.italian.ui;

import android.os.Bundle;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.GameBalanceUpdateEvent;
import com.bralevo.gameplatform.event.WindowIdChangeEvent;
import com.bralevo.gameplatform.event.freespinbonus.FreeSpinsBonusUpdateEvent;
import com.bralevo.gameplatform.event.regulation.GameAutoPlayStartEvent;
import com.bralevo.gameplatform.event.regulation.StartGameBonusModeEvent;
import com.bralevo.gameplatform.event.regulation.StartRealMoneyModeEvent;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.italian.controller.Controller;
import com.bralevo.nativeclient.configuration.Configuration;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;
import com.bralevo.unified.commons.dialogs.italy.ModeChooseEvent;
import com.bralevo.unified.commons.localization.I18N;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class GameViewImpl implements GameView {
    private ComponentProvider componentProvider;
    private Lobby lobby;

    private ItalyDialogs italyDialogs;
    private GameContext gameContext;
    private Controller controller;
    private Subscription modeChooseSubscription;
    private Subscription bringMoneySubscription;
    private Platform platform;
    /**
     * Maps keys of the form serverError.<code> to message text. It is filled once by
     * parseErrorMessages and stays empty if that resource fails to load.
     */
    private final Map<String, String> textErrors = new HashMap<>();

    public GameViewImpl(ComponentProvider componentProvider, Lobby lobby) {
        this.componentProvider = componentProvider;
        this.lobby = lobby;
        this.italyDialogs = lobby.getItalyDialogs();
        this.gameContext = componentProvider.getGameContext();
        // Needs the game context's activity to be available already, since the resource is read
        // through it.
        parseErrorMessages();
    }

    public void onResume() {
        // Registering lets the bus call the onEvent methods below, and the matching unregister in
        // onPause stops those events while paused. The controller must already be injected, or
        // this line throws.
        componentProvider.getEventBus().register(this);
        controller.onResume();
    }

    public void onPause() {
        componentProvider.getEventBus().unregister(this);
        controller.onPause();
    }

    public void injectPlatform(Platform platform) {
        this.platform = platform;
    }

    public void injectController(Controller controller) {
        this.controller = controller;
    }

    public void showBringMoney() {
        controller.onBringMoneyClick();
    }

    public void switchToRealMode() {
        // Mode 0 is real money and 1 is game bonus, matching gameModeNotification and the event
        // handlers below.
        controller.onModeSelected(0);
    }

    @Override
    public void showInsufficientBalanceForBringMoneyDialog() {
        lobby.getCommonDialogs().builder()
                .requestId(AlertDialogConstants.ALERT_ID_INSUFFICIENT_BALANCE)
                .message(I18N.get("GAMEUI_IT_INSUFFICIENT_BALANCE_FOR_CONTINUE_GAMING"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .show(gameContext.getGameActivity());
    }

    @Override
    public void showInsufficientBonusBalanceForBringMoneyDialog() {
        lobby.getCommonDialogs().builder()
                .requestId(AlertDialogConstants.ALERT_ID_ITALY_EMPTY_BONUS_BALANCE)
                .message(I18N.get("GAMEUI_IT_INSUFFICIENT_BONUS_BALANCE_FOR_CONTINUE_GAMING"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .show(gameContext.getGameActivity());
    }

    /**
     * Unlike the other dialog methods, this one is not part of GameView, so callers need the
     * concrete class to use it.
     */
    public void showInsufficientBalanceDialog(Bundle extras) {
        lobby.getCommonDialogs().builder()
                .requestId(AlertDialogConstants.ALERT_ID_ITALY_INSUFFICIENT_BALANCE)
                .extras(extras)
                .message(I18N.get("GAMEUI_IT_INSUFFICIENT_BALANCE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .show(gameContext.getGameActivity());
    }

    @Override
    public void showLoadingView() {
        platform.showActivityIndicatorView();
    }

    @Override
    public void hideLoadingView() {
        platform.hideActivityIndicatorView();
    }

    @Override
    public void showModeChooseDialog() {
        // Dropping the earlier subscription first means only the newest mode dialog reports a
        // choice, so a stale dialog cannot call onModeSelected as well.
        if (modeChooseSubscription != null) {
            modeChooseSubscription.unsubscribe();
        }
        modeChooseSubscription = italyDialogs.showModeChooseDialog(gameContext.getGameActivity())
                .subscribe(new Action1<ModeChooseEvent>() {
                    @Override
                    public void call(ModeChooseEvent modeChooseEvent) {
                        controller.onModeSelected(modeChooseEvent.getChosenMode());
                    }
                });
    }

    @Override
    public void showBringRealMoneyDialog(ItalyModel model) {
        // All four bring dialogs share bringMoneySubscription, so opening any of them detaches the
        // listener of whichever bring dialog came before.
        if (bringMoneySubscription != null) {
            bringMoneySubscription.unsubscribe();
        }
        bringMoneySubscription = italyDialogs.showBringRealMoneyDialog(gameContext.getGameActivity(), model)
                .subscribe(onBringMoney);
    }

    @Override
    public void showBringGameBonusDialog(ItalyModel model) {
        if (bringMoneySubscription != null) {
            bringMoneySubscription.unsubscribe();
        }
        bringMoneySubscription = italyDialogs.showBringGameBonusDialog(gameContext.getGameActivity(), model)
                .subscribe(onBringMoney);
    }

    @Override
    public void showBringFsbDialog(ItalyModel model) {
        if (bringMoneySubscription != null) {
            bringMoneySubscription.unsubscribe();
        }
        bringMoneySubscription = italyDialogs.showBringFsbDialog(gameContext.getGameActivity(), model)
                .subscribe(onBringMoney);
    }

    @Override
    public void showBringMultiBonusesDialog(ItalyModel model) {
        if (bringMoneySubscription != null) {
            bringMoneySubscription.unsubscribe();
        }
        bringMoneySubscription = italyDialogs.showBringMultiBonusesDialog(gameContext.getGameActivity(), model)
                .subscribe(onBringMoney);
    }

    @Override
    public void switchToRealMode(boolean showGBModeChooseButton) {
        // Real mode hides the real-money button and shows the game-bonus button only when the
        // caller asks. The game is then told to switch through a JSON request that has no
        // callback.
        componentProvider.getRightMenuController().setButtonVisibility(RightMenuItem.REAL_MONEY, false);
        componentProvider.getRightMenuController().setButtonVisibility(RightMenuItem.GAME_BONUS, showGBModeChooseButton);

        componentProvider.getMessenger().request("{\"classifier\":\"SwitchGameModeRequest\", \"mode\":\"real\"}", null);
    }

    @Override
    public void switchToGameBonusMode() {
        componentProvider.getRightMenuController().setButtonVisibility(RightMenuItem.REAL_MONEY, true);
        componentProvider.getRightMenuController().setButtonVisibility(RightMenuItem.GAME_BONUS, false);

        componentProvider.getMessenger().request("{\"classifier\":\"SwitchGameModeRequest\", \"mode\":\"game_bonus\"}", null);
    }

    @Override
    public void updateViewControls(boolean isRealMoneyMode, boolean isBonusModeAvailable) {
        // In real mode the real-money button is hidden, and the game-bonus button appears only if
        // bonus mode is available. In bonus mode the real-money button shows and the game-bonus
        // button hides.
        componentProvider.getRightMenuController().setButtonVisibility(RightMenuItem.REAL_MONEY, !isRealMoneyMode);
        componentProvider.getRightMenuController().setButtonVisibility(
                RightMenuItem.GAME_BONUS, isRealMoneyMode && isBonusModeAvailable);

        if (isRealMoneyMode) {
            // Posting a zero free-spin count clears any free-spins display once the game is back
            // in real money.
            componentProvider.getEventBus().post(new FreeSpinsBonusUpdateEvent(0));
        }
    }

    @Override
    public void gameModeNotification(int mode) {
        // Any mode other than 1 is reported as real; for example, 0 and 2 both send "real".
        String modeString = "real";
        if (mode == 1) {
            modeString = "game_bonus";
        }

        componentProvider.getMessenger().request("{" +
                "\"classifier\":\"GameModeNotification\", " +
                "\"gameModeType\":\"" + modeString + "\"}", null);
    }

    @Override
    public void showRealMoneyModeAvailableNotification() {
        // Both availability notifications are attached to the GAME_BONUS menu item and differ only
        // in their text.
        componentProvider.getRightMenuController().showNotification(RightMenuItem.GAME_BONUS, I18N.get("GAMEUI_IT_REAL_MONEY_MODE_NOTIFICATION"));
    }

    @Override
    public void showGameBonusModeAvailableNotification() {
        componentProvider.getRightMenuController().showNotification(RightMenuItem.GAME_BONUS, I18N.get("GAMEUI_IT_BONUS_MODE_NOTIFICATION"));
    }

    @Override
    public void setBalance(long balance) {
        // The balance is pushed three ways: to the game as an ISetGameBalanceRequest, to the
        // lobby's table balance in the lobby's currency code, and onto the event bus for other
        // listeners.
        componentProvider.getMessenger().request("{" +
                "\"classifier\" : \"ISetGameBalanceRequest\", " +
                "\"amount\": " + balance +
                " }", null);

        lobby.setTableBalance(lobby.getCurrencyCode(), balance);
        componentProvider.getEventBus().post(new GameBalanceUpdateEvent(balance));
    }

    @Override
    public void setFreeSpinsCount(int freeSpinsCount) {
        componentProvider.getEventBus().post(new FreeSpinsBonusUpdateEvent(freeSpinsCount));
    }

    @Override
    public void startFreeSpinsBonus(int freeSpinsCount) {
        componentProvider.getMessenger().request("{" +
                "\"classifier\": \"PlatformStartFSBRequest\", " +
                "\"freeSpinsCount\": " + freeSpinsCount +
                "}", null);
    }

    @Override
    public void showTransactionResult(String ropCode) {
        italyDialogs.showTransactionResult(gameContext.getGameActivity(), ropCode);
    }

    @Override
    public void onTransactionResultShowed() {
        controller.onTransactionResultShowed();
    }

    @Override
    public void autoPlayConfirmClicked(boolean isAccepted) {
        controller.autoPlayConfirmClicked(isAccepted);
    }

    @Override
    public void showAutoPlayConfirmDialog() {
        italyDialogs.showAutoPlayConfirmDialog(gameContext.getGameActivity());
    }

    @Override
    public void showReachedLimitDialog(long fitiMoney) {
        italyDialogs.showReachedLimitDialog(gameContext.getGameActivity(), fitiMoney);
    }

    @Override
    public void closeGame() {
        componentProvider.getGameStateController().clearGameState(false, false, false);
    }

    @Override
    public boolean handleErrorNotification(ErrorNotificationInfo errorNotificationInfo) {
        return controller.handleErrorNotification(errorNotificationInfo);
    }

    /**
     * Forwards window-id changes to the controller. Like the other onEvent methods, it is only
     * delivered while registered between onResume and onPause.
     */
    public void onEvent(WindowIdChangeEvent windowIdChangeEvent) {
        controller.onWindowIdChanged();
    }

    /**
     * Right-menu mode events use the same mode numbers as the dialog: 1 for game bonus and 0 for
     * real.
     */
    public void onEvent(StartGameBonusModeEvent startGameBonusModeEvent) {
        controller.onModeSelected(1);
    }

    public void onEvent(StartRealMoneyModeEvent startRealMoneyModeEvent) {
        controller.onModeSelected(0);
    }

    public void onEvent(GameAutoPlayStartEvent event) {
        controller.onAutoPlayStart(event.getCallback());
    }

    /**
     * Is shared by all bring dialogs. Real and bonus cents are summed into one amount, while the
     * free-spin count is passed separately; for example, 500 real plus 200 bonus sends 700. As a
     * field initializer it exists before the constructor body runs.
     */
    private Action1<BringMoneyEvent> onBringMoney = new Action1<BringMoneyEvent>() {
        @Override
        public void call(BringMoneyEvent bringMoneyEvent) {
            controller.bringMoney(bringMoneyEvent.realCents + bringMoneyEvent.bonusCents, bringMoneyEvent.fsbCount);
        }
    };

    @Override
    public void showErrorDialog(final Long errorCode) {
        // The lookup key is built from the code; for example, 42 gives serverError.42. A null code
        // gives serverError.null, and an unknown key leaves the dialog text null.
        String error = "serverError." + errorCode;
        String errorText = textErrors.get(error);
        lobby.getCommonDialogs().showMessageDialog(gameContext.getGameActivity(), "italyErrorDialog",
                AlertDialogConstants.ALERT_ID_ITALY_ERROR_DIALOG,
                errorText, null);
    }

    private void parseErrorMessages() {
        try {
            // Copies every key of the raw JSON resource with its string value. An IO or JSON
            // failure is only printed, leaving the map partly or fully empty and the error dialogs
            // without text.
            JSONObject json = Configuration.getResourceConfiguration(gameContext.getGameActivity(), R.raw.sky_server_errors);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                textErrors.put(key, json.getString(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
