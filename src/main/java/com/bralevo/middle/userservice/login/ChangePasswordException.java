package com.bralevo.middle.userservice.login;

/**
 * Raised by a login that succeeded but needs the user to change the password first.
 */
public class ChangePasswordException extends Exception {

    public ChangePasswordException() {
        super("Password change required");
    }
}
