package com.bralevo.unified.main;

import com.bralevo.middle.model.Category;

/**
 * Told when a category tile or badge is tapped.
 */
public interface OnCategoryClickListener {

    void onCategoryClicked(Category category);

}
