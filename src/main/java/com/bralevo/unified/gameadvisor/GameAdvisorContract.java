/*
 * Declares the advisor's view, navigator and presenter roles. The activity implements both View
 * and Navigator. The presenter, built on BasePresenter with the middle layer, drives the View's
 * tab and content calls and leaves through the Navigator.
 */
package com.bralevo.unified.gameadvisor;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.ui.BasePresenter;
import com.bralevo.unified.ui.INavigator;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * Game advisor shown when leaving a game: tabs of suggested games and pages, any of which may hold
 * sub-tabs.
 */
public interface GameAdvisorContract {

    /**
     * Calls the presenter makes to build and update the advisor screen.
     */
    interface View extends IView {

        void setupTabs(List<GameAdvisorModel.Item> rootItems);

        void hideTabsLayout(boolean hide);

        void refreshContent(List<GameAdvisorModel.Item> rootItems);

        void setCurrentContentItem(int position);

        void checkHideTemporarily(boolean hidden);
    }

    interface Navigator extends INavigator {

        /**
         * Closes the advisor without picking a game.
         */
        void goToLobby();
    }

    /**
     * The advisor's presenter; the screen calls the package-private handlers.
     */
    abstract class Presenter extends BasePresenter<View, Navigator> {

        /**
         * Held for subclasses.
         */
        protected final MiddleLayer middleLayer;

        public Presenter(@NonNull View view, @NonNull Navigator navigator, @NonNull MiddleLayer middleLayer) {
            super(view, navigator);
            this.middleLayer = middleLayer;
        }

        abstract void onSaveInstanceState(@NonNull Bundle outState);

        abstract void onClose();

        abstract void onHideTemporarily(boolean hide);

        abstract void onSubTabClicked(@NonNull GameAdvisorModel.TabsItem tabsItem, @NonNull GameAdvisorModel.Item subItem);

        abstract void onTabReselected(int position);

        abstract void onTabSelected(int position);

        abstract void onTabUnselected(int position);
    }
}
