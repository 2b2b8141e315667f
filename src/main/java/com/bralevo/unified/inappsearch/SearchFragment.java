/*
 * Runs a game search screen. onCreate reads the "search" config style and the screen variant once,
 * and onViewCreated builds a grid RecyclerView and the query field. Every text change, clear tap
 * and item tap is forwarded to the presenter, which answers through the view methods. Those
 * methods replace the adapter's sections with either one results section, or a history section
 * plus an optional recently-played header and tile grid. The initial text goes through the
 * Builder's argument bundle into the field during view setup, and later methods read screenStyle
 * and type, so onCreate must run before them.
 */
package com.bralevo.unified.inappsearch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.main.MainScreenSpanSizeLookup;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class SearchFragment extends HeaderFragment<SearchContract.Presenter, SearchContract.Navigator> implements SearchContract.View {
    /**
     * Bundle key under which the Builder stores the initial query and initSearchView reads it
     * back.
     */
    private static final String SEARCH_TEXT_KEY = "searchTextKey";

    private EditText searchView;
    private RecyclerView recyclerView;
    private SectionableRecyclerAdapter adapter;
    /**
     * Read in onViewCreated: results and history sections get it whole as their span size, and
     * recently played tiles get it divided by a column count.
     */
    private int spanCount;

    private Style screenStyle;

    /**
     * Layout variant: "type1" unless the style properties name another; "type2" changes the header
     * height and is passed on to the list sections.
     */
    private String type;

    /**
     * Shared by the results and history sections: it hides the keyboard before forwarding the
     * tapped game to the presenter.
     */
    private SearchSection.Callback searchItemCallback = new SearchSection.Callback() {
        @Override
        public void onItemClicked(LobbyGameInfo gameInfo) {
            hideKeyboard();
            presenter.onSearchItemClicked(gameInfo);
        }
    };

    public static SearchFragment newInstance() {
        return new Builder().build();
    }

    /**
     * searchText may be null; TextView treats null text as empty, so the field then starts blank.
     */
    public static SearchFragment newInstance(String searchText) {
        return new Builder().withText(searchText).build();
    }

    @Override
    protected MiddleLayer getMiddle() {
        return ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
    }

    @Override
    protected SearchContract.Presenter createPresenter(Bundle savedInstanceState) {
        return new SearchPresenter(this, navigator, getMiddle());
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "search";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here; later methods call getContentStyle on it without a null check, so the
        // "search" style must exist.
        screenStyle = getMiddle().getLobbyRepository().getCommonStyles().getConfigStyle("search");
        // Kept when the style has no properties or the properties name no screen type.
        type = "type1"; //default
        Properties props = screenStyle.getProperties();
        if (props != null) {
            // This local shadows the field, which is why the assignment below needs this.type.
            String type = props.getSearchScreenType();
            if (type != null) {
                this.type = type;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taken from resources, so the grid width can differ per device configuration.
        spanCount = getResources().getInteger(R.integer.main_screen_total_span_count);

        // Starts with no sections; showSearchResults or showSuggestions fill it once the presenter
        // answers.
        adapter = new SectionableRecyclerAdapter(null);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new MainScreenSpanSizeLookup(adapter, layoutManager));

        final View searchHeader = findViewById(R.id.search_header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With a zero cache, rows scrolled off screen are not kept in the view cache and are
        // rebound when they come back.
        recyclerView.setItemViewCacheSize(0);

        searchView = (EditText) findViewById(R.id.searchView);

        // Posted so it runs after the field is attached and laid out; showSoftInput on a view that
        // is not yet attached can be ignored.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Listeners are added before the initial text is set, so the starting query reaches the
        // presenter and analytics just like a typed one.
        initSearchView();

        findViewById(R.id.back_button_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClicked();
            }
        });
        findViewById(R.id.searchClearButtonContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClearButtonClicked();
            }
        });

        // Only type2 changes the header height; other types keep the layout's height.
        if ("type2".equals(type)) {
            ViewGroup.LayoutParams params = searchHeader.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.search_list_header_type2_height);
        }

        Style searchBarStyle = screenStyle.getContentStyle("games_search_bar");
        // The bar background is set only when the config has a search bar style.
        if (searchBarStyle != null) {
            StyleHelper.setViewBackground(searchHeader, searchBarStyle.getBarBackgroundColor());
        }

        StyleHelper.applyButtonStyle(findViewById(R.id.back_button), screenStyle.getContentStyle("button_back"));
        StyleHelper.applyButtonStyle(findViewById(R.id.searchClearButton), screenStyle.getContentStyle("button_clear"));
        StyleHelper.applyTextFieldStyle(searchView, searchBarStyle);
    }

    @Override
    protected String getScreenName() {
        return "search";
    }

    private void initSearchView() {
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Every change reaches the presenter, including clearing to empty, so it can
                // switch between results and suggestions.
                presenter.onQueryTextChange(query.toString());
                // Analytics fire only for non-empty text, once per change: typing "ab" sends
                // events for "a" and then "ab", and clearing sends none.
                if (!TextUtils.isEmpty(query)) {
                    getMiddle().getAnalytics().sendEvent(Events.just("game_search").withPlaceholder("{search_string}", query.toString()));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchView.setHint(I18N.get("LOBBY_SEARCH_HINT"));
        searchView.setText(getArguments().getString(SEARCH_TEXT_KEY));
    }

    @Override
    public String getCurrentQuery() {
        return searchView.getText().toString();
    }

    @Override
    public void showSearchResults(List<LobbyGameInfo> results) {
        // Sections are replaced, not merged, so results and suggestions never show together.
        adapter.clearSections();

        // All results go into one section, whatever their count.
        SearchSection resultsSection = new SearchSection(getContext(), results, searchItemCallback, type, screenStyle.getContentStyle("suggestion"));
        resultsSection.setSpanSize(spanCount);
        adapter.addSection(resultsSection);
    }

    @Override
    public void showSuggestions(List<LobbyGameInfo> history, List<LobbyGameInfo> recentlyPlayed) {
        adapter.clearSections();

        showSearchHistorySection(history);
        showRecentlyPlayedSection(recentlyPlayed);
    }

    private void showSearchHistorySection(List<LobbyGameInfo> history) {
        int maxHistorySize = getResources().getInteger(R.integer.max_search_history_size);
        // The history is capped by a resource value: with a cap of 5 and 8 entries, only the first
        // five are shown.
        if (history.size() > maxHistorySize) {
            history = history.subList(0, maxHistorySize);
        }
        SearchSection historySection = new SearchSection(getContext(), history, searchItemCallback, type, screenStyle.getContentStyle("suggestion"));
        historySection.setSpanSize(spanCount);
        // Flags the section as holding history entries rather than search results.
        historySection.setFromHistory(true);
        adapter.addSection(historySection);
    }

    private void showRecentlyPlayedSection(List<LobbyGameInfo> recentlyPlayed) {
        // An empty list adds nothing, not even the header.
        if (!recentlyPlayed.isEmpty()) {

            int columns = getResources().getInteger(R.integer.opened_category_fixed_columns_type_columns);
            // Integer division: with 12 spans and 3 columns each tile takes 4 spans, and with 10
            // spans and 3 columns each takes 3, leaving one span unused.
            int spanSize = spanCount / columns;

            Properties properties = screenStyle.getProperties();

            Style headerStyle = screenStyle.getContentStyle("header_title");

            HeaderSection headerSection = new HeaderSection(getContext(), I18N.get("LOBBY_CATEGORY_BUTTON_RECENTLY"), headerStyle);
            adapter.addSection(headerSection);


            // properties may be null here, as in onCreate; then the common "game_tile" style is
            // used, as GameTourFragment does, because the tiles need a style.
            String tileId = properties != null ? properties.getGameTileStyle() : null;
            // The tile style comes from getStyles(), not from the common styles used for the
            // screen.
            Style gameItemStyle = getMiddle().getLobbyRepository().getStyles().getConfigStyle(tileId != null ? tileId : "game_tile");
            // Runs the base click handling first, then hides the keyboard.
            GameItemCallbackWithPresenter gameItemListener = new GameItemCallbackWithPresenter(presenter) {
                @Override
                public void onItemClicked(LobbyGameInfo gameInfo, IGameItemView view) {
                    super.onItemClicked(gameInfo, view);
                    hideKeyboard();
                }
            };

            GamesSection recentlyPlayedSection = new GamesSection(getContext(), getMiddle(), recentlyPlayed, gameItemListener, gameItemStyle, "sadasdsa");
            recentlyPlayedSection.setSpanSize(spanSize);
            adapter.addSection(recentlyPlayedSection);
        }
    }

    @Override
    public void showClearButton() {
        // Shows the clear button itself, while its click listener sits on the surrounding
        // container.
        findViewById(R.id.searchClearButton).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearButton() {
        findViewById(R.id.searchClearButton).setVisibility(View.GONE);
    }

    @Override
    public void clearQuery() {
        // Setting empty text fires the text watcher, so the presenter receives an empty query and
        // no analytics event is sent.
        searchView.setText("");
    }

    @Override
    protected String getStatusBarColor() {
        // Looks the "search" style up again through getRepository() instead of using screenStyle,
        // and returns null when it has no properties.
        Properties properties = getMiddle().getRepository().getCommonStyles().getConfigStyle("search").getProperties();
        return properties != null ? properties.getStatusBarColor() : null;
    }

    private void hideKeyboard() {
        AndroidUtils.hideKeyboard(searchView);
    }

    /**
     * Builds the fragment with an optional initial query, which setupArgs writes into the argument
     * bundle.
     */
    public static class Builder extends HeaderFragment.Builder<SearchFragment> {

        private String searchText;

        public Builder withText(String searchText) {
            this.searchText = searchText;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            // Stored even when null, because initSearchView reads this key unconditionally.
            args.putString(SEARCH_TEXT_KEY, searchText);
        }

        @Override
        protected SearchFragment createFragment() {
            return new SearchFragment();
        }
    }
}
