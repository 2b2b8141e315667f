/*
 * Filters game configs. Each transform builds a new config holding only the entries that are
 * non-null and have a non-empty id (games, categories) or game code (parameter entries), kept in
 * their original order. A null config gives null.
 */
package com.bralevo.middle.configmanager;

import android.text.TextUtils;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.GameContentConfig;
import com.bralevo.middle.model.config.GameInfoParamsConfig;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans the game configs that the JSON adapter script produces: entries the script left without
 * an id (null or empty) are dropped, since nothing can refer to them.
 */
class GameMapper {

    GameContentConfig transform(GameContentConfig config) {
        if (config == null) {
            return null;
        }
        List<GameInfo> games = new ArrayList<>();
        for (GameInfo game : config.getGames()) {
            if (game != null && !TextUtils.isEmpty(game.getId())) {
                games.add(game);
            }
        }
        List<Category> categories = new ArrayList<>();
        for (Category category : config.getCategories()) {
            if (category != null && !TextUtils.isEmpty(category.getId())) {
                categories.add(category);
            }
        }
        // The input config is left as it was; the result is built from the filtered copies.
        return new GameContentConfig(games, categories);
    }

    GameInfoParamsConfig transform(GameInfoParamsConfig config) {
        if (config == null) {
            return null;
        }
        List<GameInfoParamsConfig.Entry> entries = new ArrayList<>();
        // A null entry list yields a config with an empty list rather than null.
        if (config.entryList != null) {
            for (GameInfoParamsConfig.Entry entry : config.entryList) {
                if (entry != null && !TextUtils.isEmpty(entry.gameCode)) {
                    entries.add(entry);
                }
            }
        }
        return new GameInfoParamsConfig(entries);
    }
}
