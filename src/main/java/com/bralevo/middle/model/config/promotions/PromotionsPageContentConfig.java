/*
 * Holds the promotions read by Gson from the "promotions" list, giving the list as a whole or one
 * PromotionInfo by id through a map built on the first getPromotion call.
 */
package com.bralevo.middle.model.config.promotions;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.promotions.PromotionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionsPageContentConfig {

    @SerializedName("promotions")
    private List<PromotionInfo> promotions;

    /**
     * Transient so Gson skips it; filled from promotions once and not rebuilt, and a repeated id
     * maps to the last matching entry.
     */
    private transient Map<String, PromotionInfo> promotionsMap;
    public PromotionInfo getPromotion(String id) {
        fillMap();
        return promotionsMap.get(id);
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    private void fillMap() {
        if (promotionsMap == null) {
            promotionsMap = new HashMap<>();
            for (PromotionInfo promotionInfo : promotions) {
                promotionsMap.put(promotionInfo.getId(), promotionInfo);
            }
        }
    }
}
