package com.bralevo.unified.promotions;

import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;

/**
 * Told when a promotion banner or its "more info" link is tapped.
 */
public interface PromotionsCallback {

    void onBannerClicked(PagePromotionInfo promotionInfo);

    void onMoreInfoClicked(String moreInfoUrl);
}
