/*
 * Class chosen for the nine grid_layout ids, carrying category_id and tile_id. Section.copy()
 * creates the instance through newCopyInstance() and copies type, id and filter; the override then
 * sets these two fields.
 */
package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

/**
 * Section for an opened category grid; values come from Gson, or from the section copied.
 */
public class OpenedCategorySection extends Section {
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

    @Override
    protected Section newCopyInstance() {
        return new OpenedCategorySection();
    }

    @Override
    public OpenedCategorySection copy() {
        OpenedCategorySection result = (OpenedCategorySection) super.copy();
        result.categoryId = categoryId;
        result.tileId = tileId;
        return result;
    }
}
