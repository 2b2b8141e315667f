/*
 * Drives the tabbed main screen. init pushes the category list and the home screen to the view,
 * and tab clicks become showHome or showCategory. The app-configure button's clicks go to the
 * navigator, and its closed state goes to the settings. While resumed, the presenter subscribes to
 * the user-state stream. On each emission, and once right away, it toggles the in-content search
 * so that it appears only when the header has no search button. onPause ends the subscription.
 */
package com.bralevo.unified.main.withtabs;

import android.util.Log;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.header.HeaderPresenter;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MainScreenWithTabsPresenter extends HeaderPresenter<MainScreenWithTabsContract.View, MainScreenWithTabsContract.Navigator> implements MainScreenWithTabsContract.Presenter {
    private static final String LOG_TAG = "MainScreenWithTabs";

    private final MiddleLayer middleLayer;
    private Subscription userStateSubscription;

    public MainScreenWithTabsPresenter(MainScreenWithTabsContract.View view, MainScreenWithTabsContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator);
        this.middleLayer = middleLayer;
    }

    @Override
    public void init() {
        view.showCategories(getCategories());
        view.showHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored so onPause can end it; each resume creates a new subscription.
        userStateSubscription = middleLayer.getUserService().getUserStateObservable().subscribe(
                new Action1<UserState>() {
                    @Override
                    public void call(UserState userState) {
                        handleUserStateChange();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(LOG_TAG, "Something went wrong while observing user state: " + throwable.getMessage());
                    }
                }
        );
        // Called directly as well, so the search state is correct before the stream emits
        // anything.
        handleUserStateChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guard covers an onPause with no earlier subscription and a subscription that has
        // already ended.
        if (userStateSubscription != null && !userStateSubscription.isUnsubscribed()) {
            userStateSubscription.unsubscribe();
        }
    }

    @Override
    public void homeClicked() {
        view.showHome();
    }

    @Override
    public void categoryClicked(Category category) {
        view.showCategory(category);
    }

    private List<Category> getCategories() {
        return middleLayer.getLobbyRepository().getCategories(1);
    }

    @Override
    public void appConfigureButtonClicked() {
        navigator.openAppConfigure();
    }

    @Override
    public void appConfigureButtonStateChanged(boolean isClosed) {
        middleLayer.getSettings().setAppConfigureButtonClosed(isClosed);
    }

    private void handleUserStateChange() {
        // Prevents two search buttons: the content search is hidden whenever the header shows one.
        if (view.isSearchShownInHeader()) {
            view.hideSearch();
        } else {
            view.showSearch();
        }
    }
}
