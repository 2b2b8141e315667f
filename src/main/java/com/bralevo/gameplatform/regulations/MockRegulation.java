/*
 * Fallback used by Regulations.createRegulation for any record type without a dedicated class; it
 * keeps all inherited behaviour and reports no type.
 */
package com.bralevo.gameplatform.regulations;

import android.content.Context;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.gateway.game.messages.CasinoAlertNotification;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;

public class MockRegulation extends AbstractRegulation {

    public MockRegulation(Context context, RegulationRecord record) {
        super(context, record);
    }

    @Override
    public RegulationType getType() {
        // Returns null rather than a RegulationType, so a switch on this value would throw
        // NullPointerException.
        return null;
    }

    @Override
    public boolean sendAction(final RegulationAction action, final RegulationCallback callback) {
        return false;
    }

    @Override
    public boolean handleCasinoAlertNotification(final CasinoAlertNotification response) {
        return false;
    }

    @Override
    public boolean handleErrorNotification(final ErrorNotificationInfo errorNotificationInfo) {
        return false;
    }
}
