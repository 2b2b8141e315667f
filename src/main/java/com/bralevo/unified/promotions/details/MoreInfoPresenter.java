/*
 * Links the promotion details screen to the middle layer. Each onResume subscribes to the page
 * promotion for the stored id and shows every non-null value on the main thread. onPause
 * unsubscribes, so no update reaches a paused view. If the stream fails, the screen is closed. The
 * subscription field is the state the two calls share, and each resume starts a new subscription.
 */
package com.bralevo.unified.promotions.details;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.header.HeaderPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the promotion with the given id while the screen is resumed.
 */
public class MoreInfoPresenter extends HeaderPresenter<MoreInfoContract.View, MoreInfoContract.Navigator>
        implements MoreInfoContract.Presenter {

    private final IMiddleLayer middleLayer;
    private final String promotionId;
    private Subscription subscription;

    public MoreInfoPresenter(MoreInfoContract.View view, MoreInfoContract.Navigator navigator,
                             IMiddleLayer middleLayer, String promotionId) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.promotionId = promotionId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // observeOn moves delivery to the main thread, because showPromotion touches views.
        subscription = middleLayer.getPromotions().getPagePromotion(promotionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagePromotionInfo>() {
                    @Override
                    public void call(PagePromotionInfo promotionInfo) {
                        // A null emission is skipped, which leaves the promotion that was shown
                        // before on screen.
                        if (promotionInfo != null) {
                            view.showPromotion(promotionInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error of any kind closes the screen instead of leaving it empty.
                        navigator.closeCurrentScreen();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
            // The field is cleared, so a second onPause without a resume in between does nothing.
            subscription = null;
        }
    }
}
