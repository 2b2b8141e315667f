package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Section listing categories by id, in the order they are shown.
 */
public class CategoriesSection extends Section {
    @SerializedName("categories")
    private List<String> categories;

    public List<String> getCategories() {
        return categories;
    }

    @Override
    protected Section newCopyInstance() {
        return new CategoriesSection();
    }

    @Override
    public CategoriesSection copy() {
        // The base class has already copied type, id and filter.
        CategoriesSection result = (CategoriesSection) super.copy();
        result.categories = categories;
        return result;
    }
}
