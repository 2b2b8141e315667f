/*
 * Resizes the first child of an activity's content frame so its height follows the visible part of
 * the window, shrinking when the visible area drops sharply, as when a soft keyboard covers it.
 * assistActivity attaches only in portrait; the constructor registers a global layout listener and
 * keeps the child's FrameLayout params. On each layout pass possiblyResizeChildOfContent compares
 * the visible-frame height and root-view height with the last seen values and, on change, sets a
 * new height, after subtracting a navigation bar height looked up once. The instance is reachable
 * only through that listener.
 */
package com.bralevo.unified.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidBug5497Workaround {

    private int contentHeightPrevious;
    private int usableHeightPrevious;
    private final Context context;

    /**
     * Orientation is checked only here, when attaching; rotating later neither adds nor removes
     * the listener.
     */
    public static void assistActivity(Activity activity) {
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            new AndroidBug5497Workaround(activity);
        }
    }

    private View mChildOfContent;
    private boolean navBarHeightCalculated;
    private FrameLayout.LayoutParams frameLayoutParams;

    // devices whose navigation bar does not take space from the content
    private static final Map<String, List<String>> DEVICES_WITH_FLOATING_NAVIGATION = new HashMap<String, List<String>>() {
        {
            put("samsung", Arrays.asList("SM-G950F"));
        }
    };

    private int systemNavigationBarHeight;

    private AndroidBug5497Workaround(Activity activity) {
        context = activity.getApplicationContext();
        // Needs the content container to be a FrameLayout with at least one child; otherwise the
        // cast or the listener registration below throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // This params object is kept and its height mutated on later layout passes; the child's
        // params must be FrameLayout.LayoutParams.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        int contentHeight = mChildOfContent.getRootView().getHeight();
        // Both previous values start at 0, so the first pass with non-zero heights always resizes.
        if (usableHeightNow != usableHeightPrevious || contentHeight != contentHeightPrevious) {
            // The navigation bar lookup runs only once; if navigationBarBackground is not found
            // then, systemNavigationBarHeight stays 0 for this object's lifetime.
            if (!navBarHeightCalculated) {
                navBarHeightCalculated = true;
                if (findRoot(mChildOfContent).findViewById(android.R.id.navigationBarBackground) != null) {
                    systemNavigationBarHeight = getSystemNavigationBarHeight();
                }
            }
            int usableHeightSansKeyboard = contentHeight - systemNavigationBarHeight;
            // Example: root 1920, bar 144 gives 1776; visible 1000 gives difference 776, above
            // 1776/4 = 444, so height becomes 1000. Visible 1776 gives difference 0 and height
            // 1776.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // The values stored below make a later call with unchanged heights a no-op, so the
            // layout pass this triggers does not resize again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
            contentHeightPrevious = contentHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // Takes the part of the window left visible by system windows; top 72 and bottom 1000 give
        // 928.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private int getSystemNavigationBarHeight() {
        int result = 0;
        Resources resources = context.getResources();
        if (!isLandscapeMode(context)) {
            // getIdentifier returns 0 when the resource is missing, and resourceId 0 leaves the
            // result at 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // Brand and model must match the map entries exactly; a match forces the height to 0.
            List<String> devices = DEVICES_WITH_FLOATING_NAVIGATION.get(Build.BRAND);
            if (devices != null && devices.contains(Build.MODEL)) {
                resourceId = 0;
            }
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static View findRoot(View v) {
        // Climbs parents while they are Views and returns the topmost View, from which the
        // navigation bar background is searched.
        return v.getParent() != null && v.getParent() instanceof View ? findRoot((View) v.getParent()) : v;
    }
}
