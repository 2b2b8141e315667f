/*
 * Builds one styled row of the drop-down menu. buildItem picks the row layout from the style's
 * item type and styles the title and icon from content styles. It then gets a background from
 * createItemBackground, whose rounded corners and divider strips depend on where the row sits in
 * the list. Per-row colours cycle through the style's colour lists using position modulo list
 * size. The menu Style's Properties may be absent; then the default layout and colours apply and
 * the row gets no background.
 */
package com.bralevo.unified.view.dropdown;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.GradientStyle;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * position and itemsCount let an implementation shape the first, middle and last rows differently.
 */
public interface DropDownItemBuilder {
    View buildItem(Context context, ViewGroup parent, DropDownMenuItem menuItem, int position, int itemsCount, Style menuStyle);

    class DefaultBuilder implements DropDownItemBuilder {
        private static final String STYLE_DIVIDER = "item_divider";
        private static final String STYLE_ICON_SEPARATOR = "item_icon_separator";
        private static final int DROPDOWN_ITEM_BACKGROUND_TYPE_TOP = 1;
        private static final int DROPDOWN_ITEM_BACKGROUND_TYPE_BOTTOM = 2;
        /**
         * Placement tags passed to createItemBackground; they decide which corners are rounded.
         */
        private static final int DROPDOWN_ITEM_BACKGROUND_TYPE_CENTER = 3;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(value = {
                DROPDOWN_ITEM_BACKGROUND_TYPE_BOTTOM,
                DROPDOWN_ITEM_BACKGROUND_TYPE_CENTER,
                DROPDOWN_ITEM_BACKGROUND_TYPE_TOP
        })
        private @interface DropdownItemBackgroundType {
        }

        @Override
        public View buildItem(Context context, final ViewGroup parent, final DropDownMenuItem menuItem, final int position, final int itemsCount, final Style menuStyle) {
            // Only icon_start changes the layout; every other value, unknown ones included, falls
            // through to view_menu_item.
            String dropDownItemType = "icon_end";
            if (menuStyle.getProperties() != null) {
                String styleDropDownItemType = menuStyle.getProperties().getDropDownItemType();
                if (!TextUtils.isEmpty(styleDropDownItemType)) {
                    dropDownItemType = styleDropDownItemType;
                }
            }
            //use icon_end by default
            int layoutId;
            switch (dropDownItemType) {
                case "icon_start":
                    layoutId = R.layout.view_menu_item_icon_start;
                    break;
                default:
                    layoutId = R.layout.view_menu_item;
                    break;
            }
            // Inflated against parent without attaching, so the parent's layout params apply and
            // the caller adds the view.
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            TextView title = (TextView) view.findViewById(R.id.menuItemTitle);
            ImageView icon = (ImageView) view.findViewById(R.id.menuItemIcon);
            View separator = view.findViewById(R.id.separator);

            // As in the check above, properties may be absent here.
            final Properties properties = menuStyle.getProperties();
            final List<String> textColors = properties != null ? properties.getTextColors() : null;
            final List<String> textColorsPressed = properties != null ? properties.getTextColorsPressed() : null;
            if (textColors != null && !textColors.isEmpty()) {
                // The colour is written into the menu's shared item_title content style before it
                // is applied, so each row overwrites the previous row's value. With two colours,
                // rows 0 and 2 get the first and row 1 the second.
                menuStyle.getContentStyle("item_title").setLabelColor(textColors.get(position % textColors.size()));
            }
            if (textColorsPressed != null && !textColorsPressed.isEmpty()) {
                menuStyle.getContentStyle("item_title").setLabelColorPressed(textColorsPressed.get(position % textColorsPressed.size()));
            }
            StyleHelper.applyLabelStyle(title, menuStyle.getContentStyle("item_title"));
            title.setText(menuItem.title);

            Style titleStyle = null;
            // Items with no icon style id, or whose id has no content style, fall back to their
            // bundled drawable.
            if (menuItem.iconStyleId != null) {
                titleStyle = menuStyle.getContentStyle(menuItem.iconStyleId);
            }
            if (titleStyle != null) {
                StyleHelper.applyImageStyle(icon, titleStyle);
            } else {
                icon.setImageResource(menuItem.defaultImageResId);
            }

            // The layout may have no separator view; if it has one, it is hidden unless the style
            // defines item_icon_separator.
            if (separator != null) {
                Style separatorStyle = menuStyle.getContentStyle(STYLE_ICON_SEPARATOR);
                if (separatorStyle != null) {
                    StyleHelper.applyViewStyle(separator, separatorStyle);
                } else {
                    separator.setVisibility(View.GONE);
                }
            }

            Drawable background;
            // The top row gets rounded top corners and the last row rounded bottom corners. For 4
            // rows, rows 0 and 1 get a bottom divider and rows 2 and 3 a top divider. For 2 rows
            // only row 0 gets one, at its bottom. A single row counts as the top row and still
            // gets a bottom divider.
            if (position == 0) {
                background = createItemBackground(context, position, menuStyle, DROPDOWN_ITEM_BACKGROUND_TYPE_TOP, false, true);
            } else if (position == itemsCount - 1) {
                background = createItemBackground(context, position, menuStyle, DROPDOWN_ITEM_BACKGROUND_TYPE_BOTTOM, itemsCount > 2, false);
            } else {
                background = createItemBackground(context, position, menuStyle, DROPDOWN_ITEM_BACKGROUND_TYPE_CENTER, position > 1, position < itemsCount - 2);
            }
            view.setBackground(background);
            return view;
        }

        private Drawable createItemBackground(@NonNull Context context, int position, @NonNull Style menuStyle, @DropdownItemBackgroundType int type, boolean hasTopDivider, boolean hasBottomDivider) {
            // Only TOP and BOTTOM round corners; CENTER rows stay square.
            boolean hasLeftTopCornerRadius = type == DROPDOWN_ITEM_BACKGROUND_TYPE_TOP;
            boolean hasRightTopCornerRadius = type == DROPDOWN_ITEM_BACKGROUND_TYPE_TOP;
            boolean hasRightBottomCornerRadius = type == DROPDOWN_ITEM_BACKGROUND_TYPE_BOTTOM;
            boolean hasLeftBottomCornerRadius = type == DROPDOWN_ITEM_BACKGROUND_TYPE_BOTTOM;
            Properties menuProperties = menuStyle.getProperties();
            // Without properties there are no background colors, so the row gets no background.
            if (menuProperties == null) {
                return null;
            }
            final List<String> buttonColors = menuProperties.getButtonColors();
            final List<String> buttonColorsPressed = menuProperties.getButtonColorsPressed();
            final List<GradientStyle> gradientList = menuProperties.getGradientStyleList();
            Style style;
            // Colour source priority: per-row button colours (pressed colours cycle on their own),
            // then per-row gradients, then the properties' single button background style. E.g.
            // with 3 button colours and 2 pressed colours, row 3 uses colour index 0 and pressed
            // index 1.
            if (buttonColors != null) {
                style = new Style();
                style.setButtonColor(buttonColors.get(position % buttonColors.size()));
                if (buttonColorsPressed != null) {
                    style.setButtonPressedColor(buttonColorsPressed.get(position % buttonColorsPressed.size()));
                }
            } else if (gradientList != null) {
                style = new Style();
                style.setGradientStyle(gradientList.get(position % gradientList.size()));
            } else {
                style = menuProperties.toButtonBackgroundStyle();
            }
            Drawable background = createDrawable(context, style, hasLeftTopCornerRadius, hasRightTopCornerRadius, hasRightBottomCornerRadius, hasLeftBottomCornerRadius);
            Style dividerStyle = menuStyle.getContentStyle(STYLE_DIVIDER);
            // Without an item_divider content style the plain background is returned and the
            // divider flags have no effect.
            if (dividerStyle != null) {
                Resources resources = context.getResources();

                int titleHeight = resources.getDimensionPixelSize(R.dimen.drop_down_item_title_height);
                int separatorHeight = resources.getDimensionPixelSize(R.dimen.drop_down_menu_divider_height);
                // The insets assume the row is titleHeight tall. The background is inset by
                // separatorHeight at each divider edge. Each divider layer is inset by titleHeight
                // - separatorHeight from the opposite edge, leaving a strip separatorHeight thick.
                // E.g. 48px row, 2px divider: background 2–46, dividers 46–48 and 0–2.
                if (hasTopDivider && hasBottomDivider) {
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, createDrawable(context, dividerStyle, false, false, false, false), createDrawable(context, dividerStyle, false, false, false, false)});
                    layerDrawable.setLayerInset(0, 0, separatorHeight, 0, separatorHeight);
                    layerDrawable.setLayerInset(1, 0, titleHeight - separatorHeight, 0, 0);
                    layerDrawable.setLayerInset(2, 0, 0, 0, titleHeight - separatorHeight);
                    return layerDrawable;
                } else if (hasTopDivider) {
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, createDrawable(context, dividerStyle, false, false, false, false)});
                    layerDrawable.setLayerInset(0, 0, separatorHeight, 0, 0);
                    layerDrawable.setLayerInset(1, 0, 0, 0, titleHeight - separatorHeight);
                    return layerDrawable;
                } else if (hasBottomDivider) {
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, createDrawable(context, dividerStyle, false, false, false, false)});
                    layerDrawable.setLayerInset(0, 0, 0, 0, separatorHeight);
                    layerDrawable.setLayerInset(1, 0, titleHeight - separatorHeight, 0, 0);
                    return layerDrawable;
                }
            }
            return background;
        }

        /**
         * Corner flags pass through in left-top, right-top, right-bottom, left-bottom order.
         */
        private Drawable createDrawable(@NonNull Context context, @NonNull Style menuStyle, boolean hasLeftTopCornerRadius, boolean hasRightTopCornerRadius, boolean hasRightBottomCornerRadius, boolean hasLeftBottomCornerRadius) {
            return StyleHelper.createButtonBackgroundDrawable(context, menuStyle, hasLeftTopCornerRadius, hasRightTopCornerRadius, hasRightBottomCornerRadius, hasLeftBottomCornerRadius);
        }
    }
}
