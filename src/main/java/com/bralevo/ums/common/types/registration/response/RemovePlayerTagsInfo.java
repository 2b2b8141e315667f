/*
 * IInfo result carrying a list of PlayerTagEntryData through a getter and setter; toString prints
 * that list inside a fixed label.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.registration.requests.PlayerTagEntryData;

import java.util.List;

public class RemovePlayerTagsInfo implements IInfo {
    private static final long serialVersionUID = 1L;

    private List<PlayerTagEntryData> tags;

    public List<PlayerTagEntryData> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTags; null
     * until this runs.
     */
    public void setTags(List<PlayerTagEntryData> tags) {
        this.tags = tags;
    }
    
    @Override
    public String toString() {
        return "RemovePlayerTagsInfo [tags=" + tags + "]";
    }
}
