package com.bralevo.unified.inappsearch;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * In-app game search: results for the typed query, or the search history and recently played
 * games while the query is empty.
 */
public interface SearchContract {

    interface View extends IView {

        String getCurrentQuery();

        void showSearchResults(List<LobbyGameInfo> results);

        void showSuggestions(List<LobbyGameInfo> history, List<LobbyGameInfo> recentlyPlayed);

        void showClearButton();

        void hideClearButton();

        void clearQuery();
    }

    interface Presenter extends PresenterWithGameItem {

        void onQueryTextChange(String query);

        void onClearButtonClicked();

        void onSearchItemClicked(LobbyGameInfo gameInfo);
    }

    interface Navigator extends ICommonNavigator {
    }
}
