/*
 * Builds a footer from the repository's separate footer configuration, a tree of footer items
 * whose ids select content styles from the footer style. initializeView creates a vertical root
 * and hands the top-level items to processFooterItemList. That method dispatches each item by type
 * and recurses into containers, so the view tree mirrors the item tree. Each level supplies a
 * factory for fresh layout params of the parent's type, which the item builders then resize or
 * adjust before adding the child. Clicks on images and on the pager come back through onAction,
 * which only opens browser URLs.
 */
package com.bralevo.unified.footer.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.lobby.footer.FooterItem;
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.ActionData;
import com.bralevo.unified.footer.pager.FooterPagerAdapter;
import com.bralevo.unified.footer.pager.FooterPagerView;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.AutoAspectRatioDraweeView;

import java.util.List;

import rx.functions.Func0;

final class SeparateConfigFooterDelegate extends FooterDelegate implements FooterPagerAdapter.Listener {

    private static final String LOG_TAG = "SeparateConfigFooter";

    private static final String STYLE_PAGER_LEFT = "pager_left";
    private static final String STYLE_PAGER_RIGHT = "pager_right";
    private static final String STYLE_PAGER_GROUP_TITLE = "footer_group_title_label";
    private static final String STYLE_LABEL = "footer_label";

    /**
     * Read once at construction; a null config or an empty item list makes the footer invisible,
     * and initializeView then adds nothing.
     */
    private final LobbyFooterConfig footerConfig;
    private final Style footerStyle;

    SeparateConfigFooterDelegate(@NonNull ViewGroup container, @NonNull LobbyRepository lobbyRepository, @NonNull Style footerStyle) {
        super(container);
        this.footerConfig = lobbyRepository.getFooterConfig();
        this.footerStyle = footerStyle;
    }

    @Override
    public void initializeView() {
        if (isVisible()) {
            Context context = getContext();
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));
            // The root takes its background from the footer style itself, while nested containers
            // look up their own background by item id.
            StyleHelper.applyBackground(rootLayout, footerStyle);
            // Top-level items fill the root's width and wrap their height, unless a builder
            // overrides the height.
            processFooterItemList(footerConfig.footerItemList, rootLayout, new Func0<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams call() {
                    return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            container.addView(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void recycleView() {
        // nothing to do
    }

    @Override
    public boolean isVisible() {
        return footerConfig != null && footerConfig.footerItemList != null && !footerConfig.footerItemList.isEmpty();
    }

    /**
     * Called by image clicks and by the pager through its listener. Only OpenUrlInBrowser with a
     * non-empty URL acts, opening an external app through openUrl; every other action is logged
     * and ignored.
     */
    @Override
    public void onAction(@NonNull Action action, @Nullable ActionData actionData) {
        switch (action) {
            case OpenUrlInBrowser:
                if (actionData != null && !TextUtils.isEmpty(actionData.getUrl())) {
                    openUrl(actionData.getUrl());
                }
                break;
            default:
                Log.w(LOG_TAG, "Unsupported action: " + action.name());
        }
    }

    /**
     * Here and in the builders below, container means the parent passed in, not the delegate's
     * field. A fresh params object is made for every item because builders change its height,
     * width, margins and gravity, and sharing one would carry those changes to siblings. Unknown
     * types are logged and skipped.
     */
    private void processFooterItemList(@NonNull List<FooterItem> footerItemList, @NonNull ViewGroup container,
                                       @NonNull Func0<ViewGroup.LayoutParams> layoutParamsFactory) {
        for (FooterItem footerItem : footerItemList) {
            ViewGroup.LayoutParams layoutParams = layoutParamsFactory.call();
            switch (footerItem.type) {
                case "simple_container":
                    createSimpleContainer(footerItem, container, layoutParams);
                    break;
                case "flex_container":
                    createFlexContainer(footerItem, container, layoutParams);
                    break;
                case "pager_container":
                    createPagerContainer(footerItem, container, layoutParams);
                    break;
                case "flex_group":
                    createFlexGroup(footerItem, container, layoutParams);
                    break;
                case "separator":
                    createSeparator(footerItem, container, layoutParams);
                    break;
                case "image":
                    createImage(footerItem, container, layoutParams);
                    break;
                case "label":
                    createLabel(footerItem, container, layoutParams);
                    break;
                default:
                    Log.w(LOG_TAG, "Unsupported item type: " + footerItem.type);
            }
        }
    }

    private void createSimpleContainer(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                       @NonNull ViewGroup.LayoutParams layoutParams) {
        // An item with no children adds nothing, not even an empty container.
        if (footerItem.childrenList != null && !footerItem.childrenList.isEmpty()) {
            LinearLayout simpleContainer = new LinearLayout(getContext());
            simpleContainer.setOrientation(LinearLayout.HORIZONTAL);
            simpleContainer.setGravity(Gravity.CENTER);
            Style style = footerStyle.getContentStyle(footerItem.id);
            if (style != null) {
                StyleHelper.applyBackground(simpleContainer, style);
            }
            // Children are laid out side by side and centered, each sized to its content.
            processFooterItemList(footerItem.childrenList, simpleContainer, new Func0<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams call() {
                    return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            // The container is attached to its parent only after all its children are built.
            container.addView(simpleContainer, layoutParams);
        }
    }

    private void createFlexContainer(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                     @NonNull ViewGroup.LayoutParams layoutParams) {
        // Flex containers get padding; flex groups share the same layout without padding.
        createFlexLayout(footerItem, container, layoutParams, true);
    }

    private void createPagerContainer(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                      @NonNull ViewGroup.LayoutParams layoutParams) {
        if (footerItem.childrenList != null && !footerItem.childrenList.isEmpty()) {
            // The pager receives the shared group-title and arrow styles, plus this delegate as
            // its listener, so actions from its pages reach onAction.
            FooterPagerView pagerContainer = FooterPagerView.newInstance(
                    getContext(),
                    container,
                    footerItem.childrenList,
                    footerStyle.getContentStyle(STYLE_PAGER_GROUP_TITLE),
                    footerStyle.getContentStyle(STYLE_PAGER_LEFT),
                    footerStyle.getContentStyle(STYLE_PAGER_RIGHT),
                    this
            );
            // The fixed pager height overrides the wrap-content height made by the parent's
            // factory.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.footer_separate_config_pager_height);
            Style style = footerStyle.getContentStyle(footerItem.id);
            if (style != null) {
                StyleHelper.applyBackground(pagerContainer, style);
            }
            container.addView(pagerContainer, layoutParams);
        }
    }

    private void createFlexGroup(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                 @NonNull ViewGroup.LayoutParams layoutParams) {
        createFlexLayout(footerItem, container, layoutParams, false);
    }

    private void createSeparator(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                 @NonNull ViewGroup.LayoutParams layoutParams) {
        Context context = getContext();
        Resources resources = getResources();

        View separatorView = new View(context);
        // A separator is added even when it has no style. Its height is fixed and its width comes
        // from the parent's params, so it spans the full width at the top level.
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.footer_separate_config_separator_height);
        Style style = footerStyle.getContentStyle(footerItem.id);
        if (style != null) {
            StyleHelper.applyViewStyle(separatorView, style);
            // Every factory in this class makes margin params, so this check passes here. When the
            // parent is a flex layout, the border margin replaces the flex spacing on the start
            // and end sides.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                Properties properties = style.getProperties();
                if (properties != null && properties.hasImageBorders()) {
                    int margin = resources.getDimensionPixelSize(R.dimen.footer_separate_config_separator_border_margin);
                    MarginLayoutParamsCompat.setMarginStart((ViewGroup.MarginLayoutParams) layoutParams, margin);
                    MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) layoutParams, margin);
                }
            }
        }
        container.addView(separatorView, layoutParams);
    }

    private void createImage(@NonNull final FooterItem footerItem, @NonNull ViewGroup container,
                             @NonNull ViewGroup.LayoutParams layoutParams) {
        Context context = getContext();
        Resources resources = getResources();

        // A fixed width and height replace the wrap-content size from the factory, so every image
        // gets the same box and is fit-centered inside it.
        layoutParams.width = resources.getDimensionPixelSize(R.dimen.footer_separate_config_image_width);
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.footer_separate_config_image_height);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        SimpleDraweeView image = new AutoAspectRatioDraweeView(context, hierarchy);
        image.setImageURI(StyleHelper.resolveImageUrlNoDpi(footerItem.image));
        // Items without an action stay unclickable; for the others, a click passes the item's
        // action and action data to onAction.
        if (footerItem.action != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(footerItem.action, footerItem.actionData);
                }
            });
        }
        container.addView(image, layoutParams);
    }

    private void createLabel(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                             @NonNull ViewGroup.LayoutParams layoutParams) {
        TextView labelView = new AppCompatTextView(container.getContext());
        // The style is looked up by item id first, then falls back to the shared "footer_label"
        // style; if neither exists, no style is applied.
        Style style = footerStyle.getContentStyle(footerItem.id);
        if (style == null) {
            style = footerStyle.getContentStyle(STYLE_LABEL);
        }
        if (style != null) {
            StyleHelper.applyLabelStyle(labelView, style);
        }
        // The marker text gets the year-filled footer text; any other value is used as a
        // localization key.
        if ("LOBBY_FOOTER_TEXT".equals(footerItem.text)) {
            setFooterText(labelView);
        } else {
            labelView.setText(I18N.get(footerItem.text));
        }
        container.addView(labelView, layoutParams);
    }

    private void createFlexLayout(@NonNull FooterItem footerItem, @NonNull ViewGroup container,
                                  @NonNull ViewGroup.LayoutParams layoutParams, boolean pad) {
        if (footerItem.childrenList != null && !footerItem.childrenList.isEmpty()) {
            Resources resources = getResources();
            FlexboxLayout flexLayout = new FlexboxLayout(getContext());
            flexLayout.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
            flexLayout.setFlexDirection(FlexboxLayout.FLEX_DIRECTION_ROW);
            flexLayout.setJustifyContent(FlexboxLayout.JUSTIFY_CONTENT_CENTER);
            // pad is true for flex containers and false for flex groups.
            if (pad) {
                int padding = resources.getDimensionPixelSize(R.dimen.footer_separate_config_flex_padding);
                flexLayout.setPadding(padding, padding, padding, padding);
            }
            // Centering applies only when the parent is a LinearLayout, meaning the root or a
            // simple container; a flex layout nested in another flex layout keeps its params
            // unchanged.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
            }
            Style style = footerStyle.getContentStyle(footerItem.id);
            if (style != null) {
                StyleHelper.applyBackground(flexLayout, style);
            }
            // Each child gets this spacing on both its start and end, so neighbours sit two
            // spacings apart. For example, 4px gives an 8px gap between items and 4px at each row
            // edge, inside the padding.
            final int spacing = resources.getDimensionPixelSize(R.dimen.footer_separate_config_flex_spacing);
            processFooterItemList(footerItem.childrenList, flexLayout, new Func0<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams call() {
                    FlexboxLayout.LayoutParams flexLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    flexLayoutParams.setMarginStart(spacing);
                    flexLayoutParams.setMarginEnd(spacing);
                    return flexLayoutParams;
                }
            });
            container.addView(flexLayout, layoutParams);
        }
    }
}
