/*
 * Immutable event message carrying an affinities JSON object; the reference is kept as given, so
 * later edits show through.
 */
package com.weldevex.eventsdispatcher.msgs;

import org.json.JSONObject;

public class DYSetAffinitiesMsg implements DYEventBaseMsgItf {

    private final JSONObject mAffinities;

    public DYSetAffinitiesMsg(JSONObject affinities) {
        mAffinities = affinities;
    }

    public JSONObject getAffinities() {
        return mAffinities;
    }
}
