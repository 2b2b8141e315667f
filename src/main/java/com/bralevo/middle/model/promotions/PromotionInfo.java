/*
 * Carries one promotion as Gson maps it from JSON keys such as "image_landscape", "action_data"
 * and "action_button_text". These hold the display texts, portrait and landscape image values, an
 * action with its data, and a filter. Every member is a plain getter, and nothing here sets or
 * checks these values.
 */
package com.bralevo.middle.model.promotions;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

/**
 * Implementing FilteredItem lets code written against that interface read each promotion's filter
 * through getFilter, the one overridden method.
 */
public class PromotionInfo implements FilteredItem {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("image_landscape")
    private String imageLandscape;

    @SerializedName("action")
    private Action action;

    /**
     * Read together with the action field above; Gson fills each field independently, so either
     * may be null when its JSON key is absent.
     */
    @SerializedName("action_data")
    private LobbyActionData actionData;

    @SerializedName("filter")
    private Filter filter;

    @SerializedName("action_button_text")
    private String actionButtonText;

    @SerializedName("more_info_text")
    private String moreInfoText;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImageLandscape() {
        return imageLandscape;
    }

    public Action getAction() {
        return action;
    }

    public LobbyActionData getActionData() {
        return actionData;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getMoreInfoText() {
        return moreInfoText;
    }
}
