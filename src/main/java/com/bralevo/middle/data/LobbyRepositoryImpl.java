/*
 * Lobby data source that holds no data of its own. Every config getter and getUserInfo forward to
 * the Repository, and the category and game lookups forward to the GamesRepository. Each call
 * reads at that moment, so callers see whatever those repositories currently hold. Neither
 * dependency is checked for null, so both must be given for any getter to work.
 */
package com.bralevo.middle.data;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.lobby.LobbyRepository;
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
 * LobbyRepository reading the configs from the Repository and the games from the GamesRepository,
 * at each call, so a reload is seen at once.
 */
public class LobbyRepositoryImpl implements LobbyRepository {

    /**
     * Source of the lobby configs and user info; it is queried on each call, never copied.
     */
    private final Repository repository;
    /**
     * Source of the categories and lobby games.
     */
    private final GamesRepository gamesRepository;

    public LobbyRepositoryImpl(Repository repository, GamesRepository gamesRepository) {
        this.repository = repository;
        this.gamesRepository = gamesRepository;
    }

    @Override
    public LobbyContent getContent() {
        return repository.getContent();
    }

    @Override
    public LobbyStyles getStyles() {
        return repository.getStyles();
    }

    @Override
    public LobbyCommonStyles getCommonStyles() {
        return repository.getCommonStyles();
    }

    @Override
    public LobbyFooterConfig getFooterConfig() {
        return repository.getFooterConfig();
    }

    @Override
    public MenuConfig getMenuConfig() {
        return repository.getMenuConfig();
    }

    @Override
    public GameUiConfig getGameUiConfig() {
        return repository.getGameUiConfig();
    }

    @Override
    public GameTourConfig getGameTourConfig() {
        return repository.getGameTourConfig();
    }

    @Override
    public FeatureConfig getFeatureConfig() {
        return repository.getFeatureConfig();
    }

    @Override
    public RegulationConfig getRegulationConfig() {
        return repository.getRegulationConfig();
    }

    @Override
    public LicenseeEnvironmentConfig getLicenseeEnvironmentConfig() {
        return repository.getLicenseeEnvironmentConfig();
    }

    @Override
    public UserInfo getUserInfo() {
        // User info comes from the config repository, not from the games one.
        return repository.getUserInfo();
    }

    @Override
    public List<Category> getCategories(int type) {
        // type is passed through unchanged; what each value selects is up to the GamesRepository.
        return gamesRepository.getCategories(type);
    }

    @Override
    public LobbyGameInfo getLobbyGame(String gameId) {
        // Whatever the GamesRepository returns for gameId, including for an unknown id, is passed
        // back as is.
        return gamesRepository.getLobbyGame(gameId);
    }
}
