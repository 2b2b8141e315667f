package com.bralevo.unified.main;

import android.support.v7.widget.GridLayoutManager;

import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;

/**
 * Span lookup of the main screen grid: each section takes the span it was given, single-line
 * sections the whole row.
 */
public class MainScreenSpanSizeLookup extends SectionableSpanSizeLookup {

    public MainScreenSpanSizeLookup(SectionableRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        super(adapter, layoutManager);
    }
}
