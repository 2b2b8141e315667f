package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the IMS page with the given url id.
 */
public class OpenImsPage {

    private final String title;
    private final String urlId;

    public OpenImsPage(String title, String urlId) {
        this.title = title;
        this.urlId = urlId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlId() {
        return urlId;
    }
}
