/*
 * Shows a list of games as a tiled grid section. Every view is created as a 10x10 tile and then
 * given, at bind time, the tile type that the tiles config assigns to the bound position. Each
 * game also gets a transition name built from its id, so shared-element transitions can find the
 * same game's tile.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.category.TilesConfig;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.view.GameItemView;

import java.util.List;

/**
 * Games of a category on the tiled grid; each game takes the tile type the tiles pattern gives its
 * position.
 */
public class GridGamesSection extends ArraySection<LobbyGameInfo, GridGamesSection.GameViewHolder> {

    private final IMiddleLayer middleLayer;
    private final IGameItemView.ICallback listener;
    private final Style gameItemStyle;
    private final TilesConfig tilesConfig;
    private final String transitionName;

    public GridGamesSection(Context context, IMiddleLayer middleLayer, List<LobbyGameInfo> games, IGameItemView.ICallback listener,
                            Style gameItemStyle, TilesConfig tilesConfig, String transitionName) {
        super(context, games);
        this.middleLayer = middleLayer;
        this.listener = listener;
        this.gameItemStyle = gameItemStyle;
        this.tilesConfig = tilesConfig;
        this.transitionName = transitionName;
    }

    @Override
    public GameViewHolder createViewHolder(ViewGroup parent) {
        // The type here is only the starting one; bindItem sets the real type per position, so
        // holders can be reused for any position.
        GameItemView gameItemView = GameItemView.newInstance(parent.getContext(), parent, IGameItemView.Type.TILE_10x10, gameItemStyle, middleLayer);
        return new GameViewHolder(gameItemView, listener);
    }

    class GameViewHolder extends ViewHolderWithData<LobbyGameInfo> {

        private final GameItemView gameItemView;

        GameViewHolder(GameItemView itemView, IGameItemView.ICallback listener) {
            super(itemView);
            gameItemView = itemView;
            // The callback is set once per view; every game the holder later shows reports to the
            // same listener.
            gameItemView.setCallback(listener);
        }

        @Override
        protected void bindItem(LobbyGameInfo item, int position) {
            // The transition name joins the game id, this holder class's simple name and the
            // section's transitionName; for example, id "42" with transitionName "top" gives
            // "42GameViewHoldertop". Sections with different transitionName values therefore give
            // the same game different names.
            gameItemView.update(item, tilesConfig.getTileInfo(position).getType(),
                    item.getId() + getClass().getSimpleName() + transitionName);
        }
    }
}
