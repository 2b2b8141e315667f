package com.bralevo.unified.view.cycledviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * View pager that seems endless: it starts in the middle of a very long run of pages and maps
 * every position to a real page. While untouchable it ignores touches.
 */
public class CycledViewPager extends ViewPager {

    /**
     * Told the real index of each page that becomes current.
     */
    public interface OnPageChangeListener {

        void onPageChanged(int position);
    }

    private boolean untouchable;
    private OnPageChangeListener onPageChangeListener;

    CycledViewPager(Context context, final CycledViewPagerAdapter adapter) {
        super(context);
        setAdapter(adapter);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.pageShowed(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(adapter.toRealPosition(position));
                }
            }
        });
        if (adapter.getCount() > 1) {
            setCurrentItem(CycledViewPagerAdapter.FIRST_PAGE_POSITION, false);
        }
        adapter.pageShowed(getCurrentItem());
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getPagesCount() {
        return ((CycledViewPagerAdapter) getAdapter()).getPagesCount();
    }

    public void setUntouchable(boolean untouchable) {
        this.untouchable = untouchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !untouchable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !untouchable && super.onTouchEvent(ev);
    }
}
