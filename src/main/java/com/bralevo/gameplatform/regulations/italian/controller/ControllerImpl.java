/*
 * Runs the Italian game-mode flow, where mode -1 closes the game, 0 is real money and 1 is game
 * bonus, and the data source holds the selected mode. onResume subscribes to three data source
 * streams in one CompositeSubscription, and onPause disposes it, so onResume must run before
 * onPause. User balance updates decide whether to ask for money for the current mode, offer a mode
 * choice, or fall back to real mode. The bring-money and autoplay flows open view dialogs, and
 * their answers come back through the Controller methods.
 */
package com.bralevo.gameplatform.regulations.italian.controller;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.gateway.game.messages.ItalyGameModeResponse;
import com.bralevo.gameplatform.interfaces.IPlatformRequest;
import com.bralevo.gameplatform.regulations.italian.data.DataSource;
import com.bralevo.gameplatform.regulations.italian.data.TableBalance;
import com.bralevo.gameplatform.regulations.italian.ui.GameView;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ControllerImpl implements Controller {


    private GameView view;
    /**
     * Created anew in each onResume; onPause expects it to exist.
     */
    private CompositeSubscription subscription;
    private DataSource dataSource;
    /**
     * Stored by onAutoPlayStart and answered once the confirm dialog returns through
     * autoPlayConfirmClicked.
     */
    private IMessageCallback autoPlayCallback;
    private boolean skipModeChoose;

    public ControllerImpl(GameView view, DataSource dataProvider) {
        this.view = view;
        this.dataSource = dataProvider;
    }

    @Override
    public void onResume() {
        // A fresh CompositeSubscription is needed because, in RxJava, one that has been
        // unsubscribed at once unsubscribes anything added to it later.
        subscription = new CompositeSubscription();
        subscription.add(
                dataSource.observeUserBalance()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ItalyModel.Balance>() {
                            @Override
                            public void call(ItalyModel.Balance balance) {
                                // Once a mode is chosen, the user is asked to bring money only
                                // while nothing has been brought. With no mode chosen, bonuses or
                                // free spins offer a choice; otherwise real mode is picked, which
                                // also opens the bring-money dialog.
                                if (dataSource.getSelectedGameMode() != -1) {
                                    if (dataSource.getModel().getBrought() == 0) {
                                        showBringMoneyDialog(dataSource.getSelectedGameMode());
                                    }
                                } else if (balance.hasGameBonuses() || dataSource.hasFreeSpins()) {
                                    view.showModeChooseDialog();
                                } else {
                                    changeMode(0, false);
                                }
                                // Runs after every balance update: the first flag is true only in
                                // real mode, the second when bonuses or free spins exist.
                                view.updateViewControls(
                                        dataSource.getSelectedGameMode() == 0,
                                        isGameBonusModeAvailable());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
        subscription.add(
                dataSource.getTableBalance()
                    .subscribe(new Action1<TableBalance>() {
                        @Override
                        public void call(TableBalance tableBalance) {
                            view.setBalance(tableBalance.getBalance());
                            // Free spins count only in bonus mode. For example, mode 1 with 5
                            // spins and a balance of 0 shows 5 and starts the free spins bonus;
                            // with a balance of 300 it only shows the count.
                            if (dataSource.getSelectedGameMode() == 1
                                    && tableBalance.getFreeSpinsCount() > 0) {
                                view.setFreeSpinsCount(tableBalance.getFreeSpinsCount());
                                if (tableBalance.getBalance() == 0) {
                                    view.startFreeSpinsBonus(tableBalance.getFreeSpinsCount());
                                }
                            }
                        }
                    })
        );
        subscription.add(
                dataSource.observeItalyGameModeResponse().subscribe(new Action1<ItalyGameModeResponse>() {
                    @Override
                    public void call(ItalyGameModeResponse italyGameModeResponse) {
                        int mode = italyGameModeResponse.getData().getGameCode();
                        // A mode sent by the server replaces the stored selection before the user
                        // is notified.
                        dataSource.changeGameMode(mode);
                        view.gameModeNotification(mode);
                    }
                })
        );
    }

    @Override
    public void onPause() {
        subscription.unsubscribe();
    }

    @Override
    public void onModeSelected(int mode) {
        changeMode(mode, true);
    }

    @Override
    public void onWindowIdChanged() {
        skipModeChoose = true;
        dataSource.sendGameMode();
    }


    @Override
    public void bringMoney(long amount, int coins) {
        view.showLoadingView();
        dataSource.bringMoney(amount, coins)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The loading view is hidden on both success and error; only success shows
                        // the result string, whose acknowledgement later reaches
                        // onTransactionResultShowed.
                        view.hideLoadingView();
                        view.showTransactionResult(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingView();
                    }
                });
    }

    @Override
    public void onTransactionResultShowed() {
        showChangeModeNotification();
    }

    @Override
    public void onBringMoneyClick() {
        view.showLoadingView();
        // The balance is refreshed before the limit check so the transferred amount is current.
        dataSource.updateUserBalance().subscribe(new Action1<ItalyModel.Balance>() {
            @Override
            public void call(ItalyModel.Balance balance) {
                // The limit blocks further transfers once reached. For example, transferred 500
                // against a limit of 500 shows the limit dialog, while 499 opens the bring dialog.
                if (dataSource.getTransferredAmount() >= dataSource.getLimit())
                    view.showReachedLimitDialog(dataSource.getLimit());
                else
                    showBringMoneyDialog(dataSource.getSelectedGameMode());

                view.hideLoadingView();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.hideLoadingView();
            }
        });
    }


    @Override
    public void autoPlayConfirmClicked(boolean result) {
        try {
            // Any exception, including one from having no stored callback, is swallowed, so the
            // dialog closes without an answer.
            autoPlayCallback.done(createAutoplayStartResponse(result));
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onAutoPlayStart(IMessageCallback callback) {
        autoPlayCallback = callback;
        view.showAutoPlayConfirmDialog();
    }

    @Override
    public boolean handleErrorNotification(ErrorNotificationInfo errorNotifInfo) {
        boolean isHandled = false;
        Long code = errorNotifInfo.getErrorCode();
        // Only error code 147 is shown here; any other code returns false so the caller can handle
        // it.
        if (code == 147L) {
            view.showErrorDialog(code);
            isHandled = true;
        }
        return isHandled;
    }


    private String createAutoplayStartResponse(boolean result) {
        // For true this yields {"classifier":"<AUTOPLAY_START_RESPONSE>", "allow":true}, with the
        // constant's value in place of the classifier.
        return String.format("{\"classifier\":\"%s\", \"allow\":%s}", IPlatformRequest.AUTOPLAY_START_RESPONSE, result);
    }


    /**
     * Real mode needs a real money balance above zero, and bonus mode needs free spins or game
     * bonuses. Any other mode value counts as not enough.
     */
    private boolean hasBalanceForMode(int changeTo) {
        boolean isEnough = false;
        switch (changeTo) {
            case 0:
                isEnough = dataSource.getBalance().realMoneyBalance > 0;
                break;
            case 1:
                isEnough = dataSource.hasFreeSpins() || dataSource.getBalance().hasGameBonuses();
                break;
        }
        return isEnough;
    }

    private void changeMode(int modeTo, boolean isRegulation) {
        // The mode is stored before the view reacts, so view callbacks already see the new
        // selection.
        dataSource.changeGameMode(modeTo);
        switch (modeTo) {
            case -1:
                view.closeGame();
                break;
            case 0:
                // A user selection switches the view straight to real mode. The automatic fallback
                // from a balance update asks for money instead.
                if (isRegulation) {
                    view.switchToRealMode(isGameBonusModeAvailable());
                } else {
                    showBringMoneyDialog(modeTo);
                }
                break;
            case 1:
                view.switchToGameBonusMode();
                break;
        }
    }

    private void showBringMoneyDialog(int gameMode) {
        // Each mode shows either its bring dialog or its insufficient-balance dialog; modes other
        // than 0 and 1 show nothing.
        boolean isEnough = hasBalanceForMode(gameMode);
        switch (gameMode) {
            case 0:
                if (isEnough)
                    view.showBringRealMoneyDialog(dataSource.getModel());
                else
                    view.showInsufficientBalanceForBringMoneyDialog();
                break;
            case 1:
                if (isEnough)
                    showBringDialogInBonusMode();
                else
                    view.showInsufficientBonusBalanceForBringMoneyDialog();
                break;
        }
    }

    private void showBringDialogInBonusMode() {
        ItalyModel.Balance balance = dataSource.getBalance();
        // Free spins together with game bonuses give the combined dialog. This is reached only
        // after hasBalanceForMode(1), so at least one of the three branches matches.
        if (dataSource.hasFreeSpins() && balance.hasGameBonuses()) {
            view.showBringMultiBonusesDialog(dataSource.getModel());
        } else if (dataSource.hasFreeSpins()) {
            view.showBringFsbDialog(dataSource.getModel());
        } else if (balance.hasGameBonuses()) {
            view.showBringGameBonusDialog(dataSource.getModel());
        }
    }

    private void showChangeModeNotification() {
        // Shown at most once, tracked by the data source. The flag is set even when neither
        // notification applies, such as real mode without bonuses.
        if (!dataSource.isChangeModeNotificationShowed()) {
            int selectedMode = dataSource.getSelectedGameMode();
            if (selectedMode == 1) {
                view.showGameBonusModeAvailableNotification();
            } else if (selectedMode == 0 && isGameBonusModeAvailable()) {
                view.showRealMoneyModeAvailableNotification();
            }
            dataSource.onChangeModeNotificationShowed();
        }
    }

    private boolean isGameBonusModeAvailable() {
        // Same test as bonus-mode eligibility in hasBalanceForMode.
        return dataSource.getBalance().hasGameBonuses() || dataSource.hasFreeSpins();
    }

}
