/*
 * Provides a menu button whose inner icon reports clicks to an optional Callback and whose alert
 * marker can be shown or hidden. Whether the button comes from newInstance or from XML inflation,
 * onFinishInflate looks up the icon and alert views that the other methods use.
 */
package com.bralevo.gameplatform.overlay.view.rightmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralevo.gameplatform.R;

public class RightMenuButton extends RelativeLayout implements View.OnClickListener {

    public static RightMenuButton newInstance(Context context) {
        // The cast holds only if the root of right_menu_button is a RightMenuButton. Passing null
        // as the parent returns the view unattached.
        return (RightMenuButton) inflate(context, R.layout.right_menu_button, null);
    }

    private View icon;
    private View alert;
    private Callback callback;

    public RightMenuButton(Context context) {
        super(context);
    }

    public RightMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = findViewById(R.id.right_menu_home);
        alert = findViewById(R.id.right_menu_button_alert);

        // Clicks are taken on the icon, not on the whole button.
        icon.setOnClickListener(RightMenuButton.this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        icon.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Button click listener
        if (callback != null) {
            callback.onMenuButtonSelected();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden alert takes no space in the layout.
     */
    public void setAlertStatusVisible(boolean visible) {
        alert.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface Callback {
        void onMenuButtonSelected();
    }
}
