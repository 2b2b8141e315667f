/*
 * Wraps one dispatched event: a DYEvents tag plus a payload stored only as DYEventBaseMsgItf.
 * Listeners read getEventType to learn which payload they got, then call the matching getter,
 * which just casts the stored object. Nothing here ties tag to payload type; the pairing is set by
 * whoever builds the holder, for example DY_ON_EXCEPTION_HAPPENED with a DYErrorLogMsg and
 * DY_TRACK_RCOM_EVENT with a DYTrackRcomEvent. The holder has no setters, and the dispatcher hands
 * the same instance to every listener.
 */
package com.weldevex.eventsdispatcher;

import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYBatteryChangeMsg;
import com.weldevex.eventsdispatcher.msgs.DYClearSiteVarsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYCustomHttpMsg;
import com.weldevex.eventsdispatcher.msgs.DYDelegetaSetEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYErrorLogMsg;
import com.weldevex.eventsdispatcher.msgs.DYEventBaseMsgItf;
import com.weldevex.eventsdispatcher.msgs.DYExperimentsReadyMsg;
import com.weldevex.eventsdispatcher.msgs.DYGestureRecognizedMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYInitEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYLoadSmartObjectMsg;
import com.weldevex.eventsdispatcher.msgs.DYMobileBridgeMsg;
import com.weldevex.eventsdispatcher.msgs.DYNetworkTypeChangeMsg;
import com.weldevex.eventsdispatcher.msgs.DYOnNewLocationEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYReportScriptDataToServerMsg;
import com.weldevex.eventsdispatcher.msgs.DYRunJSEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSendMsgsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYServerResponseEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetAffinitiesMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetEvaluatorMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetSiteVarsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetUserDataEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSmartActionLoadedMsg;
import com.weldevex.eventsdispatcher.msgs.DYSmartObjFinishLoadingMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackCustomEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackRcomEvent;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackUnitEventMsg;

public class DYEventMsgHolder {

    /**
     * Each getter casts this to its concrete type, so calling a getter that does not match the
     * stored payload throws ClassCastException, while a null payload comes back as null from every
     * getter.
     */
    private DYEventBaseMsgItf mMsg;
    private DYEvents mEventType;
    /**
     * Neither argument is checked against the other.
     */
    public DYEventMsgHolder(DYEvents type,DYEventBaseMsgItf msg){
        mMsg = msg;
        mEventType = type;
    }

    public DYEvents getEventType() {
        return mEventType;
    }

    /**
     * Like every getter below, call it only after getEventType shows the payload is this type.
     */
    public DYInitEventMsg getDYInitEventMsg(){
        return (DYInitEventMsg)mMsg;
    }

    public DYDelegetaSetEventMsg getDYDelegetaSetMsg(){
        return (DYDelegetaSetEventMsg)mMsg;
    }

    public DYRunJSEventMsg getDYRunJSEventMsg(){
        return (DYRunJSEventMsg)mMsg;
    }

    public DYSendMsgsEventMsg getDYSendMsgsEventMsg(){
        return (DYSendMsgsEventMsg)mMsg;
    }

    public DYServerResponseEventMsg getDYServerResponseEventMsg(){
        return (DYServerResponseEventMsg)mMsg;
    }

    public DYOnNewLocationEventMsg getDYOnNewLocationEventMsg(){
        return (DYOnNewLocationEventMsg)mMsg;
    }

    public DYTrackCustomEventMsg getDYTrackCustomEventMsg(){
        return (DYTrackCustomEventMsg)mMsg;
    }

    public DYTrackUnitEventMsg getDYTrackUnitEventMsg(){
        return (DYTrackUnitEventMsg)mMsg;
    }
    public DYPageViewEventMsg getDYPageViewEventMsg(){
        return (DYPageViewEventMsg)mMsg;
    }

    public DYSetSiteVarsEventMsg getDYSetSiteVarsEventMsg(){
        return (DYSetSiteVarsEventMsg)mMsg;
    }

    public DYClearSiteVarsEventMsg getDYClearSiteVarsEventMsg(){
        return (DYClearSiteVarsEventMsg)mMsg;
    }

    public DYSetUserDataEventMsg getDYSetUserDataEventMsg(){
        return (DYSetUserDataEventMsg) mMsg;
    }

    /**
     * Payload of DY_ON_EXCEPTION_HAPPENED holders, including the one DYErrorLogMsg.completeFunc
     * dispatches again with its full log attached.
     */
    public DYErrorLogMsg getDYErrorLogEventMsg(){
        return (DYErrorLogMsg) mMsg;
    }

    public DYStateChangedMsg getDYStateChanged(){
        return (DYStateChangedMsg) mMsg;
    }

    /**
     * The returned object is also a DYHttpBaseMsg, as are the error-log, recommendation and
     * smart-type payloads.
     */
    public DYCustomHttpMsg getDYCustomHttpMsg(){
        return (DYCustomHttpMsg) mMsg;
    }

    public DYGestureRecognizedMsg getDYGestureRecognized(){
        return (DYGestureRecognizedMsg) mMsg;
    }

    public DYActivityLifeCycleChangedMsg getDYActivityLifeCycleChangedMsg(){
        return (DYActivityLifeCycleChangedMsg) mMsg;
    }

    /**
     * The WebView inside this payload is weakly held, so its getWebView may return null; the same
     * holds for getDYLoadSmartObjject.
     */
    public DYSmartObjFinishLoadingMsg getDYSmartObjFinishLoadingMsg(){
        return (DYSmartObjFinishLoadingMsg) mMsg;
    }

    public DYExperimentsReadyMsg getDYExperimentsReadyMsg(){
        return (DYExperimentsReadyMsg) mMsg;
    }

    public DYGetRecommendationMsg getDYGetRecommendationMsg(){
        return (DYGetRecommendationMsg) mMsg;
    }

    public DYSetAffinitiesMsg getDYSetAffinitiesMsg(){
        return (DYSetAffinitiesMsg) mMsg;
    }

    /**
     * Holds the tracking event that DYGetRecommendationMsg dispatches as DY_TRACK_RCOM_EVENT when
     * a response carries slots.
     */
    public DYTrackRcomEvent getDYTrackRcomEvent(){
        return (DYTrackRcomEvent) mMsg;
    }

    public DYLoadSmartObjectMsg getDYLoadSmartObjject(){
        return (DYLoadSmartObjectMsg) mMsg;
    }

    public DYSetEvaluatorMsg getDYSetEvaluatorMsg(){
        return (DYSetEvaluatorMsg)mMsg;
    }

    public DYBatteryChangeMsg getDYBatteryChangeMsg(){
        return (DYBatteryChangeMsg) mMsg;
    }

    public DYNetworkTypeChangeMsg getDYNetworkTypeChangeMsg(){
        return (DYNetworkTypeChangeMsg) mMsg;
    }

    public DYMobileBridgeMsg getDYMobileBridgeMsg(){
        return (DYMobileBridgeMsg) mMsg;
    }

    /**
     * This payload's HTTP message type differs per instance, as chosen when it was built.
     */
    public DYTrackSmartTypeMsg getDYTrackSmartTypeMsg(){
        return (DYTrackSmartTypeMsg) mMsg;
    }

    public DYReportScriptDataToServerMsg getDYReportScriptDataToServerMsg(){
        return (DYReportScriptDataToServerMsg) mMsg;
    }

    public DYSmartActionLoadedMsg getDYSmartActionLoaded(){
        return (DYSmartActionLoadedMsg) mMsg;
    }
}
