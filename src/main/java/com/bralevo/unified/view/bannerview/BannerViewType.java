/*
 * Banner layout kinds, chosen by a style id.
 */
package com.bralevo.unified.view.bannerview;

public enum BannerViewType {

    Promotion1,

    Promotion2,

    Promotion3,

    Promotion4;



    /**
     * Maps the four known ids; any other string, such as "promotion_9", falls back to Promotion1,
     * and a null id throws, as any string switch does.
     */
    public static BannerViewType fromId(String promotionType) {
        BannerViewType type;
        switch (promotionType) {
            case "promotion_1": {
                type = Promotion1;
                break;
            }
            case "promotion_2": {
                type = Promotion2;
                break;
            }
            case "promotion_3": {
                type = Promotion3;
                break;
            }

            case "promotion_4": {
                type = Promotion4;
                break;
            }
            default: {
                type = Promotion1;
                break;
            }
        }
        return type;
    }
}
