package com.bralevo.middle.model.config.promotions;

/**
 * How a promotion is shown: with a short description and a "more info" button, or with the
 * detailed description.
 */
public enum PromotionViewType {
    GeneralType,
    MoreInfoType
}
