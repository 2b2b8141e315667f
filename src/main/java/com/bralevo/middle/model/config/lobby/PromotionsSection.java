/*
 * Class chosen for the four promotion ids, carrying promotion_content_id. copy() builds on
 * Section.copy(), which creates this subclass through newCopyInstance(), then sets that field.
 */
package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

public class PromotionsSection extends Section {
    @SerializedName("promotion_content_id")
    String promotionContentId;

    public String getPromotionContentId() {
        return promotionContentId;
    }

    @Override
    protected Section newCopyInstance() {
        return new PromotionsSection();
    }

    @Override
    public PromotionsSection copy() {
        PromotionsSection result = (PromotionsSection) super.copy();
        result.promotionContentId = promotionContentId;
        return result;
    }
}
