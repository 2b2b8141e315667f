/*
 * Pairs one URL string with a type label and an optional priority, as one element of the list that
 * UMSGetUrlsInfo holds.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * One URL of the client by type.
 */
public class GetUrlsResponseUrlWrapper implements IData {

    private static final long serialVersionUID = 1L;

    private String urlType;
    private String url;
    /**
     * Boxed, so it can be null when no priority is given; code that unboxes it to int must check
     * for null first or it throws NullPointerException.
     */
    private Integer priority;

    public GetUrlsResponseUrlWrapper() {
    }

    public GetUrlsResponseUrlWrapper(String urlType, String url, Integer priority) {
        this.urlType = urlType;
        this.url = url;
        this.priority = priority;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // A missing priority prints as priority=null.
        return "GetUrlsResponseUrlWrapper [urlType=" + urlType + ", url=" + url + ", priority=" + priority + "]";
    }
}
