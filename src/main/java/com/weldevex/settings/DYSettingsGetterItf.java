package com.weldevex.settings;

import com.weldevex.http.messages.DYHttpBaseMsg;

/**
 * Read-side view of the library's settings.
 */
public interface DYSettingsGetterItf {

    String getRestHost();

    String getBackendScheme();

    String getDynamicVarAddress();

    /**
     * The full URL that messages of this type are sent to.
     */
    String getServerUrl(DYHttpBaseMsg.DYHttpMsgType msgType);

    int getWriteLogToFile();

    String getSendMsgsIntervalSec();

    String getRefreshSettingsIntervalInSeconds();

    int getMaxQueueSize();

    int getMaxMsgToFlush();

    boolean getAutoSendPageViews();
}
