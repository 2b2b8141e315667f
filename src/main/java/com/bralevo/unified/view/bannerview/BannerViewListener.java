/*
 * Callbacks a banner sends upward: a promotion selected, the more button, and a more-info URL.
 */
package com.bralevo.unified.view.bannerview;

import com.bralevo.middle.model.promotions.PromotionInfo;

public interface BannerViewListener {
    void bannerSelected(PromotionInfo promotionInfo);

    void promotionsMoreButtonClicked();

    void onMoreInfoClicked(String moreInfoUrl);
}
