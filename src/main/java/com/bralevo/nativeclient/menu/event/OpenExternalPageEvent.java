package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open an external page under the given title.
 */
public class OpenExternalPageEvent {

    public final String title;
    public final String url;

    public OpenExternalPageEvent(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
