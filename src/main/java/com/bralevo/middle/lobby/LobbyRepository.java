package com.bralevo.middle.lobby;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.GameTourConfig;
import com.bralevo.middle.model.config.GameUiConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserInfo;

import java.util.List;

/**
 * What the lobby screens read of the loaded configs and games.
 */
public interface LobbyRepository {

    LobbyContent getContent();

    LobbyStyles getStyles();

    LobbyCommonStyles getCommonStyles();

    LobbyFooterConfig getFooterConfig();

    MenuConfig getMenuConfig();

    GameUiConfig getGameUiConfig();

    GameTourConfig getGameTourConfig();

    FeatureConfig getFeatureConfig();

    RegulationConfig getRegulationConfig();

    LicenseeEnvironmentConfig getLicenseeEnvironmentConfig();

    UserInfo getUserInfo();

    /**
     * The categories of the given type that the current user may see.
     */
    List<Category> getCategories(int type);

    /**
     * The lobby game with the given id, or null when there is none or it is filtered out.
     */
    LobbyGameInfo getLobbyGame(String gameId);
}
