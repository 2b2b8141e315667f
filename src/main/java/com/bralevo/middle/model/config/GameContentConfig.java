package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The games of the lobby and the categories that group them.
 */
public class GameContentConfig {
    @SerializedName("games")
    private List<GameInfo> games;

    @SerializedName("categories")
    private List<Category> categories;

    public GameContentConfig() {
    }

    public GameContentConfig(List<GameInfo> games, List<Category> categories) {
        this.games = games;
        this.categories = categories;
    }

    /**
     * Never null: a config without games has an empty list.
     */
    public List<GameInfo> getGames() {
        if (games == null) {
            games = new ArrayList<>();
        }
        return games;
    }

    /**
     * Never null: a config without categories has an empty list.
     */
    public List<Category> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    /**
     * Adds the games and categories of other whose ids this config does not have yet; those it has
     * are kept as they are.
     */
    public void merge(GameContentConfig other) {
        Set<String> gameIds = new HashSet<>();
        for (GameInfo game : getGames()) {
            gameIds.add(game.getId());
        }
        for (GameInfo game : other.getGames()) {
            if (gameIds.add(game.getId())) {
                getGames().add(game);
            }
        }
        Set<String> categoryIds = new HashSet<>();
        for (Category category : getCategories()) {
            categoryIds.add(category.getId());
        }
        for (Category category : other.getCategories()) {
            if (categoryIds.add(category.getId())) {
                getCategories().add(category);
            }
        }
    }
}
