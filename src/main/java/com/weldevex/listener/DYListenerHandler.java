/*
 * Forwards dispatched SDK events to one registered listener. onEvent switches on the event type:
 * smart object and smart action load results go to the listener whenever one is set, while
 * experiment-ready and init callbacks also need dev mode to be disconnected. DY_LISTENER_SET
 * stores the listener in a static field. If the JS handler already reports ready at that point,
 * the ready callbacks are sent at once. DY_STATE_CHANGED toggles the dev-mode flag that gates
 * those callbacks.
 */
package com.weldevex.listener;

import com.weldevex.dyjshandler.DYJSHandler;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYSmartActionLoadedMsg;
import com.weldevex.eventsdispatcher.msgs.DYSmartObjFinishLoadingMsg;
import com.weldevex.listener.itf.DYListenerItf;
import com.weldevex.state.DYExperimentsState;
import com.weldevex.state.DYInitState;

import org.json.JSONObject;

public class DYListenerHandler extends DYAbstractEventsDispatcher {
    /**
     * Static, so every instance shares it and getListener reads it without one; null until a
     * DY_LISTENER_SET event arrives.
     */
    private static DYListenerItf mListener;
    /**
     * Starts true so readiness and init callbacks flow until a DEV_MODE_CONNECTED state change
     * sets it false.
     */
    private boolean mDevModeDisconnected = true;
    /**
     * Smart object data equal to this exact markup is reported to the listener as null data.
     */
    private final String mEmptySmartObject = "<!DOCTYPE html><html><head><style type=\\\"text/css\\\"></style></head><body></body></html>";

    @Override
    public String getName() {
        return "DYListenerHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher eventsDispatcher) {

    }


    /**
     * Gates only the experiment and init callbacks; smart object and smart action callbacks check
     * just for a non-null listener.
     */
    private boolean okToSend() {
        return mListener != null && mDevModeDisconnected;
    }

    /**
     * Calls both listener methods in this order, the argument-less one first, then the one
     * carrying the state.
     */
    private void sendExperimentsUpdatedAndReady(DYExperimentsState state) {
        if (okToSend()) {
            mListener.experimentsUpdatedAndReady();
            mListener.experimentsReadyWithState(state);
        }
    }

    private void sendInitReply(DYInitState reply) {
        if (okToSend()) {
            mListener.initReply(reply);
        }
    }

    public static DYListenerItf getListener() {
        return mListener;
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {

        // Event types not listed here are ignored.
        switch (eventMsg.getEventType()) {
            case DY_SMART_OBJECT_FINISH_LOADING:
                notifySmartObjFinishLoading(eventMsg.getDYSmartObjFinishLoadingMsg());
                break;
            case DY_ON_EXPERIMENTS_READY:
                sendExperimentsUpdatedAndReady(eventMsg.getDYExperimentsReadyMsg()
                    .getExperimentsState());
                DYLogger.developer("All experiments are ready!, state: " + eventMsg
                    .getDYExperimentsReadyMsg().getExperimentsState());
                break;

            case DY_LISTENER_SET:
                // Replaces any earlier listener; a null listener stops all later callbacks.
                mListener = eventMsg.getDYDelegetaSetMsg().getListener();
                // A ready event handled while mListener was still null sent nothing, so this
                // replays readiness for a listener set afterwards.
                notifyIfNeeded();
                break;

            case DY_STATE_CHANGED:
                // State enums other than these three are ignored.
                switch (eventMsg.getDYStateChanged().getStateEnum()) {
                    case INIT_STATE:
                        sendInitReply(eventMsg.getDYStateChanged().getState().getInitState());
                        break;
                    case DEV_MODE_CONNECTED:
                        mDevModeDisconnected = false;
                        break;
                    case DEV_MODE_DISCONNECTED:
                        mDevModeDisconnected = true;
                        break;
                }
                break;

            case DY_SMART_ACTION_LOADED:
                notifySmartAction(eventMsg.getDYSmartActionLoaded());
                break;
        }
    }

    private void notifySmartAction(DYSmartActionLoadedMsg msg) {
        if (mListener != null){
            String smartActionId = msg.getSmartActionId();
            DYLogger.developer("Smart action has finished loading: ", smartActionId);
            JSONObject smartActionData = msg.getSmartActionData();
            mListener.onSmartActionReturned(smartActionId, smartActionData);
        }
    }

    private void notifySmartObjFinishLoading(DYSmartObjFinishLoadingMsg msg) {
        DYLogger.developer("Smart object has finished loading: ", msg.getSmartObjId());
        if (mListener != null) {
            // Only an exact string match counts, and null data passes through unchanged; for
            // example, data equal to mEmptySmartObject reaches the listener as (id, null,
            // webView).
            if (msg.getData() != null && msg.getData().equals(mEmptySmartObject)) {
                // an empty smart object is reported to the listener with null data
                msg = new DYSmartObjFinishLoadingMsg(msg.getSmartObjId(), null, msg.getWebView());
            }
            mListener.onSmartObjectLoadResult(msg.getSmartObjId(), msg.getData(), msg.getWebView());
        }
    }

    /**
     * Readiness and experiment state come from the DYJSHandler singleton here rather than from an
     * event message.
     */
    private void notifyIfNeeded() {
        if (DYJSHandler.getInstance().isReady()) {
            DYLogger.developer("Listener set,All experiments are ready! ");
            sendExperimentsUpdatedAndReady(DYJSHandler.getInstance().getExpState());
        }
    }
}
