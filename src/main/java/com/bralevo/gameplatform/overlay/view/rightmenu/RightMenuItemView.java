/*
 * Shows one right menu item with a round counter badge that is hidden at zero and grows to fit its
 * number. Each constructor inflates right_menu_item into the view, and the badge label is looked
 * up only in onFinishInflate, which also starts it hidden.
 */
package com.bralevo.gameplatform.overlay.view.rightmenu;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.gameplatform.R;

public class RightMenuItemView extends RelativeLayout {

    private TextView countLabel;

    public RightMenuItemView(Context context) {
        super(context);

        init(context);
    }

    public RightMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RightMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.right_menu_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        countLabel = (TextView) findViewById(R.id.count);

        setNotificationsCount(0);
    }

    /**
     * Counts of zero or below hide the badge. Otherwise the badge is made square, with a side
     * equal to the larger of the right_menu_counter_width dimension and the text width plus the
     * phone_8dp_w dimension. For example, a text 20 px wide with a 16 px offset gives 36, so
     * against a 30 px minimum the badge becomes 36 by 36.
     */
    public void setNotificationsCount(int count) {
        if (count > 0) {
            String text = Integer.toString(count);
            countLabel.setText(text);
            countLabel.setVisibility(VISIBLE);
            int dx = getResources().getDimensionPixelOffset(R.dimen.right_menu_counter_width);
            TextPaint paint = countLabel.getPaint();
            float width = paint.measureText(text) + getResources().getDimensionPixelOffset(R.dimen.phone_8dp_w);

            dx = Math.max(dx, (int)width);
            countLabel.getLayoutParams().width = dx;
            countLabel.getLayoutParams().height = dx;
            // Setting the same params object again requests a new layout with the changed size.
            countLabel.setLayoutParams(countLabel.getLayoutParams());
        } else {
            countLabel.setVisibility(GONE);
        }
    }
}
