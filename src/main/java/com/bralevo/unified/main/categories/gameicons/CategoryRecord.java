/*
 * Pairs a category with the games its tile shows as icons. Both are kept as the references passed
 * in, so later changes the caller makes to the list show through getGamesToShow.
 */
package com.bralevo.unified.main.categories.gameicons;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * A category with the few games its tile shows as icons.
 */
public class CategoryRecord {

    private final Category category;
    private final List<LobbyGameInfo> gamesToShow;

    public CategoryRecord(Category category, List<LobbyGameInfo> gamesToShow) {
        this.category = category;
        this.gamesToShow = gamesToShow;
    }

    public Category getCategory() {
        return category;
    }

    public List<LobbyGameInfo> getGamesToShow() {
        return gamesToShow;
    }
}
