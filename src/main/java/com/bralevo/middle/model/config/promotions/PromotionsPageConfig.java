/*
 * Holds a promotions page's view type and its list of Style entries as read by Gson, and finds a
 * Style by id through a map that the first getStyle call builds from pageContent.
 */
package com.bralevo.middle.model.config.promotions;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionsPageConfig {

    /**
     * Gson calls this no-argument constructor, so viewType is GeneralType whenever the JSON has no
     * "view_type" key.
     */
    public PromotionsPageConfig() {
        viewType = PromotionViewType.GeneralType;
    }

    @SerializedName("view_type")
    private PromotionViewType viewType;

    @SerializedName("page_content")
    private List<Style> pageContent;

    /**
     * Transient and built only once, so Styles added to pageContent after the first lookup are not
     * found; a repeated id keeps the last Style.
     */
    private transient Map<String, Style> styleMap;
    public Style getStyle(String id) {
        fillMap();
        return styleMap.get(id);
    }

    public List<Style> getPageContent() {
        return pageContent;
    }

    public PromotionViewType getViewType() {
        return viewType;
    }

    private void fillMap() {
        if (styleMap == null) {
            styleMap = new HashMap<>();
            for (Style s : pageContent) {
                styleMap.put(s.getId(), s);
            }
        }
    }
}
