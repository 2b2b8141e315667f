/*
 * Keeps the state that outlives a session: a modification value per downloaded file, script and
 * data URL maps, audience and rule JSON strings and the init state, plus an in-memory map of
 * recommendation widgets that is left out of serialization. Most setters and getters lock on the
 * instance. The data URL map and the stored script URL map are handed out as shallow copies. After
 * Java deserialization, initNonSerializableMembers must run before any widget call, because the
 * transient map comes back null. Script URLs can be mirrored to preferences with backupUrlsToPref
 * and read back with restoreUrlsFromPref.
 */
package com.weldevex.state;

import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dyutils.preferences.DYPreferencesHelper;
import com.weldevex.settings.DYSettingsHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds the state that is persisted between sessions (file modifications, urls, audiences and init state).
 */
public class DYState implements Serializable, DYStateItf  {

    /**
     * A fixed version id lets a backup file written earlier still deserialize, as long as the
     * class stays compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Not transient, so a restored object keeps the init state reached in an earlier session; a
     * brand new state starts at NOT_INITIALIZED.
     */
    private DYInitState mInitState = DYInitState.NOT_INITIALIZED;
    
    /**
     * Maps a downloaded file name to the header value the handler read for it;
     * resetLastFileModification empties it.
     */
    private HashMap <String, String> mFilesLastModified = new HashMap<String, String>();
    /**
     * Keys are file names that the handler derives from server URL keys by replacing "URL" with
     * ".bin", and the values are the URLs; this is the map backed up to preferences.
     */
    private HashMap <String, String> mScriptsURLs = new HashMap<String, String>();
    
    private HashMap <String, String> mDataURLs = new HashMap<String, String>();
    
    /**
     * Transient, so it is null after deserialization until initNonSerializableMembers recreates
     * it; it is also excluded from equals and hashCode.
     */
    private transient HashMap<String, DYRecommendationHolder> mRecommendetionWidgets = new HashMap<String, DYRecommendationHolder>(); 
    /**
     * The audience fields hold raw JSON text and default to an empty array or object, so readers
     * get parseable text before any init response arrives.
     */
    private String mAudiences = "[]";
    private String mAudiencesRulesJsonStr = "[]";
    private String mSharedAudience = "[]";
    private String mChc = "{}";
        
    public DYState() {
    }

    public void initNonSerializableMembers() {
        // transient members are not restored when the state is deserialized
        mRecommendetionWidgets = new HashMap<String, DYRecommendationHolder>();
    }
    
    /**
     * Wraps the widget JSON with its request context; a second call with the same id replaces the
     * earlier holder.
     */
    public void setRecommendationWidget(String wId, JSONObject widget, JSONObject context) {
        synchronized (this) { 
           DYRecommendationHolder recHolder = new DYRecommendationHolder(widget, context);
           mRecommendetionWidgets.put(wId, recHolder);
        }
    }

    @Override
    public DYRecommendationHolder getRecommendationWidget(String wId) {
        synchronized (this) {           
            return mRecommendetionWidgets.get(wId);
        }
    }
    
    public void setFileModification(String fileName , String newMod) {
        synchronized (this) {
            mFilesLastModified.put(fileName, newMod);
        }
        
    }
    
    public void setDataUrl(String urlName , String urlValue) {
        synchronized (this) {
            mDataURLs.put(urlName, urlValue);
        }
        
    }
    
    public void setScriptUrl(String urlName , String urlValue) {
        synchronized (this) {
            mScriptsURLs.put(urlName, urlValue);
        }
        
    }
    
    @Override
    public String getFileModification (String fileName) {
        synchronized (this) {           
            return mFilesLastModified.get(fileName);
        }
    }

    @Override
    public HashMap <String, String> getDataUrls() {
        // A shallow copy lets callers add or remove entries without touching the stored map.
        synchronized (this) {
            return  (HashMap<String, String>) mDataURLs.clone();
        }
    }

    @Override
    public HashMap <String, String> getScriptUrls () {
        synchronized (this) {
            final HashMap <String, String> scriptsUrlMap;
            // When automation URLs are enabled in settings, they replace the stored map entirely,
            // and that map is returned as DYSettingsHandler gives it rather than copied.
            if(DYSettingsHandler.useAutomationUrls()) {
                scriptsUrlMap = DYSettingsHandler.getAutomationUrls(); 
            } else {
                scriptsUrlMap = (HashMap<String, String>) mScriptsURLs.clone();
            }
            
            return scriptsUrlMap;
        }
    }
    
    public void setAudiencesAndRuls (String audiences, String audiencesRules, String audShared, String chcVal) {
        // All four values are assigned inside one lock, so no getter can run between the
        // individual assignments.
        synchronized (this) {
            mAudiences = audiences;
            mAudiencesRulesJsonStr = audiencesRules;
            mSharedAudience = audShared;
            mChc = chcVal;
        }
    }
    
    @Override
    public String getAudiences () {
        synchronized (this) {
            return mAudiences;
        }
    }

    @Override
    public String getAudiencesRulesJsonStr() {
        synchronized (this) {
            return mAudiencesRulesJsonStr;
        }
    }

    @Override
    public String getSharedAudiences() {
        synchronized (this) {
            return mSharedAudience;
        }
    }
    
    @Override
    public String getChc() {
        synchronized (this) {
            return mChc;
        }
    }
    
    @Override
    public void resetLastFileModification () {
        synchronized (this) {
            // The map is replaced with a new one, so getFileModification returns null for every
            // file until new values are set.
            mFilesLastModified = new HashMap<String, String>();
        }
    }

    public void backupUrlsToPref () {
        synchronized (this) {        
            // Writes only the script URLs, as a JSON object under DYUrlsBackupKey; data URLs are
            // not backed up.
            DYPreferencesHelper prefHelper = new DYPreferencesHelper();
            
            JSONObject jsonToWriteToDPref = new JSONObject(mScriptsURLs);
            prefHelper.saveJsonObject(DYConstants.DYUrlsBackupKey, jsonToWriteToDPref);
        }
    } 
    
    @Override
    public void restoreUrlsFromPref() {
        synchronized (this) {
            DYPreferencesHelper prefHelper = new DYPreferencesHelper();
            JSONObject jsonObject = prefHelper.getJsonObject(DYConstants.DYUrlsBackupKey);

            HashMap <String, String> scriptUrls = new HashMap<String, String>();

            // With no saved backup, the current script URLs stay as they are. Otherwise keys whose
            // value is JSON null are skipped, the rest are read with optString, and the new map
            // replaces the old one as a whole.
            if (jsonObject != null) {
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String urlName = (String) keys.next();
                    if (!jsonObject.isNull(urlName)) {
                        String urlValue = jsonObject.optString(urlName);
                        scriptUrls.put(urlName, urlValue);
    
                    }
                }

                // maintain class instance member mScriptsURLs according to scriptUrls
                mScriptsURLs = scriptUrls;

            }
        }     

    }
    
    @Override
    public int hashCode() {
        // Combines the same seven fields that equals compares, using the usual multiply-by-31
        // scheme, so equal states get equal hashes; the init state and the widgets are not part of
        // either.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mDataURLs == null) ? 0 : mDataURLs.hashCode());
        result = prime * result + ((mFilesLastModified == null) ? 0 : mFilesLastModified.hashCode());
        result = prime * result + ((mScriptsURLs == null) ? 0 : mScriptsURLs.hashCode());
        result = prime * result + ((mAudiences == null) ? 0 : mAudiences.hashCode());
        result = prime * result + ((mAudiencesRulesJsonStr == null) ? 0 : mAudiencesRulesJsonStr.hashCode());
        result = prime * result + ((mSharedAudience == null) ? 0 : mSharedAudience.hashCode());
        result = prime * result + ((mChc == null) ? 0 : mChc.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares field by field, with two nulls counting as equal; getClass is used instead of
        // instanceof, so a subclass instance never equals a DYState.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DYState other = (DYState) obj;
        if (mDataURLs == null) {
            if (other.mDataURLs != null)
                return false;
        } else if (!mDataURLs.equals(other.mDataURLs))
            return false;
        if (mFilesLastModified == null) {
            if (other.mFilesLastModified != null)
                return false;
        } else if (!mFilesLastModified.equals(other.mFilesLastModified))
            return false;
        if (mScriptsURLs == null) {
            if (other.mScriptsURLs != null)
                return false;
        } else if (!mScriptsURLs.equals(other.mScriptsURLs))
            return false;
        if (mAudiences == null) {
            if (other.mAudiences != null)
                return false;
        } else if (!mAudiences.equals(other.mAudiences))
            return false;
        if (mAudiencesRulesJsonStr == null) {
            if (other.mAudiencesRulesJsonStr != null)
                return false;
        } else if (!mAudiencesRulesJsonStr.equals(other.mAudiencesRulesJsonStr))
            return false;
        if (mSharedAudience == null) {
            if (other.mSharedAudience != null)
                return false;
        } else if (!mSharedAudience.equals(other.mSharedAudience))
            return false;
        if (mChc == null) {
            if (other.mChc != null)
                return false;
        } else if (!mChc.equals(other.mChc))
            return false;
        return true;
    }

    @Override
    public DYInitState getInitState() {
        return mInitState;
    }
    
    /**
     * The handler sets INIT_CALLED once an init message is sent, then INIT_FINISHED, INIT_FAILED
     * or SECTION_INACTIVE when the response arrives.
     */
    public void setInitState(DYInitState initState) {
        mInitState = initState;
    }

}
