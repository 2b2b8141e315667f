package com.bralevo.unified.login.weblogin;

/**
 * How the web login offers a retry after a page fails: in a popup or over the whole screen.
 */
public enum RetryStyle {
    Popup,
    FullScreen
}
