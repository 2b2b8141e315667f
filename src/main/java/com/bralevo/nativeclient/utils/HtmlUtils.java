package com.bralevo.nativeclient.utils;

/**
 * Text helpers for messages that may carry HTML.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Removes the HTML tags and keeps the text between them.
     */
    public static String filterHtmlTags(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "");
    }
}
