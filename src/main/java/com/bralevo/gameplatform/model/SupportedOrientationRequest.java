/*
 * Holds which screen orientations a request allows, parsed from a JSON object that has boolean
 * "landscape" and "portrait" keys.
 */
package com.bralevo.gameplatform.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportedOrientationRequest {
   public static SupportedOrientationRequest fromJsonObject(JSONObject obj) {

       boolean landscape = false;
       boolean portrait = false;
       // Each key is read on its own, so a missing or non-boolean value leaves only that flag
       // false while the other is still read.
       try {landscape = obj.getBoolean("landscape");} catch (JSONException e) {e.printStackTrace();}
       try {portrait = obj.getBoolean("portrait");} catch (JSONException e) {e.printStackTrace();}
       // The constructor takes portrait first, the reverse of the order the keys are read.
       return new SupportedOrientationRequest(portrait, landscape);
   }

    private boolean portrait = false;
    private boolean landscape = false;

    public SupportedOrientationRequest(boolean portrait, boolean landscape) {
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * True only when both flags are set; a request with neither flag set gives false here and from
     * both getters.
     */
    public boolean isBoth() {
        return portrait && landscape;
    }
}
