package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

/**
 * Base lobby section read from JSON; type and element_id decide the concrete subclass.
 */
public class Section implements FilteredItem {
    @SerializedName("type")
    private String type;
    @SerializedName("element_id")
    private String id;
    @SerializedName("filter")
    private Filter filter;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // subclasses override this so copy() yields an instance of their own type
    protected Section newCopyInstance() {
        return new Section();
    }

    /**
     * Copies type and id by reference and gives the copy its own filter.
     */
    public Section copy() {
        Section result = newCopyInstance();
        result.type = type;
        result.id = id;
        // Stays null when the JSON held no filter.
        result.filter = filter != null ? filter.copy() : null;
        return result;
    }
}
