/*
 * Holds the tile layout for one screen, built from the ScreenModeConfig that TileInfoFactory
 * picks: the column count, a single-row tile height read from an integer resource, and a TileInfo
 * for each tile type with its row and column span. Callers ask getTileInfo by item position, and
 * the pattern repeats cyclically.
 */
package com.bralevo.unified.category;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.category.model.ScreenModeConfig;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.ArrayList;
import java.util.List;

public class TilesConfig {
    private final int columns;
    private final int singleRowTileHeight;
    private final List<TileInfo> tiles;

    private TilesConfig(int columns, @NonNull List<TileInfo> tiles, int singleRowTileHeight) {
        this.columns = columns;
        this.singleRowTileHeight = singleRowTileHeight;
        // Copied so that later changes to the caller's list cannot alter this layout.
        this.tiles = new ArrayList<>(tiles);
    }

    public TileInfo getTileInfo(int index) {
        // The index wraps around the pattern: with 3 tiles, index 7 gives 7 % 3 = 1. The list must
        // be non-empty, because zero tiles makes the modulo throw ArithmeticException.
        int i = index % tiles.size();
        return tiles.get(i);
    }

    public int getColumns() {
        return columns;
    }

    public int getSingleRowTileHeight() {
        return singleRowTileHeight;
    }

    @NonNull
    public static TilesConfig create(@NonNull Context context, @NonNull Style gameTileStyle, @NonNull Style pageStyle) {
        int singleRowHeight = context.getResources().getInteger(R.integer.view_item_single_row);
        ScreenModeConfig screenConfig = TileInfoFactory.getScreenModeConfig(context, gameTileStyle, pageStyle);
        int columnsCount = screenConfig.columnsCount;
        List<TileInfo> tiles = new ArrayList<>();
        //result tileInfo array size depends on screenConfig
        for (IGameItemView.Type type : screenConfig.tiles) {
            int rows = screenConfig.rowsForTile(type);
            int columns = screenConfig.columnsForTile(type);
            TileInfo tileInfo = new TileInfo(rows, columns, type);
            tiles.add(tileInfo);
        }

        return new TilesConfig(columnsCount, tiles, singleRowHeight);
    }
}
