/*
 * Implements MainScreenContract.View with empty bodies, so a section builder can walk lobby
 * content without building any screen. Only addAppConfigureButton does real work. It finds the
 * app-configure button in the supplied root view, shows it in the given open or closed state, and
 * routes its click and state changes to the tabs presenter. Every numeric query returns 0 and
 * getContext returns null, so callers get no sizing values or Context from this stub.
 */
package com.bralevo.unified.main.withtabs;

import android.content.Context;
import android.view.View;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.MainScreenContract;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.view.AppConfigureView;

import java.util.List;

public class StubMainScreenView implements MainScreenContract.View {
    /**
     * Receives the app-configure button's click and state events; no other presenter method is
     * called here.
     */
    private final MainScreenWithTabsContract.Presenter presenter;
    /**
     * Root view searched for the app-configure button, so it must contain
     * R.id.app_configure_button.
     */
    private final View view;

    public StubMainScreenView(MainScreenWithTabsContract.Presenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    /**
     * There is nothing to clear, because this stub never builds any visual state.
     */
    @Override
    public void clearVisualState() {

    }

    @Override
    public Context getContext() {
        // Returns null, so any caller that needs a Context from this view cannot get one.
        return null;
    }

    @Override
    public void addCategoriesSectionTable(List<Category> categories) {
        // Not used here
    }

    @Override
    public void addCategoriesSectionBadgesVertical(List<Category> categories, CategoriesSection section) {
        // Not used here
    }

    @Override
    public void addCategoriesSectionBadgesHorizontal(List<Category> categories, CategoriesSection section) {
        // Not used here
    }

    @Override
    public void addCategoriesSectionHorizontalScrollWithGameIcons(List<CategoryRecord> categories, CategoriesSection section) {
        // Not used here
    }

    @Override
    public void addCategoriesSectionWithGameIcons(List<CategoryRecord> categories, CategoriesSection section) {
        // Not used here
    }

    @Override
    public void addCategoriesSectionType5(List<Category> categories) {
        // Not used here
    }

    @Override
    public void addLineSeparatorSection(Style style) {
        // Not used here
    }

    /**
     * The message is dropped and no dialog is shown.
     */
    @Override
    public void showMessageDialog(String message) {

    }

    @Override
    public void addOpenedCategoryHorizontalScrollSmall(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, boolean withSubcategories) {
        // Not used here
    }

    @Override
    public void addOpenedCategoryHorizontalScrollBig(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, boolean withSubcategories) {
        // Not used here

    }

    @Override
    public void addOpenedCategoryFixedColumns(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, boolean withSubcategories) {
        // Not used here

    }

    /**
     * Returns 0 like every numeric query here, because no layout is measured.
     */
    @Override
    public float columnsLayout7Grid1() {
        // Not used here
        return 0;
    }

    @Override
    public float columnsLayout7Grid2() {
        // Not used here
        return 0;
    }

    @Override
    public void addOpenedCategoryHorizontalScroll(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, float gamesInRowPortrait) {
        // Not used here

    }

    @Override
    public void addOpenedCategoryLayout5(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, float visibleGamesAmount) {
        // Not used here

    }

    @Override
    public void addOpenedCategoryLayout7(Category category, List<LobbyGameInfo> games, GameTileType displayType, OpenedCategorySection section, float visibleGamesAmount) {
        // Not used here
    }

    @Override
    public void animateAppearanceIfNeeded() {
        // Not used here
    }

    /**
     * The fragment in this package overrides this method with a version that also records that the
     * button was enabled.
     */
    @Override
    public void addAppConfigureButton(boolean closed) {
        // The lookup and cast fail if the root view lacks that id or holds a different view type
        // there.
        AppConfigureView appConfigureButton = (AppConfigureView) view.findViewById(R.id.app_configure_button);
        // Made visible before the state and listener are set, so the button appears even if the
        // state change is ignored.
        appConfigureButton.setVisibility(View.VISIBLE);
        // The listener reports closed only for the closed state.
        appConfigureButton.setState(closed ? AppConfigureView.STATE_CLOSED : AppConfigureView.STATE_OPENED);
        appConfigureButton.setListener(new AppConfigureView.Listener() {
            @Override
            public void onClick() {
                presenter.appConfigureButtonClicked();
            }

            @Override
            public void onStateChanged(int state) {
                // Example: STATE_CLOSED stores true in the settings, and STATE_OPENED or any other
                // state stores false.
                presenter.appConfigureButtonStateChanged(state == AppConfigureView.STATE_CLOSED);
            }
        });
    }

    @Override
    public void addSearchSection(Section section) {
        // Not used here
    }

    @Override
    public void addOpenedWithBackground(Category category, List<LobbyGameInfo> games, GameTileType gameType, OpenedCategorySection openedCategorySection) {
        // Not used here
    }

    @Override
    public void addMoreAppsSection() {
        // Not used here
    }

    @Override
    public void addPromotionsSection(String headerText, String backgroundStyle) {
        // Not used here
    }

    @Override
    public void addFooter() {
        // Not used here
    }

    @Override
    public void scrollContentUp() {
        // Not used here
    }

    /**
     * Returns 0; no column count is computed because nothing is laid out.
     */
    @Override
    public int gamesInFixedColumnsCategory() {
        // Not used here
        return 0;
    }

    @Override
    public float gamesInGridLayout5() {
        // Not used here
        return 0;
    }

    @Override
    public float gamesInHorizontalScrollSmall() {
        // Not used here
        return 0;
    }

    @Override
    public int gamesInHorizontalScrollBig() {
        // Not used here
        return 0;
    }

    /**
     * Game tours are ignored and nothing is added.
     */
    @Override
    public void addGameTour(GameTourModel model) {

    }
}
