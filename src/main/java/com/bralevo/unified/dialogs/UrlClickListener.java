package com.bralevo.unified.dialogs;

/**
 * Told the url of a link clicked in a text view.
 */
public interface UrlClickListener {

    void onUrlClicked(String url);

}
