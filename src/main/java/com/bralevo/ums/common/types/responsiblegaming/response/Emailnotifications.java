/*
 * Serializable type for the e-mail notification setting of a self exclusion. It has no instance
 * fields, so its text form is always Emailnotifications [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion setting of e-mail notifications.
 */
public class Emailnotifications implements Serializable {

    private static final long serialVersionUID = 1L;

    public Emailnotifications() {
    }

    @Override
    public String toString() {
        return "Emailnotifications [" + "" + "]";
    }
}
