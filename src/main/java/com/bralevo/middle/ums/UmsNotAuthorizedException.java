package com.bralevo.middle.ums;

/**
 * Raised by a UMS call that needs a logged in user while there is none.
 */
public class UmsNotAuthorizedException extends Exception {

    public UmsNotAuthorizedException() {
        super("Not logged in to UMS");
    }
}
