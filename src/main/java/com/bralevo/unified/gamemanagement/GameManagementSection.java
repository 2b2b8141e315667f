/*
 * Shows lobby games as a recycler section in which each item spans one column and reflects a
 * shared selection. The section holds a SelectionManager that is also used outside it. It prunes
 * that selection whenever new data arrives and asks it, row by row, whether a game is selected.
 * Each row is a GameItemViewManager built with the middle layer and the tile style and wired to
 * one shared callback.
 */
package com.bralevo.unified.gamemanagement;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * Downloaded games, one row each, with their selection for removal.
 */
public class GameManagementSection extends ArraySection<LobbyGameInfo, GameManagementSection.ViewHolder> {

    private final IMiddleLayer middleLayer;
    private final SelectionManager<LobbyGameInfo> selectionManager;
    private final Style tileStyle;
    private final GameItemViewManager.ICallback callback;
    /**
     * Not final, because setData replaces it; getGames returns whatever list was set last.
     */
    private List<LobbyGameInfo> games;

    public GameManagementSection(Context context, List<LobbyGameInfo> games, IMiddleLayer middleLayer,
                                 SelectionManager<LobbyGameInfo> selectionManager, Style tileStyle,
                                 GameItemViewManager.ICallback callback) {
        // The constructor hands the list to the base section without touching the selection; only
        // setData prunes it.
        super(context, games);
        this.games = games;
        this.middleLayer = middleLayer;
        this.selectionManager = selectionManager;
        this.tileStyle = tileStyle;
        this.callback = callback;
        setSpanSize(1);
    }

    @Override
    public void setData(List<LobbyGameInfo> games) {
        this.games = games;
        // The selection is pruned before the base class takes the new list, so rows bound
        // afterwards read a selection that holds only games still present.
        selectionManager.updateWithAllItems(games);
        super.setData(games);
    }

    public List<LobbyGameInfo> getGames() {
        return games;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        GameItemViewManager view = GameItemViewManager.newInstance(parent.getContext(), parent, middleLayer, tileStyle);
        // Every row gets the same callback, so taps from all rows reach one handler.
        view.setCallback(callback);
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderWithData<LobbyGameInfo> {

        private final GameItemViewManager view;

        ViewHolder(GameItemViewManager itemView) {
            super(itemView);
            view = itemView;
        }

        @Override
        protected void bindItem(LobbyGameInfo item, int position) {
            // The selection state is looked up at each bind rather than stored in the row, so a
            // recycled row shows the state of the game it now holds.
            view.update(item, selectionManager.isSelected(item));
        }
    }
}
