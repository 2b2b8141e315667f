/*
 * Drives quick switching between neighbouring games. On attach it subscribes to the previous and
 * next games from the game switcher, keeps each non-null one with its formatted label and passes
 * it to the view; detaching drops the activity and ends both subscriptions. A previous or next
 * action becomes a switch, which an optional dispatcher may take over, and which notifies the
 * optional callback before and after asking the game layer to open the game. A settings flag
 * decides whether the first-use tip is shown, and closing the tip sets that flag.
 */
package com.bralevo.unified.game.quickswitch;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameSwitcher;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QuickGameSwitchPresenter implements QuickGameSwitchContract.Presenter {

    private final QuickGameSwitchContract.View view;

    private final UserService userService;
    private final GameLayer gameLayer;
    private final Settings settings;
    private final GameSwitcher gameSwitcher;

    /**
     * Created anew on each attach and unsubscribed on detach, so onDetachedFromWindow must come
     * after onAttachedToWindow.
     */
    private CompositeSubscription subscriptions;

    /**
     * Non-null only between attach and detach; performGameSwitch does nothing while it is null.
     */
    private Activity activity;

    private QuickGameSwitch.Dispatcher dispatcher;
    private QuickGameSwitch.Callback callback;

    private LobbyGameInfo previousGameInfo;
    private LobbyGameInfo nextGameInfo;

    /**
     * Labels formatted from the latest emissions. nextText also serves as the header passed to
     * hideTip, and stays null until a next game has arrived.
     */
    private String previousText;
    private String nextText;

    public QuickGameSwitchPresenter(@NonNull final QuickGameSwitchContract.View view,
                                    @NonNull final IMiddleLayer middleLayer) {
        this.view = view;
        this.gameLayer = middleLayer.getGameLayer();
        this.gameSwitcher = gameLayer.getGameSwitcher();
        this.settings = middleLayer.getSettings();
        this.userService = middleLayer.getUserService();
    }

    @Override
    public void setDispatcher(@Nullable final QuickGameSwitch.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void setCallback(@Nullable final QuickGameSwitch.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttachedToWindow(@Nullable final Activity activity) {
        this.activity = activity;
        subscriptions = new CompositeSubscription();

        Subscription subscriptionPrevious = gameSwitcher.getPrevious()
                .subscribe(
                        new Action1<LobbyGameInfo>() {
                            @Override
                            public void call(LobbyGameInfo gameInfo) {
                                // Null emissions are ignored, so the last previous game received
                                // stays selectable.
                                if (gameInfo != null) {
                                    previousGameInfo = gameInfo;

                                    previousText = I18N.getFormatted("LOBBY_GAME_SWITCH_SWIPE_FORMAT", previousGameInfo.getName());
                                    view.showPreviousGameSwitch(gameInfo.getIcons().getIcon5x5Bg(), previousText);
                                }
                            }
                        });
        subscriptions.add(subscriptionPrevious);

        Subscription subscriptionNext = gameSwitcher.getNext()
                .subscribe(
                        new Action1<LobbyGameInfo>() {
                            @Override
                            public void call(LobbyGameInfo gameInfo) {
                                if (gameInfo != null) {
                                    nextGameInfo = gameInfo;

                                    nextText = I18N.getFormatted("LOBBY_GAME_SWITCH_SWIPE_FORMAT", nextGameInfo.getName());
                                    view.showNextGameSwitch(gameInfo.getIcons().getIcon5x5Bg(), nextText);
                                }
                            }
                        });
        subscriptions.add(subscriptionNext);
    }

    @Override
    public void onDetachedFromWindow() {
        this.activity = null;
        subscriptions.unsubscribe();
    }

    @Override
    public void onHideSwitches() {
        view.disableSwipe();
        view.hideSwitchViews();

        // The tip is hidden only while the settings flag says it has not been closed, since only
        // then can onNextGameSwitchInitialized have shown it.
        if (!settings.isQuickGameSwitchingTooltipShown()) {
            view.hideTip(nextText);
        }
    }

    @Override
    public void onShowSwitches() {
        view.showSwitchViews();
        view.enableSwipe();
    }

    @Override
    public void onNextGameSwitchInitialized() {
        if (!settings.isQuickGameSwitchingTooltipShown()) {
            view.showTip(
                I18N.get("LOBBY_GAME_SWITCH_TOP_TIP"),
                I18N.get("LOBBY_GAME_SWITCH_NEXT_TIP")
            );
        }
    }

    @Override
    public void onCloseTip() {
        // Saving the flag stops onNextGameSwitchInitialized from showing the tip again.
        settings.setQuickGameSwitchingTooltipShown(true);
        view.hideTip(nextText);
    }

    @Override
    public void onPreviousGameSwitchAction() {
        // Does nothing until a previous game has been received; left is true for previous and
        // becomes the "Left" analytics value.
        if (previousGameInfo != null) {
            switchGame(previousGameInfo, true);
        }
    }

    @Override
    public void onNextGameSwitchAction() {
        if (nextGameInfo != null) {
            switchGame(nextGameInfo, false);
        }
    }

    private void switchGame(@NonNull final LobbyGameInfo gameInfo,
                            final boolean left) {
        Action0 gameSwitchAction = new Action0() {
            @Override
            public void call() {
                performGameSwitch(gameInfo, left);
            }
        };

        // A dispatcher that returns true takes charge of running the action itself; with no
        // dispatcher, or a false return, the switch runs right away.
        if (dispatcher == null || !dispatcher.onDispatchGameSwitch(gameSwitchAction)) {
            gameSwitchAction.call();
        }

    }

    private void performGameSwitch(@NonNull final LobbyGameInfo gameInfo,
                                   final boolean left) {
        if (activity == null) {
            return;
        }
        // Swiping stays off from here; within this class only onShowSwitches turns it back on.
        view.disableSwipe();
        final int engineType = gameInfo.getEngineType();
        // The callback gets onGameSwitch before the game layer call and onGameSwitched after it
        // returns, both with the target game's engine type.
        notifyGameSwitch(engineType);
        // Custom enter and exit animations for the activity change are packed into the options
        // bundle passed to the game layer.
        final Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.switch_game_in, R.anim.switch_game_out).toBundle();
        gameLayer.switchGame(activity, animationBundle, gameInfo, userService.getUserState().isLoggedIn, GameLayer.Helper.analyticsParams("Quick Switch", (left ? "Left" : "Right")));
        notifyGameSwitched(engineType);
    }

    private void notifyGameSwitch(int engineType) {
        if (callback != null) {
            callback.onGameSwitch(engineType);
        }
    }

    private void notifyGameSwitched(int engineType) {
        if (callback != null) {
            callback.onGameSwitched(engineType);
        }
    }
}
