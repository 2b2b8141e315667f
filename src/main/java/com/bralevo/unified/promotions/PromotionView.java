/*
 * Displays one promotion as a list row. update(...) applies the page style to the labels,
 * dividers, icon background and progress control, fills in the localized name and description, and
 * uses the promotion's view type to choose which description block and more-info button to show.
 * When a promotion's action opens an app that is not installed, the row follows a download item
 * through the download manager: the listener keeps only that item's events and posts them to the
 * handler, and onDownloadStateChanged switches the overlay between hidden, downloading and paused.
 * Clicks on the icon and the more-info button, and a finished download, go to the
 * PromotionsCallback set with setCallback.
 */
package com.bralevo.unified.promotions;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionViewType;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

/**
 * Must be the root of R.layout.view_promotion_item, since onFinishInflate looks up the child ids
 * that update and the listeners rely on.
 */
public class PromotionView extends LinearLayout {

    /**
     * Keys into the page Style's content styles; each one selects the sub-style that update
     * applies to one child view.
     */
    private static final String NEXT_ARROW_ID = "next_arrow";
    private static final String PROMOTION_NAME_ID = "promotion_name";
    private static final String PROMOTION_DESCRIPTION_ID = "promotion_description";
    private static final String MORE_INFO_ID = "more_info";
    private static final String DIVIDER_ID = "divider";

    /**
     * Width-to-height ratio of the promotion image: onMeasure divides the icon's measured width by
     * it, so a 675-pixel-wide icon gets a 200-pixel height.
     */
    private static final float ICON_RATIO = 3.375f;

    private PromotionsCallback callback;

    private ProgressView progressView;
    private ImageView iconBackground;
    private View cancelButton;
    private View downloadScreenHolder;
    private SimpleDraweeView icon;
    private TextView nameText;
    private TextView descriptionText;
    private TextView detailedDescription;
    private View moreInfoBtn;
    private TextView morInfoText;
    private View descriptionArea;
    private View detailedDescriptionArea;
    private View descriptionDivider;
    private View detailedDescriptionDivider;
    private View moreInfoDivider;
    private ImageView nextArrow;

    /**
     * Last promotion passed to update; the click listeners and the Downloaded state read it and do
     * nothing while it is null.
     */
    private PagePromotionInfo pagePromotionInfo;
    /**
     * Download tracked for the current promotion. It is null when the action is not OpenApp or the
     * app is installed, reset on every update, and compared by equals against the items the
     * listener receives.
     */
    DownloadItem downloadItem;
    /**
     * Created together with the view, so posted runnables run on the thread that constructed it;
     * the listener callbacks go through it before touching views.
     */
    Handler handler = new Handler();


    /**
     * Inflates without attaching to parent, so the caller decides where the row goes; the cast
     * requires the layout's root to be a PromotionView.
     */
    public static PromotionView newInstance(Context context, ViewGroup parent) {
        return (PromotionView) LayoutInflater.from(context).inflate(R.layout.view_promotion_item, parent, false);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the download manager from notifying this view once it leaves the window; a later
        // update may register the listener again.
        DownloadManager.get().removeListener(downloadServiceListener);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up once here, so every later method assumes the layout contains
        // each id. The icon and more-info button get their click listeners now, before any data is
        // bound.
        super.onFinishInflate();
        progressView = findViewById(R.id.view_game_progress);
        downloadScreenHolder = findViewById(R.id.download_screen_holder);
        cancelButton = findViewById(R.id.view_game_progress_cancel);
        icon = findViewById(R.id.view_promotion_icon);
        iconBackground = findViewById(R.id.placeholder_background);
        icon.setOnClickListener(clickListener);
        nameText = findViewById(R.id.promotion_name);
        descriptionText = findViewById(R.id.promotion_description);
        detailedDescription = findViewById(R.id.promotion_detailed_description);
        morInfoText = findViewById(R.id.more_info_text);
        descriptionDivider = findViewById(R.id.description_divider);
        detailedDescriptionDivider = findViewById(R.id.detailed_description_divider);
        moreInfoDivider = findViewById(R.id.more_info_divider);
        descriptionArea = findViewById(R.id.description_area);
        detailedDescriptionArea = findViewById(R.id.detailed_description_area);
        moreInfoBtn = findViewById(R.id.more_info_btn);
        moreInfoBtn.setOnClickListener(onMoreClickListener);
        nextArrow = findViewById(R.id.arrow_next);
    }

    public void setCallback(PromotionsCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds a promotion to this row and may be called again on the same view: it re-applies style
     * and text, replaces the cancel listener and restarts download tracking. pagePromotionInfo,
     * its promotion info and its style must be non-null, since all three are dereferenced.
     */
    public void update(final PagePromotionInfo pagePromotionInfo) {
        this.pagePromotionInfo = pagePromotionInfo;
        PromotionInfo promotionInfo = pagePromotionInfo.getPromotionInfo();
        Style style = pagePromotionInfo.getStyle();

        StyleHelper.applyBackground(this, style);

        StyleHelper.applyLabelStyle(nameText, style.getContentStyle(PROMOTION_NAME_ID));
        StyleHelper.applyLabelStyle(descriptionText, style.getContentStyle(PROMOTION_DESCRIPTION_ID));
        StyleHelper.applyLabelStyle(detailedDescription, style.getContentStyle(PROMOTION_DESCRIPTION_ID));
        StyleHelper.defineTypeAndApplyStyle(morInfoText, style.getContentStyle(MORE_INFO_ID));
        StyleHelper.applyImageStyle(nextArrow, style.getContentStyle(NEXT_ARROW_ID));

        // The progress and divider styles are optional; without them the progress view and the
        // dividers keep their layout defaults.
        StyleHelper.applyButtonStyle(cancelButton, style.getContentStyle("download_cancel_image"), true);
        Style progressStyle = style.getContentStyle("progress");
        if (progressStyle != null) {
            progressView.applyStyle(progressStyle);
        }
        Style dividerStyle = style.getContentStyle(DIVIDER_ID);
        if (dividerStyle != null) {
            String dividerColor = dividerStyle.getViewColor();
            StyleHelper.setViewBackground(descriptionDivider, dividerColor);
            StyleHelper.setViewBackground(detailedDescriptionDivider, dividerColor);
            StyleHelper.setViewBackground(moreInfoDivider, dividerColor);
        }

        // The placeholder image and placeholder colour come from the current layout configuration
        // held by the application's middle layer.
        MiddleLayer middleLayer = ((LobbyApplication) getContext().getApplicationContext()).getMiddleLayer();
        StyleHelper.setCorners(iconBackground.getContext(), iconBackground.getDrawable(),
                true, true, true, true,
                R.dimen.promotion_screen_view_icon_conner_radius);
        StyleHelper.applyGameIconBackgroundColor(iconBackground, style.getContentStyle("icon_background"),
                middleLayer.getLayouts().placeholderBackgroundColor());
        AndroidUtils.setPlaceholder(icon, middleLayer.getLayouts().placeHolderImage());
        // The image URL is resolved without a density suffix before parsing; bringToFront then
        // raises the image above its siblings in the parent.
        icon.setImageURI(Uri.parse(StyleHelper.resolveImageUrlNoDpi(promotionInfo.getImage())));
        icon.bringToFront();
        nameText.setText(I18N.get(promotionInfo.getName()));
        descriptionText.setText(I18N.get(promotionInfo.getDescription()));
        // Both blocks receive the same description text; the view type below decides which one is
        // visible.
        detailedDescription.setText(I18N.get(promotionInfo.getDescription()));
        morInfoText.setText(I18N.get("LOBBY_PROMOTIONS_SCREEN_MORE_INFO"));

        PromotionViewType type = pagePromotionInfo.getViewType();
        // GeneralType shows the button and every other type hides it; the style check below can
        // still hide it for GeneralType.
        moreInfoBtn.setVisibility(type == PromotionViewType.GeneralType ? VISIBLE : GONE);
        //if there are no more_info style in the current layout - more info button is not shown in this layout
        if (style.getContentStyle(MORE_INFO_ID) == null) {
            moreInfoBtn.setVisibility(GONE);
        }

        // When the current layout's name equals the ice_layout string resource, the icon and its
        // holder lose their margins; other layouts keep the margins from XML.
        if (getContext().getResources().getString(R.string.ice_layout).equals(middleLayer.getLayouts().getCurrentLayout().getName())) {
            ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.icon_holder).getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // GeneralType shows the short description area and MoreInfoType the detailed one; any
        // other type hides both.
        descriptionArea.setVisibility(type == PromotionViewType.GeneralType ? VISIBLE : GONE);
        detailedDescriptionArea.setVisibility(type == PromotionViewType.MoreInfoType ? VISIBLE : GONE);

        progressView.setOnClickListener(progressListener);
        // The listener reads downloadItem at click time, so it cancels whichever item the latest
        // update assigned.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.get().cancelDownload(downloadItem);
            }
        });

        // Unregistering and clearing first makes a reused row stop following the previous
        // promotion's download; only the OpenApp branch below may register again.
        DownloadManager.get().removeListener(downloadServiceListener);
        downloadItem = null;
        // Only OpenApp promotions can show download progress. An installed app, or an item already
        // Downloaded, hides the overlay. Otherwise the listener is registered and the item's
        // current state is applied at once, so a download already under way shows without waiting
        // for a callback.
        if (promotionInfo.getAction().equals(Action.OpenApp)) {
            if (com.bralevo.nativeclient.utils.AndroidUtils.isInstalled(getContext(),
                    promotionInfo.getActionData().getAppPackageName())) {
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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures twice: the first pass yields the icon's width, its height is then set to that
        // width divided by ICON_RATIO, and the second pass lays out the row with the new height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        icon.getLayoutParams().height = (int) (icon.getMeasuredWidth() / ICON_RATIO);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tapping the progress view resumes a Paused download and pauses it in every other state;
     * downloadItem is read at click time.
     */
    private View.OnClickListener progressListener = new View.OnClickListener() {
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
     * An icon tap reports the whole promotion to the callback; taps before setCallback or update
     * are ignored.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null && pagePromotionInfo != null) {
                callback.onBannerClicked(pagePromotionInfo);
            }
        }
    };

    /**
     * Opens the promotion's more-info URL when it is non-empty; a null or empty URL falls back to
     * the same handling as an icon tap.
     */
    public OnClickListener onMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null && pagePromotionInfo != null) {
                if (!TextUtils.isEmpty(pagePromotionInfo.getPromotionInfo().getActionData().getMoreInfoUrl())) {
                    callback.onMoreInfoClicked(pagePromotionInfo.getPromotionInfo().getActionData().getMoreInfoUrl());
                } else {
                    callback.onBannerClicked(pagePromotionInfo);
                }
            }
        }
    };

    /**
     * The default and Downloaded looks are the same in this view: both only hide the download
     * overlay.
     */
    private void switchToDefault() {
        downloadScreenHolder.setVisibility(View.GONE);
    }

    /**
     * The cancel button is hidden while downloading, so within this view a download can be
     * cancelled only from the paused look.
     */
    private void switchToDownloading() {
        cancelButton.setVisibility(View.GONE);
        progressView.setPaused(false);
        downloadScreenHolder.setVisibility(View.VISIBLE);
    }

    private void switchToPaused() {
        cancelButton.setVisibility(View.VISIBLE);
        progressView.setPaused(true);
        downloadScreenHolder.setVisibility(View.VISIBLE);
    }

    private void switchToDownloaded() {
        downloadScreenHolder.setVisibility(View.GONE);
    }

    /**
     * Receives download events; each callback ignores items not equal to downloadItem and hands
     * its view work to the handler.
     */
    DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
            Log.d("Promotions", "onProgress " + item.getId() + " downloadedSize " + downloadedSize + " totalSize " + totalSize);
            if (item.equals(downloadItem)) {
                // Sizes are cut to whole kilobytes by long division before the percentage is
                // taken: 512000 of 1024000 bytes gives 500 and 1000, so the progress is 50.
                double downloaded = downloadedSize / 1024L;
                double total = totalSize / 1024L;
                final int progress = (int) (downloaded * 100 / total);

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
            Log.d("Promotions", "stateChanged " + item.getId() + " state " + item.getState());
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
        public void onFailed(final DownloadItem item, Exception e) {
            // A failure is shown through the item's resulting state, on the same path as
            // stateChanged.
            Log.d("Promotions", "onFailed " + item.getId() + " exception " + e);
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
     * Recomputes the percentage from the item itself and requires downloadItem to be non-null. The
     * 1e-6 keeps the division finite when the total is 0; 512 of 1024 bytes gives 49.99999995,
     * which the cast makes 49.
     */
    private void onDownloadStateChanged(DownloadItem.State state) {
        int progress = (int) (100.0 * downloadItem.getDownloadedSize() / (downloadItem.getTotalSize() + 1e-6));

        Log.d("PromotionView", "state " + state + " progress " + progress);

        switch (state) {
            // A queued item looks paused, with its cancel button, when Wi-Fi is connected; without
            // Wi-Fi the overlay is hidden.
            case InQueue:
                if (com.bralevo.nativeclient.utils.AndroidUtils.hasWiFiConnection(getContext())) {
                    switchToPaused();
                    progressView.setProgress(progress);
                } else {
                    switchToDefault();
                }
                break;
            case Downloading:
                switchToDownloading();
                progressView.setProgress(progress);
                break;
            case Paused:
                switchToPaused();
                progressView.setProgress(progress);
                break;
            // A finished download is reported to the callback as a banner click, then the overlay
            // is hidden.
            case Downloaded:
                if (callback != null && pagePromotionInfo!=null) {
                    callback.onBannerClicked(pagePromotionInfo);
                }
                switchToDefault();
                break;
            // Every other state hides the overlay.
            default:
                switchToDefault();
                break;
        }
    }

}
