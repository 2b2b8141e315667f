package com.bralevo.unified.commons.dialogs;

/**
 * Told when a link in an alert's message is clicked.
 */
public interface AlertUrlListener {

    void onAlertUrlClicked(int requestId, String url);

}
