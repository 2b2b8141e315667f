package com.bralevo.unified.main.categories.table;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.List;

/**
 * One page of the categories table: its grid size and the categories it shows, in order.
 */
public class CategoryPage {

    public final int rows;
    public final int columns;
    public final List<CategoryRecord> categories;

    public CategoryPage(int rows, int columns, List<CategoryRecord> categories) {
        this.rows = rows;
        this.columns = columns;
        this.categories = categories;
    }

    /**
     * A category with the button style it is drawn with.
     */
    public static class CategoryRecord {

        public final Category category;
        public final Style categoryStyle;

        public CategoryRecord(Category category, Style categoryStyle) {
            this.category = category;
            this.categoryStyle = categoryStyle;
        }
    }
}
