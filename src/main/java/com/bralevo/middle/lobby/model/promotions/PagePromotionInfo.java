/*
 * Bundles a PromotionInfo with a Style and a PromotionViewType, the same pair BannerInfo carries
 * plus a view type; all three are stored unchecked by the constructor and exposed only through
 * getters.
 */
package com.bralevo.middle.lobby.model.promotions;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionViewType;
import com.bralevo.middle.model.promotions.PromotionInfo;

public class PagePromotionInfo {
    private PromotionInfo promotionInfo;
    private Style style;
    private PromotionViewType viewType;

    public PagePromotionInfo(PromotionInfo promotionInfo, Style style, PromotionViewType viewType) {
        this.promotionInfo = promotionInfo;
        this.style = style;
        this.viewType = viewType;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public Style getStyle() {
        return style;
    }

    public PromotionViewType getViewType() {
        return viewType;
    }
}
