/*
 * Callbacks the SDK invokes on the app's registered listener: smart object and smart action load
 * results, experiment readiness with its state, and the init reply.
 */
package com.weldevex.listener.itf;

import android.webkit.WebView;

import com.weldevex.state.DYExperimentsState;
import com.weldevex.state.DYInitState;

import org.json.JSONObject;

public interface DYListenerItf {

    void onSmartObjectLoadResult(String smartObjId, String data, WebView webView);

    boolean shouldDYRender(String variationId);

    void experimentsUpdatedAndReady();

    void experimentsReadyWithState(DYExperimentsState state);

    void initReply(DYInitState initState);

    void onSmartActionReturned(String smartActionAliasID, JSONObject data);
}
