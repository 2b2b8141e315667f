/*
 * Shows the tour and the lobby games it suggests each time the screen resumes. It pushes the tour
 * to the view, resolves the suggested game IDs against the lobby repository and then shows the
 * games it found. Taps on a tile and taps on its info button both open game details with the tour
 * passed along. The start button hands the tour to the navigator.
 */
package com.bralevo.unified.gametour;

import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tour and the lobby games it suggests; game details open within the tour.
 */
class GameTourPresenter extends BasePresenterWithGameItem<GameTourContract.View, GameTourContract.Navigator>
        implements GameTourContract.Presenter {

    private final GameTourModel gameTour;

    GameTourPresenter(@NonNull GameTourContract.View view, @NonNull GameTourContract.Navigator navigator,
                      @NonNull MiddleLayer middleLayer, @NonNull GameTourModel gameTour) {
        super(view, navigator, middleLayer, "Game Tour");
        this.gameTour = gameTour;
    }

    @Override
    public void onResume() {
        super.onResume();
        view.showTour(gameTour);
        // The list is rebuilt on every resume, so repository changes show the next time the screen
        // comes back.
        List<LobbyGameInfo> games = new ArrayList<>();
        for (String gameId : gameTour.getSuggestedGames()) {
            LobbyGameInfo game = middleLayer.getLobbyRepository().getLobbyGame(gameId);
            // IDs the repository does not know are skipped. For example, suggestions a, b, c with
            // b unknown give the list a, c in that order, and if all are unknown the list is
            // empty.
            if (game != null) {
                games.add(game);
            }
        }
        view.showGames(games);
    }

    @Override
    public void onStartTourClicked() {
        navigator.startGameTour(gameTour);
    }

    @Override
    public void gameItemClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        navigator.showGameDetails(gameInfo, view, gameTour);
    }

    @Override
    public void onGameInfoClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        navigator.showGameDetails(gameInfo, view, gameTour);
    }
}
