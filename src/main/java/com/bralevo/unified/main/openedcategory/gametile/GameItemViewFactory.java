/*
 * Chooses how a game tile view is built. Two factories each return a different View that also
 * implements IGameItemView. Provider maps a GameTileType to one of them. A caller gets the
 * Provider singleton, picks the factory for its tile type, then asks it for views with a default
 * icon type and item style.
 */
package com.bralevo.unified.main.openedcategory.gametile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.openedcategory.layout5.GameItemViewSimple;
import com.bralevo.unified.view.GameItemView;

public interface GameItemViewFactory {
	<V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent,
														  IMiddleLayer middleLayer,
														  IGameItemView.Type defaultIconType, Style itemStyle);


	class DefaultGameItemViewFactory implements GameItemViewFactory {

		@Override
		public <V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent, IMiddleLayer middleLayer,
																	 IGameItemView.Type defaultIconType, Style itemStyle) {
			//noinspection unchecked
			return (V) GameItemView.newInstance(context,
				parent,
				defaultIconType,
				itemStyle,
				middleLayer);
		}
	}

	class SimpleImageGameItemViewFactory implements GameItemViewFactory {


		@Override
		public <V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent, IMiddleLayer middleLayer,
																	 IGameItemView.Type defaultIconType, Style itemStyle) {
			//noinspection unchecked
			return (V) GameItemViewSimple.newInstance(context, parent,
				defaultIconType, itemStyle, middleLayer);
		}
	}

	class Provider {
		/**
		 * Created eagerly when the class loads, and shared by every caller of get.
		 */
		private static GameItemViewFactory.Provider instance = new GameItemViewFactory.Provider();

		public static GameItemViewFactory.Provider get() {
			return instance;
		}

		/**
		 * Returns a new factory on each call. Only GameTile5 gets the simple-image factory; every
		 * other type, listed or not, gets the default one. A null tileType makes the switch throw
		 * NullPointerException.
		 */
		public GameItemViewFactory getFactory(GameTileType tileType) {
			switch (tileType) {
				case GameTile5:
					return new SimpleImageGameItemViewFactory();
				case GameTile1:
				case GameTile3:
				case GameTile4:
				case GameTile6:
				case GameTile7_1:
				case GameTile7_2:
				case GameTile7_3:
				default:
					return new DefaultGameItemViewFactory();
			}
		}

	}
}
