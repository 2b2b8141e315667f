/*
 * Holds the promotion banners that Gson reads from the "bannerContents" list, and finds one by id
 * through a HashMap that the first get call builds and later calls reuse.
 */
package com.bralevo.middle.model.config.promotions;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.promotions.PromotionBannerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionsBannerConfig {

    @SerializedName("bannerContents")
    private List<PromotionBannerInfo> banners;

    /**
     * Marked transient so Gson neither reads nor writes it; if two banners share an id, the later
     * one in the list wins the map slot.
     */
    private transient Map<String, PromotionBannerInfo> bannersMap;
    public PromotionBannerInfo get(String id) {
        fillMap();
        return bannersMap.get(id);
    }

    private void fillMap() {
        if (bannersMap == null) {
            bannersMap = new HashMap<>();
            for (PromotionBannerInfo promotionBannerInfo : banners) {
                bannersMap.put(promotionBannerInfo.getId(), promotionBannerInfo);
            }
        }
    }
}
