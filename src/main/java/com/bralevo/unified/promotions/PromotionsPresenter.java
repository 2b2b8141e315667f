/*
 * Connects the promotions view to the middle layer. Each resume subscribes to page promotions and
 * shows the list or the empty state for every emission, and each pause drops that subscription.
 * Row clicks become navigator calls.
 */
package com.bralevo.unified.promotions;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.header.HeaderPresenter;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PromotionsPresenter extends HeaderPresenter<PromotionsContract.View, PromotionsContract.Navigator> implements PromotionsContract.Presenter {

    private IMiddleLayer middleLayer;
    private Subscription promotionsSubscription = null;


    PromotionsPresenter(PromotionsContract.View view, PromotionsContract.Navigator navigator, IMiddleLayer middleLayer) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        // External JSON is reloaded once, when the presenter is created.
        middleLayer.reloadExternalJson();
    }

    @Override
    public void onResume() {
        promotionsSubscription = middleLayer.getPromotions().getPagePromotions().subscribe(new Action1<List<PagePromotionInfo>>() {
            @Override
            public void call(List<PagePromotionInfo> promotions) {
                if (promotions.isEmpty()) {
                    view.showNoPromotionsView();
                } else {
                    view.showPromotions(promotions);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Needs a preceding onResume, since the subscription is created there.
        promotionsSubscription.unsubscribe();
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void onBannerClicked(PagePromotionInfo promotionInfo) {
        // The navigator receives the inner PromotionInfo, not the page wrapper.
        navigator.handlePromotionClick(promotionInfo.getPromotionInfo());
    }

    @Override
    public void onMoreInfoClicked(String moreInfoUrl) {
        navigator.openUrlInNativeWebView(moreInfoUrl);
    }
}
