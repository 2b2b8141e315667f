/*
 * Defines the promotions screen's roles. The view shows either a list of page promotions or an
 * empty state and can scroll to the top. The presenter adds banner and more-info clicks to the
 * header presenter, and the navigator adds opening a promotion's details to the common navigation.
 */
package com.bralevo.unified.promotions;

import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

public interface PromotionsContract {

    interface View extends IView {

        void showPromotions(List<PagePromotionInfo> promotions);

        void showNoPromotionsView();

        void scrollContentUp();

    }



    interface Presenter extends HeaderContract.Presenter {

        void onBannerClicked(PagePromotionInfo pagePromotionInfo);

        void onMoreInfoClicked(String moreInfoUrl);
    }

    interface Navigator extends ICommonNavigator {

        void openPromotionDetails(PromotionInfo promotionInfo);

    }

}
