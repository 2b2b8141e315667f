/*
 * Holds a banner id and its promotions as read by Gson, and finds a promotion by id through a map
 * built from the list on first lookup.
 */
package com.bralevo.middle.model.promotions;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionBannerInfo {

    @SerializedName("id")
    private String id;

    @SerializedName("promotions")
    private List<PromotionInfo> promotions;

    /**
     * Transient, so Gson skips it; it stays null until getPromotion first builds it.
     */
    private transient Map<String, PromotionInfo> promotionsMap;

    public String getId() {
        return id;
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    public PromotionInfo getPromotion(String id) {
        fillMap();
        return promotionsMap.get(id);
    }

    /**
     * Builds the map only once, so later changes to the list are not seen. With duplicate ids the
     * last entry wins, and an unknown id returns null.
     */
    private void fillMap() {
        if (promotionsMap == null) {
            promotionsMap = new HashMap<>();
            for (PromotionInfo promotionInfo : promotions) {
                promotionsMap.put(promotionInfo.getId(), promotionInfo);
            }
        }
    }
}
