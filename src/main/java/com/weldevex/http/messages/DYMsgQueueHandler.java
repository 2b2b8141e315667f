/*
 * Turns SDK events into HTTP traffic: tracking and report messages are queued and flushed in
 * batches, and script and data files are downloaded after the init response and again on a refresh
 * timer. A per-type flag array records whether the last request of each message type has come
 * back. The flag gates later sends, and timer ticks and the executor's tasks read it. A TCP
 * preview client handles a dev-mode session whose connect, update and disconnect messages swap the
 * script URLs and emit state-changed events. The dispatcher must be set through setEventDispatcher
 * before any path that emits events runs.
 */
package com.weldevex.http.messages;

import android.app.Activity;

import com.weldevex.dyapi.DYApi;
import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dyjshandler.DYJSHandler;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.dyutils.timer.DYTimer;
import com.weldevex.engine.DYRecommendationListenerItf;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYCustomHttpMsg;
import com.weldevex.eventsdispatcher.msgs.DYDownloadFileMsg;
import com.weldevex.eventsdispatcher.msgs.DYErrorLogMsg;
import com.weldevex.eventsdispatcher.msgs.DYGestureRecognizedMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYInitEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSendMsgsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetUserDataEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackCustomEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackRcomEvent;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackUnitEventMsg;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.settings.DYSettingsHandler;
import com.weldevex.state.DYStateHandler;
import com.weldevex.tcp.DYTcpClient;
import com.weldevex.tcp.DYTcpListenerITF;
import com.weldevex.ui.DYNotificationHandler;
import com.weldevex.ui.DYUIUtils;
import com.weldevex.userdata.DYUserDataHandler;

import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DYMsgQueueHandler extends DYAbstractEventsDispatcher implements DYTcpListenerITF {
    /**
     * Pending report messages, added on executor tasks and drained by sendMsgsToServer in batches.
     */
    private DYMsgQueue mMsgQueue;
    private DYEventsDispatcher mDispatcher;
    private DYMsgProcessor mMsgProcessor;
    /**
     * One flag per DYHttpMsgType ordinal: true means no request of that type is outstanding, false
     * is set when one is sent and true again when its response arrives; every access synchronizes
     * on the array itself.
     */
    private boolean[] mMsgReturned;
    /**
     * Fires a forced send check each interval; created once and rescheduled only when the
     * configured interval changes.
     */
    private DYTimer mMsgTimer;
    private DYTimer mFilesUpdateTimer;
    private DYTcpClient mPreviewTCPClient;
    /**
     * Cleared once the mobile script URL answers 200 or 304; after that the periodic refresh skips
     * that key, while addUrlsAndSend still includes it.
     */
    private boolean mShouldDownloadMobileScript = true;
    /**
     * Script URLs from the dev-mode connected message; null whenever no preview session is active.
     */
    private JSONObject mDevModeConnectUrls;

    public DYMsgQueueHandler() {
        mMsgQueue = new DYMsgQueue();
        mMsgProcessor = new DYMsgProcessor();
        // Sized to the enum so each ordinal is a valid index; filling with true lets the first
        // request of every type pass the gate.
        mMsgReturned = new boolean[DYHttpBaseMsg.DYHttpMsgType.values().length];
        Arrays.fill(mMsgReturned, true);
        // This handler is the client's listener, so the callbacks below run for every preview
        // connection.
        mPreviewTCPClient = new DYTcpClient(this);
    }

    @Override
    public String getName() {
        return "DYMsgQueueHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    /**
     * The queue size is read on the caller's thread, before the task runs, and the threshold test
     * uses that value. Example: maxQueueSize 5, 3 queued, forceSend false means nothing is sent;
     * the timer's forced call with the same 3 sends up to getMaxMsgToFlush.
     */
    private void checkIfToSendMsg(final boolean forceSend) {
        final int actualQueueSize = mMsgQueue.size();

        if (actualQueueSize == 0) { // nothing to send there's not msgs inside the queue.
            return;
        }

        DYRunnable task = new DYRunnable("sendMsgCheck") {
            @Override
            public void onRun() throws Exception {
                DYLogger.v("checkIfToSendMsg started");
                boolean toSend = true;

                if (!haveInternet()) {
                    DYLogger.d("No internet, waiting");
                    toSend = false;
                } else {
                    DYLogger.v("internet available, continuing");
                }

                int maxQueueSize = DYSettingsHandler.getSettings().getMaxQueueSize();


                // An init at the head of the queue is sent alone, ahead of everything else, and
                // this branch does not look at the internet result; toSend is then cleared so
                // nothing else goes in the same pass.
                if (mMsgQueue.isInitFirst()) {
                    DYLogger.d("init first,sending init");
                    sendMsgsToServer(1);
                    toSend = false;
                } else {
                    DYLogger.v("init not first ");
                }

                // Other messages wait until the init request has come back and user data is ready
                // for reports, so no report leaves before init.
                if (!(getMsgReturned(DYHttpBaseMsg.DYHttpMsgType.MSG_INIT) && DYUserDataHandler.getInnerUserData().isUserDataReadyForReports())) {
                    DYLogger.d("init didn't returned ");
                    toSend = false;
                }

                DYLogger.d("queueSize: ", actualQueueSize, ", maxQueueSize: ", maxQueueSize);

                // Only reached when every earlier gate passed; the batch goes out if the size
                // threshold is met or the caller forced it.
                if (toSend) {
                    if (actualQueueSize >= maxQueueSize || forceSend) {
                        toSend = true;
                    } else {
                        toSend = false;
                    }
                }

                if (toSend) {
                    sendMsgsToServer(DYSettingsHandler.getSettings().getMaxMsgToFlush());
                }
                DYLogger.d("sending msgs: ", toSend);
                DYLogger.v("checkIfToSendMsg ended");
            }
        };
        // Runs on the inherited executor, so the decision and the send happen off the caller's
        // thread.
        getExecuter().execute(task);
    }

    /**
     * Called on every init. Integer.parseInt throws NumberFormatException if the interval setting
     * is not numeric.
     */
    private void startAndConfigureMsgTimer() {

        DYLogger.d("configuring msg timer ");
        //try to start the msgTimer.
        int msgIntervalFromSettings = Integer.parseInt(DYSettingsHandler.getSettings().getSendMsgsIntervalSec());
        if (mMsgTimer != null) {
            // timer already exists
            if (msgIntervalFromSettings != mMsgTimer.getTimerInterval()) {
                // need to recofigure the timer task
                mMsgTimer.setTimerTask(getMsgTask());
                mMsgTimer.startFixRateTimer(msgIntervalFromSettings);
                DYLogger.d("rescheduling  msg timer");


            } else {
                // nothing to do,,interval was not updated.
                DYLogger.d("doing nothing with  msg timer");
            }


        } else {
            // create timer for the firstTime.
            mMsgTimer = new DYTimer("MsgTimer", getMsgTask());
            mMsgTimer.startFixRateTimer(msgIntervalFromSettings);
            DYLogger.d("creating msg timer");
        }
    }

    /**
     * Each tick forces the check, so messages below the size threshold still go out once per
     * interval.
     */
    private TimerTask getMsgTask() {
        TimerTask msgTask = new TimerTask() {
            @Override
            public void run() {
                DYLogger.d("msgTimerTask triggered");
                checkIfToSendMsg(true);

            }
        };

        return msgTask;
    }

    /**
     * Same create-or-reschedule logic as the message timer, driven by the refresh interval; runs
     * after a settings response and after the init URLs are sent.
     */
    private void startAndConfigureFilesUpdateTimer() {
        int refreshIntervalFromSettings = Integer.parseInt(DYSettingsHandler.getSettings().getRefreshSettingsIntervalInSeconds());
        if (mFilesUpdateTimer != null) {
            // timer already exists
            if (refreshIntervalFromSettings != mFilesUpdateTimer.getTimerInterval()) {
                // timer interval has been changed, need to reconfigure the timer task
                mFilesUpdateTimer.setTimerTask(getUpdatefilesTask());
                mFilesUpdateTimer.startFixRateTimer(refreshIntervalFromSettings);
                DYLogger.d("rescheduling files update timer");


            } else {
                // nothing to do,,interval was not updated.
                DYLogger.d("doing nothing with files update timer");
            }


        } else {
            // create timer for the firstTime.
            mFilesUpdateTimer = new DYTimer("SettingsTimer", getUpdatefilesTask());
            mFilesUpdateTimer.startFixRateTimer(refreshIntervalFromSettings);
            DYLogger.d("creating files update timer");
        }
    }

    private TimerTask getUpdatefilesTask() {
        TimerTask settingsTask = new TimerTask() {
            @Override
            public void run() {
                // A download round starts only when the REST host resolves and the init flag shows
                // no init outstanding.
                boolean internet = haveInternet();
                boolean initialized = getMsgReturned(DYHttpBaseMsg.DYHttpMsgType.MSG_INIT);


                if (internet && initialized) {
                    sendDownloadFilesReq(DYHttpBaseMsg.DYHttpMsgType.MSG_GET_SCRIPTS);
                    sendDownloadFilesReq(DYHttpBaseMsg.DYHttpMsgType.MSG_GET_DATA);
                } else {
                    DYLogger.d("Cant send  download files req internet=", internet, ", initialized=", initialized);
                }
            }
        };


        return settingsTask;
    }


    /**
     * Skips a type whose previous download round has not returned, so two rounds of the same type
     * never overlap.
     */
    private void sendDownloadFilesReq(DYHttpBaseMsg.DYHttpMsgType msgType) {

        if (getMsgReturned(msgType)) {
            DYLogger.d("sending request: ", msgType);
            HashMap<String, String> scriptUrls = getFilesInfo(msgType);
            sendFilesDownloadRequest(msgType, scriptUrls);

        } else {
            DYLogger.d("Cant send ", msgType, " req, last req didnt returned yet");
        }
    }

    /**
     * Builds one download message per URL entry. A null map, or a map whose entries are all
     * skipped, sends nothing and leaves the type's flag unchanged.
     */
    private void sendFilesDownloadRequest(DYHttpBaseMsg.DYHttpMsgType msgType, HashMap<String, String> urlsMap) {
        if (urlsMap != null) {
            //loop over the list of js files urls.
            ArrayDeque<DYHttpBaseMsg> downloadFilesList = new ArrayDeque<>();

            for (Map.Entry<String, String> entry : urlsMap.entrySet()) {
                if (entry.getKey().equals(DYConstants.DY_MOBILE_SCRIPT_FILE_KEY)) {
                    if (!mShouldDownloadMobileScript) {
                        continue;
                    }
                }

                // The key becomes the local file name by replacing "URL" with ".bin", e.g.
                // "staticURL" gives "static.bin".
                String fileName = entry.getKey().replace("URL", ".bin");
                if (!isPlainFileName(fileName)) {
                    DYLogger.d("Skipping download with invalid file name=", fileName);
                    continue;
                }
                DYDownloadFileMsg msg = new DYDownloadFileMsg(entry.getValue(), msgType, fileName);
                downloadFilesList.add(msg);
            }

            if (downloadFilesList.size() > 0) {
                DYLogger.d("Start sending file downloading msgs to server msgType=", msgType);
                // Marked sent before handing off, so the gate holds until handleServerResponse
                // sees this type.
                setMsgSent(msgType);
                mMsgProcessor.startSendingMsgsToServer(downloadFilesList);
            }
        }
    }


    /**
     * Only the scripts and data types have URL sources; any other type returns null, which
     * sendFilesDownloadRequest treats as nothing to send.
     */
    private HashMap<String, String> getFilesInfo(DYHttpBaseMsg.DYHttpMsgType msgType) {
        HashMap<String, String> urlsMap = null;
        switch (msgType) {
            case MSG_GET_SCRIPTS:
                urlsMap = DYStateHandler.getState().getScriptUrls();
                break;
            case MSG_GET_DATA:
                urlsMap = DYStateHandler.getState().getDataUrls();
                break;
        }
        DYLogger.d("Get download files info list=", msgType, ", map=", urlsMap);
        return urlsMap;
    }


    private void setMsgReturned(DYHttpBaseMsg.DYHttpMsgType msgType) {
        synchronized (mMsgReturned) {
            mMsgReturned[msgType.ordinal()] = true;
        }
    }

    private void setMsgSent(DYHttpBaseMsg.DYHttpMsgType msgType) {
        synchronized (mMsgReturned) {
            mMsgReturned[msgType.ordinal()] = false;
        }
    }

    private boolean getMsgReturned(DYHttpBaseMsg.DYHttpMsgType msgType) {
        synchronized (mMsgReturned) {
            return mMsgReturned[msgType.ordinal()];
        }
    }

    /**
     * The add runs as an executor task. When forceCheck is set it then runs an unforced check, so
     * the size threshold still decides whether a batch goes out.
     */
    private void addToQueue(final DYHttpBaseMsg msg, final boolean forceCheck) {
        DYRunnable task = new DYRunnable("addToQueue") {
            @Override
            public void onRun() throws Exception {
                DYLogger.d("DYTime: ", DYLogger.getTimeSinceStartImMillis(), ", MsgType ", msg.getMsgType(), " added to queue,force check: ", forceCheck);
                mMsgQueue.addToQueue(msg);
                if (forceCheck) {
                    checkIfToSendMsg(false);
                }
            }
        };
        getExecuter().execute(task);
    }


    /**
     * The batch size is the smallest of the argument, the flush setting and the queue size.
     * Example: argument 1, flush 20, queue 7 gives 1; argument 20, flush 20, queue 7 gives 7.
     */
    private void sendMsgsToServer(int maxMsgsToSend) {
        ArrayDeque<DYHttpBaseMsg> msgs = new ArrayDeque<>();
        int msgToFlush = DYSettingsHandler.getSettings().getMaxMsgToFlush();
        msgToFlush = Math.min(maxMsgsToSend, msgToFlush);
        msgToFlush = Math.min(msgToFlush, mMsgQueue.size());
        DYLogger.d("sending ", msgToFlush, " msgs.");
        msgs.addAll(mMsgQueue.getFromQueue(msgToFlush));

        startSendingMsgs(msgs);
    }

    private void startSendingMsgs(ArrayDeque<DYHttpBaseMsg> msgs) {
        if (msgs.size() > 0) {
            sendAndNotifyMsgs(msgs);

        }
    }

    /**
     * Sends first, then emits DY_REPORT_MSGS_SENT carrying the same deque; this needs mDispatcher
     * to be set.
     */
    private void sendAndNotifyMsgs(ArrayDeque<DYHttpBaseMsg> msgs) {
        if (msgs.size() > 0) {
            mMsgProcessor.startSendingMsgsToServer(msgs);
            mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_REPORT_MSGS_SENT, new DYSendMsgsEventMsg(msgs)));
        }
    }

    /**
     * Returns true when the REST host name resolves, and false when resolution throws.
     */
    private boolean haveInternet() {
        try {
            if (!InetAddress.getByName(DYSettingsHandler.getSettings().getRestHost()).equals("")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * The flag is cleared before dispatching, so timers and the handlers below already see the
     * type as free. Types not listed in the switch only clear their flag.
     */
    public void handleServerResponse(DYHttpResponse response) {

        DYLogger.d("Server response msg recieved: ", response.getMsgType());
        setMsgReturned(response.getMsgType());


        switch (response.getMsgType()) {
            case MSG_INIT:
                handleInitResponse(response);
                break;
            case MSG_SETTINGS:
                startAndConfigureFilesUpdateTimer();
                break;
            case MSG_GET_SCRIPTS:
                handleScriptResponse(response);
                break;

        }

    }

    /**
     * Only the response whose full URL equals the current mobile script URL counts, and only a 200
     * or 304 stops later refresh downloads of it.
     */
    private void handleScriptResponse(DYHttpResponse response) {
        if(mShouldDownloadMobileScript) {
            if (response.getMsg().getFullUrl().equals(DYStateHandler.getState().getScriptUrls().get(DYConstants.DY_MOBILE_SCRIPT_FILE_KEY))) {
                if (response.getStatusCode() == 304 || response.getStatusCode() == 200) {
                    mShouldDownloadMobileScript = false;
                }
            }
        }
    }

    /**
     * A failed init is queued again without a forced check, so it goes out on the next timer tick
     * or the next forced add. A success with a null JSON body does nothing further.
     */
    private void handleInitResponse(DYHttpResponse response) {
        DYLogger.d("Server init response msg=", response.getResponseJson());
        if (response.isError()) {
            // if error req must be send again.
            DYLogger.w("init msg has been added again");
            addToQueue(response.getMsg(), false);
        } else {
            // positive res
            JSONObject jsonRes = response.getResponseJson();
            if (jsonRes != null) {
                addUrlsAndSend(jsonRes);
            }

        }
    }

    /**
     * Reads the scripts section, which automation URLs replace when enabled, and the data section,
     * and sends them as one batch. HandleDevModeUpdate also calls it with the stored dev-mode
     * object, and the same keys are read from that object. Afterwards it sets up the refresh
     * timer.
     */
    private void addUrlsAndSend(JSONObject jsonRes) {
        // collect download msgs for the script and data urls in the json and send them.
        ArrayDeque<DYHttpBaseMsg> downloadFilesList = new ArrayDeque<DYHttpBaseMsg>();
        JSONObject scriptsUrls = jsonRes.optJSONObject(DYConstants.DY_SCRIPT_URLS);
        if (DYLogger.getLogLevel() == 0) {
        }


        if (DYSettingsHandler.useAutomationUrls()) {
            scriptsUrls = DYSettingsHandler.getAutomationUrlsJson();
        }


        if (scriptsUrls != null) {
            addDownloadMsgs(scriptsUrls, DYHttpBaseMsg.DYHttpMsgType.MSG_GET_SCRIPTS, downloadFilesList);
        }


        JSONObject dataUrls = jsonRes.optJSONObject(DYConstants.DY_DATA_URLS);
        if (dataUrls != null) {
            addDownloadMsgs(dataUrls, DYHttpBaseMsg.DYHttpMsgType.MSG_GET_DATA, downloadFilesList);
        }

        mMsgProcessor.startSendingMsgsToServer(downloadFilesList);

        startAndConfigureFilesUpdateTimer();
    }

    private JSONObject overrideUrls() {
        JSONObject temp = new JSONObject();
        try {
            temp.put("static.bin", "https://api.vendor.example/api/0000000/api_static.js");
            temp.put("mobileScript.bin", "https://static.vendor.example/scripts/latestBuild/sdk-mobile-min.js");
            temp.put("dynamic.bin", "https://api.vendor.example/api/0000000/api_dynamic.js");
        } catch (JSONException e) {
        }
        return temp;
    }

    /**
     * Keys whose value can't be read as a string are logged and skipped. The type is marked sent
     * for each message added, so the flag ends false if at least one was added. This path does not
     * check mShouldDownloadMobileScript.
     */
    private void addDownloadMsgs(JSONObject jsonUrls, DYHttpBaseMsg.DYHttpMsgType msgType, ArrayDeque<DYHttpBaseMsg> msgArry) {
        Iterator<String> scriptIter = jsonUrls.keys();
        while (scriptIter.hasNext()) {
            String key = scriptIter.next();
            String url = null;
            try {
                url = jsonUrls.getString(key);

            } catch (JSONException e) {
                DYLogger.e(e, e, "Failed to extract url from json err=" + e.getMessage());
            }

            if (url != null) {
                String fileName = key.replace("URL", ".bin");
                if (!isPlainFileName(fileName)) {
                    DYLogger.d("Skipping download with invalid file name=", fileName);
                    continue;
                }
                DYDownloadFileMsg msg = new DYDownloadFileMsg(url, msgType, fileName);
                msgArry.add(msg);
                setMsgSent(msgType);
            }
        }
    }

    /**
     * Accepts a name only if it is non-empty, is not "." or "..", and has no forward slash,
     * backslash or NUL, so it is a single path component; "a/b.bin" is rejected and "static.bin"
     * accepted.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName != null && !fileName.isEmpty() && !fileName.equals(".") && !fileName.equals("..")
                && fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0 && fileName.indexOf('\0') < 0;
    }

    private void handleTrackEvent(DYTrackCustomEventMsg msg) {
        addToQueue(msg, true);
    }

    private void handleTrackUnit(DYTrackUnitEventMsg msg) {
        addToQueue(msg, true);
    }

    /**
     * The message is queued only when it has an id and the JS handler holds data for it; otherwise
     * it is dropped without a log.
     */
    private void handleTrackSmartObj(DYTrackSmartTypeMsg msg) {
        DYJSHandler jsHandler = DYJSHandler.getInstance();
        String name = msg.getSmartTypeId();
        if (name != null) {
            if (jsHandler.isSoDataExsist(name)) {
                JSONObject data = jsHandler.getSmartObjectLogVariation(name, msg.getType());
                msg.setSmartTypeData(data);
                addToQueue(msg, true);
            }
        }

    }

    /**
     * The page id is updated before the view is queued, so notifications already use the new page.
     */
    private void handlePageView(DYPageViewEventMsg msg) {
        DYNotificationHandler.updatePageId(msg.getUniqueID());
        addToQueue(msg, true);
    }

    private void handleSetUserData(DYSetUserDataEventMsg msg) {
        addToQueue(msg, true);
    }


    /**
     * Most events end in a forced-check enqueue. Custom HTTP messages and recommendation requests
     * skip the queue and the init gate. Unlisted event types are ignored.
     */
    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        switch (eventMsg.getEventType()) {
            case DY_INIT_CALLED:
                handleInitCalled(eventMsg.getDYInitEventMsg());
                break;

            case DY_ON_SERVER_RESPONSE:
                handleServerResponse(eventMsg.getDYServerResponseEventMsg().getHttpResponse());
                break;

            case DY_TRACK_EVENT_CALLED:
                handleTrackEvent(eventMsg.getDYTrackCustomEventMsg());
                break;
            case DY_TRACK_UNIT_CALLED:
                handleTrackUnit(eventMsg.getDYTrackUnitEventMsg());
                break;

            case DY_PAGE_VIEW_CALLED:
                handlePageView(eventMsg.getDYPageViewEventMsg());
                break;
            case DY_SET_USER_DATA:
                handleSetUserData(eventMsg.getDYSetUserDataEventMsg());
                break;

            case DY_ON_EXCEPTION_HAPPENED:
                handleException(eventMsg.getDYErrorLogEventMsg());
                break;
            case DY_SEND_MSGS_TO_SERVER:
                handleSendMsgs(eventMsg.getDYCustomHttpMsg());
                break;
            case DY_GESTURE_RECOGNIZED:
                handleGestureRecognized(eventMsg.getDYGestureRecognized());
                break;
            case DY_ACTIVITY_LIFE_CYCLE_CHANGED:
                handleActivityChange(eventMsg.getDYActivityLifeCycleChangedMsg());
                break;
            case DY_GET_RECOMMENDATION:
                handleGetRecommendation(eventMsg.getDYGetRecommendationMsg());
                break;
            case DY_TRACK_RCOM_EVENT:
                handleTrackRcomEvent(eventMsg.getDYTrackRcomEvent());
                break;
            case DY_TRACK_SMART_ACTION:
                addToQueue(eventMsg.getDYTrackSmartTypeMsg(), true);
                break;
            case DY_TRACK_SMART_OBJECT:
                handleTrackSmartObj(eventMsg.getDYTrackSmartTypeMsg());
                break;

            case DY_REPORT_SCRIPT_DATA_TO_SERVER:
                addToQueue(eventMsg.getDYReportScriptDataToServerMsg(), true);
                break;
        }

    }

    private void handleTrackRcomEvent(DYTrackRcomEvent msg) {
        DYLogger.d("handleTrackRcomEvent called");
        addToQueue(msg, true);

    }

    /**
     * A known widget is attached and sent at once, outside the queue; an unknown widget id reports
     * a null result to the listener, if there is one.
     */
    private void handleGetRecommendation(DYGetRecommendationMsg msg) {
        JSONObject widget = DYJSHandler.getInstance().getWidgetById(msg.getWidgetId());
        if (widget != null) {
            msg.setWidget(widget);
            ArrayDeque<DYHttpBaseMsg> msgToSend = new ArrayDeque<>();
            msgToSend.add(msg);
            mMsgProcessor.startSendingMsgsToServer(msgToSend);
        } else {
            DYRecommendationListenerItf listener = msg.getListener();
            if (listener != null) {
                listener.onRecommendationResult(null);
            }
        }
    }

    /**
     * Only resumes are handled: the activity becomes the notification target. When auto page views
     * are on, a page view is sent using the activity's simple class name for both name arguments.
     */
    private void handleActivityChange(DYActivityLifeCycleChangedMsg msg) {

        switch (msg.getState()) {
            case ACTIVITY_RESUMED:
                if (msg.getActivity() != null) {
                    // The message holds the activity through a reference that can come back empty,
                    // so both levels are null-checked.
                    Activity activity = msg.getActivity().get();

                    if (activity != null) {
                        DYNotificationHandler.setActivity(activity);
                        if (DYSettingsHandler.getSettings().getAutoSendPageViews()) {
                            String name = activity.getClass().getSimpleName();
                            DYLogger.d("tracking page views automatically");
                            DYApi.getInstance().trackPageView(name, name,null, null);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void handleException(DYErrorLogMsg msg) {
        DYLogger.d("on handleException");
        addToQueue(msg, true);
    }

    /**
     * A single custom message is sent directly and still produces the sent event.
     */
    private void handleSendMsgs(DYCustomHttpMsg msg) {

        ArrayDeque<DYHttpBaseMsg> msgs = new ArrayDeque<>();
        msgs.add(msg);
        sendAndNotifyMsgs(msgs);

    }

    /**
     * Init is queued with a forced check, so it leaves at once as the queue head; the message
     * timer is then created or rescheduled.
     */
    private void handleInitCalled(DYInitEventMsg msg) {
        DYLogger.d("Sending init msg to server");
        DYNotificationHandler.hidePreviewNotif();
        addToQueue(msg, true);
        startAndConfigureMsgTimer();
    }


    private void handleGestureRecognized(DYGestureRecognizedMsg gesture) {

        switch (gesture.getGesture()) {
            case PREVIEW_EXP_GESTURE:
                onDevModeRecognized();
                break;
        }

    }

    /**
     * After the toast it connects the preview client. Only on success does it send the user data
     * JSON tagged with the dev-mode start status; a failed put still sends the JSON without the
     * tag.
     */
    private void onDevModeRecognized() {

        DYLogger.d("DevModePreview: onDevModeRecognized ");
        DYUIUtils.showPreviewExperimentsToast();
        boolean ready = mPreviewTCPClient.connect("adm1.vendor.example", 5408);
        if (ready) {
            JSONObject userMap = DYUserDataHandler.getInnerUserData().toJson();
            try {
                userMap.put(DYConstants.DYDevModeStatus, DYConstants.DYDevModeStart);
            } catch (JSONException e) {
            }
            String msg = userMap.toString();
            mPreviewTCPClient.sendMessage(msg);
            DYLogger.d("DevModePreview: onDevModeRecognized send tcp msg=", msg);
        }
    }

    @Override
    public void connectionOpened() {
        DYLogger.d("DevModePreview: Connection opened ");
    }

    /**
     * optString returns an empty string when the field is missing, so the string switch is never
     * handed null, and unknown or missing responses do nothing. Text that is not valid JSON is
     * logged and ignored.
     */
    @Override
    public void callbackMessageReceiver(final String message) {
        try {
            JSONObject json = new JSONObject(message);
            String response = json.optString(DYConstants.DYDevModeResponse);
            switch (response) {
                case DYConstants.DYDevModeConnected:
                    devModeConnected(json);
                    break;

                case DYConstants.DYDevModeUpdate:
                    HandleDevModeUpdate(json);
                    break;
                case DYConstants.DYDevModeExpDisconnect:
                    devModeDisconnected();
                    break;
            }

        } catch (JSONException e) {
            DYLogger.d("DevModePreview: callbackMessageReceiver err=", e.getMessage());
        }


        DYLogger.d("DevModePreview: callbackMessageReceiver message= ", message);
    }

    /**
     * During a session, an update that names no variation to preview triggers a new download of
     * the stored connect URLs. The variation name, null when absent, always goes to the
     * notification and to a DEV_MODE_UPDATED state event.
     */
    private void HandleDevModeUpdate(JSONObject json) {
        if (mDevModeConnectUrls != null) {
            if (!json.has(DYConstants.DEV_MODE_VAR_TO_PREVIEW)) {
                addUrlsAndSend(mDevModeConnectUrls);
            }
        }


        String varName = getVariationName(json);
        DYNotificationHandler.updateVariation(varName);
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_STATE_CHANGED, new DYStateChangedMsg(DYStateHandler.getState(), DYStateChangedMsg.DYStateEnum.DEV_MODE_UPDATED, json)));


    }

    /**
     * Returns null if the preview object or its objectName is missing; any exception is swallowed
     * for that reason.
     */
    private String getVariationName(JSONObject json) {
        String variationName = null;

        try {
            JSONObject varObj = json.getJSONObject(DYConstants.DEV_MODE_VAR_TO_PREVIEW);
            variationName = varObj.getString("objectName");
        } catch (Exception e) {
        }

        return variationName;
    }

    /**
     * Forces log output to a file and stores the script URLs that later updates reuse. It then
     * flags dev mode on the notification and emits DEV_MODE_CONNECTED with the raw message.
     */
    private void devModeConnected(JSONObject json) {
        enableLogsInDevMode();
        mDevModeConnectUrls = json.optJSONObject(DYConstants.DY_SCRIPT_URLS);
        DYNotificationHandler.setDevMode(true);
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_STATE_CHANGED, new DYStateChangedMsg(DYStateHandler.getState(), DYStateChangedMsg.DYStateEnum.DEV_MODE_CONNECTED, json)));
    }

    private void enableLogsInDevMode() {
        DYSettingsHandler.setForceWriteLogTofile();
    }

    /**
     * Restores the stored URLs and resets the last file modification, then requests scripts again;
     * that request is still subject to the returned gate. The URLs are cleared only after that
     * request. It runs on both the disconnect message and the connection close, so one session can
     * trigger it twice.
     */
    private void devModeDisconnected() {
        DYNotificationHandler.setDevMode(false);
        DYStateHandler.getState().resetLastFileModification();
        DYStateHandler.getState().restoreUrlsFromPref();
        sendDownloadFilesReq(DYHttpBaseMsg.DYHttpMsgType.MSG_GET_SCRIPTS);
        mDevModeConnectUrls = null;
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_STATE_CHANGED, new DYStateChangedMsg(DYStateHandler.getState(), DYStateChangedMsg.DYStateEnum.DEV_MODE_DISCONNECTED, null)));
    }

    /**
     * Any closed preview connection, clean or not, is treated as the end of the dev-mode session.
     */
    @Override
    public void connectionClosed() {
        DYLogger.d("DevModePreview: Connection closed ");
        devModeDisconnected();

    }


}
