/*
 * Immutable event message naming the site variables to clear; the array is held as given, not
 * copied.
 */
package com.weldevex.eventsdispatcher.msgs;

public class DYClearSiteVarsEventMsg implements DYEventBaseMsgItf {

    private final String[] mSiteVarsNames;

    public DYClearSiteVarsEventMsg(String[] siteVarsNames) {
        mSiteVarsNames = siteVarsNames;
    }

    public String[] getSiteVarsNames() {
        return mSiteVarsNames;
    }
}
