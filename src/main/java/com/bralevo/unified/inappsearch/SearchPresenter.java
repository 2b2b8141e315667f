/*
 * Keeps at most one live Rx subscription: every query change first cancels the previous one. An
 * empty query zips the history with the recently played games, and a typed query filters the
 * games. Either result reaches the view on the main thread. onResume replays the view's current
 * query to refresh the screen, onPause cancels any pending load, and picking a result records it
 * before the shared game-click handling runs.
 */
package com.bralevo.unified.inappsearch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Searches the lobby games as the query changes; with no query it shows the search history and
 * the recently played games. A picked game goes into the history.
 */
public class SearchPresenter extends BasePresenterWithGameItem<SearchContract.View, SearchContract.Navigator>
        implements SearchContract.Presenter {

    /**
     * The load in flight for the latest query, or null when none is running.
     */
    private Subscription subscription;

    public SearchPresenter(@NonNull SearchContract.View view, @NonNull SearchContract.Navigator navigator,
                           @NonNull MiddleLayer middleLayer) {
        super(view, navigator, middleLayer, "Search");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running the stored query reloads data that may have changed while paused, because
        // onPause dropped the subscription.
        onQueryTextChange(view.getCurrentQuery());
    }

    @Override
    public void onPause() {
        super.onPause();
        unsubscribe();
    }

    @Override
    public void onQueryTextChange(String query) {
        // Cancelling first means a slow earlier load cannot overwrite the results of a newer
        // query.
        unsubscribe();
        if (TextUtils.isEmpty(query)) {
            view.hideClearButton();
            // zip waits for both sources and emits one combined value; an error in either source
            // goes to the error handler below.
            subscription = Single.zip(gameLayer.getSearch().getSearchHistory(), gameLayer.getRecentlyPlayed().getRecentlyPlayed(),
                    new Func2<List<LobbyGameInfo>, List<LobbyGameInfo>, List<List<LobbyGameInfo>>>() {
                        @Override
                        public List<List<LobbyGameInfo>> call(List<LobbyGameInfo> history, List<LobbyGameInfo> recentlyPlayed) {
                            // Index 0 holds the history and index 1 the recently played games;
                            // null lists become empty ones, so the view never gets null.
                            List<List<LobbyGameInfo>> result = new ArrayList<>();
                            result.add(history != null ? history : new ArrayList<LobbyGameInfo>());
                            result.add(recentlyPlayed != null ? recentlyPlayed : new ArrayList<LobbyGameInfo>());
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<List<LobbyGameInfo>>>() {
                        @Override
                        public void call(List<List<LobbyGameInfo>> suggestions) {
                            view.showSuggestions(suggestions.get(0), suggestions.get(1));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the suggestions are cleared rather than left over from an
                            // earlier query.
                            view.showSuggestions(new ArrayList<LobbyGameInfo>(), new ArrayList<LobbyGameInfo>());
                        }
                    });
        } else {
            view.showClearButton();
            subscription = gameLayer.getSearch().filterGames(query)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LobbyGameInfo>>() {
                        @Override
                        public void call(List<LobbyGameInfo> results) {
                            view.showSearchResults(results);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed filter shows an empty result list.
                            view.showSearchResults(new ArrayList<LobbyGameInfo>());
                        }
                    });
        }
    }

    @Override
    public void onClearButtonClicked() {
        // Only the view is changed here; no load starts in this method.
        view.clearQuery();
    }

    @Override
    public void onSearchItemClicked(LobbyGameInfo gameInfo) {
        // Saved before the click is handled, so the game shows in the history the next time the
        // query is empty.
        gameLayer.getSearch().saveToSearchHistory(gameInfo);
        gameItemClicked(gameInfo);
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
