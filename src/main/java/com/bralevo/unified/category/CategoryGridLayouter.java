/*
 * Sets each grid item's row and column spans from a TilesConfig before the spannable grid lays it
 * out. Items from single-line sections span every column and at least the configured single-row
 * height. All other items take the spans of the tile at their position within the section.
 */
package com.bralevo.unified.category;

import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.recycler.ItemLayouter;
import com.bralevo.unified.recycler.Section;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

public class CategoryGridLayouter extends ItemLayouter<SpannableGridLayoutManager> {

    private final TilesConfig tilesConfig;

    public CategoryGridLayouter(SpannableGridLayoutManager layoutManager, TilesConfig config) {
        super(layoutManager);
        tilesConfig = config;
    }

    @Override
    public void layoutItem(Section viewType, View itemView, int absolutePosition, int sectionPosition) {
        SpannableGridLayoutManager.LayoutParams params;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A fresh view has no params yet; existing params are cast to the spannable grid's type.
        if (layoutParams == null) {
            params = new SpannableGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = (SpannableGridLayoutManager.LayoutParams) layoutParams;
        }
        TileInfo tileInfo = tilesConfig.getTileInfo(sectionPosition);
        if (viewType.singleLine()) {
            // For example, a single-row height of 2 and a section span size of 3 give a rowSpan of
            // 3.
            params.rowSpan = Math.max(tilesConfig.getSingleRowTileHeight(), viewType.spanSize());
            params.colSpan = tilesConfig.getColumns();
        } else {
            params.colSpan = tileInfo.getColumns();
            params.rowSpan = tileInfo.getRows();
        }
        itemView.setLayoutParams(params);
    }
}
