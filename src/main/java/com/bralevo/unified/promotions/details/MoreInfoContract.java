/*
 * Contract of the promotion details screen. The view shows one PagePromotionInfo, while the
 * presenter and navigator add nothing to the header contracts they extend.
 */
package com.bralevo.unified.promotions.details;

import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * Details of one promotion.
 */
public interface MoreInfoContract {

    interface View extends IView {

        void showPromotion(PagePromotionInfo promotionInfo);
    }

    interface Presenter extends HeaderContract.Presenter {
    }

    interface Navigator extends HeaderContract.Navigator {
    }
}
