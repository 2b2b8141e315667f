/*
 * An array-backed recycler section that shows game tiles. createViewHolder builds a GameItemView
 * of the current tile type with the shared item style and middle layer, and the holder wires the
 * click callback once. bindItem then fills the tile with a game and a transition name. The type is
 * read only when a holder is created, so setType must come before the list creates views to affect
 * them.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.view.GameItemView;

import java.util.List;

public class GamesSection extends ArraySection<LobbyGameInfo, GamesSection.GameViewHolder> {

	private final IGameItemView.ICallback listener;
	private final Style gameItemStyle;
	private final IMiddleLayer middleLayer;
	private final String transitionName;
	/**
	 * Tiles are square unless setType is called first.
	 */
	private IGameItemView.Type type = IGameItemView.Type.TILE_10x10;

	public GamesSection(Context context, IMiddleLayer middleLayer, IGameItemView.ICallback listener, Style gameItemStyle,
						String transitionName) {
		super(context);
		this.middleLayer = middleLayer;
		this.transitionName = transitionName;
		this.listener = listener;
		this.gameItemStyle = gameItemStyle;
	}

	public GamesSection(Context context, IMiddleLayer middleLayer, List<LobbyGameInfo> games, IGameItemView.ICallback listener,
						Style gameItemStyle, String transitionName) {
		super(context, games);
		this.middleLayer = middleLayer;
		this.listener = listener;
		this.gameItemStyle = gameItemStyle;
		this.transitionName = transitionName;
	}

	public void setType(IGameItemView.Type type) {
		this.type = type;
	}

	@Override
	public GameViewHolder createViewHolder(ViewGroup parent) {
		GameItemView gameItemView = GameItemView.newInstance(parent.getContext(), parent, type, gameItemStyle, middleLayer);

		return new GameViewHolder(gameItemView, listener);
	}

	/**
	 * Non-static so bindItem can read the section's transitionName.
	 */
	class GameViewHolder extends ViewHolderWithData<LobbyGameInfo> {

		private final GameItemView gameItemView;

		public GameViewHolder(GameItemView itemView, IGameItemView.ICallback listener) {
			super(itemView);
			gameItemView = itemView;
			// The callback is attached once per holder; rebinding to another game does not
			// reattach it.
			gameItemView.setCallback(listener);
		}

		@Override
		protected void bindItem(LobbyGameInfo item, int position) {
			// The name joins the game id, this holder's simple class name and the section's
			// suffix, e.g. id "42" with suffix "top" gives "42GameViewHoldertop". The same game in
			// sections with different suffixes therefore gets different names.
			gameItemView.update(item, item.getId() + getClass().getSimpleName() + transitionName);
		}
	}
}
