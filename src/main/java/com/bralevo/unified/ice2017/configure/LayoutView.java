/*
 * Card for one app layout: its icon, name, language, regulation type and tile image options, plus
 * an Apply button. newInstance inflates a normal or wide variant, and onFinishInflate looks up the
 * child views and wires the button. update fills and styles the views, and onMeasure resizes the
 * icon to a 3:4 width to height shape. The layout and the selected flag stored by update decide
 * what an Apply click does and how the button and check icon look.
 */
package com.bralevo.unified.ice2017.configure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.StyleHelper;

public class LayoutView extends RelativeLayout {

    private static final String ITEM_ID = "item";
    private static final String CHECK_ICON_ID = "check_icon";
    private static final String LABEL_ID = "label";
    private static final String VALUE_ID = "value";
    private static final String APPLY_BUTTON_ID = "apply_button";
    private static final String APPLY_BUTTON_DISABLED_ID = "apply_button_disabled";

    /**
     * Icon width divided by height; the height is computed as width / ICON_RATIO, so a width of
     * 300 px gives 400 px.
     */
    private static final float ICON_RATIO = 3f / 4f;

    private LinearLayout itemContainer;
    private SimpleDraweeView icon;
    private ImageView checkIcon;

    private TextView colorSchemeLabel;
    private TextView colorSchemeValue;

    private TextView languageLabel;
    private TextView languageValue;

    private TextView regulationLabel;
    private TextView regulationValue;

    private TextView tileImagesLabel;
    private TextView tileImagesValue;

    private Button applyButton;


    private OnApplyListener listener;
    private LayoutInfo layoutInfo;
    private boolean selected;
    private boolean isWide;

    /**
     * isWide is assigned after inflation, so onFinishInflate runs while it is still false; only
     * update and onMeasure read it.
     */
    public static LayoutView newInstance(Context context, ViewGroup parent, boolean isWide) {

        LayoutView layoutView = (LayoutView) LayoutInflater.from(context).inflate(isWide ? R.layout.view_layout_item_wide : R.layout.view_layout_item, parent, false);
        layoutView.isWide = isWide;
        return layoutView;
    }

    /**
     * The constructors only call super. update uses child views found in onFinishInflate, so a
     * usable card must come from inflating a layout that holds those ids.
     */
    public LayoutView(Context context) {
        super(context);
    }

    public LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        icon = (SimpleDraweeView) findViewById(R.id.layout_icon);
        checkIcon = (ImageView) findViewById(R.id.check_icon);

        colorSchemeLabel = (TextView) findViewById(R.id.color_scheme_label);
        colorSchemeValue = (TextView) findViewById(R.id.color_scheme_value);

        languageLabel = (TextView) findViewById(R.id.language_label);
        languageValue = (TextView) findViewById(R.id.language_value);

        regulationLabel = (TextView) findViewById(R.id.regulation_label);
        regulationValue = (TextView) findViewById(R.id.regulation_value);

        tileImagesLabel = (TextView) findViewById(R.id.tile_image_label);
        tileImagesValue = (TextView) findViewById(R.id.tile_image_value);

        applyButton = (Button) findViewById(R.id.apply_button);

        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing without a listener or on the selected, current layout;
                // otherwise it passes the layoutInfo from the most recent update.
                if (listener != null && !selected) {
                    listener.onApplyClicked(layoutInfo);
                }
            }
        });
    }

    public void setCallback(OnApplyListener listener) {
        this.listener = listener;
    }

    public void update(LayoutInfo layout, Style style) {
        // Shorthand that renders the layout as not selected.
        update(layout, style, false);
    }

    public void update(LayoutInfo layout, Style style, boolean selected) {
        this.layoutInfo = layout;
        this.selected = selected;

        colorSchemeLabel.setText(I18N.get("LOBBY_APP_CONFIGURE_COLOR_SCHEME"));
        languageLabel.setText(I18N.get("LOBBY_APP_CONFIGURE_LANGUAGE"));
        regulationLabel.setText(I18N.get("LOBBY_APP_CONFIGURE_REGULATION"));
        tileImagesLabel.setText(I18N.get("LOBBY_APP_CONFIGURE_TILE_IMAGES"));
        applyButton.setText(I18N.get("LOBBY_APP_CONFIGURE_APPLY"));

        // Only the normal variant's container gets the item style.
        if (!isWide) {
            StyleHelper.applyViewStyle(itemContainer, style.getContentStyle(ITEM_ID));
        }
        StyleHelper.applyImageStyle(checkIcon, style.getContentStyle(CHECK_ICON_ID));

        StyleHelper.applyLabelStyle(colorSchemeLabel, style.getContentStyle(LABEL_ID));
        StyleHelper.applyLabelStyle(languageLabel, style.getContentStyle(LABEL_ID));
        StyleHelper.applyLabelStyle(regulationLabel, style.getContentStyle(LABEL_ID));
        StyleHelper.applyLabelStyle(tileImagesLabel, style.getContentStyle(LABEL_ID));

        StyleHelper.applyLabelStyle(colorSchemeValue, style.getContentStyle(VALUE_ID));
        StyleHelper.applyLabelStyle(languageValue, style.getContentStyle(VALUE_ID));
        StyleHelper.applyLabelStyle(regulationValue, style.getContentStyle(VALUE_ID));
        StyleHelper.applyLabelStyle(tileImagesValue, style.getContentStyle(VALUE_ID));

        // A selected card gets the disabled button style, in line with the click guard in
        // onFinishInflate.
        StyleHelper.applyButtonStyle(applyButton, style.getContentStyle(selected ? APPLY_BUTTON_DISABLED_ID : APPLY_BUTTON_ID));

        icon.setImageURI(StyleHelper.resolveImageUrl(getContext(), layout.getIcon()));
        colorSchemeValue.setText(layout.getName());
        languageValue.setText(layout.getLanguage());
        // Calling toString needs a non-null regulation type.
        regulationValue.setText(layout.getRegulationType().toString());

        // Two lines, each a translated label, a hyphen and Yes or No. A layout with a named icon
        // but no background gives Game Logo-Yes above Background-No, before translation.
        tileImagesValue.setText(String.format("%1$s-%2$s\n%3$s-%4$s",
                I18N.get("Game Logo"), layout.isGameIconWithName() ? I18N.get("Yes") : I18N.get("No"),
                I18N.get("Background"), layout.isGameIconWithBg() ? I18N.get("Yes") : I18N.get("No")));

        checkIcon.setVisibility(selected ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass provides the measured widths used below. The second pass, after the icon
        // params change, lets the new icon size take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int imageWidth;
        if (isWide) {
            int numberOfColumns = getResources().getInteger(R.integer.app_configure_layout_columns);
            int spaceBetween = getResources().getDimensionPixelOffset(R.dimen.configure_screen_layout_item_horizontal_margin);

            // Example: 1000 px wide, 3 columns and a 10 px margin give (1000 - 10 * 2 * 2) / 3 =
            // 320 px, and the height becomes (int) (320 / 0.75) = 426 px. With one column the
            // margin term is zero.
            imageWidth = (getMeasuredWidth() - spaceBetween * 2 * (numberOfColumns - 1)) / numberOfColumns;
        } else {
            // Normal cards keep the icon width the first pass measured.
            imageWidth = icon.getMeasuredWidth();
        }
        icon.getLayoutParams().width = imageWidth;
        icon.getLayoutParams().height = (int) (imageWidth / ICON_RATIO);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    interface OnApplyListener {
        void onApplyClicked(LayoutInfo layout);
    }
}
