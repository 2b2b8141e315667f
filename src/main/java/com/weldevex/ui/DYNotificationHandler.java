/*
 * Shows a preview-mode indicator in three forms: an ongoing system notification, a sliding in-app
 * tab added on top of the current activity's content, and a thin translucent strip along the top.
 * All state is static, and views and the activity are held only through weak references, so a
 * collected view simply makes the matching update or remove a no-op. initPreviewData computes
 * sizes from the first activity's display, loads the bitmaps and creates the main-looper handler.
 * Most helpers post through that handler, so they rely on a tab having been shown first.
 * setDevMode and setActivity decide when the tab is drawn, and updateVariation and updatePageId
 * edit it in place.
 */
package com.weldevex.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.engine.DYEngine;
import com.weldevex.userdata.DYUserDataHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class DYNotificationHandler {

    //development mode
    private static boolean mDevMode = false;
    //view for the preview mode:
    private static WeakReference<TextView> mVariationTextView;
    /**
     * Set by addPageIdText; updatePageId edits this view's text in place while it is alive, and
     * otherwise adds a new page-id view.
     */
    private static WeakReference<TextView> mPageIdTextView;
    /**
     * Content panel of the current tab, set in addContentLayout; updateVariation and updatePageId
     * do nothing while this is null or cleared.
     */
    private static WeakReference<RelativeLayout> mContentView;
    /**
     * Outer layout of the current tab; removeCurrentNotif detaches it before a new tab is added,
     * so repeated shows replace the tab instead of stacking copies.
     */
    private static WeakReference<LinearLayout> mCurrentPreviewNotifView;
    /**
     * Set only inside the posted runnable, so it points at the strip only after the strip is
     * attached.
     */
    private static WeakReference<View> mDevBlueView;
    //show the tab or not
    private static boolean mShow = false;
    /**
     * Set by the remove button; while true, showPreviewNotif(String, Activity) adds no tab. Only
     * setDevMode clears it.
     */
    private static boolean mHide = false;
    //current page id name
    private static String mPageIdName;
    //current variation name
    private static String mVariationName;
    //pointer to current activity
    private static WeakReference<Activity> mWeakActivity;
    //handler to run code on the UI thread;
    private static Handler mMainHandler;
    //stored images:
    private static Bitmap mEmail_log_img;
    /**
     * Loaded once in initPreviewData; each is null if its resource is missing, and the image views
     * then show no image.
     */
    private static Bitmap mClose_img;
    private static Bitmap mTab_img;
    private static Bitmap mPreview_img;
    private static Bitmap mRemove_img;
    //measuers for views
    private static int mPstartWidth;
    /**
     * Screen height in pixels; most sizes below are fractions of it or of the screen width,
     * computed in initPreviewData.
     */
    private static int mHeight;
    private static int mPtotalHeight;
    private static int mColor;
    private static int mDevViewColor;
    private static int mRemoveHeight;
    private static int mRemoveWidth;
    private static int mEmailHeight;
    private static int mEmailWidth;
    private static int mPreviewIconHeight;
    private static int mPreviewIconWidth;
    private static int mCloseHeight;
    private static int mBaseTextMargin;
    private static int mClosePad;
    /**
     * The same id is used for notify and cancel, so a new post replaces the shown notification and
     * hidePreviewNotif removes it.
     */
    private static final int PREVIEW_NOTIFICATION = 1001;
    /**
     * Classpath resource paths read through the class loader, not Android resource ids.
     */
    private static final String PREVIEW_NOTIFICATION_ICON = "com/weldevex/ui/dy.png";
    private static final String PREVIEW_NOTIFICATION_CLOSE = "com/weldevex/ui/close.png";
    private static final String PREVIEW_NOTIFICATION_EMAIL_LOG = "com/weldevex/ui/email_log.png";
    private static final String PREVIEW_NOTIFICATION_TAB = "com/weldevex/ui/tab.png";
    private static final String PREVIEW_NOTIFICATION_REMOVE = "com/weldevex/ui/remove.png";
    private static final String PREVIEW_NOTIFICATION_PREVIEW = "com/weldevex/ui/preview.png";

    /**
     * Get the notification manager for this application
     * @return NotificationManager for this device
     */
    public static NotificationManager getNotificationMgr(){
        return (NotificationManager) DYEngine.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Get a Bitmap from the resources directory
     * @param path - file to get from
     * @return - The bitmap found
     */
    public static Bitmap getBitmapFromFile(String path){
        // Returns null instead of throwing when the resource is absent.
        Bitmap bmp = null;
        InputStream is = null;
        try{
            is = DYNotificationHandler.class.getClassLoader().getResourceAsStream(path);
            if(is!=null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Tags the decoded bitmap with the baseline 160 dpi density, so drawing it scales
                // it by the screen's density.
                opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                bmp = BitmapFactory.decodeStream(is, null, opts);
            }
        }finally {
            // The stream is closed even if decoding throws; a failure while closing is ignored, so
            // the result is still returned.
            try {
                if(is!=null){
                    is.close();
                }
            } catch (IOException ignored) { }
        }
        return bmp;
    }

    /**
     * Does nothing unless dev mode is on and initPreviewData has run. The old strip is removed
     * first, so repeated calls keep one strip. Its height is 1.5% of the screen, e.g. 1920 * 0.015
     * = 28 px.
     */
    private static void addDevModeIndicationView(final Activity act){
        if(mDevMode && mMainHandler!=null) {
            removeDevModeView();
            final View view = new View(act);
            view.setBackgroundColor(mDevViewColor);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(mHeight*0.015));
            mMainHandler.post(new DYRunnable("addDevModeView") {
                @Override
                public void onRun() throws Exception {
                    // The view is built on the calling thread, but it is attached on the main
                    // thread.
                    act.addContentView(view, params);
                    mDevBlueView = new WeakReference<>(view);
                }
            });
        }
    }

    private static void removeDevModeView(){
        // Reads the parent now and posts only the detach. Nothing happens if the strip was
        // collected or never attached.
        if(mDevBlueView!=null){
            final View view = mDevBlueView.get();
            if(view!=null){
                final ViewGroup vgroup = (ViewGroup)(view.getParent());
                if(vgroup!=null){
                    mMainHandler.post(new DYRunnable("removeDevView") {
                        @Override
                        public void onRun() throws Exception {
                            vgroup.removeView(view);
                        }
                    });
                }
            }
        }
    }
    /**
     * Set development mode
     * @param on - true if turing on, false if turning off
     */
    public static void setDevMode(boolean on){
        // mHide is cleared in both directions, so a tab hidden with the remove button comes back
        // the next time dev mode is switched on.
        mDevMode = on;
        mHide = false;
        if(on){
            //record the logs
            DYLogger.recordDevLogs(true);
            if(mWeakActivity!=null) {
                Activity activity = mWeakActivity.get();
                if(activity!=null) {
                    // Passes a null variation, so the first tab shows only the page-id text.
                    showPreviewNotif(null, activity);
                }
            }
        }else{
            DYLogger.recordDevLogs(false);
            removeCurrentNotif();
            removeDevModeView();
        }
    }

    /**
     * Update the variation being previewed
     * @param variationName - name of the variation to preview
     */
    public static void updateVariation(final String variationName){
        // Stored before any view work, so later rebuilds through setActivity or updatePageId use
        // this name even when no tab exists yet.
        mVariationName = variationName;
        if(mContentView!=null){
            final RelativeLayout content = mContentView.get();
            if(content!=null) {
                if (mVariationTextView != null) {
                    final TextView tView = mVariationTextView.get();
                    // The text view was collected or never built, so a new variation row is added
                    // instead of editing text.
                    if (tView == null) {
                        addVariationText(variationName, DYEngine.getContext(), content);
                    } else {
                        // The string is built on the calling thread; only setText runs on the main
                        // thread.
                        final String text = getVariationText(variationName);
                        mMainHandler.post(new DYRunnable("YUpdatePreviewText") {
                            @Override
                            public void onRun() throws Exception {
                                tView.setText(text);
                            }
                        });
                    }
                } else {
                    addVariationText(variationName, DYEngine.getContext(), content);
                }
                // Asks for a redraw from any thread after the posted change.
                content.postInvalidate();
            }
        }
    }

    private static void removeVariationText(){
        if(mVariationTextView!=null){
            // Detaches the variation TextView from its direct parent. addVariationText makes that
            // parent the horizontal row that also holds the preview icon.
            final TextView textView = mVariationTextView.get();
            if(textView!=null){
                final ViewGroup vgroup = (ViewGroup)(textView.getParent());
                if(vgroup!=null){
                    DYLogger.d("Removing current preview notif");
                    mMainHandler.post(new DYRunnable("removeDYNotif") {
                        @Override
                        public void onRun() throws Exception {
                            vgroup.removeView(textView);
                        }
                    });
                }
            }
        }
    }

    /**
     * Update the page id that is being previewed
     * @param pageid - current page id
     */
    public static void updatePageId(final String pageid){
        // Reads the context before checking the panel, but uses it only when the panel is still
        // alive.
        if(mContentView!=null){
            final RelativeLayout content = mContentView.get();
            final Context ctx  = DYEngine.getContext();
            if(content!=null) {
                if(mPageIdTextView!=null){
                    final TextView tView = mPageIdTextView.get();
                    if(tView==null){
                        // When a variation name is stored, only a new page-id view is added.
                        // Otherwise the variation text is removed, then the page-id and variation
                        // views are added again in that order.
                        if(mVariationName!=null) {
                            addPageIdText(ctx, pageid, content);
                        }else{
                            //page id is after the variation name
                            removeVariationText();
                            // Runnables posted to one handler run in posting order, so this
                            // remove-then-add sequence is attached in the same order it is issued
                            // here.
                            addPageIdText(ctx, pageid, content);
                            addVariationText(mVariationName, ctx, content);
                        }
                    }else{
                        final String text = getPageIdText(pageid);
                        mMainHandler.post(new DYRunnable("DYUpdatePreviewText") {
                            @Override
                            public void onRun() throws Exception {
                                tView.setText(text);
                            }
                        });
                    }
                }else{
                    //page id is after the variation name
                    removeVariationText();
                    // Same order as addContentText: page-id view first, then the variation row.
                    addPageIdText(ctx, pageid, content);
                    addVariationText(mVariationName, ctx, content);
                }
                // Stored only when the content panel is alive; if no tab exists, this call has no
                // effect.
                mPageIdName = pageid;
                content.postInvalidate();
            }
        }
    }

    /**
     * Set the current activity pointer
     * @param activity - current activity
     */
    public static void setActivity(Activity activity){
        // Replaced on every call. In dev mode, the tab is redrawn on the new activity with the
        // last variation name.
        mWeakActivity = new WeakReference<>(activity);
        if(mDevMode){
            showPreviewNotif(mVariationName, activity);
        }
    }

    /**
     * Initialize the mesuerments for the preview box
     * @param activity - current activity
     */
    private static void initPreviewData(Activity activity){
        // A null handler is the "not yet initialized" flag, so sizes are measured once from the
        // first activity's display and reused afterwards. For a 1080x1920 screen: start x 918, tab
        // height 384, remove 259x96, email 302x96, preview icon 21x19, close 67, base text margin
        // 153.
        if(mMainHandler==null){
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            mHeight = size.y;
            mPstartWidth = (int)(width*0.85);
            mPtotalHeight = (int)(mHeight * 0.20);
            mColor = Color.parseColor("#05193A");
            mDevViewColor = Color.argb(90, 0, 135, 234);
            mRemoveHeight = (int)(mHeight * 0.05);
            mRemoveWidth = (int)(width * 0.24);
            mEmailHeight = (int)(mHeight * 0.05);
            mEmailWidth = (int)(width * 0.28);
            mPreviewIconHeight = (int)(mHeight * 0.01);
            mPreviewIconWidth = (int)(width * 0.02);
            mCloseHeight = (int)(mHeight * 0.035);
            mBaseTextMargin = (int)(mHeight * 0.08);
            // 6 dp becomes pixels for the system density, e.g. 18 px at 480 dpi.
            mClosePad = convertDpToPixel(6);
            mEmail_log_img = getBitmapFromFile(PREVIEW_NOTIFICATION_EMAIL_LOG);
            mPreview_img = getBitmapFromFile(PREVIEW_NOTIFICATION_PREVIEW);
            mTab_img = getBitmapFromFile(PREVIEW_NOTIFICATION_TAB);
            mRemove_img = getBitmapFromFile(PREVIEW_NOTIFICATION_REMOVE);
            mClose_img = getBitmapFromFile(PREVIEW_NOTIFICATION_CLOSE);
            // Assigned last, so the guard above stays open until every field before it is set.
            mMainHandler =  new Handler(Looper.getMainLooper());
            DYLogger.d("Notification preview data initialized");
        }
    }

    //resize the bitmap
    public static Bitmap scaleToFill(Bitmap b, int width, int height)
    {
        // Uses the smaller of the two factors, so the result fits inside width x height and keeps
        // its aspect ratio. For 200x100 into 100x100: factorH 1.0, factorW 0.5, so 0.5 is used and
        // the result is 100x50.
        float factorH = (float) height / b.getHeight();
        float factorW = (float) width / b.getWidth();
        float factorToUse = (factorH > factorW) ? factorW : factorH;
        return Bitmap.createScaledBitmap(b, (int)(b.getWidth() *factorToUse), (int)(b.getHeight() * factorToUse), true);
    }

    public static void showPreviewNotif(String variationName){
        // Needs no main handler or activity; it only builds and posts a system notification.
        Context ctx = DYEngine.getContext();
        int icon = ctx.getApplicationInfo().icon;
        Bitmap DY = getBitmapFromFile(PREVIEW_NOTIFICATION_ICON);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(DYEngine.getContext())
                        .setContentTitle("Dynamic Yield preview mode")
                        .setSmallIcon(icon)
                        .setLargeIcon(DY)
                        .setColor(Color.parseColor("#56c3f1"))
                        .setOngoing(true)
                        .setCategory(Notification.CATEGORY_SERVICE);
        String pageViewId = DYUserDataHandler.getInnerUserData().getPageViewUniqueID();
        StringBuilder sb = new StringBuilder();
        // The page view id is read at post time; "NO_REPORT" is shown when it is null.
        String page = (pageViewId!=null)?pageViewId:"NO_REPORT";
        if(variationName!=null){
            // With a variation, the text names both the variation and the page; without one, it
            // shows only the detected page.
            sb.append("Previewing variation ").append(variationName).append(" on page ").append(page);
        }else{
            sb.append("Detected page ID ").append(page);
        }
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(sb.toString()));
        getNotificationMgr().notify(PREVIEW_NOTIFICATION, mBuilder.build());
    }

    public static void hidePreviewNotif(){
        getNotificationMgr().cancel(PREVIEW_NOTIFICATION);
    }


    private static void removeCurrentNotif(){
        // Reads the parent now and posts the detach; on the very first show this field is null, so
        // no handler is needed yet.
        if(mCurrentPreviewNotifView!=null){
            final LinearLayout linear = mCurrentPreviewNotifView.get();
            if(linear!=null){
                final ViewGroup vgroup = (ViewGroup)(linear.getParent());
                if(vgroup!=null){
                    DYLogger.d("Removing current preview notif");
                    mMainHandler.post(new DYRunnable("removeDYNotif") {
                        @Override
                        public void onRun() throws Exception {
                            vgroup.removeView(linear);
                        }
                    });
                }
            }
        }
    }

    /**
     * Show the in-app preview tab on the given activity
     * @param variationName - name of the variation being previewed, may be null
     * @param act - activity to add the tab to
     */
    public static void showPreviewNotif(final String variationName, final Activity act){
        // The old tab is removed before initPreviewData, and initPreviewData must run before
        // createNotifView, which reads the sizes and bitmaps it sets.
        if(!mHide) {
            removeCurrentNotif();
            initPreviewData(act);
            // Tab height is 20% of the screen height, e.g. 384 px on a 1920 px screen.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPtotalHeight);
            final LinearLayout wrap = createNotifView(variationName, params);
            DYLogger.d("Created new preview notif");
            // The view tree is built on the calling thread; only attaching it to the activity runs
            // on the main thread.
            mMainHandler.post(new DYRunnable("DYPreview") {
                @Override
                public void onRun() throws Exception {
                    act.addContentView(wrap, params);
                }
            });
        }
        // Runs even when mHide is set, so the top strip still appears after the tab was removed.
        addDevModeIndicationView(act);
    }


    private static LinearLayout createNotifView(final String variationName, LinearLayout.LayoutParams params){
        // The menu button is added before the content panel, so the tab handle sits at the left
        // edge of the tab.
        Context ctx  = DYEngine.getContext();
        LinearLayout wrap = createWrapLayout(ctx, mPstartWidth, mHeight, params);
        addMenubutton(ctx, wrap, mColor, mPtotalHeight);
        // The page view id is read when the tab is built; a null id leaves out the page-id text.
        String pageId = DYUserDataHandler.getInnerUserData().getPageViewUniqueID();
        addContentLayout(ctx, wrap, mColor, mPtotalHeight,  pageId, variationName);
        // Recorded so the next show can detach this tab.
        mCurrentPreviewNotifView = new WeakReference<>(wrap);
        return wrap;
    }

    private static LinearLayout createWrapLayout(Context ctx, int startWidth, int height, LinearLayout.LayoutParams wrapParams){
        final LinearLayout wrap = new LinearLayout(ctx);
        // The tab starts pushed right by 85% of the screen width. For 1080 px, x = 918 leaves 162
        // px visible, which is the 0.15 weight share taken by the handle. The tab sits 35% down
        // the screen, 672 px on a 1920 px screen.
        wrap.setX(startWidth);
        wrap.setY((int)(height * 0.35));
        wrap.setLayoutParams(wrapParams);
        return wrap;
    }

    private static void addContentLayout(Context ctx, LinearLayout wrap, int color, int totalHeight, String pageId, String variation){
        RelativeLayout rlContent = new RelativeLayout(ctx);
        rlContent.setBackgroundColor(color);
        // The LinearLayout params passed to addView below replace these params.
        RelativeLayout.LayoutParams contentParams =
                new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlContent.setLayoutParams(contentParams);
        rlContent.setAlpha((float)0.9);
        // Zero width with weight 0.85 lets the LinearLayout give this panel 85% of the tab's width
        // beside the 0.15-weight handle.
        LinearLayout.LayoutParams lrContentParams = new LinearLayout.LayoutParams(0, totalHeight, (float)0.85);
        // Buttons are added before the text views.
        addContentButtons(ctx, rlContent, wrap);
        addContentText(ctx, rlContent, pageId, variation);
        wrap.addView(rlContent, lrContentParams);
        // Recorded so the update methods can change text without rebuilding the tab.
        mContentView = new WeakReference<>(rlContent);
    }

    private static void addContentText(Context ctx,final RelativeLayout rlContent,
                                       final String pageId, final String variation){
        addPageIdText(ctx, pageId, rlContent);
        addVariationText(variation, ctx, rlContent);
    }

    private static void addPageIdText(Context ctx, String pageId, final RelativeLayout rlContent){
        // Does nothing when pageId is null, so mPageIdTextView keeps any earlier view.
        if(pageId!=null){
            final TextView page = new TextView(ctx);
            String text = getPageIdText(pageId);
            page.setText(text);
            final RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Quarter of the base margin, e.g. 153 / 4 = 38 px from the top and left.
            int margin = mBaseTextMargin/4;
            pageParams.topMargin = margin;
            pageParams.leftMargin = margin;
            pageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            pageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            pageParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            page.setLayoutParams(pageParams);
            mMainHandler.post(new DYRunnable("DYChangePreviewContent") {
                @Override
                public void onRun() throws Exception {
                    rlContent.addView(page, pageParams);
                }
            });
            DYLogger.d("Page Id text added to preview notif");
            // Set right away, before the posted add has attached the view.
            mPageIdTextView = new WeakReference<>(page);
        }
    }

    private static void addVariationText(String variation, Context ctx, final RelativeLayout rlContent){
        // Does nothing for a null variation, which is how a tab with only a page-id view is built.
        if(variation!=null) {
            final LinearLayout previewLayout = new LinearLayout(ctx);
            final LinearLayout.LayoutParams previewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top padding of the full base margin places this row below the page-id text.
            previewLayout.setPadding(0, mBaseTextMargin, 0, 0);
            previewLayout.setOrientation(LinearLayout.HORIZONTAL);
            previewLayout.setLayoutParams(previewLayoutParams);

            ImageView previewIcon = new ImageView(ctx);
            // Icon and text share the row by weights 0.1 and 0.9.
            LinearLayout.LayoutParams previewIconParams = new LinearLayout.LayoutParams(mPreviewIconWidth, mPreviewIconHeight, (float) 0.1);
            previewIconParams.gravity= Gravity.CENTER;
            previewIcon.setImageBitmap(mPreview_img);
            previewIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            previewIcon.setLayoutParams(previewIconParams);

            TextView previewContent = new TextView(ctx);
            String variationText = getVariationText(variation);
            previewContent.setText(variationText);
            final LinearLayout.LayoutParams previewContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (float) (0.9));
            previewContentParams.gravity = Gravity.CENTER;
            previewContent.setLayoutParams(previewContentParams);

            // The row is fully assembled on the calling thread; only adding it to the panel is
            // posted.
            previewLayout.addView(previewIcon, previewIconParams);
            previewLayout.addView(previewContent, previewContentParams);

            mMainHandler.post(new DYRunnable("DYChangePreviewContent") {
                @Override
                public void onRun() throws Exception {
                    rlContent.addView(previewLayout, previewLayoutParams);
                }
            });

            DYLogger.d("Variation Text added to preview notif");
            // Points at the TextView, not the row, so updateVariation can call setText on it
            // directly.
            mVariationTextView = new WeakReference<>(previewContent);
        }
    }

    private static String getPageIdText(String pageId){
        return "Page ID: "+pageId;
    }
    private static String getVariationText(String variation){
        StringBuilder sb = new StringBuilder("Prevewing \"");
        sb.append(variation);
        sb.append("\"");
        return sb.toString();
    }

    private static void addContentButtons(Context ctx, RelativeLayout rlContent, final LinearLayout wrap){
        // One eighth of the base margin, e.g. 153 / 8 = 19 px above the bottom edge.
        int buttonMargin = mBaseTextMargin/8;
        ImageButton email = new ImageButton(ctx);
        email.setImageBitmap(mEmail_log_img);
        email.setBackgroundColor(Color.TRANSPARENT);
        email.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(mEmailWidth, mEmailHeight);
        emailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        emailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        emailParams.bottomMargin = buttonMargin;
        email.setLayoutParams(emailParams);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the recorded developer log when tapped, not when the tab is built.
                String emailBody = DYLogger.getDevLog();
                if(emailBody!=null&&!emailBody.isEmpty()) {
                    DYLogger.d("Email button pressed, content is not empty");
                    // SENDTO with a bare mailto scheme limits the chooser to email apps and leaves
                    // the recipient empty.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("mailto");
                    i.setData(builder.build());
                    i.putExtra(Intent.EXTRA_SUBJECT, "DY Developer logs");
                    i.putExtra(Intent.EXTRA_TEXT, emailBody);
                    try {
                        // If the activity was collected, the tap does nothing.
                        Activity activity = mWeakActivity.get();
                        if (activity != null) {
                            activity.startActivity(Intent.createChooser(i, "Send mail..."));
                        }
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(DYEngine.getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Covers both a null log and an empty one.
                    Toast.makeText(DYEngine.getContext(), "No developer logs recorded", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton remove = new ImageButton(ctx);
        remove.setImageBitmap(mRemove_img);
        remove.setBackgroundColor(Color.TRANSPARENT);
        remove.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(mRemoveWidth, mRemoveHeight);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeParams.bottomMargin = buttonMargin;
        remove.setLayoutParams(removeParams);

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the tab to x 2000 over two seconds. mHide then keeps later shows from
                // adding a tab, and log recording stops until setDevMode turns it back on.
                wrap.animate().x(2000);
                wrap.animate().setDuration(2000);
                wrap.animate().start();
                mHide = true;
                DYLogger.recordDevLogs(false);
                Toast.makeText(DYEngine.getContext(), "Tab will be hidden for this Preview session", Toast.LENGTH_LONG).show();
                DYLogger.d("Remove button pressed");
            }
        });

        ImageView closeButton = new ImageView(ctx);
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(mCloseHeight, mCloseHeight);
        closeButton.setImageBitmap(mClose_img);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        // No left padding; top, right and bottom get the 6 dp pad.
        closeButton.setPadding(0, mClosePad, mClosePad, mClosePad);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides back so 85% of the tab's own width is off-screen, leaving the handle
                // visible. mShow is reset so the next handle tap opens the tab again.
                int width = (int)(wrap.getWidth()*0.85);
                wrap.animate().x(width);
                wrap.animate().setDuration(1000);
                wrap.animate().start();
                mShow = false;
            }
        });


        // Added in this order: close at the top right, email at the bottom right, and remove at
        // the bottom-left default position.
        rlContent.addView(closeButton, closeParams);
        rlContent.addView(email, emailParams);
        rlContent.addView(remove, removeParams);
    }


    public static int convertDpToPixel(float dp){
        // Uses the system's display metrics, not an activity's.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by densityDpi over the baseline 160 dpi, e.g. 6 dp at 420 dpi gives 6 * 2.625 =
        // 15.75, rounded to 16 px.
        float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static GradientDrawable getMenuShape(int backgroundColor){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // left corners are rounded by 100 px and the right corners are square.
        shape.setCornerRadii(new float[]{100,100,0,0,0,0, 100,100});

        shape.setColor(backgroundColor);
        return shape;
    }

    private static void addMenubutton(Context ctx, final LinearLayout wrap, int color, int totalHeight) {
        ImageButton mainBtn = new ImageButton(ctx);
        mainBtn.setBackgroundColor(color);
        mainBtn.setAlpha((float)0.9);
        mainBtn.setImageBitmap(mTab_img);
        // This later call sets the background that stays, so the button shows only the tab image.
        mainBtn.setBackgroundColor(Color.TRANSPARENT);
        mainBtn.setScaleType(ImageView.ScaleType.FIT_END);
        mainBtn.setPadding(0, 0, -8, 0);

        // Height is 40% of the tab height, e.g. 384 * 0.4 = 153 px. Weight 0.15 gives the width
        // share that stays visible when the tab is closed.
        LinearLayout.LayoutParams menuBtnParams = new LinearLayout.LayoutParams(0, (int) (totalHeight * 0.40), (float)0.15);
        menuBtnParams.gravity = Gravity.CENTER;
        wrap.addView(mainBtn, menuBtnParams);

        mainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the tab between open and closed through the shared mShow flag.
                animateTab(wrap);
            }
        });



    }

    private static void animateTab(LinearLayout wrap) {
        // Flips mShow, then uses the new value to pick the direction of the slide.
        if(mShow){
            mShow = false;
        }else{
            mShow = true;
        }
        if(mShow) {
            // Open means x 0, so the whole tab including the content panel is on screen.
            wrap.animate().x(0);
            wrap.animate().setDuration(1000);
            wrap.animate().start();
        }else{
            // Closed means 85% of the tab's current width pushed off-screen, e.g. 1080 * 0.85 =
            // 918.
            int width = (int)(wrap.getWidth()*0.85);
            wrap.animate().x(width);
            wrap.animate().setDuration(1000);
            wrap.animate().start();
        }
    }
}
