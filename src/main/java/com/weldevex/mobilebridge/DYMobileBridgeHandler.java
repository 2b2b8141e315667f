/*
 * Turns dispatched smart-action events into on-screen overlays and sends back loaded-action and
 * tracking events. Page-view events store the current page id and clear overlays. Activity-resume
 * events keep a weak reference to the activity and measure the screen once. Live smart actions are
 * acted on only when their screenId matches the stored page id. HTML variations are built as a
 * FrameLayout holding a WebView, an optional close button and an optional full-screen background.
 * These are attached on the main thread and may be removed after a delay. Dev-mode state changes
 * show previews or clear overlays.
 */
package com.weldevex.mobilebridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.weldevex.dyjshandler.DYJSHandler;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYMobileBridgeMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSmartActionLoadedMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.listener.DYListenerHandler;
import com.weldevex.listener.itf.DYListenerItf;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DYMobileBridgeHandler extends DYAbstractEventsDispatcher {
    /**
     * Markup for the close button: a small translucent round badge with a multiplication sign near
     * the top-right corner. It is loaded into its own WebView, which is sized by mCloseButtonSize.
     */
    private static final String BUTTON_HTML = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"> <head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head>" +
            "   <body><div style=\"position:absolute; top: 4%; right: 10%; border-radius: 50%; height: 20px; width: 20px; background: rgba(0,0,0, 0.3); text-align: center; padding: 0; margin: 0;\"><span style=\"color:white; font-size: 20px; position:relative; top: -2px; font-weight: 600;\">&times;</span></div></body> </html>";

    /**
     * One client shared by every content WebView this handler creates, and constructed with a
     * reference back to this handler.
     */
    final private DYWebViewClient mDYWebClient = new DYWebViewClient(this);
    private DYEventsDispatcher mDispatcher;
    /**
     * Unique id from the last page view. Live smart actions must carry a matching screenId. It is
     * null before any page view and after all activities are removed.
     */
    private String mPageName;
    /**
     * Side of the square close button in pixels, set once together with mPoint.
     */
    private int mCloseButtonSize;
    /**
     * Posts to the main looper, so view insertion and delayed removal run on the UI thread
     * whichever thread delivered the event.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so this handler does not keep a finished activity alive. It is null until the first
     * resume and after ALL_ACTIVITIES_REMOVED.
     */
    private WeakReference<Activity> mActivityReference;
    /**
     * Screen size kept in portrait order (x is the short width, y the long height). It is measured
     * on the first resume and stays null until then, or after a failed measurement.
     */
    private Point mPoint;
    /**
     * Overlay frame currently shown. While it is set and its referent is alive, handleSmartAction
     * shows no further HTML smart action.
     */
    private WeakReference<FrameLayout> mFrameWebView;
    /**
     * Full-screen background behind a centered overlay, when one was created. It is null
     * otherwise.
     */
    private WeakReference<LinearLayout> mBackgroundLayout;

    @Override
    public String getName() {
        return "DYMobileBridgeHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        // Only these four event types do anything; every other type is ignored.
        switch (eventMsg.getEventType()) {
            case DY_SMART_ACTION:
                handleSmartAction(eventMsg.getDYMobileBridgeMsg());
                break;

            case DY_ACTIVITY_LIFE_CYCLE_CHANGED:
                handleActivityChange(eventMsg.getDYActivityLifeCycleChangedMsg());
                break;
            case DY_PAGE_VIEW_CALLED:
                handlePageView(eventMsg.getDYPageViewEventMsg());
                break;
            case DY_STATE_CHANGED:
                handleStateChange(eventMsg.getDYStateChanged());
            default:
                break;
        }
    }

    private void handleStateChange(DYStateChangedMsg msg) {
        // Only the two dev-mode states are handled; other state changes are ignored.
        switch (msg.getStateEnum()) {
            case DEV_MODE_UPDATED:
                handleDevModeUpdated(msg);
                break;
            case DEV_MODE_DISCONNECTED:
                handleDevModeDisconnected(msg);
                break;
            default:
                break;
        }
    }

    private void handleDevModeDisconnected(DYStateChangedMsg msg) {
        // Leaving dev mode removes whatever overlay is on screen, whether it is a preview or a
        // live action.
        clearSmartActionViews();
    }

    private void handleDevModeUpdated(DYStateChangedMsg msg) {
        // Expects changeData to contain varToPreview with an objectType key. A missing key or bad
        // JSON throws into the empty catch, so a malformed preview leaves the screen unchanged.
        try {
            JSONObject varToPreview = msg.getChangeData().getJSONObject("varToPreview");
            String objType = varToPreview.getString("objectType");
            if (objType == null) {
                DYLogger.e(null, "Got preview update but objectType is null");
            } else {
                // "smartAction" is the only preview type acted on.
                switch (objType) {
                    case "smartAction":
                        handleSmartActionPreview(varToPreview);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // no operation
        }
    }

    private void handleSmartActionPreview(JSONObject data) {
        // Previews skip the page-id check, the listener veto and the one-overlay guard, and no
        // impression is sent. Any existing overlay is cleared first, so the preview replaces it.
        clearSmartActionViews();
        try {
            String smartActionId = data.getString("objectName");
            JSONObject selectedVar = data.getJSONObject("variation");
            String renderType = selectedVar.getString("renderType");
            // Matched case-sensitively here, while handleSmartAction uses equalsIgnoreCase. An
            // HTML preview is only displayed and does not call reportAction.
            switch (renderType) {
                case "html":
                    showSmartAction(selectedVar, smartActionId);
                    break;
                case "json":
                    handleJsonPreview(renderType, selectedVar, smartActionId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DYLogger.e(e, "faild to display preview");
        }
    }

    private void handleJsonPreview(String renderType, JSONObject selectedVar, String smartActionId) throws JSONException {
        // Reports the variation as its raw string under the preview's objectName. The live json
        // path parses it into a JSONObject instead.
        JSONObject smartActionRes = new JSONObject();
        smartActionRes.put("renderType", renderType);
        smartActionRes.put("variationData", selectedVar.getString("variation"));
        reportAction(smartActionRes, smartActionId);
    }

    private void handlePageView(DYPageViewEventMsg msg) {
        // A new page starts with no overlays, so overlays from the previous page are cleared after
        // its id is stored.
        mPageName = msg.getUniqueID();
        DYLogger.d("pageview received page=", mPageName);
        clearSmartActionViews();
    }

    /**
     * Removal is posted to each view's own queue so it runs on the UI thread even when called from
     * elsewhere. Both references are nulled right away, so a new HTML action can pass the guard
     * before the removal has run. If a weak referent was already collected, nothing is posted.
     */
    public void clearSmartActionViews() {
        if (mBackgroundLayout != null) {
            final LinearLayout linear = mBackgroundLayout.get();
            if (linear != null) {
                linear.post(new DYRunnable("removeSaBackground") {
                    @Override
                    public void onRun() throws Exception {
                        // The parent may already be null if the close button or the duration task
                        // detached the view first.
                        ViewGroup vgroup = (ViewGroup) linear.getParent();
                        if (vgroup != null) {
                            vgroup.removeView(linear);
                        }
                    }
                });
            }
        }
        mBackgroundLayout = null;

        if (mFrameWebView != null) {
            final FrameLayout frame = mFrameWebView.get();
            if (frame != null) {
                frame.post(new DYRunnable("removeSaWebView") {
                    @Override
                    public void onRun() throws Exception {
                        ViewGroup vgroup = (ViewGroup) frame.getParent();
                        if (vgroup != null) {
                            vgroup.removeView(frame);
                        }
                    }
                });
            }
        }
        mFrameWebView = null;
    }


    private void handleActiveActivity(Activity act) {
        // Always keeps the most recently resumed activity. The screen is measured only while
        // mPoint is null, and a failure resets it to null so the next resume tries again.
        mActivityReference = new WeakReference<>(act);

        if (mPoint == null) {
            try {
                mPoint = new Point();
                setScreenSize(act);
                setCloseButtonSize();
            } catch (Exception e) {
                mPoint = null;
            }
        }
    }

    /**
     * Because mPoint is stored in portrait order, landscape height comes from x, the short side.
     * With mPoint (1080, 1920), 50% gives 960 in portrait and 540 in landscape, truncated toward
     * zero.
     */
    private int getHeightSizeFromPercent(double percent, boolean isLandscape) {
        double calcPercent = percent / 100.0;
        return isLandscape ? (int) (mPoint.x * calcPercent) : (int) (mPoint.y * calcPercent);
    }

    /**
     * Mirror of the height calculation. With mPoint (1080, 1920), 80% gives 864 in portrait and
     * 1536 in landscape.
     */
    private int getWidthSizeFromPercent(double percent, boolean isLandscape) {
        double calcPercent = percent / 100.0;
        return isLandscape ? (int) (mPoint.y * calcPercent) : (int) (mPoint.x * calcPercent);
    }

    private void setScreenSize(Activity act) {
        // getSize reports the dimensions for the current orientation. The swap stores a landscape
        // reading of (1920, 1080) as (1080, 1920), so the stored point is always in portrait
        // order.
        Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getSize(mPoint);
        if (isLandscape(act)) {
            mPoint.set(mPoint.y, mPoint.x);
        }
    }

    private void setCloseButtonSize() {
        // Ten percent of the portrait width, truncated; a width of 1080 gives a 108-pixel button.
        mCloseButtonSize = (int) (0.1 * mPoint.x);
    }

    private void handleActivityChange(DYActivityLifeCycleChangedMsg msg) {
        // Messages whose activity is missing or already collected are dropped before looking at
        // the state.
        if (msg.getActivity() == null || msg.getActivity().get() == null) return;

        switch (msg.getState()) {
            case ACTIVITY_RESUMED:
                this.handleActiveActivity(msg.getActivity().get());
                break;
            case ALL_ACTIVITIES_REMOVED:
                // Without a page id or an activity, later smart actions are skipped until a new
                // page view and resume arrive. mPoint is kept, so the screen is not measured
                // again.
                mPageName = null;
                mActivityReference = null;
                break;
            default:
                break;
        }

    }

    private void handleSmartAction(final DYMobileBridgeMsg msg) {
        try {
            JSONObject json = new JSONObject(msg.getJsonDataStr());
            String screenId = json.getString("screenId");
            // A null page id never matches, so actions that arrive before the first page view are
            // only logged.
            if (mPageName != null && mPageName.equals(screenId)) {
                JSONObject selectedVar = json.getJSONObject("selectedVar");
                String renderType = selectedVar.getString("renderType");

                String smartActionId = json.getString("smartTagId");
                String smartActionName = json.getString("objectName");
                // An app-registered listener, if any, decides through shouldDYRender whether this
                // handler draws HTML variations itself.
                DYListenerItf listener = DYListenerHandler.getListener();

                JSONObject smartActionRes = new JSONObject();
                smartActionRes.put("renderType", renderType);


                if (renderType.equalsIgnoreCase("html")) {
                    // Drawn here when there is no listener or the listener agrees. The impression
                    // and report are sent only if showSmartAction returned true, which happens
                    // once the overlay is posted, before it is actually attached.
                    if (listener == null || listener != null && listener.shouldDYRender(smartActionId)) {
                        // While an overlay frame is still referenced and alive, another HTML
                        // action is dropped without an impression or report.
                        if ((mFrameWebView == null) || (mFrameWebView != null && mFrameWebView.get() == null)) {
                            if (showSmartAction(selectedVar, smartActionId)) {
                                smartActionRes.put("variationData", selectedVar.getString("variation"));
                                sendImpression(smartActionRes, selectedVar, smartActionId);
                                reportAction(smartActionRes, smartActionName);
                            }
                        }
                    } else {
                        // When the listener declines, nothing is drawn, but the variation string
                        // is still reported and an impression is sent. Display is left to whoever
                        // handles the loaded event.
                        if (listener != null) {
                            smartActionRes.put("variationData", selectedVar.getString("variation"));
                            sendImpression(smartActionRes, selectedVar, smartActionId);
                            reportAction(smartActionRes, smartActionName);
                        }
                    }
                } else if (renderType.equalsIgnoreCase("json")) {
                    String variation = selectedVar.getString("variation");
                    // The json variation must itself be valid JSON. Otherwise the exception
                    // reaches the catch below and no impression or report is sent.
                    JSONObject variationData = new JSONObject(variation);
                    smartActionRes.put("variationData", variationData);
                    sendImpression(smartActionRes, selectedVar, smartActionId);
                    reportAction(smartActionRes, smartActionName);
                }
            } else {
                DYLogger.v("Not showing smart action, pages doesn't match screenId=", screenId, ", currnetPage="
                        , mPageName);
            }

        } catch (Exception e) {
            // Any failure, including a missing key in the payload, is logged locally and also sent
            // as an error log message.
            String err = "Failed to handle SmartAction";
            DYLogger.e(e, err);
            DYLogger.sendErrorLogMsg(e, err);
        }
    }

    private void sendImpression(JSONObject smartActionRes, JSONObject jsonProps, String smartActionId) {
        // The variation properties go through the JS handler with "imp" to produce exposure data.
        // That data is dispatched as a smart-action tracking event keyed by the smart tag id.
        JSONObject expsData = DYJSHandler.getInstance().logVariation(jsonProps, "imp");
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_TRACK_SMART_ACTION,
                new DYTrackSmartTypeMsg(smartActionId, expsData, "imp", DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_ACTION)));
    }

    public void reportAction(JSONObject smartActionRes, String smartActionId) {
        // The second argument becomes the id of the loaded message. The live path passes
        // objectName here, while impressions use smartTagId.
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_SMART_ACTION_LOADED,
                new DYSmartActionLoadedMsg(smartActionId, smartActionRes)));
    }

    private boolean isLandscape(Activity act) {
        return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns false when no activity is available or a required property is missing. The required
     * properties are variation, width, height, position, duration and closing, plus background and
     * opacity for position 0. Width and height are percentages of the screen. Otherwise it returns
     * true after posting the build, before the views are attached.
     */
    private boolean showSmartAction(final JSONObject selectedVar, final String smartActionId) {
        boolean showed = true;
        if (mActivityReference == null) {
            //the current activity was never saved
            DYLogger.d("ActivityWeakReference is null, cant show smart smart action");
            showed = false;
        } else {
            final Activity act = mActivityReference.get();
            if (act == null) {
                DYLogger.d("Activity is null, cant show smart smart action");
                showed = false;
            } else {
                String html;
                int width;
                int height;
                int position;
                int duration;
                int closing;
                // The -1 values stand for positions other than 0. They are never used, because a
                // background is built only for position 0.
                int background = -1;
                float opacity = -1;


                try {
                    html = selectedVar.getString("variation");
                    width = selectedVar.getInt("width");
                    height = selectedVar.getInt("height");
                    position = selectedVar.getInt("position");
                    duration = selectedVar.getInt("duration");
                    closing = selectedVar.getInt("closing");

                    if (position == 0) {
                        background = selectedVar.getInt("background");
                        opacity = (float) selectedVar.getDouble("opacity");
                    }
                } catch (Exception e) {
                    DYLogger.sendErrorLogMsg(e, DYStrUtils.buildStr("Failed to extract smart action props from json", selectedVar.toString()));
                    return false;
                }


                // The frame is built with the application context, while the WebViews inside it
                // use the activity.
                final Context ctx = act.getApplicationContext();

                boolean isLandscape = isLandscape(act);
                int heightLayout = getHeightSizeFromPercent(height, isLandscape);
                int widthLayout = getWidthSizeFromPercent(width, isLandscape);

                // Height is passed along because a full-height overlay overrides the requested
                // position.
                final int gravity = getGarvityForSmartAction(position, height);
                final FrameLayout frameLeyout = new FrameLayout(ctx);

                final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(widthLayout, heightLayout, gravity);

                // Set before posting, so a smart action arriving before the UI thread runs already
                // sees an overlay as present.
                mFrameWebView = new WeakReference<>(frameLeyout);
                LinearLayout.LayoutParams backgroundsParams = setBackgroundAndGetParams(position, act, background,
                        opacity, frameLeyout, closing);

                LinearLayout backgroundLayout = null;

                // Non-null params mean setBackgroundAndGetParams just stored a new background in
                // mBackgroundLayout. It is read back here to be attached.
                if (backgroundsParams != null) {
                    backgroundLayout = mBackgroundLayout.get();
                }
                // The local frame is still strongly held, so the weak reference cannot be empty at
                // this point.
                postSmartActionOnUiThread(html, act, this.mFrameWebView.get(), frameParams, smartActionId, selectedVar, duration, backgroundLayout, backgroundsParams, closing);

            }
        }
        return showed;
    }

    private LinearLayout.LayoutParams setBackgroundAndGetParams(int position, Activity act, int background, float opacity, final FrameLayout frameLayout, int closing) {
        LinearLayout.LayoutParams backgroundsParams = null;
        // Only a centered overlay gets a background, and code 2 (transparent) skips it. Codes 0
        // and 1 give black and white, and any other code yields a transparent layout that still
        // blocks touches. Opacity is applied as the alpha of the whole layout.
        if (position == 0 && background != 2) {
            int backgroundColor = getBackgroundColor(background);
            LinearLayout linearLayout = new LinearLayout(act);
            backgroundsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setBackgroundColor(backgroundColor);
            linearLayout.setAlpha(opacity);
            // closing modes that allow dismissing by touching outside the smart action
            if (closing == 1 || closing == 2) {
                linearLayout.setClickable(true);
                linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The overlays are hidden right away and then detached through a clear
                        // call, which also drops their references.
                        if (frameLayout != null) {
                            // Views are hidden at once so the dismissal shows immediately, then
                            // detached and unreferenced through clearSmartActionViews. Returning
                            // false leaves the event unconsumed.
                            frameLayout.setVisibility(View.GONE);
                        }
                        v.setVisibility(View.GONE);
                        clearSmartActionViews();
                        return false;
                    }
                });
            }
            mBackgroundLayout = new WeakReference<>(linearLayout);
        }

        return backgroundsParams;
    }

    private int getBackgroundColor(int background) {
        int color;
        // Color codes: 0 is black, 1 is white, and 2 or any unknown code is transparent.
        switch (background) {
            case 0:
                color = Color.BLACK;
                break;
            case 1:
                color = Color.WHITE;
                break;
            case 2:
                color = Color.TRANSPARENT;
                break;
            default:
                color = Color.TRANSPARENT;
        }
        return color;
    }

    /*
    position         0 for Center, 1 for Top, 2 for Bottom.
     */
    private int getGarvityForSmartAction(int position, int height) {
        // A height of exactly 100 forces top placement whatever the position. For example,
        // position 0 with height 60 gives CENTER, while position 0 with height 100 gives TOP with
        // horizontal centering. Unknown positions fall to BOTTOM without horizontal centering.
        int pos;

        //TOP - when full screen
        if (height == 100) {
            pos = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            switch (position) {

                //CENTER when height isn't full screen
                case 0:
                    pos = Gravity.CENTER;
                    break;

                //TOP
                case 1:
                    pos = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
                //BOTTOM
                case 2:
                    pos = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                default:
                    pos = Gravity.BOTTOM;
                    break;
            }
        }
        return pos;
    }

    private void postSmartActionOnUiThread(
            final String html,
            final Activity act,
            final FrameLayout frameLeyout,
            final FrameLayout.LayoutParams frameParams,
            final String smartActionId,
            final JSONObject smartActionData,
            final int duration,
            final LinearLayout backgroundLayout,
            final LinearLayout.LayoutParams backgroundsParams,
            final int closing) {
        // The order matters for stacking. The background is added before the frame so it lies
        // beneath it. The content WebView is added before the close button so the button draws on
        // top. The removal timer starts only once the frame is attached.
        mMainHandler.post(new DYRunnable("smartAction") {
            @Override
            public void onRun() throws Exception {
                if (backgroundLayout != null && backgroundsParams != null) {
                    act.addContentView(backgroundLayout, backgroundsParams);
                }
                addWebViewToSmartAction(html, act, frameLeyout, frameParams, smartActionId, smartActionData);
                addCloseButtonToSmartAction(act, frameLeyout, closing);
                act.addContentView(frameLeyout, frameParams);
                scheduleDuration(duration, act, frameLeyout, backgroundLayout);
            }
        });
    }

    public static Bitmap scaleToFill(Bitmap img, int width, int height) {
        // Uses the smaller of the two factors, so the whole image fits inside the box and keeps
        // its aspect ratio instead of filling it. A 200x100 image into 100x100 gives factors 1.0
        // and 0.5, so it becomes 100x50.
        float factorH = (float) height / img.getHeight();
        float factorW = (float) width / img.getWidth();
        float factorToUse = (factorH > factorW) ? factorW : factorH;
        return Bitmap.createScaledBitmap(img, (int) (img.getWidth() * factorToUse),
                (int) (img.getHeight() * factorToUse), true);
    }

    @SuppressLint("RtlHardcoded")
    private void addCloseButtonToSmartAction(final Activity act, FrameLayout frameLeyout, int closing) {
        // closing modes that show a close button
        if (closing == 0 || closing == 2) {
            WebView webViewButton = new WebView(act);
            webViewButton.setBackgroundColor(Color.TRANSPARENT);
            webViewButton.loadDataWithBaseURL(null, BUTTON_HTML, "text/html", "utf-8", null);
            webViewButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // On touch-down, the button's parent, which is the overlay frame, is removed
                    // from its own parent. Then the background is detached and its reference
                    // dropped. mFrameWebView is left as it is here.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        ViewGroup vg;

                        vg = (ViewGroup) view.getParent().getParent();
                        ViewGroup parent = ((ViewGroup) view.getParent());
                        if (vg != null) {
                            vg.removeView(parent);
                        }

                        if (mBackgroundLayout != null) {
                            LinearLayout linearLayout = mBackgroundLayout.get();
                            if (linearLayout != null) {
                                ViewGroup vgroup = ((ViewGroup) linearLayout.getParent());
                                vgroup.removeView(linearLayout);
                            }
                            mBackgroundLayout = null;
                        }
                    }
                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });
            // RIGHT sets only horizontal placement, so the square button sits at the frame's
            // top-right corner, above the content WebView.
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(mCloseButtonSize, mCloseButtonSize, Gravity.RIGHT);
            frameLeyout.addView(webViewButton, btnParams);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "InlinedApi"})
    private void addWebViewToSmartAction(String html, final Activity act, FrameLayout frameLeyout, FrameLayout.LayoutParams frameParams,
                                         final String smartActionId, final JSONObject smartActionData) {
        WebView webView = new WebView(act, null);
        webView.setWebViewClient(mDYWebClient);
        // MOVE events are consumed so the content does not scroll. Other actions return false so
        // the WebView still handles taps. A DOWN event starts click tracking on the executor, off
        // the UI thread, and an UP event triggers performClick.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // move events are consumed to block scrolling
                boolean consumed = true;
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getExecuter().execute(new DYRunnable("smartActionClick") {
                            @Override
                            public void onRun() throws Exception {
                                JSONObject expsData = DYJSHandler.getInstance().logVariation(smartActionData, "c");
                                // When the JS handler returns no exposure data for "c", no click
                                // tracking event is sent.
                                if (expsData != null) {
                                    mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_TRACK_SMART_ACTION,
                                            new DYTrackSmartTypeMsg(smartActionId, expsData, "c", DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_ACTION)));
                                }
                            }
                        });
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    consumed = false;
                }
                return consumed;
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The mixed-content setting exists only from Lollipop onward. It lets https-based content
        // load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("https://a", html,
                "text/html", "utf-8", null);
        // The WebView reuses the frame's own params, so it has the same percentage-derived size
        // and gravity inside the frame.
        frameLeyout.addView(webView, frameParams);
    }

    private void scheduleDuration(int duration, Activity act, View view, View backgroundView) {
        // Duration is in milliseconds, passed to postDelayed. Zero or a negative value keeps the
        // overlay until it is closed, cleared or replaced by a page change.
        if (duration > 0) {
            DYScheduleDurationRunnable task = new DYScheduleDurationRunnable("smartActionRemove", view, backgroundView);
            mMainHandler.postDelayed(task, duration);
        }
    }

    public void slideToBottom(View view) {
        // Moves the view down by its own height over one second and holds the end position.
        // Visibility is set to GONE right after the animation starts.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(1000);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Delayed removal of a shown overlay. The background is removed before the frame, and both
     * references are released after running so the posted task no longer holds the views. Views
     * already detached, or passed as null, are skipped.
     */
    private class DYScheduleDurationRunnable extends DYRunnable {
        private View mView;
        private View mBackgroundView;

        public DYScheduleDurationRunnable(String task, View view, View backgroundView) {
            super(task);
            mView = view;
            mBackgroundView = backgroundView;
        }

        @Override
        public void onRun() throws Exception {
            removeView(mBackgroundView);
            removeView(mView);
            mView = null;
            mBackgroundView = null;
        }

        private void removeView(View view) {
            if (view != null) {
                // A null parent means the view was already removed by a close touch or a clear, so
                // nothing is done.
                ViewGroup vg = (ViewGroup) view.getParent();
                if (vg != null) {
                    vg.removeView(view);
                }
            }
        }
    }
}
