/*
 * Shows one promotion banner (image, name, description, action button and more-info link) styled
 * from a Style, and for promotions that open an app it overlays download progress with pause,
 * resume and cancel. newInstance inflates the layout for the banner type and stores the style,
 * onFinishInflate binds the child views, and update fills them from a BannerInfo, so setStyle must
 * run before update. Taps go to the BannerViewListener given by setBannerClickListener. Download
 * events arrive through downloadServiceListener, are filtered to this view's downloadItem, and are
 * posted to the handler before onDownloadStateChanged switches the overlay.
 */
package com.bralevo.unified.view.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

public class BannerItemView extends RelativeLayout implements View.OnClickListener {

    private View downloadScreenHolder;
    private ProgressView progressView;
    private View cancelButton;
    private TextView promotionName;
    private TextView promotionDescription;
    private TextView backgroundLabel;
    private SimpleDraweeView image;
    private AppCompatButton actionBtn;
    private Style style;
    /**
     * Download item of the promoted app. It is set in update only when the app is not installed,
     * and the progress, cancel and listener callbacks read it.
     */
    DownloadItem downloadItem;
    private BannerViewListener bannerClickListener;
    private BannerInfo bannerInfo;
    private View separator;
    private TextView moreInfo;

    /**
     * Created with the view, so posted runnables run on the thread that built it; the download
     * callbacks use it to touch views there.
     */
    Handler handler = new Handler();

    /**
     * A tap on the progress view resumes a paused download through the DownloadManager, and pauses
     * it in any other state.
     */
    private OnClickListener progressListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (downloadItem.getState().equals(DownloadItem.State.Paused)) {
                DownloadManager.get().download(downloadItem);
            } else {
                DownloadManager.get().pauseDownload(downloadItem);
            }
        }
    };

    /**
     * Registered with the DownloadManager in update and removed in onDetachedFromWindow. Each
     * callback ignores items other than this view's downloadItem.
     */
    DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onProgress(final DownloadItem downloadItem, long downloadedSize, long totalSize) {
            Log.d("Promotions", "onProgress " + downloadItem.getId() + " downloadedSize " + downloadedSize + " totalSize " + totalSize);
            if (downloadItem.equals(BannerItemView.this.downloadItem)) {
                // Sizes are divided to whole kilobytes before the percentage is taken: 512000 of
                // 1024000 bytes gives 500 of 1000 KB, so progress 50.
                double downloadedSizeKB = downloadedSize / 1024;
                double totalSizeKB = totalSize / 1024;
                final int progress = (int) (downloadedSizeKB * 100d / totalSizeKB);
                // Views are touched only inside the posted runnable, on the handler's thread.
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
            Log.d("Promotions", "stateChanged " + downloadItem.getId() + " state " + downloadItem.getState());
            if (downloadItem.equals(BannerItemView.this.downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadStateChanged(downloadItem.getState());
                    }
                });
            }
        }

        @Override
        public void onFailed(final DownloadItem downloadItem, final Exception e) {
            Log.d("Promotions", "onFailed " + downloadItem.getId() + " exception " + e);
            // A failure has no display of its own; it is shown through whatever state the item now
            // reports, by the same path as stateChanged.
            if (downloadItem.equals(BannerItemView.this.downloadItem)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadStateChanged(downloadItem.getState());
                    }
                });
            }
        }
    };

    public BannerItemView(Context context) {
        super(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Unregisters the download listener when the view leaves the window, so callbacks stop
     * reaching a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.get().removeListener(downloadServiceListener);
    }

    /**
     * Picks the layout by banner type: Promotion3 and Promotion4 have their own, and every other
     * type gets the default one. It inflates without attaching to the container and stores the
     * style. The layout root must be a BannerItemView or the cast fails.
     */
    public static BannerItemView newInstance(Context context, ViewGroup container,
                                             BannerViewType viewType, Style style) {
        int layoutId;
        switch (viewType) {
            case Promotion3: {
                layoutId = R.layout.view_banner_item_3;
                break;
            }

            case Promotion4: {
                layoutId = R.layout.view_banner_item_with_popup;
                break;
            }
            default: {
                layoutId = R.layout.view_banner_item;
                break;
            }
        }
        BannerItemView bannersViewAdapter = (BannerItemView) LayoutInflater.from(context)
                .inflate(layoutId, container, false);
        bannersViewAdapter.setStyle(style);
        return bannersViewAdapter;
    }

    /**
     * Binds children by id and sets the default localized texts; the action button and the
     * clickable area both route to onClick. update checks backgroundLabel and promotionDescription
     * for null, so a layout may lack those two, while the other views are used unchecked.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressView = (ProgressView) findViewById(R.id.view_game_progress);
        downloadScreenHolder = findViewById(R.id.download_screen_holder);
        cancelButton = findViewById(R.id.view_game_progress_cancel);
        image = (SimpleDraweeView) findViewById(R.id.promotion_image);
        actionBtn = (AppCompatButton) findViewById(R.id.action_button);
        actionBtn.setText(I18N.get("LOBBY_PROMOTION_ACTION_BUTTON_TEXT_JOIN_NOW"));
        actionBtn.setOnClickListener(this);
        findViewById(R.id.clickable_area).setOnClickListener(this);
        promotionName = (TextView) findViewById(R.id.promotion_name);
        promotionDescription = (TextView) findViewById(R.id.promotion_description);
        backgroundLabel = (TextView) findViewById(R.id.background_label);
        moreInfo = (TextView) findViewById(R.id.more_info);
        moreInfo.setText(I18N.get("LOBBY_PROMOTION_ACTION_BUTTON_TEXT_MORE_INFO"));
        separator = findViewById(R.id.separator);
    }

    /**
     * Fills the banner from bannerInfo and picks the download overlay state. It reads style
     * throughout, so setStyle must have run. Labels and button text go through I18N, except the
     * more-info text, which is set as given.
     */
    public void update(final BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        final PromotionInfo promotionInfo = bannerInfo.getPromotionInfo();

        // Tablets always take the landscape image; phones take it only in landscape orientation
        // and otherwise use the portrait image.
        if (AndroidUtils.isTablet(getContext())) {
            image.setImageURI(Uri.parse(StyleHelper.resolveImageUrlNoDpi(promotionInfo.getImageLandscape())));
        } else {
            if (AndroidUtils.isLandscape(getContext())) {
                image.setImageURI(Uri.parse(StyleHelper.resolveImageUrlNoDpi(promotionInfo.getImageLandscape())));
            } else {
                image.setImageURI(Uri.parse(StyleHelper.resolveImageUrlNoDpi(promotionInfo.getImage())));
            }
        }
        promotionName.setText(I18N.get(promotionInfo.getName()));
        // Corners are rounded only for a positive radius, converted from dp to pixels.
        if (style.getProperties().getCornerRadius() > 0) {
            StyleHelper.setCorners(image, true, true, true, true, (float) AndroidUtils.dpToPixels(getContext(), style.getProperties().getCornerRadius()));
        }

        StyleHelper.applyBackground(this, style);
        StyleHelper.applyButtonStyle(actionBtn, style.getContentStyle("join_now"));
        StyleHelper.applyButtonStyle(cancelButton, style.getContentStyle("download_cancel_image"), true);

        Style progressStyle = style.getContentStyle("progress");
        if (progressStyle != null) {
            progressView.applyStyle(progressStyle);
        }

        // Without action text the button is hidden rather than left with the default join-now
        // text.
        if (promotionInfo.getActionButtonText() != null) {
            actionBtn.setText(I18N.get(promotionInfo.getActionButtonText()));
        } else {
            actionBtn.setVisibility(GONE);
        }

        // The colour string is parsed with Color.parseColor only when one is set and the layout
        // has the label.
        if (backgroundLabel != null && !TextUtils.isEmpty(style.getProperties().getBackground_description_color())) {
            backgroundLabel.setBackgroundColor(Color.parseColor(style.getProperties().getBackground_description_color()));
        }

        if (promotionDescription != null) {
            StyleHelper.applyLabelStyle(promotionDescription, style.getContentStyle("promotion_description"));
            if (!TextUtils.isEmpty(promotionInfo.getDescription())) {
                promotionDescription.setText(I18N.get(promotionInfo.getDescription()));
            }
        }

        StyleHelper.applyLabelStyle(promotionName, style.getContentStyle("promotion_name"));

        StyleHelper.applyViewStyle(separator, style.getContentStyle("separator"));

        StyleHelper.applyLabelStyle(moreInfo, style.getContentStyle("more_info"));

        if (!TextUtils.isEmpty(promotionInfo.getMoreInfoText())) {
            moreInfo.setText(promotionInfo.getMoreInfoText());
        }
        // The more-info link is clickable only when a URL exists; a click forwards that URL to the
        // banner listener.
        if (!TextUtils.isEmpty(promotionInfo.getActionData().getMoreInfoUrl())) {
            moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerClickListener.onMoreInfoClicked(promotionInfo.getActionData().getMoreInfoUrl());
                }
            });
        }

        // Cancel passes the current downloadItem, which is set only for app promotions that are
        // not yet installed.
        progressView.setOnClickListener(progressListener);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.get().cancelDownload(downloadItem);
            }
        });

        // Only OpenApp promotions can show the download overlay. An installed app, or an item
        // already Downloaded, hides it without registering the listener; otherwise the listener is
        // added and the overlay matches the item's present state. Other actions hide the overlay.
        if (promotionInfo.getAction().equals(Action.OpenApp)) {
            if (com.bralevo.nativeclient.utils.AndroidUtils.isInstalled(getContext(), promotionInfo.getActionData().getAppPackageName())) {
                switchToDownloaded();
            } else {
                downloadItem = AndroidUtils.getDownloadItemForPromotions(getContext(), promotionInfo);
                if (!downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                    DownloadManager.get().addListener(downloadServiceListener);
                    onDownloadStateChanged(downloadItem.getState());
                } else {
                    switchToDownloaded();
                }

            }
        } else {
            switchToDefault();
        }

    }

    public void setBannerClickListener(BannerViewListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * Both the action button and the clickable area report the whole promotion as selected, so
     * setBannerClickListener must have been called first.
     */
    @Override
    public void onClick(View view) {
        bannerClickListener.bannerSelected(bannerInfo.getPromotionInfo());
    }


    private void switchToDefault() {
        downloadScreenHolder.setVisibility(GONE);
    }

    /**
     * Downloading hides cancel and marks the progress as running; the paused state below shows
     * cancel and marks it paused.
     */
    private void switchToDownloading() {
        cancelButton.setVisibility(GONE);
        progressView.setPaused(false);
        downloadScreenHolder.setVisibility(View.VISIBLE);
    }

    private void switchToPaused() {
        cancelButton.setVisibility(View.VISIBLE);
        progressView.setPaused(true);
        downloadScreenHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Same visible effect as switchToDefault: the download overlay is hidden.
     */
    private void switchToDownloaded() {
        downloadScreenHolder.setVisibility(GONE);
    }


    /**
     * Maps a download state to the overlay. The tiny term added to the total keeps the divisor
     * above zero, so an item of size 0 with nothing downloaded gives progress 0. Reaching
     * Downloaded reports the banner as selected to the listener, as a tap would, then hides the
     * overlay.
     */
    private void onDownloadStateChanged(DownloadItem.State state) {
        final int progress = (int) (100d * downloadItem.getDownloadedSize() / (downloadItem.getTotalSize() + 1e-6));
        switch (state) {
            case Downloading:
                switchToDownloading();
                progressView.setProgress(progress);
                break;
            case Downloaded:
                bannerClickListener.bannerSelected(bannerInfo.getPromotionInfo());
                switchToDefault();
                break;
            // A queued item shows as paused with cancel when WiFi is connected; without WiFi the
            // overlay is hidden.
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
            // Any other state hides the overlay.
            default:
                switchToDefault();
                break;

        }

    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
