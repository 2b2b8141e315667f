package com.bralevo.unified.category.model;

import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.List;
import java.util.Map;

/**
 * Category grid of one device class and orientation: its column count, the repeating pattern of
 * tile types and the cells each type takes. Read from the tiles config asset.
 */
public class ScreenModeConfig {

    public int columnsCount;
    public List<IGameItemView.Type> tiles;
    public Map<IGameItemView.Type, TileSize> tileSizes;

    /**
     * Rows the tile type spans; 1 when the config gives none.
     */
    public int rowsForTile(IGameItemView.Type type) {
        TileSize size = tileSizes != null ? tileSizes.get(type) : null;
        return size != null ? size.rows : 1;
    }

    /**
     * Columns the tile type spans; 1 when the config gives none.
     */
    public int columnsForTile(IGameItemView.Type type) {
        TileSize size = tileSizes != null ? tileSizes.get(type) : null;
        return size != null ? size.columns : 1;
    }

    /**
     * Cells one tile type spans.
     */
    public static class TileSize {
        public int rows;
        public int columns;
    }
}
