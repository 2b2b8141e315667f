package com.bralevo.unified.view.cycledviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a cycled pager, by their real index.
 */
public interface PageAdapter {

    View createPage(Context context, ViewGroup container, int realPosition);

    int getPageCount();

    /**
     * Told when the page becomes the current one.
     */
    void pageShowed(int realPosition);
}
