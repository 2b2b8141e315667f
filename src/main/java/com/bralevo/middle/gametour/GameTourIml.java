/*
 * Runs a tour through the suggested games of a GameTourModel. startGameTour builds the ordered
 * list of games and starts the first installed one. onGameStart downloads the next game ahead of
 * time, and switchToNextGame moves to it once it is installed. gameTour, games and currentGame are
 * the shared state, and finishTour resets all three. Switching needs the Activity from onResume;
 * onPause drops it, so no switch happens while the screen is paused.
 */
package com.bralevo.middle.gametour;

import android.app.Activity;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameTourIml implements GameTour {

    private static final String TAG = "GameTourIml";

    private final GameLayer gameLayer;
    private final LobbyRepository repository;
    private final UserService userService;

    private QuickGameSwitch.Callback callback;

    private LobbyGameInfo currentGame;
    private GameTourModel gameTour;
    private Activity activity;
    /**
     * Ordered tour list, including games that are not downloaded; currentGame's position in it
     * decides which game comes next.
     */
    private List<LobbyGameInfo> games = new ArrayList<>();

    public GameTourIml(GameLayer gameLayer, LobbyRepository repository, UserService userService) {
        this.gameLayer = gameLayer;
        this.repository = repository;
        this.userService = userService;
    }

    @Override
    public void onGameStart(String gameId) {
        if (gameTour != null) {
            // A started game that is not in the tour list ends the tour.
            currentGame = getGame(gameId);
            if (currentGame == null) {
                finishTour();
            } else {
                LobbyGameInfo nextGame = pickNextGame();
                if (nextGame != null) {
                    // The next game is downloaded while the current one plays, so switchToNextGame
                    // can use it once it is installed.
                    if (gameLayer.getGameState(nextGame) != GameState.Installed) {
                        gameLayer.downloadGame(nextGame);
                    }
                }
            }
        }
    }

    @Override
    public void switchToNextGame() {
        LobbyGameInfo nextGame = pickNextGame();
        if (nextGame != null) {
            // A next game that is not installed is neither switched to nor downloaded here.
            if (gameLayer.getGameState(nextGame) == GameState.Installed) {
                performSwitch(nextGame);
            }
        }
    }

    @Override
    public void onGameExit(boolean gameSwitch) {
        // Any exit ends the tour, whatever the gameSwitch value.
        finishTour();
    }

    @Override
    public void onPause() {
        activity = null;
    }

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(QuickGameSwitch.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void startGameTour(Activity activity, GameTourModel gameTour) {
        this.gameTour = gameTour;
        List<LobbyGameInfo> availableGames = getTourGames(false);
        // With no installed tour game, the first suggested game is downloaded if its state is Non
        // or Paused, and gameTour is reset, so isInGameTour stays false.
        if (availableGames.isEmpty()) {
            availableGames = getTourGames(true);
            if (!availableGames.isEmpty()) {
                LobbyGameInfo firstGame = availableGames.get(0);
                switch (gameLayer.getGameState(firstGame)) {
                    case Non:
                    case Paused:
                        gameLayer.downloadGame(firstGame);
                        break;
                    default:
                        break;
                }
            }
            this.gameTour = null;
        } else {
            currentGame = availableGames.get(0);
            if (gameLayer.getGameState(currentGame) == GameState.Installed) {
                games = getTourGames(true);
                // Uses the activity passed into this method, not the one stored by onResume.
                gameLayer.startGame(
                        activity,
                        null,
                        currentGame,
                        false,
                        null);
            }
        }
    }

    @Override
    public boolean isInGameTour() {
        return gameTour != null && currentGame != null && games != null && !games.isEmpty();
    }

    private void performSwitch(LobbyGameInfo nextGame) {
        if (activity != null) {
            final int gameEngine = nextGame.getEngineType();
            // The callback hears about the switch before and after switchGame, each time with the
            // engine type of the game being switched to.
            notifyGameSwitch(gameEngine);
            gameLayer.switchGame(
                    activity,
                    null,
                    nextGame,
                    userService.getUserState().isLoggedIn,
                    GameLayer.Helper.analyticsParams("Game Tour"));
            notifyGameSwitched(gameEngine);
        }
    }

    @Override
    public boolean nextGameIsAvailable() {
        LobbyGameInfo nextGame = pickNextGame();
        return nextGame != null && gameLayer.getGameState(nextGame) == GameState.Installed;
    }

    private boolean hasNextGame() {
        // For games [A, B, C], current B has index 1, which is below 2, so there is a next game;
        // for C there is none. An empty list gives -1 < -1, which is false.
        int currentIndex = games.indexOf(currentGame);
        return currentIndex < games.size() - 1;
    }

    private LobbyGameInfo pickNextGame() {
        if (hasNextGame()) {
            // If currentGame is not in the list, indexOf gives -1 and the first game is picked.
            int currentIndex = games.indexOf(currentGame);
            return games.get(currentIndex + 1);
        }
        return null;
    }

    private List<LobbyGameInfo> getTourGames(boolean notDownloadedToo) {
        List<LobbyGameInfo> availableGames = new ArrayList<>();
        // Needs gameTour to be set, which startGameTour does before calling this method.
        List<String> tourGames = gameTour.getSuggestedGames();
        for (String id : tourGames) {
            LobbyGameInfo gameInfo = repository.getLobbyGame(id);
            // only games with engine type 2 take part in the tour
            if (gameInfo == null || gameInfo.getEngineType() != 2) {
                continue;
            }

            // keep installed games, or all of them when not downloaded ones are allowed
            if (gameLayer.getGameState(gameInfo) == GameState.Installed || notDownloadedToo) {
                availableGames.add(gameInfo);
            }
        }
        return availableGames;
    }

    private void notifyGameSwitch(int engine) {
        if (callback != null) {
            callback.onGameSwitch(engine);
        }
    }

    private void notifyGameSwitched(int engine) {
        if (callback != null) {
            callback.onGameSwitched(engine);
        }
    }

    private LobbyGameInfo getGame(String id) {
        for (LobbyGameInfo gameInfo : games) {
            // Ids are matched without regard to case.
            if (gameInfo.getId().equalsIgnoreCase(id)) {
                return gameInfo;
            }
        }
        return null;
    }

    private void finishTour() {
        currentGame = null;
        gameTour = null;
        // Clears the list built by getTourGames, which no other field refers to.
        games.clear();
    }
}
