/*
 * Turns server replies for the Italian regulation flow into balances held on one shared
 * ItalyModel, and forwards game-mode and money-transfer requests to the network.
 * observeUserBalance reacts to each regulator login by fetching bonus balances and, when free
 * spins exist, the free-spins coin size; it then writes the balance, login info, FSB price and
 * brought amount into the model. updateUserBalance refreshes only the balance. The remaining
 * methods read or change that same model, so callers see whatever the latest completed request
 * wrote.
 */
package com.bralevo.gameplatform.regulations.italian.data;

import android.support.v4.util.Pair;
import android.util.Log;

import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.casino.common.types.game.response.GetBonusesByContextInfo;
import com.bralevo.casino.common.types.game.response.RegulatorLoginInfo;
import com.bralevo.casino.common.types.game.response.TableBalanceInfo;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.casino.gateway.game.messages.GetBonusesByContextResponse;
import com.bralevo.casino.gateway.game.messages.ItalyGameModeResponse;
import com.bralevo.casino.gateway.game.messages.RegulatorLoginResponse;
import com.bralevo.casino.gateway.game.messages.TableBalanceResponse;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionResponse;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One ItalyModel is created per instance and mutated in place, and getModel hands out that same
 * object, so writes made here are visible to anyone holding it.
 */
public class DataSourceImpl implements DataSource {
    private static final String TAG = "DataSourceImpl";

    private ComponentProvider componentProvider;

    private final Lobby lobby;
    private ItalyModel model = new ItalyModel(100000);

    public DataSourceImpl(ComponentProvider componentProvider, Lobby lobby) {
        this.componentProvider = componentProvider;
        model.setCurrencySign(lobby.getCurrencySign());
        this.lobby = lobby;
    }

    @Override
    public Observable<ItalyModel.Balance> observeUserBalance() {
        // Each RegulatorLoginResponse event starts a new balance fetch. flatMap merges these
        // fetches, so logins arriving close together can run at the same time, and whichever
        // finishes last leaves its values in the model.
        return componentProvider.getNetworkManager()
                .registerEventHandler(RegulatorLoginResponse.class)
                .flatMap(new Func1<RegulatorLoginResponse, Observable<ItalyModel.Balance>>() {
                    @Override
                    public Observable<ItalyModel.Balance> call(final RegulatorLoginResponse regulatorLoginResponse) {
                        // The game code is read once per login, so the bonus-mode check and the
                        // bonus request below both use the same game.
                        final String gameCode = componentProvider.getGameContext().getCurrentGameCode();
                        return ItRx.getBonusesByContext(componentProvider.getNetworkManager(), gameCode)
                                .flatMap(new Func1<GetBonusesByContextResponse, Single<Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse>>>() {
                                    @Override
                                    public Single<Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse>> call(final GetBonusesByContextResponse getBonusesByContextResponse) {
                                        // Check bonus mode availability
                                        if (!lobby.getRegulationManager().gameAvailableInBonusMode(gameCode)) {
                                            // When the game is not allowed in bonus mode, the
                                            // response is edited in place to zero the free-spins
                                            // and fun balances. This hides bonus money and also
                                            // skips the coin-size request below, because the FSB
                                            // balance is then 0.
                                            getBonusesByContextResponse.getData().setFsbBalance(0);
                                            getBonusesByContextResponse.getData().setFunBalance(0.0);
                                        }

                                        // Coin size is fetched only when there are free spins.
                                        // Otherwise the pair carries null, and the mapping step
                                        // leaves the FSB price unchanged.
                                        if (getBonusesByContextResponse.getData().getFsbBalance() > 0) {
                                            return ItRx.getFreeSpinsBonusCoinSize(componentProvider.getNetworkManager())
                                                    .map(new Func1<FreeSpinsBonusCoinsizeResponse, Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse>>() {
                                                        @Override
                                                        public Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse> call(FreeSpinsBonusCoinsizeResponse freeSpinsBonusCoinsizeResponse) {
                                                            return new Pair<>(getBonusesByContextResponse, freeSpinsBonusCoinsizeResponse);
                                                        }
                                                    });
                                        } else {
                                            return Single.just(new Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse>(getBonusesByContextResponse, null));
                                        }
                                    }
                                })
                                .map(new Func1<Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse>, ItalyModel.Balance>() {
                                    @Override
                                    public ItalyModel.Balance call(Pair<GetBonusesByContextResponse, FreeSpinsBonusCoinsizeResponse> pair) {
                                        GetBonusesByContextResponse getBonusesByContextResponse = pair.first;
                                        FreeSpinsBonusCoinsizeResponse freeSpinsBonusCoinsizeResponse = pair.second;

                                        // Login info is stored only here, after the bonus request
                                        // has succeeded.
                                        model.setLoginInfo(regulatorLoginResponse.getData());

                                        GetBonusesByContextInfo info = getBonusesByContextResponse.getData();
                                        // Amounts arrive as decimals and are stored as whole
                                        // cents, and rounding matters. For example, 12.34 * 100 is
                                        // 1233.9999999999998, which rounds to 1234 but would
                                        // truncate to 1233.
                                        long bonusBalance = Math.round(info.getFunBalance() * 100);
                                        // The FSB balance is a count and is kept as it is.
                                        long fsbBalance = info.getFsbBalance();
                                        long balance = Math.round(info.getMonetaryBalance() * 100);
                                        model.setBalance(new ItalyModel.Balance(balance, bonusBalance, fsbBalance));
                                        Log.d(TAG, "balance from server: " + model.getBalance().toString());

                                        if (freeSpinsBonusCoinsizeResponse != null) {
                                            // The FSB price is the product of the first three
                                            // coin-size entries; for example, "1", "20" and "5"
                                            // give 100. Fewer than three entries, or a non-integer
                                            // entry, throws and ends this stream with an error.
                                            model.setFsbPrice(Integer.parseInt(freeSpinsBonusCoinsizeResponse.getData().getFsbCoinsize().get(0)) *
                                                    Integer.parseInt(freeSpinsBonusCoinsizeResponse.getData().getFsbCoinsize().get(1)) *
                                                    Integer.parseInt(freeSpinsBonusCoinsizeResponse.getData().getFsbCoinsize().get(2)));
                                        }

                                        long transferAmountInCents = regulatorLoginResponse.getData().getTotalTransferAmountInCents();
                                        long transferFSBs = regulatorLoginResponse.getData().getTotalTransferFSBs();
                                        // Brought is the transferred cents plus the transferred
                                        // free spins converted to coins by the model. The long
                                        // spin count is cast to int, so counts above
                                        // Integer.MAX_VALUE wrap.
                                        long brought = transferAmountInCents + model.spinsToCoins((int) transferFSBs);

                                        model.setBrought(brought);
                                        return model.getBalance();
                                    }
                                })
                                .toObservable();
                    }
                });
    }

    @Override
    public Single<ItalyModel.Balance> updateUserBalance() {
        final String gameCode = componentProvider.getGameContext().getCurrentGameCode();
        return ItRx.getBonusesByContext(componentProvider.getNetworkManager(), gameCode)
                .map(new Func1<GetBonusesByContextResponse, ItalyModel.Balance>() {
                    @Override
                    public ItalyModel.Balance call(GetBonusesByContextResponse getBonusesByContextResponse) {
                        GetBonusesByContextInfo info = getBonusesByContextResponse.getData();
                        if (!lobby.getRegulationManager().gameAvailableInBonusMode(gameCode)) {
                            info.setFsbBalance(0);
                            info.setFunBalance(0.0);
                        }
                        long bonusBalance = Math.round(info.getFunBalance() * 100);
                        long fsbBalance = info.getFsbBalance();
                        long balance = Math.round(info.getMonetaryBalance() * 100);
                        model.setBalance(new ItalyModel.Balance(balance, bonusBalance, fsbBalance));
                        Log.d(TAG, "balance from server: " + model.getBalance().toString());
                        return model.getBalance();
                    }
                });
    }

    @Override
    public Observable<TableBalance> getTableBalance() {
        // Emits a TableBalance for every TableBalanceResponse event. The balance is passed through
        // without rounding, and a missing free-spins count becomes 0.
        return componentProvider.getNetworkManager()
                .registerEventHandler(TableBalanceResponse.class)
                .map(new Func1<TableBalanceResponse, TableBalance>() {
                    @Override
                    public TableBalance call(TableBalanceResponse tableBalanceResponse) {
                        final TableBalanceInfo info = tableBalanceResponse.getData();
                        long balance = info.getBalance();
                        int fsCount = info.getFreeSpinsCount() != null ? info.getFreeSpinsCount() : 0;
                        return new TableBalance(balance, fsCount);
                    }
                });
    }

    @Override
    public Observable<ItalyGameModeResponse> observeItalyGameModeResponse() {
        return componentProvider.getNetworkManager()
                .registerEventHandler(ItalyGameModeResponse.class);
    }

    @Override
    public ItalyModel getModel() {
        return model;
    }

    @Override
    public ItalyModel.Balance getBalance() {
        return model.getBalance();
    }

    @Override
    public int getSelectedGameMode() {
        return model.getSelectedMode();
    }

    @Override
    public void changeGameMode(int mode) {
        model.setSelectedMode(mode);
        model.setNotificationShowed(false);
    }

    @Override
    public void sendGameMode() {
        // Sends the selected mode without waiting on the result: the reply is ignored, and the
        // empty error action keeps a failed send from surfacing as an unhandled Rx error.
        ItRx.sendGameMode(componentProvider.getNetworkManager(), model.getSelectedMode())
                .subscribe(new Action1<ItalyGameModeResponse>() {
                    @Override
                    public void call(ItalyGameModeResponse italyGameModeResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public Single<String> bringMoney(long cents, int coins) {
        return ItRx.tableMoneyTransaction(componentProvider.getNetworkManager(),
                componentProvider.getCoreManager().getCoreHelper().getWindowId(), cents, coins)
                .map(new Func1<TableMoneyTransactionResponse, String>() {
                    @Override
                    public String call(TableMoneyTransactionResponse tableMoneyTransactionResponse) {
                        return tableMoneyTransactionResponse.getData().getLastRopCode();
                    }
                })
                .doOnSuccess(new Action1<String>() {
                    @Override
                    public void call(String ropCode) {
                        model.setRopCode(ropCode);
                    }
                });
    }

    @Override
    public boolean isChangeModeNotificationShowed() {
        return model.isChangeModeNotificationShowed();
    }

    @Override
    public void onChangeModeNotificationShowed() {
        model.setNotificationShowed(true);
    }

    @Override
    public long getLimit() {
        return model.getLimit();
    }

    @Override
    public long getTransferredAmount() {
        return model.getBrought();
    }

    @Override
    public boolean hasFreeSpins() {
        return model.getBalance().hasFreeSpins() && model.getFsbPrice() > 0;
    }
}
