/*
 * Immutable event message carrying site variables as name-to-value strings; the map itself is
 * shared, so later changes to it show through.
 */
package com.weldevex.eventsdispatcher.msgs;

import java.util.HashMap;

public class DYSetSiteVarsEventMsg implements DYEventBaseMsgItf {

    private final HashMap<String, String> mSiteVars;

    public DYSetSiteVarsEventMsg(HashMap<String, String> siteVars) {
        mSiteVars = siteVars;
    }

    public HashMap<String, String> getSiteVars() {
        return mSiteVars;
    }
}
