/*
 * Declares the three roles of the main lobby screen. The View receives calls that append sections
 * in turn and answers layout-size queries; the Presenter receives the user's clicks and state
 * changes; the Navigator opens other screens. MainScreenPresenter drives a rebuild by calling
 * clearVisualState, then adding sections through SectionsBuilder, then calling
 * animateAppearanceIfNeeded.
 */
package com.bralevo.unified.main;

import android.content.Context;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.ui.IView;

import java.util.ArrayList;
import java.util.List;

public interface MainScreenContract {
	public interface View extends IView {
		Context getContext();

		/**
		 * Called before each full rebuild, so the add methods that follow start from an empty
		 * screen.
		 */
		void clearVisualState();

		void addMoreAppsSection();

		void addFooter();

		void scrollContentUp();

		void addSearchSection(Section section);

		/**
		 * The closed state shown here is the same flag the presenter stores through
		 * appConfigureButtonStateChanged.
		 */
		void addAppConfigureButton(boolean appConfigureIsClosed);

		void addGameTour(GameTourModel gameTourModel);

		/**
		 * @param sectionHeader Section Title. e.g. Promotions
		 * @param viewAllTitle Right Link. e.g. View All
		 */
		void addPromotionsSection(String sectionHeader, String viewAllTitle);

		/**
		 * Called once all sections of a rebuild have been added.
		 */
		void animateAppearanceIfNeeded();

		void addCategoriesSectionBadgesHorizontal(List<Category> categories, CategoriesSection categoriesSection);
		void addCategoriesSectionBadgesVertical(List<Category> categories, CategoriesSection categoriesSection);
		void addCategoriesSectionWithGameIcons(List<CategoryRecord> categoryRecords, CategoriesSection categoriesSection);
		void addCategoriesSectionHorizontalScrollWithGameIcons(List<CategoryRecord> categoryRecords, CategoriesSection categoriesSection);
		void addCategoriesSectionTable(List<Category> categories);
		void addCategoriesSectionType5(List<Category> categories);
		void addLineSeparatorSection(Style style);


		 // Opened category
		void addOpenedCategoryLayout7(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, float imageRatio);
		void addOpenedCategoryLayout5(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, float imageRatio);
		void addOpenedCategoryFixedColumns(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, boolean showLabel);
		void addOpenedCategoryHorizontalScrollSmall(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, boolean showLabel);
		void addOpenedCategoryHorizontalScrollBig(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, boolean showLabel);
		void addOpenedCategoryHorizontalScroll(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection, float bottomIconsSize);
		void addOpenedWithBackground(Category category, List<LobbyGameInfo> games, GameTileType gameTileType, OpenedCategorySection openedCategorySection);

		/**
		 * Layout queries answered by the view; some return fractional counts as float, the rest
		 * whole counts as int.
		 */
		int gamesInFixedColumnsCategory();

		int gamesInHorizontalScrollBig();

		float gamesInHorizontalScrollSmall();

		float gamesInGridLayout5();

		float columnsLayout7Grid1();

		float columnsLayout7Grid2();

		void showMessageDialog(String message);
	}


	public interface Presenter extends PresenterWithGameItem {
		void categoryClicked(Category category);

		void onMoreClicked(Category category, List<LobbyGameInfo> games);

		void promotionBannerClicked(PromotionInfo promotionInfo);

		void promotionsMoreButtonClicked();

		void appConfigureButtonClicked();

		/**
		 * MainScreenPresenter saves this value in the middle layer settings.
		 */
		void appConfigureButtonStateChanged(boolean closed);

		/**
		 * MainScreenPresenter picks one action from the app's install state, the download state
		 * and the Play link.
		 */
		void onItemClick(AppInfo appInfo, DownloadItem downloadItem);

		/**
		 * MainScreenPresenter resumes a paused download and pauses it in any other state.
		 */
		void onProgressClick(DownloadItem downloadItem);

		void onMoreInfoClicked(String moreInfoUrl);

		void onGameTourClicked(GameTourModel gameTourModel);

		void onShowGameToutInfoClicked();
	}

	public interface Navigator extends ICommonNavigator {
		void openCategory(Category category);

		/**
		 * Takes an ArrayList, so callers holding another List copy it first, as onMoreClicked
		 * does.
		 */
		void openCategory(Category category, ArrayList<LobbyGameInfo> games);

		void openAppConfigure();

		/**
		 * Used for promotions with a localized screen title.
		 */
		void openImsPage(UrlType type, String title);

		void showMoreAppsScreen();

		void openGameTour(GameTourModel gameTourModel);
	}
}
