package com.bralevo.middle.ums;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.ums.messages.GetBonusDetailsErrorResponse;
import com.bralevo.unified.utils.Logger;

import rx.SingleSubscriber;

/**
 * On error the subscriber is given onError and then unsubscribed, so the waiting Single fails.
 * This handler does not remove itself.
 */
class BonusDetailsErrorHandler implements IEventHandler<GetBonusDetailsErrorResponse> {
    final String remoteBonusId;
    final SingleSubscriber subscriber;

    BonusDetailsErrorHandler(String remoteBonusId, SingleSubscriber subscriber) {
        this.remoteBonusId = remoteBonusId;
        this.subscriber = subscriber;
    }

    @Override
    public void onEvent(GetBonusDetailsErrorResponse getBonusDetailsErrorResponse) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new RuntimeException("requestBonusDetails(dialogId = " + this.remoteBonusId + ") FAILED"));
            subscriber.unsubscribe();
        }
        Logger.d("requestBonusDetails(dialogId = " + this.remoteBonusId + ") FAILED");
    }
}
