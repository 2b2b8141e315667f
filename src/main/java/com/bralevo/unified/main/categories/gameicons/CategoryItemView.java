/*
 * Category tile that shows an optional title and three overlapping game icons in a container.
 * newInstance picks a layout with or without the title, and onFinishInflate looks up the views and
 * the corner radius. update then rebuilds the icons and styling for one category, and onMeasure
 * sizes the icons and staggers them across the container. update relies on the views found in
 * onFinishInflate, so it only works on an inflated instance.
 */
package com.bralevo.unified.main.categories.gameicons;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

@SuppressWarnings("ALL")
public class CategoryItemView extends LinearLayout {

    private ViewGroup imagesContainer;
    private TextView title;

    /**
     * Each icon's width as a share of the container width; the remaining 36% is spread out as the
     * stagger between icons.
     */
    private float iconWidthPercent = 0.64f;

    private int iconCornerRadius;

    /**
     * update always creates this many icons, even when fewer games are given; the extra slots stay
     * empty.
     */
    private final int MAX_ICONS = 3;

    public CategoryItemView(Context context) {
        super(context);
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CategoryItemView newInstance(Context context, ViewGroup parent, Style itemStyle) {
        // A missing properties object means the title is shown.
        boolean showNoTitle = itemStyle.getProperties() != null && itemStyle.getProperties().isHideGameTitle();
        return (CategoryItemView) LayoutInflater.from(context)
                .inflate(showNoTitle ? R.layout.view_category_item_type2_no_title : R.layout.view_category_item_type2, parent, false);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        iconCornerRadius = getResources().getDimensionPixelOffset(R.dimen.phone_3dp_w);
        // findViewById gives null when the layout has no categoryTitle view, which is why update
        // checks title before using it.
        title = (TextView) findViewById(R.id.categoryTitle);
        imagesContainer = (ViewGroup) findViewById(R.id.imagesContainer);
    }

    public void update(Category category, List<LobbyGameInfo> gamesToShow, Style style) {
        StyleHelper.applyBackground(this, style);

        // Elevation is cleared only when requested, and only on API 21+ where view elevation
        // exists; otherwise the layout's elevation is kept.
        if (style.getProperties() != null && style.getProperties().isNoElevation() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           setElevation(0);
        }

        // Clears the icons from an earlier update so a reused tile does not pile up views.
        imagesContainer.removeAllViews();
        if (title != null) {
            title.setText(category.getName());
            StyleHelper.applyLabelStyle(title, style.getContentStyle("category_title"));
        }

        // Like the checks above, a null properties object means no image borders.
        boolean imageBorders = style.getProperties() != null && style.getProperties().hasImageBorders();
        int padding = 0;
        if (imageBorders) {
            padding = getResources().getDimensionPixelOffset(R.dimen.game_view_icon_padding);
        }

        LayoutParams imagesParams = (LayoutParams) imagesContainer.getLayoutParams();
        // Margins are set on every update, so a value left from an earlier update goes back to 0
        // when borders are off.
        imagesParams.setMargins(padding, padding, padding, padding);

        // Icons are added last-to-first so the first game's icon ends up on top
        for (int i = MAX_ICONS - 1; i >= 0; i--) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());

            RoundingParams roundingParams = new RoundingParams();
            int cornerRadiusTopLeft = 0, cornerRadiusTopRight = 0, cornerRadiusBottomLeft = 0, cornerRadiusBottomRight = 0;
            // With borders on, only the outer corners of the fan are rounded: game 0, at the left
            // edge and on top, gets its left corners, game 2 at the right edge gets its right
            // corners, and the middle icon stays square.
            if (i == 0) {
                cornerRadiusTopLeft = cornerRadiusBottomLeft = iconCornerRadius;
            }
            if (i == MAX_ICONS - 1) {
                cornerRadiusTopRight = cornerRadiusBottomRight = iconCornerRadius;
            }
            if (!imageBorders) {
                cornerRadiusBottomRight = cornerRadiusBottomLeft = cornerRadiusTopRight = cornerRadiusTopLeft = 0;
            }

            roundingParams.setCornersRadii(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft);
            icon.getHierarchy().setRoundingParams(roundingParams);

            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Every icon gets the same 16dp elevation on API 21+, converted to pixels with the
            // display density.
            int shadow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setElevation(shadow);
            }

            imagesContainer.addView(icon);

            // Icon slots past the end of gamesToShow are kept but get no image.
            if (gamesToShow.size() > i) {
                LobbyGameInfo gameInfo = gamesToShow.get(i);
                FrescoWrapper.setImageURI(icon, gameInfo.getIcons().getIcon15x10());
            }
        }
    }

    /**
     * Measures twice: the first pass gives the container width, the icon widths and left margins
     * are then derived from it, and the second pass measures again with those params.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int imagesContainerWidth = imagesContainer.getMeasuredWidth();

        float iconWidth = imagesContainerWidth * iconWidthPercent;
        int iconsCount = imagesContainer.getChildCount();
        // Offsets grow by 1, 2, ... parts, so 3 icons make 1 + 2 = 3 parts. Example with a
        // 1000-wide container: each icon is 640, a part is (1000 - 640) / 3 = 120, and multipliers
        // 0, 1 and 3 give left margins 360, 240 and 0. So child 0 (game 2) sits at the right edge
        // and child 2 (game 0) at the left edge.
        int marginParts = arithmeticalProgression(1, iconsCount - 1);

        float marginPart = (imagesContainerWidth - iconWidth) / marginParts;
        for (int i = 0; i < iconsCount; i++) {
            View icon = imagesContainer.getChildAt(i);
            // Children are read as FrameLayout params, so the container is expected to be a
            // FrameLayout, where left margins alone place overlapping icons. Params are created
            // when an icon has none yet.
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();

            if (iconParams == null) {
                iconParams = new FrameLayout.LayoutParams((int) iconWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                iconParams.width = (int) iconWidth;
            }


            float marginMultiplicator = arithmeticalProgression(0, i);
            float margin = marginPart * marginMultiplicator;
            iconParams.leftMargin = (int) (imagesContainerWidth - iconWidth - margin);
            icon.setLayoutParams(iconParams);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sum of the integers from..to, e.g. (1, 2) = 3 and (0, 2) = 3; when to is from - 1 it gives
     * 0.
     */
    private static int arithmeticalProgression(int from, int to) {
        return (from + to) * (to - from + 1) / 2;
    }
}
