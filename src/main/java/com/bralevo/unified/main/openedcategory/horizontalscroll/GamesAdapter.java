/*
 * RecyclerView adapter for a row of game tiles. onCreateViewHolder asks the injected factory for a
 * tile of the current type and style. It wires the callback and, when a column count is set, sizes
 * the tile to a share of the parent's width. onBindViewHolder fills each tile from the games list
 * at that position. The list passed in is used directly for the count and positions.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.ViewHolder> {

	private final List<LobbyGameInfo> games;
	private final IGameItemView.ICallback listener;
	private final IMiddleLayer middleLayer;
	private final Style gameItemStyle;
	private final GameItemViewFactory itemViewFactory;
	/**
	 * Zero or less leaves the tile's own width; a fractional count is allowed.
	 */
	private final float columns;
	private final String transitionName;
	/**
	 * Read only in onCreateViewHolder, so setType must be called before views are created.
	 */
	private IGameItemView.Type type = IGameItemView.Type.TILE_10x10;

	public GamesAdapter(List<LobbyGameInfo> games, IGameItemView.ICallback listener, IMiddleLayer middleLayer,
						GameItemViewFactory itemViewFactory, float columns, Style gameItemStyle, String transitionName) {
		this.games = games;
		this.listener = listener;
		this.middleLayer = middleLayer;
		this.itemViewFactory = itemViewFactory;
		this.columns = columns;
		this.gameItemStyle = gameItemStyle;
		this.transitionName = transitionName;
	}

	public void setType(IGameItemView.Type type) {
		this.type = type;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		IGameItemView gameItemView = itemViewFactory.createGameItemView(parent.getContext(), parent, middleLayer,
			type, gameItemStyle);
		View view = (View) gameItemView;
		gameItemView.setCallback(listener);
		if (columns > 0) {
			// E.g. a 1000px parent with 2.5 columns gives 400; with 8px left and right margins the
			// tile is 384px wide, so margins fit inside each column share.
			int elementWidth = (int) (parent.getWidth() / columns);
			// Requires the factory's view to already carry margin layout params.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			layoutParams.width = elementWidth - layoutParams.rightMargin - layoutParams.leftMargin;
		}
		//noinspection unchecked
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GamesAdapter.ViewHolder holder, int position) {
		LobbyGameInfo game = games.get(position);
		IGameItemView gameItemView = holder.gameItemView;
		// The name is the game id plus the suffix, without the holder class name that GamesSection
		// adds.
		gameItemView.update(game, game.getId() + transitionName);
	}

	@Override
	public int getItemCount() {
		return games.size();
	}

	/**
	 * V makes the constructor accept only views that also implement IGameItemView.
	 */
	class ViewHolder<V extends View & IGameItemView> extends RecyclerView.ViewHolder {

		IGameItemView gameItemView;

		public ViewHolder(V itemView) {
			super(itemView);

			gameItemView = itemView;
		}
	}
}
