package com.bralevo.middle.windowsession;

/**
 * UMS refused to start the window session.
 */
public class WindowSessionException extends Exception {

    public WindowSessionException(String message) {
        super(message);
    }
}
