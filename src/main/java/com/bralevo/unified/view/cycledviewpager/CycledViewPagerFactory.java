package com.bralevo.unified.view.cycledviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Builds cycled pagers and reports when the user starts and stops dragging them.
 */
public class CycledViewPagerFactory {

    /**
     * Told when a drag by the user starts and when the pager comes to rest again.
     */
    public interface OnUserInteractionCallback {

        void onStartInteraction();

        void onEndInteraction();
    }

    public CycledViewPager viewPager(Context context, PageAdapter pageAdapter, final OnUserInteractionCallback callback) {
        CycledViewPager pager = new CycledViewPager(context, new CycledViewPagerAdapter(pageAdapter));
        if (callback != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                private boolean dragging;

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING && !dragging) {
                        dragging = true;
                        callback.onStartInteraction();
                    } else if (state == ViewPager.SCROLL_STATE_IDLE && dragging) {
                        dragging = false;
                        callback.onEndInteraction();
                    }
                }
            });
        }
        return pager;
    }
}
