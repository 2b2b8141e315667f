/*
 * IInfo result holding a list of PlayerTagData; toString places the list's own text inside a fixed
 * label.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.registration.requests.PlayerTagData;

import java.util.List;

public class SearchTagsInfo implements IInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setTags is called; the setter keeps the passed reference without copying, so
     * getTags returns that same list.
     */
    private List<PlayerTagData> tags;

    public List<PlayerTagData> getTags() {
        return tags;
    }

    public void setTags(List<PlayerTagData> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "SearchTagsInfo [tags=" + tags + "]";
    }
}
