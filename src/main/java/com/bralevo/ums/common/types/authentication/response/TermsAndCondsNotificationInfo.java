/*
 * Holds two strings for a terms prompt: the address of the terms version and its reference. The
 * name of the reference field matches the termVersionReference parameter that acceptTermsAndConds
 * takes. The no-argument constructor leaves both fields null.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Asks the player to accept new terms and conditions.
 */
public class TermsAndCondsNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String tcVersionUrl;
    private String termVersionReference;

    public TermsAndCondsNotificationInfo() {
    }

    /**
     * Arguments go in the order URL then reference; both are strings, so swapping them still
     * compiles.
     */
    public TermsAndCondsNotificationInfo(String tcVersionUrl, String termVersionReference) {
        this.tcVersionUrl = tcVersionUrl;
        this.termVersionReference = termVersionReference;
    }

    public String getTcVersionUrl() {
        return tcVersionUrl;
    }

    public void setTcVersionUrl(String tcVersionUrl) {
        this.tcVersionUrl = tcVersionUrl;
    }

    public String getTermVersionReference() {
        return termVersionReference;
    }

    public void setTermVersionReference(String termVersionReference) {
        this.termVersionReference = termVersionReference;
    }

    @Override
    public String toString() {
        // Prints both fields, with null shown as the text null.
        return "TermsAndCondsNotificationInfo [tcVersionUrl=" + tcVersionUrl + ", termVersionReference=" + termVersionReference + "]";
    }
}
