/*
 * Turns a FooterPagerModel into ViewPager pages built entirely in code, with no cached views. Each
 * page is a single-line FlexboxLayout of groups. Each group is a RelativeLayout holding a centred
 * row of Fresco image views loaded from icon URLs, with a title placed under that row.
 * instantiateItem builds a fresh page, adds it to the container and hands the pager a ViewHolder
 * as the page key; destroyItem uses that key to remove the view again. A click on an icon that has
 * an action is passed to the optional Listener.
 */
package com.bralevo.unified.footer.pager;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.ActionData;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.Iterator;

public final class FooterPagerAdapter extends PagerAdapter {

    /**
     * Called with the clicked icon's action and its possibly null data.
     */
    public interface Listener {
        void onAction(@NonNull Action action, @Nullable ActionData data);
    }

    private static final String LOG_TAG = "FooterPagerAdapter";

    private final FooterPagerModel model;
    private final Style groupTitleStyle;
    private final Listener listener;

    /**
     * A null groupTitleStyle keeps the default title text look, and a null listener makes icon
     * clicks do nothing.
     */
    FooterPagerAdapter(@NonNull FooterPagerModel model, @Nullable Style groupTitleStyle,
                       @Nullable Listener listener) {
        this.model = model;
        this.groupTitleStyle = groupTitleStyle;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return model.pageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is always the ViewHolder made in instantiateItem, so the page matches only its
        // own wrapped view, compared by identity.
        return view == (((ViewHolder) object).view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Nothing is reused between calls: each instantiation builds the whole page and its image
        // requests again from the model.
        final View pageView = createPageView(container.getContext(), model.pageList.get(position));
        container.addView(pageView);
        return new ViewHolder(pageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the holder is dropped along with it.
        final View pageView = ((ViewHolder) object).view;
        container.removeView(pageView);
    }

    private View createPageView(@NonNull Context context, @NonNull FooterPagerModel.Page pageModel) {
        final Resources res = context.getResources();
        final FlexboxLayout pageLayout = new FlexboxLayout(context);
        final int pageHorizontalPadding = res.getDimensionPixelSize(R.dimen.footer_separate_config_page_horizontal_padding);
        pageLayout.setPadding(pageHorizontalPadding, 0, pageHorizontalPadding, 0);
        pageLayout.setFlexWrap(FlexboxLayout.FLEX_WRAP_NOWRAP);
        // For example, if this integer were 4, a page with 4 or more icons across all its groups
        // is centred and a page with 3 is packed to the start.
        final int centeredCount = res.getInteger(R.integer.footer_page_centered_item_count);
        // center when there are enough icons, otherwise flex start
        pageLayout.setJustifyContent(pageModel.getIconCount() >= centeredCount
                ? FlexboxLayout.JUSTIFY_CONTENT_CENTER
                : FlexboxLayout.JUSTIFY_CONTENT_FLEX_START
        );
        // Add groups into page
        for (FooterPagerModel.Group groupModel : pageModel.groupList) {
            final View groupView = createGroupView(context, groupModel);
            // Groups take only their own width but the full page height, so each group's
            // RelativeLayout can centre its icon row vertically.
            final FlexboxLayout.LayoutParams layoutParams =
                    new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageLayout.addView(groupView, layoutParams);
        }
        return pageLayout;
    }

    private View createGroupView(@NonNull Context context, @NonNull FooterPagerModel.Group groupModel) {
        final Resources res = context.getResources();
        final RelativeLayout groupLayout = new RelativeLayout(context);
        // Create icon layout
        final FlexboxLayout iconLayout = new FlexboxLayout(context);
        // The row needs an id so the title can be placed BELOW it with the rule further down.
        final int iconLayoutId = AndroidUtils.generateViewId();
        iconLayout.setId(iconLayoutId);
        iconLayout.setFlexWrap(FlexboxLayout.FLEX_WRAP_NOWRAP);
        iconLayout.setJustifyContent(FlexboxLayout.JUSTIFY_CONTENT_CENTER);
        final int iconWidth = res.getDimensionPixelSize(R.dimen.footer_separate_config_pager_icon_width);
        final int iconHeight = res.getDimensionPixelSize(R.dimen.footer_separate_config_pager_icon_height);
        final int iconSpacing = res.getDimensionPixelSize(R.dimen.footer_separate_config_page_icon_spacing);
        // Add icons into the group paying attention on iconSpacing order
        for (Iterator<FooterPagerModel.Icon> it = groupModel.iconList.iterator(); it.hasNext(); ) {
            final FooterPagerModel.Icon icon = it.next();
            // CENTER_INSIDE fits the whole image inside iconWidth by iconHeight without cropping
            // it; each icon gets its own hierarchy.
            final GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(res)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            final SimpleDraweeView iconDraweeView = new SimpleDraweeView(context, hierarchy);
            iconDraweeView.setImageURI(StyleHelper.resolveImageUrlNoDpi(icon.imageUrl));
            final FlexboxLayout.LayoutParams iconLayoutParams = new FlexboxLayout.LayoutParams(iconWidth, iconHeight);
            // The end margin goes only between icons, so a row of n icons has n-1 gaps and no
            // trailing gap; the title width below relies on this.
            if (it.hasNext()) {
                MarginLayoutParamsCompat.setMarginEnd(iconLayoutParams, iconSpacing);
            }
            // Handle icon click
            if (icon.action != null) {
                iconDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyAction(icon.action, icon.actionData);
                    }
                });
            }
            iconLayout.addView(iconDraweeView, iconLayoutParams);
        }
        final RelativeLayout.LayoutParams iconsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final int groupSpacing = res.getDimensionPixelSize(R.dimen.footer_separate_config_page_group_spacing);
        // The spacing applies on both sides of each row, so two neighbouring groups end up
        // 2×groupSpacing apart.
        MarginLayoutParamsCompat.setMarginStart(iconsLayoutParams, groupSpacing);
        MarginLayoutParamsCompat.setMarginEnd(iconsLayoutParams, groupSpacing);
        groupLayout.addView(iconLayout, iconsLayoutParams);
        // Create title
        final TextView titleTextView = new AppCompatTextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setMaxLines(res.getInteger(R.integer.footer_page_title_max_lines_count));
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setText(groupModel.title);
        if (groupTitleStyle != null) {
            StyleHelper.applyLabelStyle(titleTextView, groupTitleStyle);
        }
        int iconCount = groupModel.iconList.size();
        int titleAdditionalSpace = res.getDimensionPixelSize(R.dimen.footer_separate_config_page_title_additional_space);
        // Title width is the icon row width plus titleAdditionalSpace on each side. For example, 3
        // icons 40px wide with 8px spacing and 10px extra give 120+16+20 = 156px, so longer titles
        // wrap or ellipsize at that width.
        final RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                iconWidth * iconCount + (iconCount - 1) * iconSpacing + 2 * titleAdditionalSpace,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleLayoutParams.addRule(RelativeLayout.BELOW, iconLayoutId);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.topMargin = res.getDimensionPixelSize(R.dimen.footer_separate_config_page_title_margin_top);

        groupLayout.addView(titleTextView, titleLayoutParams);
        return groupLayout;
    }

    /**
     * With no listener the action is dropped silently.
     */
    private void notifyAction(@NonNull Action action, @Nullable ActionData data) {
        if (listener != null) {
            listener.onAction(action, data);
        }
    }

    /**
     * Page key returned to the pager; it only carries the page view.
     */
    private static class ViewHolder {
        final View view;

        public ViewHolder(@NonNull View view) {
            this.view = view;
        }
    }
}
