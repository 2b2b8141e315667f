package com.bralevo.unified.category;

import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

/**
 * Size of one tile of the category grid, in grid cells, with its tile type.
 */
public class TileInfo {

    private final int rows;
    private final int columns;
    private final IGameItemView.Type type;

    public TileInfo(int rows, int columns, IGameItemView.Type type) {
        this.rows = rows;
        this.columns = columns;
        this.type = type;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public IGameItemView.Type getType() {
        return type;
    }
}
