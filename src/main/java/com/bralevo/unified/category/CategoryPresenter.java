/*
 * Presents one category. On each resume it looks up the category and closes the screen when the
 * category is missing or has no games; otherwise it shows the games and the category name.
 * Preloaded games passed in take precedence over the game layer's list. While resumed, it follows
 * user-state changes to decide whether the controls bar shows its own search button, and onPause
 * ends that subscription. Layout button clicks and header clicks are handed straight back to the
 * view.
 */
package com.bralevo.unified.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CategoryPresenter extends BasePresenterWithGameItem<CategoryContract.View, CategoryContract.Navigator> implements CategoryContract.Presenter {

    private static final String LOG_TAG = "CategoryPresenter";
    private final String categoryId;
    private final UserService userService;
    @Nullable
    private final List<LobbyGameInfo> games;
    private Subscription userStateSubscription;

    public CategoryPresenter(CategoryContract.View view, CategoryContract.Navigator navigator, MiddleLayer middleLayer, String categoryId, @Nullable List<LobbyGameInfo> games) {
        super(view, navigator, middleLayer, "Game Category");
        this.categoryId = categoryId;
        this.games = games;
        this.userService = middleLayer.getUserService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed before the category check, so even a screen about to close keeps the
        // subscription until onPause.
        userStateSubscription = userService.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                handleUserStateChange();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; the stream then ends and search visibility stops
                // following user state.
                Log.e(LOG_TAG, "Something went wrong while observing user state: " + throwable.getMessage());
            }
        });
        Category category = middleLayer.getGameLayer().getCategory(categoryId);
        if (category == null) {
            navigator.enqueueClosingCurrentScreen();
        } else {
            List<LobbyGameInfo> lobbyGames = getGames(category);
            if (lobbyGames.isEmpty()) {
                navigator.enqueueClosingCurrentScreen();
            } else {
                // Search visibility is set directly once here, as well as on each user-state
                // emission.
                handleUserStateChange();
                view.showGames(lobbyGames);
                view.setHeaderTitle(category.getName());
            }
        }
    }

    @NonNull
    private List<LobbyGameInfo> getGames(@NonNull Category category) {
        // Non-null preloaded games win even when empty, in which case onResume closes the screen.
        return (games != null) ? games : middleLayer.getGameLayer().getLobbyGames(category);
    }

    @Override
    public void onPause() {
        super.onPause();
        if ((userStateSubscription != null) && !userStateSubscription.isUnsubscribed()) {
            userStateSubscription.unsubscribe();
        }
    }

    @Override
    public void listButtonClicked() {
        view.showList();
    }

    @Override
    public void gridButtonClicked() {
        view.showGrid();
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    /**
     * Keeps only one search button on screen: the bar shows its icon only when neither header
     * shows one.
     */
    private void handleUserStateChange() {
        if (view.isSearchShownInHeader()) {
            view.hideSearch();
        } else {
            view.showSearch();
        }
    }
}
