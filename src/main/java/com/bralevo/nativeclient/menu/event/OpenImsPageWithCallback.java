package com.bralevo.nativeclient.menu.event;

/**
 * Asks the menu's callback to open the IMS page with the given url id.
 */
public class OpenImsPageWithCallback {

    public final String title;
    public final String urlId;

    public OpenImsPageWithCallback(String title, String urlId) {
        this.title = title;
        this.urlId = urlId;
    }
}
