/*
 * Pairs a tabbed main screen's view with its presenter and navigator. The presenter reacts to tab,
 * search and app-configure events, then tells the view which tab or search state to show. Opening
 * the app-configure screen goes through the navigator.
 */
package com.bralevo.unified.main.withtabs;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * Main screen laid out as tabs: Home, then one tab per category.
 */
public interface MainScreenWithTabsContract {

    interface View extends IView {

        void showCategories(List<Category> categories);

        void showHome();

        void showCategory(Category category);

        void showSearch();

        void hideSearch();

        /**
         * Lets the presenter ask whether search currently sits in the header, to decide between
         * showSearch and hideSearch.
         */
        boolean isSearchShownInHeader();
    }

    interface Presenter extends HeaderContract.Presenter {

        void init();

        void homeClicked();

        void categoryClicked(Category category);

        void onSearchClicked();

        void appConfigureButtonClicked();

        /**
         * Reports the open or closed state of the app-configure button, separately from the click
         * itself.
         */
        void appConfigureButtonStateChanged(boolean isClosed);
    }

    interface Navigator extends ICommonNavigator {

        void openAppConfigure();
    }
}
