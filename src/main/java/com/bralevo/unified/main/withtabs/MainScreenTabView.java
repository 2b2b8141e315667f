/*
 * Renders one tab of the main screen's tab bar as a LinearLayout holding a text label and a
 * separator view. Both views are looked up after inflation. applyStyle takes the root menu style
 * and styles the tab from its "category_button_layout3" sub-style. The separator shows only on
 * tabs after the first, and only when a "separator" sub-style exists. Because the views are found
 * in onFinishInflate, applyStyle works only on an inflated instance.
 */
package com.bralevo.unified.main.withtabs;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

public class MainScreenTabView extends LinearLayout {

    private static final String SEPARATOR = "separator";
    private TextView text;
    private View separator;

    public MainScreenTabView(Context context) {
        super(context);
    }

    public MainScreenTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScreenTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain android.R.id.text1 and R.id.separator; otherwise these
        // fields stay null and applyStyle fails.
        text = (TextView) findViewById(android.R.id.text1);
        separator = findViewById(R.id.separator);
    }

    public void applyStyle(Style rootStyle, boolean first) {
        if (rootStyle != null) {
            Style buttonStyle = rootStyle.getContentStyle("category_button_layout3");
            if (buttonStyle != null) {
                // A selected colour or selected gradient takes priority and produces a state
                // drawable background. A plain button colour is only the fallback.
                if (buttonStyle.getButtonSelectedColor() != null || buttonStyle.getGradientStyleSelected() != null) {
                    setBackground(StyleHelper.createButtonBackgroundDrawable(getContext(), buttonStyle, false, false, false, false));
                } else if (buttonStyle.getButtonColor() != null) {
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse.
                    StyleHelper.setViewBackground(this, Color.parseColor(buttonStyle.getButtonColor()));
                }
                StyleHelper.applyButtonFontStyle(text, buttonStyle);
                StyleHelper.applyButtonStyle(this, buttonStyle);
            }

            Style separatorStyle = rootStyle.getContentStyle(SEPARATOR);
            // Example: the first tab stays hidden even when a separator style exists, and a later
            // tab with a null separatorStyle is also GONE.
            boolean showSeparator = !first && separatorStyle != null;
            separator.setVisibility((showSeparator) ? View.VISIBLE : View.GONE);
            // Called even when separatorStyle is null; the visibility set above already decides
            // whether the separator is shown.
            StyleHelper.applyViewStyle(separator, separatorStyle);
        }
    }
}
