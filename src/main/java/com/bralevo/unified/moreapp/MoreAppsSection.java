/*
 * Supplies the rows of the more-apps list: each row shows an app's title, description, cover and
 * icon, plus either a button or a download progress panel. When bound, a row for an app that isn't
 * installed gets a DownloadItem for the app's link, with a destination under the files directory.
 * It registers a listener with the shared DownloadManager and redraws itself from the item's
 * state. Listener callbacks are filtered to the row's current item and posted through a Handler
 * before touching views. Taps go out through OnItemClickListener, and the listener is removed when
 * the row is detached.
 */
package com.bralevo.unified.moreapp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

import java.io.File;
import java.util.List;

public class MoreAppsSection extends ArraySection<AppInfo, MoreAppsSection.AppsViewHolder> {

    /**
     * Content-style keys looked up in the row style passed in from the fragment.
     */
    private static final String STYLE_TITLE = "game_title";
    private static final String STYLE_DESCRIPTION = "game_description";
    private static final String STYLE_DOWNLOAD = "download";
    private static final String STYLE_PROGRESS = "progress";

    private OnItemClickListener listener;

    public MoreAppsSection(Context context, List<AppInfo> data,
                           OnItemClickListener listener, Style style) {
        super(context, data);
        this.listener = listener;
        this.style = style;
    }

    private Style style;


    /**
     * Every holder gets the same listener and style, so styling is applied once per holder in its
     * constructor, not on each bind.
     */
    @Override
    public AppsViewHolder createViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_app_item, parent, false);
        return new MoreAppsSection.AppsViewHolder(view, listener, style);
    }

    static class AppsViewHolder extends ViewHolderWithData<AppInfo> {

        /**
         * Subfolder of the files directory that bindItem puts downloaded files in.
         */
        private static final String DESTINATION_PATH = "/MoreApps/";
        private static final String DESTINATION_PATH_PREFIX = "Android/data/";
        private static final String DESTINATION_PATH_SUFFIX = "/files/";

        private TextView tvTitle;
        private TextView tv_Description;
        private SimpleDraweeView svCoverImage;
        private SimpleDraweeView svIconImage;
        private ImageView iconPlaceholderBackground;
        private ImageView coverImagePlaceholderBackground;
        private TextView btnPlayOrDownload;
        private Context context;

        /**
         * Bound to the looper of the thread that builds the holder; the callbacks below post their
         * view updates through it instead of touching views on whatever thread delivers the
         * callback.
         */
        Handler handler = new Handler();

        /**
         * The item for the bound app, or null when the app is installed. It is replaced on each
         * bind as holders are reused, and the listener reads it when a callback arrives.
         */
        DownloadItem downloadItem;

        private OnItemClickListener onItemClickListener;
        private final View cancelButton;
        private final ProgressView progressView;
        private final View downloadScreenHolder;
        /**
         * Kept so that a change to the Downloaded state can pass the bound app to onItemClick.
         */
        private AppInfo appModel;

        public AppsViewHolder(View itemView, OnItemClickListener onItemClickListener, Style style) {
            super(itemView);
            context = itemView.getContext();
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tv_Description = (TextView)itemView.findViewById(R.id.tv_description);
            svCoverImage = (SimpleDraweeView) itemView.findViewById(R.id.app_cover_image);
            svIconImage = (SimpleDraweeView) itemView.findViewById(R.id.app_icon_image);
            iconPlaceholderBackground = (ImageView) itemView.findViewById(R.id.placeholder_background);
            coverImagePlaceholderBackground = (ImageView) itemView.findViewById(R.id.app_cover_icon_placeholder_background);
            btnPlayOrDownload = (TextView) itemView.findViewById(R.id.btn_download);
            progressView = (ProgressView) itemView.findViewById(R.id.view_game_progress);
            downloadScreenHolder = itemView.findViewById(R.id.download_screen_holder);
            cancelButton = itemView.findViewById(R.id.view_game_progress_cancel);

            this.onItemClickListener = onItemClickListener;

            StyleHelper.applyLabelStyle(tvTitle, style.getContentStyle(STYLE_TITLE));

            StyleHelper.applyLabelStyle(tv_Description, style.getContentStyle(STYLE_DESCRIPTION));
            StyleHelper.applyButtonStyle(btnPlayOrDownload, style.getContentStyle(STYLE_DOWNLOAD), true);
            StyleHelper.applyButtonStyle(cancelButton, style.getContentStyle("download_cancel_image"), true);

            // The progress style is optional and skipped when absent; the other four lookups are
            // passed on without a null check.
            final Style progressStyle = style.getContentStyle(STYLE_PROGRESS);
            if (progressStyle != null) {
                progressView.applyStyle(progressStyle);
            }
        }

        /**
         * Each holder registers its own listener with the shared DownloadManager, so it hears
         * events for every item, and each callback ignores items other than the row's current
         * downloadItem.
         */
        DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {

            @Override
            public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
                // Sizes are divided by 1024 as longs before becoming doubles; e.g. 512000 of
                // 1024000 bytes gives 500 and 1000, so progress is 100 * 500 / 1000 = 50.
                final double downloaded = downloadedSize / 1024;
                final double total = totalSize / 1024;

                int progress = (int) (100 * downloaded / total);
                Log.d("MoreApps", "onProgress " + item.getId() + " downloadedSize " + downloadedSize + " totalSize " + totalSize);
                if(item.equals(downloadItem)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setProgress(progress);
                        }
                    });
                }
            }

            @Override
            public void stateChanged(final DownloadItem item) {
                Log.d("MoreApps", "stateChanged " + item.getId() + " state " + item.getState());
                // Redraws from the item's new state on the handler's thread.
                if (item.equals(downloadItem)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadStateChanged(item.getState());
                        }
                    });
                }
            }

            @Override
            public void onFailed(final DownloadItem item, final Exception e) {
                Log.d("MoreApps", "onFailed " + item.getId() + " exception " + e);
                // A failure redraws the row from whatever state the item now reports, just as a
                // state change does.
                if (item.equals(downloadItem)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadStateChanged(item.getState());
                        }
                    });
                }
            }
        };
        /**
         * Progress taps go to the presenter, which pauses a running job or resumes a paused one.
         */
        private View.OnClickListener progressListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onProgressClick(downloadItem);
            }
        };

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
            // Stops this row from receiving download events once it leaves the screen.
            DownloadManager.get().removeListener(downloadServiceListener);
        }

        /**
         * Maps a download state to one of four row layouts and refreshes the progress figure.
         * bindItem calls it for items not yet Downloaded, and the listener calls it for later
         * changes. E.g. 300 of 1200 bytes gives 30000 / 1200.000001 ≈ 24.99, truncated to 24.
         */
        private void onDownloadStateChanged(DownloadItem.State state) {
            // percent downloaded, the small addend avoids division by zero
            final int progress = (int)(100 * downloadItem.getDownloadedSize() / (downloadItem.getTotalSize() + 0.000001));
            switch (state) {
                case Downloading:
                    switchToDownloading();
                    progressView.setProgress(progress);
                    break;
                case Downloaded:
                    // Reached only from listener callbacks, since bindItem never passes Downloaded
                    // here; notifying first lets the presenter install the finished file right
                    // away.
                    onItemClickListener.onItemClick(appModel, downloadItem);
                    switchToDownloaded();
                    break;
                case InQueue:
                    // A queued item shows as paused when Wi-Fi is available, otherwise as the
                    // plain Download button.
                    if(AndroidUtils.hasWiFiConnection(itemView.getContext())) {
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
                // Any other state falls back to the Download button.
                default:
                    switchToDefault();
                    break;
            }
        }

        @Override
        protected void bindItem(final AppInfo appModel, int position) {
            this.appModel = appModel;
            // Installed apps get no download item and go straight to the Play layout.
            if (appModel.isInstalled()) {
                downloadItem = null;
                switchToDownloaded();
            } else {
                // The destination is the link's last path segment under MoreApps in the files
                // directory; e.g. a link ending in /game.apk gives <filesDir>/MoreApps/game.apk.
                String fileName = Uri.parse(appModel.getGooglePlayLink()).getLastPathSegment();
                String path = DESTINATION_PATH + fileName;
                File destination = new File(context.getFilesDir(), path);
                downloadItem = DownloadItemProvider.get().forSimpleUrl(appModel.getGooglePlayLink(), destination);
                // Already downloaded items skip the listener; other states subscribe and draw
                // their current state.
                if (!downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                    DownloadManager.get().addListener(downloadServiceListener);
                    onDownloadStateChanged(downloadItem.getState());
                } else {
                    switchToDownloaded();
                }
            }
            tvTitle.setText(I18N.get(appModel.getTitle()));
            tv_Description.setText(I18N.get(appModel.getDescription()));
            // Cancel goes to the DownloadManager directly rather than through the presenter.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                       DownloadManager.get().cancelDownload(downloadItem);
                }
            });
            // The installed check comes first, so the null downloadItem of an installed app is
            // never read here.
            btnPlayOrDownload.setText(I18N.get(appModel.isInstalled() || downloadItem.getState().equals(DownloadItem.State.Downloaded) ?
                    "LOBBY_MORE_APPS_PLAY_BUTTON" :
                    "LOBBY_MORE_APPS_DOWNLOAD_BUTTON"));
            btnPlayOrDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this bind's app together with the holder's downloadItem as it stands
                    // when tapped.
                    MoreAppsSection.AppsViewHolder.this.onItemClickListener.onItemClick(appModel, downloadItem);
                }
            });
            progressView.setOnClickListener(progressListener);

            Style coverImageStyle = new Style();
            Style iconImageStyle = new Style();

            String coverImageUrl = appModel.getCoverImage();
            // Tablets in landscape use the wide cover image when one is given; otherwise the
            // regular cover is used.
            if(com.bralevo.unified.utils.AndroidUtils.isTablet(itemView.getContext())
                    && com.bralevo.unified.utils.AndroidUtils.isLandscape(itemView.getContext()) &&
                    !TextUtils.isEmpty(appModel.getCoverImageTabLand())) {
                coverImageUrl = appModel.getCoverImageTabLand();
            }
            coverImageStyle.setImageUrl(coverImageUrl);

            iconImageStyle.setImageUrl(appModel.getIconImage());

            MiddleLayer middleLayer = ((LobbyApplication)context.getApplicationContext()).getMiddleLayer();
            final String placeholderBackgroundColor = middleLayer.getLayouts().placeholderBackgroundColor();

            // The placeholder background and image are set first, and the cover is brought to
            // front only when its URL isn't empty, so an empty URL leaves the placeholder showing.
            StyleHelper.applyGameIconBackgroundColor(
                    coverImagePlaceholderBackground, coverImageStyle, placeholderBackgroundColor);

            com.bralevo.unified.utils.AndroidUtils.setPlaceholder(svCoverImage, middleLayer.getLayouts().placeHolderImage());

            if (!TextUtils.isEmpty(coverImageUrl)) {
                svCoverImage.bringToFront();
                svCoverImage.setImageURI(Uri.parse(StyleHelper.resolveImageUrlNoDpi(coverImageUrl)));
            }

            StyleHelper.applyGameIconBackgroundColor(
                    iconPlaceholderBackground, iconImageStyle, placeholderBackgroundColor);
            com.bralevo.unified.utils.AndroidUtils.setPlaceholder(svIconImage, middleLayer.getLayouts().placeHolderImage());
            if (svIconImage != null) {
                svIconImage.bringToFront();
                FrescoWrapper.setImageURI(svIconImage, Uri.parse(iconImageStyle.getImageUrl()));
            }
            // Raised last so the progress panel stays above both images.
            downloadScreenHolder.bringToFront();
        }

        /**
         * Default layout: progress panel hidden, Download button shown.
         */
        private void switchToDefault() {
            downloadScreenHolder.setVisibility(View.GONE);
            btnPlayOrDownload.setText(I18N.get("LOBBY_MORE_APPS_DOWNLOAD_BUTTON"));
            btnPlayOrDownload.setVisibility(View.VISIBLE);
        }

        private void switchToDownloading() {
            // Downloading hides the cancel button and switchToPaused shows it, so cancel is
            // offered only while paused or queued.
            cancelButton.setVisibility(View.GONE);
            progressView.setPaused(false);
            downloadScreenHolder.setVisibility(View.VISIBLE);
            btnPlayOrDownload.setVisibility(View.GONE);
        }

        private void switchToPaused() {
            cancelButton.setVisibility(View.VISIBLE);
            progressView.setPaused(true);
            downloadScreenHolder.setVisibility(View.VISIBLE);
            btnPlayOrDownload.setVisibility(View.GONE);
        }

        private void switchToDownloaded() {
            // Play layout: progress panel hidden, button relabelled Play; a tap then installs or
            // opens the app through the presenter.
            downloadScreenHolder.setVisibility(View.GONE);
            btnPlayOrDownload.setText(I18N.get("LOBBY_MORE_APPS_PLAY_BUTTON"));
            btnPlayOrDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the fragment, which forwards both calls to the presenter. onItemClick fires
     * on button taps and when a download completes; onProgressClick fires on taps of the progress
     * view.
     */
    interface OnItemClickListener {

        void onItemClick(AppInfo appInfo, DownloadItem downloadItem);

        void onProgressClick(DownloadItem item);

    }

}
