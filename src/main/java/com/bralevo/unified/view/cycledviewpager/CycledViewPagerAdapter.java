/*
 * Wraps a PageAdapter so a ViewPager seems to scroll endlessly. With two or more pages it reports
 * a large fixed count and starts callers at its middle, then folds every virtual position back
 * onto a real page index before creating or reporting a page.
 */
package com.bralevo.unified.view.cycledviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class CycledViewPagerAdapter extends PagerAdapter {

    public static final String LOG_TAG = CycledViewPagerAdapter.class.getSimpleName();

    private static final int COUNT = 262143;

    /**
     * Half of COUNT, leaving room to scroll both ways; this position maps to real page 0.
     */
    public static final int FIRST_PAGE_POSITION = COUNT / 2;

    private final PageAdapter adapter;

    CycledViewPagerAdapter(PageAdapter pageCreator) {
        adapter = pageCreator;
    }

    @Override
    public int getCount() {
        // Zero or one page is reported exactly; any other count, even a negative one, becomes the
        // large virtual range.
        return getPagesCount() >= 0 && getPagesCount() <= 1 ? getPagesCount() : COUNT;
    }

    public int getPagesCount() {
        return adapter.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int viewPosition = toRealPosition(position);
        View view = adapter.createPage(container.getContext(), container, viewPosition);
        container.addView(view);
        return view;
    }

    public int toRealPosition(int i) {
        // The second modulo keeps positions left of the middle non-negative: with 3 pages,
        // FIRST_PAGE_POSITION - 1 gives ((-1 % 3) + 3) % 3 = 2. An empty adapter maps to 0.
        return adapter.getPageCount() == 0 ? 0 : (((i - FIRST_PAGE_POSITION) % adapter.getPageCount()) + adapter.getPageCount()) % adapter.getPageCount();
    }

    public void pageShowed(int i) {
        adapter.pageShowed(toRealPosition(i));
    }

}
