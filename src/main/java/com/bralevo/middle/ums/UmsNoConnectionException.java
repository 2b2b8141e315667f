package com.bralevo.middle.ums;

/**
 * Raised by a UMS call made while there is no connection to UMS.
 */
public class UmsNoConnectionException extends Exception {

    public UmsNoConnectionException() {
        super("No connection to UMS");
    }
}
