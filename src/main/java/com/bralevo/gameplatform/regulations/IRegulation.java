/*
 * Defines what a regulation exposes to the game platform: handling regulation actions and server
 * notifications, reporting feature flags and currency formatting, gating spins by bet, and reading
 * or writing the game balance. AbstractRegulation supplies every method here except getType.
 */
package com.bralevo.gameplatform.regulations;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.gateway.game.messages.CasinoAlertNotification;
import com.bralevo.gameplatform.regulations.model.RegulationType;

public interface IRegulation {

    /**
     * Both shown implementations return false without calling the callback.
     */
    boolean sendAction(RegulationAction action, RegulationCallback callback);

    boolean handleCasinoAlertNotification(CasinoAlertNotification response);

    boolean handleErrorNotification(ErrorNotificationInfo errorNotificationInfo);

    RegulationType getType();

    String getRegulationsString();

    boolean isUntilFeatureEnabled();

    boolean isAutospinEnabled();

    boolean isMarvelJackpotEnabled();

    boolean isSpinStopDisabled();

    String getDecimalSeparator();

    String getGroupSeparator();

    Integer getRegulationsFraction();

    boolean isSymbolPrefix();

    String getCountryCode();

    String getCurrencySign();

    String getCurrencyCode();

    boolean isConfirmDialogEnabled();

    void handleGameErrorNotification(boolean isPopupActive);

    /**
     * AbstractRegulation answers true for any amount.
     */
    boolean canSpin(long currentSpinBetInBaseUnitsInCents);

    void setBalance(final long balance);

    long getBalance();
}
