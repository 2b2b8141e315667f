package com.bralevo.gameplatform.regulations.italian.data;

import com.bralevo.casino.gateway.game.messages.ItalyGameModeResponse;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;

import rx.Observable;
import rx.Single;

/**
 * Data of the Italian regulation: the player's balances, the money brought to the table and the
 * selected game mode.
 */
public interface DataSource {

    Observable<ItalyModel.Balance> observeUserBalance();

    Single<ItalyModel.Balance> updateUserBalance();

    Observable<TableBalance> getTableBalance();

    Observable<ItalyGameModeResponse> observeItalyGameModeResponse();

    ItalyModel getModel();

    ItalyModel.Balance getBalance();

    int getSelectedGameMode();

    void changeGameMode(int mode);

    void sendGameMode();

    /**
     * Moves the money to the game table.
     *
     * @return the transaction's code
     */
    Single<String> bringMoney(long cents, int coins);

    boolean isChangeModeNotificationShowed();

    void onChangeModeNotificationShowed();

    long getLimit();

    long getTransferredAmount();

    boolean hasFreeSpins();
}
