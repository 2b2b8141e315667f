/*
 * Pairs a PromotionInfo with a Style as one value; both are stored unchecked by the constructor
 * and only read afterwards.
 */
package com.bralevo.middle.lobby.model.promotions;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;

public class BannerInfo {
    private PromotionInfo promotionInfo;
    private Style style;

    public BannerInfo(PromotionInfo promotionInfo, Style style) {
        this.promotionInfo = promotionInfo;
        this.style = style;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public Style getStyle() {
        return style;
    }
}
