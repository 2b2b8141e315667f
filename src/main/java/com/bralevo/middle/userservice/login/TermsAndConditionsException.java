package com.bralevo.middle.userservice.login;

/**
 * Raised by a login that succeeded but needs the user to accept a new version of the terms and
 * conditions, found at url; versionReference names that version when accepting it.
 */
public class TermsAndConditionsException extends Exception {

    private final String url;
    private final String versionReference;

    public TermsAndConditionsException(String url) {
        this(url, null);
    }

    public TermsAndConditionsException(String url, String versionReference) {
        super("Terms and conditions must be accepted: " + url);
        this.url = url;
        this.versionReference = versionReference;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionReference() {
        return versionReference;
    }
}
