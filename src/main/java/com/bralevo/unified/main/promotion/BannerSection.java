/*
 * Supplies a single-row recycler section whose one row is a BannerView built from promotions and
 * style data. createViewHolder chooses the content id and wraps the new view in a ViewHolder that
 * shares the section's listener. Binding only attaches that listener. Scrolling starts when the
 * row is attached to the window, using the style's scroll time when the style provides one.
 */
package com.bralevo.unified.main.promotion;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.view.bannerview.BannerView;
import com.bralevo.unified.view.bannerview.BannerViewListener;

public class BannerSection extends SingleRowSection<BannerSection.ViewHolder> {
    private final String promotionsContentId;
    private Style style;
    private Promotions promotions;
    private String bannerId;
    private final BannerViewListener callback;

    public BannerSection(Context context, String bannerId, String promotionsContentId, Promotions promotions, Style style, BannerViewListener callback) {
        super(context);
        this.bannerId = bannerId;
        this.promotionsContentId = promotionsContentId;
        this.promotions = promotions;
        this.style = style;
        this.callback = callback;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // promotionsContentId wins whenever it is non-null. For example, with promotionsContentId
        // null and bannerId "x", the view is built for "x".
        BannerView view = BannerView.newInstance(parent, promotionsContentId == null ? bannerId : promotionsContentId, promotions, style);
        return new ViewHolder(view, callback);
    }

    /**
     * It is an inner, non-static class, so attachment can read the enclosing section's style
     * field.
     */
    public class ViewHolder extends BaseViewHolder {
        private final BannerViewListener callback;
        private final BannerView bannerView;

        public ViewHolder(BannerView itemView, BannerViewListener callback) {
            super(itemView);
            this.callback = callback;
            this.bannerView = itemView;
        }

        @Override
        public void bind(int position) {
            bannerView.setListener(callback);
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
            // Falls back to the banner's default timing when the style has no properties or no
            // scroll time. style itself is dereferenced directly, so it must be non-null.
            if (style.getProperties() != null && style.getProperties().getScrollTime() != null) {
                // Integer.valueOf throws NumberFormatException if the configured scroll time is
                // not a whole number.
                int scrollTime = Integer.valueOf(style.getProperties().getScrollTime());
                bannerView.startUpdate(scrollTime);
            } else {
                bannerView.startUpdate();
            }
        }
    }
}
