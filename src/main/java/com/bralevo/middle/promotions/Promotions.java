/*
 * Declares reactive lookups for promotions: the list of page promotions, one page promotion by id,
 * and the banner promotions for an id.
 */
package com.bralevo.middle.promotions;

import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;

import java.util.List;

import rx.Observable;

public interface Promotions {
    Observable<List<PagePromotionInfo>> getPagePromotions();

    Observable<PagePromotionInfo> getPagePromotion(String id);

    Observable<List<BannerInfo>> getBannerPromotions(String id);

}
