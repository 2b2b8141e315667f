/*
 * Shows a section of promotion banners in a cycled pager that advances itself on a timer. The
 * banner list is loaded from Promotions for a content id through an Rx subscription. Each emission
 * refills banners and builds or rebuilds the pager, whose adapter gets this view as listener, so
 * banner events pass on to the outer listener. updateHandler runs updateRunnable every updateRate
 * milliseconds until stopUpdate, and touches and arrow taps restart the wait. The static
 * lastSelected keeps the pager position across stop and start and is shared by every BannerView.
 */
package com.bralevo.unified.view.bannerview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.cycledviewpager.CycledViewPager;
import com.bralevo.unified.view.cycledviewpager.CycledViewPagerFactory;
import com.bralevo.unified.view.cycledviewpager.PageAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class BannerView extends LinearLayout implements BannerViewListener {


    /**
     * Auto-advance delay in milliseconds, which is 6 seconds.
     */
    private static final int DEFAULT_UPDATE_RATE = 6000;

    private CycledViewPager pager;
    private BannersIndicatorView bannersIndicator;
    private ImageView previousImageView;
    private ImageView nextImageView;
    private Handler updateHandler = new Handler();
    private BannerViewListener listener;
    private ViewGroup container;
    /**
     * The same list object is handed to each adapter built by getAdapter; update clears and
     * refills it.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    private int updateRate = DEFAULT_UPDATE_RATE;
    private Style style;
    private TextView title;
    private Button moreButton;
    private View titleBar;

    private Promotions promotions;
    private Subscription subscription;
    private String bannerContentId;

    /**
     * Static, so one saved page position is shared by every BannerView; -1 means there is nothing
     * to restore.
     */
    private static int lastSelected = -1;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * promotions and style are set before updateFrom and initBanner, because loading uses
     * promotions and building the pager reads style.
     */
    public static BannerView newInstance(ViewGroup container, String bannerContentId, Promotions promotions, Style style) {
        BannerView bannersViewAdapter = (BannerView) LayoutInflater.from(container.getContext()).inflate(R.layout.banner, container, false);
        bannersViewAdapter.promotions = promotions;
        bannersViewAdapter.style = style;
        bannersViewAdapter.updateFrom(bannerContentId);
        bannersViewAdapter.initBanner();
        return bannersViewAdapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.banner_container);
        bannersIndicator = (BannersIndicatorView) findViewById(R.id.bannersIndicator);
        previousImageView = (ImageView) findViewById(R.id.previous_imageview);
        nextImageView = (ImageView) findViewById(R.id.next_imageview);
        title = (TextView) findViewById(R.id.promotionTitle);
        moreButton = (Button) findViewById(R.id.more);
        titleBar = findViewById(R.id.titleBar);
    }

    /**
     * Reloads when no banners are held yet and a content id is known, for example after a detach
     * dropped the subscription before any list arrived.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banners.isEmpty() && bannerContentId != null) {
            loadBannerPromotions();
        }
    }


    /**
     * Drops the promotion subscription, then saves the page while stopping auto-advance.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        stopUpdate();
    }

    @Override
    public void bannerSelected(PromotionInfo promotionInfo) {
        fireBannerSelected(promotionInfo);
    }

    @Override
    public void promotionsMoreButtonClicked() {
        if (listener != null) {
            listener.promotionsMoreButtonClicked();
        }
    }

    @Override
    public void onMoreInfoClicked(String moreInfoUrl) {
        if (listener != null) {
            listener.onMoreInfoClicked(moreInfoUrl);
        }
    }

    public void updateFrom(String bannerContentId) {
        this.bannerContentId = bannerContentId;
        loadBannerPromotions();
    }

    /**
     * An empty or null list collapses the view to height 0 and hides it. Otherwise the first
     * non-empty list builds the pager and later lists rebuild it.
     */
    private void update(List<BannerInfo> promotions) {
        banners.clear();
        if (promotions != null) {
            banners.addAll(promotions);
        }
        boolean hasPromotions = !banners.isEmpty();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = hasPromotions ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }

        if (hasPromotions) {
            setVisibility(VISIBLE);
            if (pager == null) {
                initBanner();
            } else {
                reinitBanner();
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Saves the current page into the static lastSelected and cancels any pending advance.
     */
    public void stopUpdate() {
        if (pager != null) {
            lastSelected = pager.getCurrentItem();
        }
        updateHandler.removeCallbacks(updateRunnable);
    }

    /**
     * When a page was saved, the pager is set one page back and then to that page, and touch is
     * enabled again after auto-advance disabled it. Pending advances are removed before posting,
     * so only one timer is queued.
     */
    public void startUpdate() {
        if (lastSelected >= 0 && pager != null) {
            pager.setCurrentItem(lastSelected - 1);
            pager.setCurrentItem(lastSelected);
            pager.setUntouchable(false);
        }
        updateHandler.removeCallbacks(updateRunnable);
        updateHandler.postDelayed(updateRunnable, updateRate);
    }

    /**
     * Takes seconds: 5 gives an update rate of 5000 ms.
     */
    public void startUpdate(int updateRateInSeconds) {
        updateRate = updateRateInSeconds * 1000;
        startUpdate();
    }

    public void setListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public void fireBannerSelected(PromotionInfo promotionInfo) {
        if (listener != null) {
            listener.bannerSelected(promotionInfo);
        }
    }

    /**
     * Builds a new pager from the current banners. The style id picks the banner type, which sets
     * indicator placement and banner height. The default height keeps the configured aspect ratio
     * of the screen width; for example, 1080 px wide at ratio 2 gives 540 px.
     */
    private void initBanner() {
        BannerViewType bannerViewType = BannerViewType.fromId(style.getId());
        FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) bannersIndicator.getLayoutParams();
        int bannerHeight;
        switch (bannerViewType) {
            case Promotion2: {
                indicatorParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                bannerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.main_screen_promotions_banner_section_height);
                break;
            }
            case Promotion3: {
                indicatorParams.gravity = Gravity.END | Gravity.BOTTOM;
                bannerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.main_screen_promotions3_banner_height);
                break;
            }
            default: {
                indicatorParams.gravity = Gravity.END | Gravity.BOTTOM;
                bannerHeight = Math.round(AndroidUtils.getScreenWidth() / AndroidUtils.getFloatResourceValue(getResources(), R.dimen.main_screen_promotions_banner_aspect_ratio));
            }
        }

        CycledViewPagerFactory factory = new CycledViewPagerFactory();

        pager = factory.viewPager(getContext()
                , getAdapter(bannerViewType)
                , onUserInteractionCallback);
        pager.setOnPageChangeListener(onPageChangeListener);

        StyleHelper.applyButtonStyle(previousImageView, style.getContentStyle("previous"));
        StyleHelper.applyButtonStyle(nextImageView, style.getContentStyle("next"));

        // Styling decides the navigation. When both arrows stay visible they replace the
        // indicator; otherwise the indicator is sized to the page count. With a single page either
        // control is hidden.
        if (AndroidUtils.isVisible(previousImageView) && AndroidUtils.isVisible(nextImageView)) {
            bannersIndicator.setVisibility(View.GONE);
            previousImageView.setOnClickListener(previousNextClickListener);
            nextImageView.setOnClickListener(previousNextClickListener);
            if (pager.getPagesCount() == 1) {
                previousImageView.setVisibility(View.GONE);
                nextImageView.setVisibility(GONE);
            }
        } else {
            bannersIndicator.setBannersCount(pager.getPagesCount());
            bannersIndicator.setSelected(0);
            if (pager.getPagesCount() == 1) {
                bannersIndicator.setVisibility(View.GONE);
            }
        }

        // The pager fills the width at the computed height, below a top margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.banner_margin_top), 0, 0);
        container.addView(pager, params);


        title.setText(I18N.get("LOBBY_PROMOTION_SECTION_TITLE"));
        moreButton.setText(I18N.get("LOBBY_CATEGORY_BUTTON_MORE"));

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                promotionsMoreButtonClicked();
            }
        });

        Style titleStyle = style.getContentStyle("title");

        Style moreButtonStyle = style.getContentStyle("more");

        // The title bar is hidden only when the style defines neither a title style nor a
        // more-button style.
        if (titleStyle == null && moreButtonStyle == null) {
            titleBar.setVisibility(GONE);
        } else {
            StyleHelper.applyLabelStyle(title, titleStyle);
            StyleHelper.applyButtonStyle(moreButton, moreButtonStyle);
        }
    }

    /**
     * Rebuilds the pager for a new list. stopUpdate saves the position first, then lastSelected is
     * reset to -1 so that startUpdate restarts auto-advance without restoring a page index from
     * the old list.
     */
    private void reinitBanner() {
        stopUpdate();
        container.removeView(pager);
        initBanner();
        lastSelected = -1;
        startUpdate();
    }

    /**
     * Keeps the subscription so that detaching can cancel it; every emitted list goes through
     * update.
     */
    private void loadBannerPromotions() {
        subscription = promotions.getBannerPromotions(bannerContentId).subscribe(new Action1<List<BannerInfo>>() {
            @Override
            public void call(List<BannerInfo> bannerPromotions) {
                update(bannerPromotions);
            }
        });
    }

    private PageAdapter getAdapter(BannerViewType viewType) {
        return new BannersViewAdapter(banners, this, viewType, style);
    }

    /**
     * While the user touches the pager, auto-advance is paused and the parent is told not to
     * intercept touches, so a swipe stays with the pager. When the touch ends, both are reversed.
     */
    private CycledViewPagerFactory.OnUserInteractionCallback onUserInteractionCallback = new CycledViewPagerFactory.OnUserInteractionCallback() {
        @Override
        public void onStartInteraction() {
            updateHandler.removeCallbacks(updateRunnable);
            pager.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onEndInteraction() {
            updateHandler.postDelayed(updateRunnable, updateRate);
            pager.getParent().requestDisallowInterceptTouchEvent(false);
        }
    };

    /**
     * Advances one page only when the adapter has more than one page, and marks the pager
     * untouchable during automatic moves. It always posts itself again, so the cycle runs until
     * its callbacks are removed.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (pager.getAdapter().getCount() > 1) {
                pager.setUntouchable(true);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            updateHandler.postDelayed(this, updateRate);
        }
    };

    /**
     * Keeps the indicator on the current page, but only while the indicator is shown.
     */
    private final CycledViewPager.OnPageChangeListener onPageChangeListener = new CycledViewPager.OnPageChangeListener() {
        @Override
        public void onPageChanged(int position) {
            if (AndroidUtils.isVisible(bannersIndicator)) {
                bannersIndicator.setSelected(position);
            }
        }
    };

    /**
     * An arrow tap restarts the full auto-advance delay, so the timer does not move the page right
     * after a manual step. It then moves one page in the direction given by the tapped arrow's id.
     */
    private final OnClickListener previousNextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updateHandler.removeCallbacks(updateRunnable);
            updateHandler.postDelayed(updateRunnable, updateRate);

            switch (v.getId()) {
                case R.id.previous_imageview: {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                    break;
                }
                case R.id.next_imageview: {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    break;
                }
            }
        }
    };
}
