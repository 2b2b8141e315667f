/*
 * IInfo result carrying a list of PlayerTagEntryData through a getter and setter; toString wraps
 * the list's own text in a fixed label.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.registration.requests.PlayerTagEntryData;

import java.util.List;

public class SetPlayerTagsInfo implements IInfo {
    private static final long serialVersionUID = 1L;

    private List<PlayerTagEntryData> tags;

    public List<PlayerTagEntryData> getTags() {
        return tags;
    }

    /**
     * Stores the given reference unchanged, so the caller and this object share one list; null
     * until set.
     */
    public void setTags(List<PlayerTagEntryData> tags) {
        this.tags = tags;
    }
    
    @Override
    public String toString() {
        return "SetPlayerTagsInfo [tags=" + tags + "]";
    }
}
