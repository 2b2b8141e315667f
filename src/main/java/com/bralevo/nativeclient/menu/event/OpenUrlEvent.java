/*
 * Carries a URL and a handler string, set once in the constructor; MenuButtonsListener passes both
 * unchanged to openExternal.
 */
package com.bralevo.nativeclient.menu.event;

public class OpenUrlEvent {
    private String url;
    private String handler;

    public OpenUrlEvent(String url, String handler) {
        this.url = url;
        this.handler = handler;
    }

    public String getHandler() {
        return handler;
    }

    public String getUrl() {
        return url;
    }
}
