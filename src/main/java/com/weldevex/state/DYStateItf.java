/*
 * Read-side view of the persisted state that DYStateHandler.getState hands out; besides getters,
 * it only allows clearing file-modification values and restoring script URLs from preferences.
 */
package com.weldevex.state;

import java.util.HashMap;

public interface DYStateItf {
    public String getSharedAudiences();
    public String getChc();
    public String getFileModification(String fileName); 
    public HashMap <String, String> getDataUrls();
    public HashMap <String, String> getScriptUrls();
    public void resetLastFileModification();
    public void restoreUrlsFromPref();
    public String getAudiences ();
    public String getAudiencesRulesJsonStr();
    public DYInitState getInitState();
    public DYRecommendationHolder getRecommendationWidget(String wId);
}
