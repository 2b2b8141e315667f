/*
 * Lists the game tile layouts named in configuration, each paired with the icon shape its tiles
 * use by default. fromTileId turns a configuration id into a constant.
 */
package com.bralevo.unified.main.openedcategory.gametile;

public enum GameTileType {
	/**
	 * Several layouts share one icon type; e.g. 1, 3, 4 and 7_3 all use square icons.
	 */
	GameTile1(IGameItemView.Type.TILE_10x10),
	GameTile3(IGameItemView.Type.TILE_10x10),
	GameTile4(IGameItemView.Type.TILE_10x10),
	GameTile5(IGameItemView.Type.TILE_15x20),
	GameTile6(IGameItemView.Type.TILE_15x10),
	GameTile7_1(IGameItemView.Type.TILE_15x10),
	GameTile7_2(IGameItemView.Type.TILE_20x10),
	GameTile7_3(IGameItemView.Type.TILE_10x10);
	private final IGameItemView.Type defaultIconType;

	GameTileType(IGameItemView.Type defaultIconType) {
		this.defaultIconType = defaultIconType;
	}

	/**
	 * Any id not listed, such as "game_tile_2", falls back to GameTile1. A null id throws
	 * NullPointerException, as switching on a null String does.
	 */
	public static GameTileType fromTileId(String tileId) {
		switch (tileId) {
			case "game_tile_1":
				return GameTile1;
			case "game_tile_3":
				return GameTile3;
			case "game_tile_4":
				return GameTile4;
			case "game_tile_5":
				return GameTile5;
			case "game_tile_6":
				return GameTile6;
			case "game_tile_7_type_1":
				return GameTile7_1;
			case "game_tile_7_type_2":
				return GameTile7_2;
			case "game_tile_7_type_3":
				return GameTile7_3;
			default:
				return GameTile1;
		}
	}

	public IGameItemView.Type getDefaultIconType() {
		return defaultIconType;
	}
}
