package com.bralevo.unified.gamemanagement;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.gamemanagement.tiles.GameTile;

/**
 * The game management row looks by their style names: "square" shows the square icon with the
 * title beside it, "wide" the wide banner icon with the title under it.
 */
final class GameTileFactory {

    static final String STYLE_SQUARE = "square";
    static final String STYLE_WIDE = "wide";

    private GameTileFactory() {
    }

    /**
     * Null for an unknown style name, leaving the row as inflated.
     */
    @Nullable
    static GameTile createGameTile(String styleName) {
        switch (styleName) {
            case STYLE_SQUARE:
                return new GameTile() {
                    @Override
                    public Uri getIconSize(LobbyGameInfo gameInfo) {
                        if (infoContainer != null) {
                            infoContainer.setOrientation(LinearLayout.HORIZONTAL);
                        }
                        return gameInfo.getIcons().getIcon5x5();
                    }
                };
            case STYLE_WIDE:
                return new GameTile() {
                    @Override
                    public Uri getIconSize(LobbyGameInfo gameInfo) {
                        if (infoContainer != null) {
                            infoContainer.setOrientation(LinearLayout.VERTICAL);
                        }
                        return gameInfo.getIcons().getIcon30x10();
                    }
                };
            default:
                return null;
        }
    }
}
