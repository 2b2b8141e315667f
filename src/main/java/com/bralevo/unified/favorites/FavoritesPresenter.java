/*
 * Shows the favourite games only while the screen is resumed. Each resume subscribes to the game
 * layer's favourites stream on the main thread, and each pause drops that subscription, so the
 * view is not updated while paused and subscriptions do not pile up over repeated resumes.
 */
package com.bralevo.unified.favorites;

import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the favourite games while the screen is resumed, following every change of the list.
 */
public class FavoritesPresenter extends BasePresenterWithGameItem<FavoritesContract.View, FavoritesContract.Navigator>
        implements FavoritesContract.Presenter {

    private Subscription favoritesSubscription;

    public FavoritesPresenter(@NonNull FavoritesContract.View view, @NonNull FavoritesContract.Navigator navigator,
                              @NonNull MiddleLayer middleLayer) {
        super(view, navigator, middleLayer, "Favorites");
    }

    @Override
    public void onResume() {
        super.onResume();
        favoritesSubscription = gameLayer.getFavorites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LobbyGameInfo>>() {
                    @Override
                    public void call(List<LobbyGameInfo> games) {
                        // A null or empty list shows the empty state, so the list view never gets
                        // an empty list.
                        if (games == null || games.isEmpty()) {
                            view.showNoGamesView();
                        } else {
                            view.showGames(games);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from the stream also shows the empty state, and after it no
                        // more updates arrive until the next resume.
                        view.showNoGamesView();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null check, because a pause can come without a subscription having been made.
        if (favoritesSubscription != null) {
            favoritesSubscription.unsubscribe();
            favoritesSubscription = null;
        }
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }
}
