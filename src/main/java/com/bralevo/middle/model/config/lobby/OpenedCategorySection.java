package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

/**
 * Section for an opened category grid; values come only from Gson.
 */
public class OpenedCategorySection extends Section {
    /**
     * Neither field is copied by Section.copy(), which also yields a plain Section for this class.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("tile_id")
    private String tileId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getTileId() {
        return tileId;
    }
}
