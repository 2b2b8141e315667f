/*
 * Contract shared by game tile views. Owners set a callback for user actions, apply a style, then
 * call update with a game and a transition name. Type describes the icon's size and shape.
 */
package com.bralevo.unified.main.openedcategory.gametile;

import android.view.View;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;

public interface IGameItemView {

	void setCallback(ICallback callback);

	void applyStyle(Style itemStyle);

	void update(LobbyGameInfo gameInfo, String transitionName);

	View getTransitionView();

	/**
	 * Widths and heights are used through ratio, so only their proportion matters; TILE_10x10 uses
	 * 1 by 1 for a square.
	 */
	enum Type {
		TILE_10x10(1f, 1f),
		TILE_15x10(486f, 310f),
		TILE_20x10(668f, 310f),
		TILE_15x20(486f, 758f),
		TILE_30x10(1006f, 310f),
		/**
		 * The only wide type, and the only one with a weight other than 1.
		 */
		TILE_30x05(197f, 60f, true, .6f);

		public final float iconWidth;
		public final float iconHeight;
		public final boolean isWide;
		public final float weight;


		/**
		 * Defaults to not wide with weight 1.
		 */
		Type(float iconWidth, float iconHeight) {
			this(iconWidth, iconHeight, false, 1f);
		}

		Type(float iconWidth, float iconHeight, boolean isWide, float weight) {
			this.iconWidth = iconWidth;
			this.iconHeight = iconHeight;
			this.isWide = isWide;
			this.weight = weight;
		}

		/**
		 * E.g. TILE_15x10 gives 486 / 310, about 1.57, and TILE_15x20 gives 486 / 758, about 0.64.
		 */
		public float ratio() {
			return iconWidth / iconHeight;
		}
	}

	interface ICallback {
		void onItemClicked(LobbyGameInfo gameInfo, IGameItemView gameItemView);

		void onPlayClicked(LobbyGameInfo gameInfo, IGameItemView gameItemView);

		void onMenuClick(LobbyGameInfo gameInfo, MenuAction action, IGameItemView gameItemView);

		void onFavouritesToggle(LobbyGameInfo gameInfo, boolean add);

		void onCancelDownloadClick(LobbyGameInfo gameInfo);

		void onPauseDownloadClick(LobbyGameInfo gameInfo);

		void onResumeDownloadClick(LobbyGameInfo gameInfo);
	}

	enum MenuAction {
		Play,
		Download,
		GameInfo,
		PlayForReal,
		PlayForFun
	}
}
