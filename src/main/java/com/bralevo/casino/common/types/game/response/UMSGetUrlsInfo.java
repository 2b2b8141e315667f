/*
 * Collects GetUrlsResponseUrlWrapper entries in one list; each entry is a URL with its type and
 * optional priority.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * The client URLs.
 */
public class UMSGetUrlsInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Kept in the order given and never sorted by priority here, so readers that need priority
     * order must sort the list themselves.
     */
    private List<GetUrlsResponseUrlWrapper> urlList;

    public UMSGetUrlsInfo() {
    }

    public UMSGetUrlsInfo(List<GetUrlsResponseUrlWrapper> urlList) {
        this.urlList = urlList;
    }

    public List<GetUrlsResponseUrlWrapper> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<GetUrlsResponseUrlWrapper> urlList) {
        this.urlList = urlList;
    }

    @Override
    public String toString() {
        return "UMSGetUrlsInfo [urlList=" + urlList + "]";
    }
}
