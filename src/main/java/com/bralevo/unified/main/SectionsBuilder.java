/*
 * Turns a list of lobby section configs into calls on the main-screen view, one add call per
 * recognised section, in list order. buildSections may first let AutoRearranging reorder games,
 * then dispatches on each section's type string and, within a type, on its id string to pick a
 * layout-specific helper; unknown types or ids add nothing. Every category game list comes through
 * the private games helpers, which read from the same AutoRearranging object used in
 * buildSections. Categories are resolved through the GameLayer, while styles, tours and feature
 * flags come from LobbyRepository.
 */
package com.bralevo.unified.main;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.GameTourSection;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.PromotionsSection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;

import java.util.ArrayList;
import java.util.List;

public class SectionsBuilder {

    /**
     * Receives every add call; the builder itself holds no UI state.
     */
    private final MainScreenContract.View view;
    /**
     * Read once in the constructor and used only to look up separator styles.
     */
    private final LobbyStyles styles;
    private final LobbyRepository lobbyRepository;
    private final Settings settings;
    private GameLayer gameLayer;
    /**
     * Built in the constructor from the game layer and the repository's feature config, and shared
     * by the rearranging step in buildSections and every category game lookup.
     */
    private AutoRearranging autoRearranging;

    public SectionsBuilder(MainScreenContract.View view, LobbyRepository lobbyRepository,
                           Settings settings, GameLayer gameLayer) {
        this.view = view;
        this.styles = lobbyRepository.getStyles();
        this.lobbyRepository = lobbyRepository;
        this.settings = settings;
        this.gameLayer = gameLayer;
        this.autoRearranging = new AutoRearranging(gameLayer, lobbyRepository.getFeatureConfig());
    }

    /**
     * Rearranging runs before any section is added, and only when the feature config does not
     * disable it. Each cast below relies on the type string matching the section subclass, so a
     * "menu" section that is not a CategoriesSection throws ClassCastException.
     */
    public void buildSections(List<Section> sections) {
        if (!lobbyRepository.getFeatureConfig().isGamesAutoRearrangingDisabled()) {
            autoRearranging.rearrangeGames(sections);
        }
        for (Section section : sections) {
            // A null type throws NullPointerException, since a switch on a String calls hashCode
            // on it.
            switch (section.getType()) {
                case "menu":
                    addCategoriesMenu((CategoriesSection) section);
                    break;
                case "category_grid":
                    addOpenedCategory((OpenedCategorySection) section);
                    break;
                case "promotion_grid":
                    addPromotion((PromotionsSection) section);
                    break;
                case "separator":
                    addLineSeparatorSection(section);
                    break;
                case "view":
                    addView(section);
                    break;
                case "game_tour_view":
                    addGameTour((GameTourSection) section);
                    break;
            }
        }
    }

    /**
     * The tour is looked up by the section's tour id and passed to the view as returned, with no
     * null check here.
     */
    private void addGameTour(GameTourSection section) {
        view.addGameTour(lobbyRepository.getGameTourConfig().getGameTour(section.getGameTourId()));
    }

    /**
     * The vertical badge builder serves three ids: layout_6 and both badge sizes; any other id
     * adds no menu.
     */
    private void addCategoriesMenu(CategoriesSection categoriesSection) {
        switch (categoriesSection.getId()) {
            case "categories_menu_layout_1":
                addCategoriesTable(categoriesSection);
                break;
            case "categories_menu_layout_2_type_1":
                addCategoriesHorizontalScrollWithGameIcons(categoriesSection);
                break;
            case "categories_menu_layout_2_type_2":
                addCategoriesWithGameIcons(categoriesSection);
                break;
            case "categories_menu_layout_5":
                addCategoriesType5(categoriesSection);
                break;
            case "categories_menu_layout_6":
            case "categories_menu_badges_vertical_small":
            case "categories_menu_badges_vertical_big":
                addCategoriesBadgesVertical(categoriesSection);
                break;
            case "categories_menu_layout_7":
                addCategoriesBadgesHorizontal(categoriesSection);
                break;
        }
    }

    /**
     * The whole section is dropped when the category id does not resolve or the category has no
     * games. grid_layout_1 and grid_layout_3 share the small horizontal scroll, and layout 7 types
     * 1 and 2 differ only in the column count the view supplies.
     */
    private void addOpenedCategory(OpenedCategorySection openedCategorySection) {
        Category category = gameLayer.getCategory(openedCategorySection.getCategoryId());
        if (category != null) {
            List<LobbyGameInfo> games = games(category);
            if (!games.isEmpty()) {
                switch (openedCategorySection.getId()) {
                    case "grid_layout_1":
                        addOpenedCategoryHorizontalScrollSmall(openedCategorySection, category, games);
                        break;
                    case "grid_layout_3":
                        addOpenedCategoryHorizontalScrollSmall(openedCategorySection, category, games);
                        break;
                    case "grid_layout_4":
                        addOpenedCategoryFixedColumns(openedCategorySection, category, games);
                        break;
                    case "grid_layout_5":
                        addOpenedCategoryLayout5(openedCategorySection, category, games);
                        break;
                    case "grid_layout_6":
                        addOpenedCategoryHorizontalScrollBig(openedCategorySection, category, games);
                        break;
                    case "grid_layout_7_type_1":
                        addOpenedCategoryLayout7(openedCategorySection,
                                view.columnsLayout7Grid1(), category, games);
                        break;
                    case "grid_layout_7_type_2":
                        addOpenedCategoryLayout7(openedCategorySection,
                                view.columnsLayout7Grid2(), category, games);
                        break;
                    case "grid_layout_7_type_3":
                        addOpenedCategoryWithBackground(openedCategorySection, category, games);
                        break;
                }
            }
        }
    }

    /**
     * Only promotion_1 to promotion_4 are built; other promotion ids are ignored.
     */
    private void addPromotion(PromotionsSection promotionsSection) {
        switch (promotionsSection.getId()) {
            case "promotion_1":
            case "promotion_2":
            case "promotion_3":
            case "promotion_4":
                addPromotionsSection(promotionsSection);
                break;
        }
    }

    private void addPromotionsSection(PromotionsSection section) {
        view.addPromotionsSection(section.getId(), section.getPromotionContentId());
    }

    /**
     * The section argument is unused; like most menu layouts, the list comes from the repository
     * via getCategories(1) rather than from the section.
     */
    private void addCategoriesTable(CategoriesSection categoriesSection) {
        List<Category> categories = lobbyRepository.getCategories(1);
        view.addCategoriesSectionTable(categories);
    }

    /**
     * Each category is paired with at most its first three games, as ordered by the rearranging
     * step.
     */
    private void addCategoriesHorizontalScrollWithGameIcons(CategoriesSection categoriesSection) {
        List<Category> categories = lobbyRepository.getCategories(1);
        List<CategoryRecord> categoryRecords = new ArrayList<>();
        for (Category category : categories) {
            categoryRecords.add(new CategoryRecord(category, games(category, 3)));
        }
        view.addCategoriesSectionHorizontalScrollWithGameIcons(categoryRecords, categoriesSection);
    }

    /**
     * Unlike the other menus, categories come from the section's own id list, in that order, with
     * unresolved ids left out.
     */
    private void addCategoriesWithGameIcons(CategoriesSection categoriesSection) {
        List<Category> categories = fromCategoryIds(categoriesSection.getCategories());
        List<CategoryRecord> categoryRecords = new ArrayList<>();
        for (Category category : categories) {
            categoryRecords.add(new CategoryRecord(category, games(category, 3)));
        }
        view.addCategoriesSectionWithGameIcons(categoryRecords, categoriesSection);
    }

    private void addCategoriesBadgesVertical(CategoriesSection categoriesSection) {
        view.addCategoriesSectionBadgesVertical(lobbyRepository.getCategories(1),
                categoriesSection);
    }

    private void addCategoriesBadgesHorizontal(CategoriesSection categoriesSection) {
        view.addCategoriesSectionBadgesHorizontal(lobbyRepository.getCategories(1),
                categoriesSection);
    }

    private void addCategoriesType5(CategoriesSection section) {
        view.addCategoriesSectionType5(lobbyRepository.getCategories(1));
    }

    /**
     * The separator's section id doubles as the key into the lobby styles.
     */
    private void addLineSeparatorSection(Section section) {
        Style style = styles.getConfigStyle(section.getId());
        view.addLineSeparatorSection(style);
    }

    private void addOpenedCategoryWithBackground(OpenedCategorySection section, Category category,
                                                 List<LobbyGameInfo> games) {
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedWithBackground(category, games, gameTileType, section);
    }

    /**
     * The limit is a float, so the size is compared as a float: with a limit of 4.5, five games
     * set exceedsLimit and four do not. The full list is passed; the view only gets the flag.
     */
    private void addOpenedCategoryHorizontalScrollSmall(OpenedCategorySection section,
                                                        Category category, List<LobbyGameInfo> games){
        float limit = view.gamesInHorizontalScrollSmall();
        boolean exceedsLimit = games.size() > limit;
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedCategoryHorizontalScrollSmall(category, games, gameTileType, section,
                exceedsLimit);
    }

    /**
     * Same as the small scroll but with an int limit; the list is not trimmed here either.
     */
    private void addOpenedCategoryHorizontalScrollBig(OpenedCategorySection section,
                                                      Category category, List<LobbyGameInfo> games) {
        int limit = view.gamesInHorizontalScrollBig();
        boolean exceedsLimit = games.size() > limit;
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedCategoryHorizontalScrollBig(category, games, gameTileType, section, exceedsLimit);
    }

    /**
     * Unlike the scroll layouts, the list is cut to the limit: with a limit of 6 and 10 games, the
     * first 6 are passed with exceedsLimit true. subList gives a view backed by the original list.
     */
    private void addOpenedCategoryFixedColumns(OpenedCategorySection section, Category category,
                                               List<LobbyGameInfo> games) {
        int limit = view.gamesInFixedColumnsCategory();
        final boolean exceedsLimit = (games.size() > limit);
        if (exceedsLimit) {
            games = games.subList(0, limit);
        }
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedCategoryFixedColumns(category, games, gameTileType, section, exceedsLimit);
    }

    /**
     * The column count comes from the caller's view query and is forwarded unchanged.
     */
    private void addOpenedCategoryLayout7(OpenedCategorySection section, float columns,
                                          Category category, List<LobbyGameInfo> games) {
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedCategoryLayout7(category, games, gameTileType, section, columns);
    }

    /**
     * The game count for layout 5 is read from the view and forwarded as is; no trimming happens
     * here.
     */
    private void addOpenedCategoryLayout5(OpenedCategorySection section,
                                          Category category, List<LobbyGameInfo> games) {
        GameTileType gameTileType = GameTileType.fromTileId(section.getTileId());
        view.addOpenedCategoryLayout5(category, games, gameTileType, section,
                view.gamesInGridLayout5());
    }

    /**
     * Only footer, search, app_configure_button and more_apps are built; the button receives the
     * closed flag from settings.
     */
    private void addView(Section section) {
        switch (section.getId()) {
            case "footer":
                view.addFooter();
                break;
            case "search":
                view.addSearchSection(section);
                break;
            case "app_configure_button":
                view.addAppConfigureButton(settings.isAppConfigureButtonClosed());
                break;
            case "more_apps":
                view.addMoreAppsSection();
                break;
        }
    }

    /**
     * Keeps the order of ids and drops ids with no category, so the result can be shorter than the
     * input or empty. A null id list throws NullPointerException.
     */
    private List<Category> fromCategoryIds(List<String> ids) {
        List<Category> categories = new ArrayList<>();
        for (String id : ids) {
            Category category = gameLayer.getCategory(id);
            if (category != null) categories.add(category);
        }
        return categories;
    }

    /**
     * With 5 games and a limit of 3, returns a subList view of the first three; with 2 games, the
     * list is returned as is.
     */
    private List<LobbyGameInfo> games(Category category, int limit) {
        List<LobbyGameInfo> games = games(category);
        return games.size() > limit ? games.subList(0, limit) : games;
    }

    /**
     * Single source of game lists for every section, so all layouts see the same ordering.
     */
    private List<LobbyGameInfo> games(Category category) {
        return autoRearranging.getCategoryGames(category);
    }
}
