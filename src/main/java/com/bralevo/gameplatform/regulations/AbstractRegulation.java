/*
 * Holds the RegulationRecord read from configuration and answers feature flags and currency
 * formatting from its RegulationResponse, while balance reads and writes go to the lobby. Hooks
 * for actions, notifications, alerts, spin checks and lifecycle default to doing nothing or to
 * fixed answers, which subclasses override. Regulations.createRegulation builds the concrete type
 * and then calls updateCurrency. injectPlatform and setListener are separate steps, so platform
 * and mListener stay null until a caller sets them.
 */
package com.bralevo.gameplatform.regulations;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.gateway.game.messages.CasinoAlertNotification;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationResponse;

public abstract class AbstractRegulation implements IRegulation {

    protected final Context context;
    /**
     * Every getter below dereferences this record's response, and the formatting getters also
     * dereference its currency format, so neither may be null.
     */
    protected RegulationRecord mRecord;
    protected RegulationListener mListener;
    protected final Lobby lobby;

    protected Platform platform;

    protected AbstractRegulation(final Context context, final RegulationRecord record) {
        this.context = context;
        mRecord = record;
        // Captured once at construction; updateCurrency, by contrast, looks the lobby up again on
        // each call.
        lobby = NCGamePlatform.get().getLobby();
    }

    public void injectPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setListener(final RegulationListener listener) {
        mListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Overwrites the configured currency code and symbol in the shared response with the lobby's
     * current values, so getCurrencyCode and getCurrencySign return lobby data afterwards. Decimal
     * and group separators, fraction and prefix placement stay as configured.
     */
    public void updateCurrency() {
        RegulationResponse response = mRecord.getRegulationResponse();
        response.setCurrency(NCGamePlatform.get().getLobby().getCurrencyCode());
        response.getCurrencyFormat().setSymbol(NCGamePlatform.get().getLobby().getCurrencySign());
    }

    @Override
    public boolean sendAction(final RegulationAction action, final RegulationCallback callback) {
        // Answers false for every action and never invokes the callback.
        return false;
    }

    @Override
    public boolean handleCasinoAlertNotification(CasinoAlertNotification response) {
        return false;
    }

    @Override
    public boolean handleErrorNotification(final ErrorNotificationInfo errorNotificationInfo) {
        return false;
    }

    public RegulationRecord getRecord() {
        return mRecord;
    }

    @Override
    public boolean isUntilFeatureEnabled() {
        return mRecord.getRegulationResponse().isUntilFeature();
    }

    @Override
    public boolean isAutospinEnabled() {
        return mRecord.getRegulationResponse().isAutospin();
    }

    @Override
    public boolean isMarvelJackpotEnabled() {
        return mRecord.getRegulationResponse().isMarvelJackpot();
    }

    @Override
    public boolean isSpinStopDisabled() {
        return mRecord.getRegulationResponse().isSpinStopDisabled();
    }

    @Override
    public String getDecimalSeparator() {
        return mRecord.getRegulationResponse().getCurrencyFormat().getDecimalSeparator();
    }

    @Override
    public String getGroupSeparator() {
        return mRecord.getRegulationResponse().getCurrencyFormat().getGroupSeparator();
    }

    @Override
    public Integer getRegulationsFraction() {
        return mRecord.getRegulationResponse().getCurrencyFormat().getFraction();
    }

    @Override
    public boolean isSymbolPrefix() {
        return mRecord.getRegulationResponse().getCurrencyFormat().isSymbolPrefix();
    }

    @Override
    public String getCountryCode() {
        //TODO: handle this pleas
        return "GBP";
    }

    @Override
    public String getCurrencySign() {
        return mRecord.getRegulationResponse().getCurrencyFormat().getSymbol();
    }

    @Override
    public String getCurrencyCode() {
        return mRecord.getRegulationResponse().getCurrency();
    }

    @Override
    public boolean isConfirmDialogEnabled() {
        return mRecord.getRegulationResponse().isConfirmDialog();
    }

    @Override
    public boolean canSpin(long currentSpinBetInBaseUnitsInCents) {
        return true;
    }

    @Override
    public String getRegulationsString() {
        // Returns the response's toString as it stands, without first setting the help regulations
        // the way Regulations.getRegulationsString does.
        return mRecord.getRegulationResponse().toString();
    }

    public boolean updateGameBalanceFromServer() {
        return true;
    }

    public boolean handleInsufficientBalance(Bundle extras) {
        return false;
    }

    public boolean skipBalanceFromGame() {
        return true;
    }

    @Override
    public void handleGameErrorNotification(boolean isPopupActive) {
    }

    /**
     * Called when a button of an alert dialog is clicked.
     *
     * @param extras    for additional params
     */
    public void onAlertButtonClicked(int requestId, int buttonId, @Nullable Bundle extras) {
    }

    @Override
    public void setBalance(final long balance) {
        // Stores the balance under the lobby's currency code at the moment of the call, so a later
        // currency change in the lobby changes the code attached to subsequent writes.
        lobby.setGameBalance(lobby.getCurrencyCode(), balance);
    }

    @Override
    public long getBalance() {
        return lobby.getGameBalance();
    }
}
