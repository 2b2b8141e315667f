/*
 * Declares the view, presenter and navigator roles of the category screen. The presenter turns
 * list and grid clicks into view calls, and the view reports whether a header already shows
 * search.
 */
package com.bralevo.unified.category;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.ui.IView;

import java.util.List;

public class CategoryContract {
    public interface View extends IView {

        void showGames(List<LobbyGameInfo> games);

        void setHeaderTitle(String headerTitle);

        void showList();

        void showGrid();

        void scrollContentUp();

        void showSearch();

        void hideSearch();

        /**
         * Lets the presenter hide the in-content search icon when a header already offers one.
         */
        boolean isSearchShownInHeader();
    }

    public interface Presenter extends PresenterWithGameItem {
        void listButtonClicked();

        void gridButtonClicked();
    }

    public interface Navigator extends ICommonNavigator {
    }
}
