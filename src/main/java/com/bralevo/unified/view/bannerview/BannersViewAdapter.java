/*
 * Supplies banner pages to a cycled pager. Each page request inflates a BannerItemView with the
 * configured view type and style, fills it from the banner at that index and attaches the
 * listener; the page count is the size of the banner list.
 */
package com.bralevo.unified.view.bannerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.view.cycledviewpager.PageAdapter;

import java.util.List;

public class BannersViewAdapter implements PageAdapter {

    @NonNull
    private final List<BannerInfo> banners;

    @Nullable
    private final BannerViewListener listener;
    private final BannerViewType viewType;
    @Nullable
    private final Style style;

    public BannersViewAdapter(@NonNull List<BannerInfo> banners, @Nullable BannerViewListener listener, BannerViewType viewType, @Nullable Style style) {
        this.banners = banners;
        this.listener = listener;
        this.viewType = viewType;
        this.style = style;
    }

    @Override
    public View createPage(Context context, ViewGroup container, int realPosition) {
        BannerItemView bannerItemView = BannerItemView.newInstance(context, container, viewType, style);
        // realPosition must be a valid index into banners; the cycled pager folds its virtual
        // positions into that range before calling here.
        bannerItemView.update(banners.get(realPosition));
        bannerItemView.setBannerClickListener(this.listener);
        return bannerItemView;
    }

    @Override
    public int getPageCount() {
        return banners.size();
    }

    /**
     * Showing a banner page triggers nothing.
     */
    @Override
    public void pageShowed(int realPosition) {
    }

}
