/*
 * Builds the footer pager in code. newInstance packs the footer groups into pages with a model and
 * hands that model to a view pager adapter. When there is more than one page, left and right arrow
 * buttons are laid over the pager's edges, and each moves the pager by one page.
 */
package com.bralevo.unified.footer.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralevo.middle.model.config.lobby.footer.FooterItem;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

/**
 * Footer pager: pages of icon groups with left and right buttons to turn them.
 */
public final class FooterPagerView extends FrameLayout {

    /**
     * Icon limit handed to the model, so a page holds up to four icons unless a single group is
     * bigger.
     */
    private static final int MAX_ICONS_PER_PAGE = 4;

    private ViewPager pager;

    public FooterPagerView(Context context) {
        super(context);
    }

    public static FooterPagerView newInstance(@NonNull Context context, @NonNull ViewGroup parent,
                                              @NonNull List<FooterItem> groupItems, @Nullable Style groupTitleStyle,
                                              @Nullable Style leftStyle, @Nullable Style rightStyle,
                                              @Nullable FooterPagerAdapter.Listener listener) {
        FooterPagerView view = new FooterPagerView(context);
        view.init(new FooterPagerModel(groupItems, MAX_ICONS_PER_PAGE), groupTitleStyle, leftStyle, rightStyle, listener);
        return view;
    }

    private void init(FooterPagerModel model, Style groupTitleStyle, Style leftStyle, Style rightStyle,
                      FooterPagerAdapter.Listener listener) {
        pager = new ViewPager(getContext());
        // Gives the pager a view id, which Android's view state saving uses.
        pager.setId(R.id.footer_pager);
        pager.setAdapter(new FooterPagerAdapter(model, groupTitleStyle, listener));
        // Added first, so the arrows added later are drawn on top of the pager.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A single page, or none, gets no arrows.
        if (model.pageList.size() > 1) {
            addArrow(leftStyle, Gravity.START | Gravity.CENTER_VERTICAL, -1);
            addArrow(rightStyle, Gravity.END | Gravity.CENTER_VERTICAL, 1);
        }
    }

    private void addArrow(Style style, int gravity, final int step) {
        ImageView arrow = new ImageView(getContext());
        // The sign of the step picks the image: -1 for the left arrow and 1 for the right one.
        arrow.setImageResource(step < 0 ? R.drawable.arrow_left : R.drawable.arrow_right);
        if (style != null) {
            // A null style keeps the plain arrow image.
            StyleHelper.applyButtonStyle(arrow, style);
        }
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to its page range, so pressing an arrow at the first
                // or last page leaves the pager where it is.
                pager.setCurrentItem(pager.getCurrentItem() + step);
            }
        });
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        addView(arrow, params);
    }
}
