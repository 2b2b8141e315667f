/*
 * Keeps attribution values from an install conversion map in one process-wide instance and puts
 * them into URL templates. Each setter overwrites all six fields. The facebook variant reads the
 * campaign and the first two sub values from other keys. Until a setter runs, templates get the
 * default member and channel, and empty strings for the rest.
 */
package com.bralevo.middle.analytics.appsflyer;

import java.util.Map;

public class AppsFlyerConversationData {

    private static final String DEFAULT = "DEFAULT";
    private static final String EMPTY = "";
    private static final String AF_SUB1 = "af_sub1";
    private static final String AF_SUB2 = "af_sub2";
    private static final String AF_SUB3 = "af_sub3";
    private static final String CAMPAIGN_NAME = "campaign";
    private static final String CHANNEL = "clickid";
    private static final String DEFAULT_MEMBER = "androidptmedcal";
    private static final String GCLID = "gclid";

    // FACEBOOK PARAMETERS
    private static final String FACEBOOK_CAMPAIGN_NAME = "campaign_name";
    private static final String FACEBOOK_AD_GROUP = "adgroup";
    private static final String FACEBOOK_AD_SET = "adset";

    /**
     * Created lazily by getInstance and shared by every caller, so each setter call replaces
     * whatever an earlier call stored.
     */
    private static AppsFlyerConversationData instance;

    private String member = DEFAULT_MEMBER;
    private String channel = DEFAULT;
    private String subValue1 = EMPTY;
    private String subValue2 = EMPTY;
    private String subValue3 = EMPTY;
    private String gclid = EMPTY;

    private AppsFlyerConversationData() {
        // default constructor
    }

    public static AppsFlyerConversationData getInstance(){
        if(instance == null){
            instance = new AppsFlyerConversationData();
        }
        return instance;
    }

    /**
     * A key missing from the map resets its field to the default instead of keeping an earlier
     * value; for example a map holding only campaign=x leaves channel as DEFAULT and the sub
     * values and gclid empty.
     */
    public void setConversationData(Map<String, String> conversationData) {
        member = conversationData.get(CAMPAIGN_NAME) != null ? conversationData.get(CAMPAIGN_NAME) : DEFAULT_MEMBER;
        channel = conversationData.get(CHANNEL) != null ? conversationData.get(CHANNEL) : DEFAULT;
        subValue1 = conversationData.get(AF_SUB1) != null ? conversationData.get(AF_SUB1) : EMPTY;
        subValue2 = conversationData.get(AF_SUB2) != null ? conversationData.get(AF_SUB2) : EMPTY;
        subValue3 = conversationData.get(AF_SUB3) != null ? conversationData.get(AF_SUB3) : EMPTY;
        gclid = conversationData.get(GCLID) != null ? conversationData.get(GCLID) : EMPTY;
    }

    public void setFacebookConversationData(Map<String, String> conversationData) {
        // Member falls back twice: campaign_name first, then campaign, then the default member.
        member = conversationData.get(FACEBOOK_CAMPAIGN_NAME) != null ? conversationData.get(FACEBOOK_CAMPAIGN_NAME) : conversationData.get(CAMPAIGN_NAME) != null ?
                conversationData.get(CAMPAIGN_NAME) : DEFAULT_MEMBER;
        channel = conversationData.get(CHANNEL) != null ? conversationData.get(CHANNEL) : DEFAULT;
        // Ad group and ad set fill the first two sub values, and af_sub1 and af_sub2 are ignored
        // on this path.
        subValue1 = conversationData.get(FACEBOOK_AD_GROUP) != null ? conversationData.get(FACEBOOK_AD_GROUP) : EMPTY;
        subValue2 = conversationData.get(FACEBOOK_AD_SET) != null ? conversationData.get(FACEBOOK_AD_SET) : EMPTY;
        subValue3 = conversationData.get(AF_SUB3) != null ? conversationData.get(AF_SUB3) : EMPTY;
        gclid = conversationData.get(GCLID) != null ? conversationData.get(GCLID) : EMPTY;
    }

    /**
     * String.replace substitutes every occurrence, so "{var1}&x={var1}" gets the value twice.
     * Placeholders not listed here stay as they are.
     */
    public String replaceUrlParameters(String url) {
        return url
                .replace("{member}", member)
                .replace("{channel}", channel)
                .replace("{var1}", subValue1)
                .replace("{var2}", subValue2)
                .replace("{var3}", subValue3)
                .replace("{gclid}", gclid);
    }
}
