/*
 * A tile for one app in the more-apps section: it shows the app's icon and title and reflects its
 * download state. After inflation wires the three click targets, init must supply the MoreApps
 * source and click listener before update runs. update looks up the app's download item and, for
 * apps that are neither installed nor downloaded, subscribes to download events. Matching events
 * are posted to a handler, so onDownloadStateChanged can switch the dim overlay, cancel button,
 * progress view and ripple button between the default, downloading and paused looks. The
 * subscription is dropped when the view leaves the window.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

public class AppItemView extends RelativeLayout {

    private MoreApps moreApps;
    private AppInfo app;
    private DownloadItem downloadItem;

    private SimpleDraweeView appImageView;
    private View cancel;
    private ProgressView progressView;
    private TextView description;
    private View dim;
    private View rippleView;

    private OnItemClickListener onItemClickListener;

    /**
     * Tapping the progress indicator hands the current download item to the listener; nothing
     * happens until init has set one.
     */
    private View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null)
                onItemClickListener.onProgressClick(downloadItem);
        }
    };

    /**
     * Attached to the ripple button, which is visible only in the default look, so item clicks
     * arrive only while no download progress is shown.
     */
    private View.OnClickListener selfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(app, downloadItem);
        }
    };

    /**
     * Cancel is shown only in the paused look, and it goes straight to the shared DownloadManager
     * rather than through the item listener.
     */
    private View.OnClickListener cancelLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadManager.get().cancelDownload(downloadItem);
        }
    };

    public AppItemView(Context context) {
        super(context);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AppItemView newInstance(Context context, ViewGroup parent) {
        return (AppItemView) LayoutInflater.from(context).inflate(R.layout.view_more_app_section_item, parent, false);
    }

    /**
     * Child lookups and click wiring happen here because the children exist only once inflation of
     * the layout is complete; newInstance relies on this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appImageView = findViewById(R.id.appIcon);
        cancel = findViewById(R.id.cancel);
        progressView = findViewById(R.id.progressView);
        description = findViewById(R.id.appDescription);
        dim = findViewById(R.id.dim);
        rippleView = findViewById(R.id.ripple_effect_button);
        progressView.setOnClickListener(progressClickListener);
        rippleView.setOnClickListener(selfClickListener);
        cancel.setOnClickListener(cancelLickListener);
    }

    /**
     * Must be called before update, which reads moreApps to find the download item.
     */
    public void init(MoreApps moreApps, OnItemClickListener onItemClickListener) {
        this.moreApps = moreApps;
        this.onItemClickListener = onItemClickListener;
    }

    public void update(AppInfo app) {
        this.app = app;
        // Installed apps go straight to the plain look without subscribing to download events.
        if (app.isInstalled()) {
            switchToDownloaded();
        } else {
            downloadItem = moreApps.downloadItemForApp(getContext(), app);
            // Only unfinished downloads subscribe, and the current state is applied at once so the
            // tile looks right before any event arrives.
            if (!downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                DownloadManager.get().addListener(downloadServiceListener);
                onDownloadStateChanged(downloadItem.getState());
            }
        }
        // The placeholder is set before the icon URI so it shows while the image loads.
        MiddleLayer middleLayer = ((LobbyApplication) getContext().getApplicationContext()).getMiddleLayer();
        AndroidUtils.setPlaceholder(appImageView, middleLayer.getLayouts().placeHolderImage());
        appImageView.setImageURI(Uri.parse(app.getIconImage()));
        description.setText(app.getTitle());
    }

    private void switchToDefault() {
        dim.setVisibility(GONE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(GONE);
        progressView.setPaused(false);
        rippleView.setVisibility(VISIBLE);
    }

    private void switchToDownloading() {
        dim.setVisibility(VISIBLE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        progressView.setPaused(false);
        rippleView.setVisibility(GONE);
    }

    private void switchToPaused() {
        dim.setVisibility(VISIBLE);
        cancel.setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        progressView.setPaused(true);
        rippleView.setVisibility(GONE);
    }

    /**
     * Sets the same visibilities as switchToDefault.
     */
    private void switchToDownloaded() {
        dim.setVisibility(GONE);
        cancel.setVisibility(GONE);
        progressView.setVisibility(GONE);
        progressView.setPaused(false);
        rippleView.setVisibility(VISIBLE);
    }

    /**
     * Maps a download state to one of the looks; InQueue shows as paused with progress only while
     * the device is on Wi-Fi, and otherwise as the default look.
     */
    private void onDownloadStateChanged(DownloadItem.State state) {
        // percentage, matching the values passed from onProgress
        int progress = (int) (100 * downloadItem.getDownloadedSize() / (downloadItem.getTotalSize() + 0.000001));
        switch (state) {
            case Downloading:
                switchToDownloading();
                progressView.setProgress(progress);
                break;
            case Downloaded:
                if (onItemClickListener != null) {
                }
                switchToDefault();
                break;
            case InQueue:
                if (com.bralevo.nativeclient.utils.AndroidUtils.hasWiFiConnection(getContext())) {
                    switchToPaused();
                    progressView.setProgress(progress);
                } else {
                    switchToDefault();
                }
                break;
            case Paused:
                switchToPaused();
                progressView.setProgress(progress);
                break;
            default:
                switchToDefault();
                break;
        }
    }

    /**
     * The label and cancel button take the "title" and "download_cancel_image" content styles; the
     * progress view is restyled only when the style has a "progress" entry.
     */
    public void applyStyle(Style itemStyle) {
        StyleHelper.applyLabelStyle(description, itemStyle.getContentStyle("title"));
        StyleHelper.applyButtonStyle(cancel, itemStyle.getContentStyle("download_cancel_image"), true);
        Style progressStyle = itemStyle.getContentStyle("progress");
        if (progressStyle != null)
            progressView.applyStyle(progressStyle);
    }

    /**
     * Unsubscribing here pairs with the addListener in update, so a detached tile no longer
     * receives download events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.get().removeListener(downloadServiceListener);
    }

    /**
     * Created on the thread that builds the view, normally the UI thread, so posted runnables
     * touch child views there whatever thread delivers download events.
     */
    private final Handler handler = new Handler();

    private DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onProgress(DownloadItem downloadItem, long downloadedSize, long totalSize) {
            // Sizes are cut to whole kilobytes before the percentage: 512000 of 1024000 bytes
            // gives 500 of 1000, so 50.
            double downloaded = downloadedSize / 1024L;
            double total = totalSize / 1024L;
            final int progress = (int) ((100 * downloaded) / total);
            Log.d("MoreAppsItem", "onProgress " + downloadItem.getId() + " downloadedSize " + downloadedSize + " totalSize " + totalSize);
            // Events for other downloads are ignored; only the item this tile shows updates it.
            if (downloadItem.equals(AppItemView.this.downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setProgress(progress);
                    }
                });
            }
        }

        @Override
        public void stateChanged(final DownloadItem downloadItem) {
            Log.d("MoreAppsItem", "stateChanged " + downloadItem.getId() + " state " + downloadItem.getState());
            if (downloadItem.equals(AppItemView.this.downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadStateChanged(downloadItem.getState());
                    }
                });
            }
        }

        @Override
        public void onFailed(final DownloadItem downloadItem, Exception exception) {
            Log.d("MoreAppsItem", "onFailed " + downloadItem.getId() + " exception " + exception);
            if (downloadItem.equals(AppItemView.this.downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadStateChanged(downloadItem.getState());
                    }
                });
            }
        }
    };

    /**
     * onItemClick receives the app together with its download item, and onProgressClick receives
     * only the download item.
     */
    public interface OnItemClickListener {
        void onItemClick(AppInfo appInfo, DownloadItem downloadItem);

        void onProgressClick(DownloadItem downloadItem);
    }
}
