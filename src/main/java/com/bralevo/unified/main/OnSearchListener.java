package com.bralevo.unified.main;

/**
 * Told the text of a search the user entered.
 */
public interface OnSearchListener {

    void onSearch(String searchText);

}
