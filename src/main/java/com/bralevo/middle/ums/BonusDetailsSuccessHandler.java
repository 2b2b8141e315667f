/*
 * Completes a pending bonus-details Single when a BonusDetailResponse arrives. It first clears the
 * BonusDetailResponse handlers registered on the network manager. Then, if the subscriber is still
 * subscribed, it delivers the response, unsubscribes and logs success. Unlike the error handler,
 * it deregisters its own reply class.
 */
package com.bralevo.middle.ums;

import com.bralevo.casino.gateway.game.messages.BonusDetailResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import rx.SingleSubscriber;

class BonusDetailsSuccessHandler implements IEventHandler<BonusDetailResponse> {

    final String remoteBonusId;
    final NCNetworkManager networkManager;
    final SingleSubscriber subscriber;

    BonusDetailsSuccessHandler(String remoteBonusId, NCNetworkManager manager, SingleSubscriber subscriber) {
        this.remoteBonusId = remoteBonusId;
        networkManager = manager;
        this.subscriber = subscriber;
    }

    @Override
    public void onEvent(BonusDetailResponse bonusDetailResponse) {
        networkManager.clearMessageHandlers(BonusDetailResponse.class);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onSuccess(bonusDetailResponse);
            subscriber.unsubscribe();
            Logger.d("requestBonusDetails(dialogId = " + this.remoteBonusId + ") SUCCESS");
        }
    }
}
