package com.bralevo.unified;

/**
 * Implemented by fragments that want the first chance to handle the system back button before the
 * activity does.
 */
public interface BackButtonSupportFragment {

    /**
     * @return return {@code true} to consume the event, {@code false} otherwise.
     */
    boolean onSystemBackButtonPressed();
}
