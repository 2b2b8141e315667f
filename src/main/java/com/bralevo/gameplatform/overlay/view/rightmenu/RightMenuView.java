/*
 * Hosts the right side menu: it binds one RightMenuItemView per RightMenuItem, keyed in a map, and
 * routes item clicks and the insider button to a Callback. Callers then use that map to show
 * items, set badge counts and ask whether anything is visible. The Callback interface is shared
 * with RightMenuNotificationsView, which reports banner clicks through onNotificationClick.
 */
package com.bralevo.gameplatform.overlay.view.rightmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.gameplatform.R;

import java.util.HashMap;
import java.util.Map;

public class RightMenuView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = RightMenuView.class.getSimpleName();

    public RightMenuView newInstance(Context context) {
        return (RightMenuView) inflate(context, R.layout.right_menu, null);
    }

    /** Map with menu items */
    private final Map<RightMenuItem, RightMenuItemView> itemViews = new HashMap<>();

    private Callback callback;

    public RightMenuView(Context context) {
        super(context);
    }

    public RightMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Init right menu items
        for (RightMenuItem item : RightMenuItem.values()) {
            // The layout must hold a RightMenuItemView for every constant's viewId, or setTag
            // fails on a missing view. The tag lets the shared onClick tell which item was
            // pressed.
            RightMenuItemView view = (RightMenuItemView) findViewById(item.viewId);
            view.setTag(item);
            view.setOnClickListener(RightMenuView.this);

            itemViews.put(item, view);
        }

        // The insider button reports through onMenuButtonSelected rather than as an item click.
        findViewById(R.id.right_menu_insider_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (callback != null) {
                    callback.onMenuButtonSelected();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Right menu item click listener
        if (callback != null) {
            Object tag = v.getTag();
            // Views without a RightMenuItem tag are ignored.
            if (tag != null && tag instanceof RightMenuItem) {
                callback.onRightMenuItemClick((RightMenuItem) tag);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setItemVisibility(RightMenuItem item, boolean isVisible) {
        RightMenuItemView view = itemViews.get(item);
        if (view != null) {
            // An item shows only when asked to and when its enabled resource is true, so a
            // disabled item stays GONE even if isVisible is true.
            view.setVisibility(isVisible && item.isEnabled(getContext()) ? VISIBLE : GONE);
        }
    }

    public void setItemCounter(RightMenuItem item, int count) {
        RightMenuItemView view = itemViews.get(item);
        if (view != null) {
            // Zero or negative counts hide the badge inside the item view.
            view.setNotificationsCount(count);
        }
    }

    /**
     * Stops at the first item whose own visibility is VISIBLE. The visibility of parent views is
     * not considered, and with no views mapped the result is false.
     */
    public boolean isAnyItemVisible() {
        boolean result = false;

        for (RightMenuItem item : RightMenuItem.values()) {
            RightMenuItemView view = itemViews.get(item);
            if (view != null && view.getVisibility() == VISIBLE) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Items report clicks through onRightMenuItemClick, and the notifications banner reports
     * through onNotificationClick.
     */
    public interface Callback {
        void onRightMenuItemClick(RightMenuItem item);
        void onMenuButtonSelected();
        void onNotificationClick(RightMenuItem item);
    }
}
