/*
 * Builds the main lobby screen and routes its user events. updateUi rebuilds the whole screen: it
 * filters the lobby sections through the content filter, clears the view, lets a SectionsBuilder
 * add the sections, then asks for the appearance animation. A rebuild runs on every onResume and
 * on every emission of the config-changed observable between onStart and onStop. The click
 * handlers forward to the navigator, the settings, the download manager or the more-apps service.
 */
package com.bralevo.unified.main;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MainScreenPresenter extends BasePresenterWithGameItem<MainScreenContract.View, MainScreenContract.Navigator> implements MainScreenContract.Presenter {

    private final LobbyRepository lobbyRepository;
    private Subscription subscription;

    /**
     * Any config change rebuilds the screen; the emitted value is ignored.
     */
    Action1 onSuccess = new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
            updateUi();
        }
    };

    public MainScreenPresenter(MainScreenContract.View gamesView, MainScreenContract.Navigator navigator, MiddleLayer middleLayer) {
        super(gamesView, navigator, middleLayer, "Games Grid/List");
        lobbyRepository = this.middleLayer.getLobbyRepository();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new subscription is made on every start and released in onStop, so config changes are
        // heard only while the screen is started.
        subscription = middleLayer.getConfigChangedObservable().subscribe(onSuccess);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUi();
    }

    private void updateUi() {
        // A fresh builder for each rebuild, so no section state carries over from an earlier
        // build.
        SectionsBuilder sectionsBuilder = new SectionsBuilder(view, lobbyRepository, middleLayer.getSettings(), middleLayer.getGameLayer());

        // Apply filter
        List<Section> sections = middleLayer.getContentFilter().filterItems(lobbyRepository.getContent().getSections());

        // Clear View
        view.clearVisualState();

        // Create views
        sectionsBuilder.buildSections(sections);

        view.animateAppearanceIfNeeded();
    }

    @Override
    public void categoryClicked(Category category) {
        navigator.openCategory(category);
    }

    @Override
    public void onMoreClicked(Category category, List<LobbyGameInfo> games) {
        // Copied because Navigator.openCategory needs an ArrayList; the caller's list is not
        // handed on itself.
        ArrayList<LobbyGameInfo> combinedGames = new ArrayList<>(games);
        navigator.openCategory(category, combinedGames);
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void promotionBannerClicked(PromotionInfo promotionInfo) {
        navigator.handlePromotionClick(promotionInfo);
    }

    @Override
    public void promotionsMoreButtonClicked() {
        navigator.openImsPage(UrlType.PROMOTIONS, I18N.get("LOBBY_PROMOTIONS_SCREEN_TITLE"));
    }

    @Override
    public void appConfigureButtonClicked() {
        navigator.openAppConfigure();
    }

    @Override
    public void appConfigureButtonStateChanged(boolean isClosed) {
        // Stored in settings so later rebuilds can pass the saved state to addAppConfigureButton.
        middleLayer.getSettings().setAppConfigureButtonClosed(isClosed);
    }

    @Override
    public void onItemClick(AppInfo appModel, DownloadItem downloadItem) {
        // Checks run in order: installed opens the app, downloaded installs the first file, a Play
        // link opens Play, otherwise the download starts. For example, an app that is not
        // installed, is downloaded and has a Play link gets installed, and Play is not opened.
        if (appModel.isInstalled()) {
            navigator.openExternalApp(appModel.getApplicationId());
        } else if (downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
            AndroidUtils.installApplication(downloadItem.getFiles().get(0), view.getContext());
        } else if (AndroidUtils.isGooglePlayLink(appModel.getGooglePlayLink())) {
            AndroidUtils.openInGooglePlay(view.getContext(), appModel.getGooglePlayLink());
        } else {
            middleLayer.getMoreApps().downloadApp(appModel, downloadItem);
        }
    }

    @Override
    public void onProgressClick(DownloadItem downloadItem) {
        // Only the Paused state resumes; every other state leads to pauseDownload.
        if (downloadItem.getState().equals(DownloadItem.State.Paused)) {
            DownloadManager.get().download(downloadItem);
        } else {
            DownloadManager.get().pauseDownload(downloadItem);
        }
    }

    @Override
    public void onMoreInfoClicked(String moreInfoUrl) {
        navigator.openUrlInNativeWebView(moreInfoUrl);
    }

    @Override
    public void onGameTourClicked(GameTourModel gameTourModel) {
        navigator.openGameTour(gameTourModel);
    }

    @Override
    public void onShowGameToutInfoClicked() {
        view.showMessageDialog(I18N.get("LOBBY_GAME_TOUR_INFO_MESSAGE"));
    }
}
