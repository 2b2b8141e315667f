/*
 * Runs the screen for managing downloaded games: a grid of selectable game tiles, a seek bar for
 * the game limit, a Wi-Fi-only switch and a delete button. onViewCreated finds the views, wires
 * the listeners, applies styles and builds a two-section recycler adapter, and the presenter then
 * drives the screen through showGames or showNoGames, setLimit and setWifiOnly. Selection lives in
 * one SelectionManager that is shared with the grid section, and checkButtonsState refreshes the
 * buttons after each change to it. Deletion runs from the delete button to the presenter, then to
 * a confirmation Alert, then back through onAlertButtonClicked to the presenter, with the games
 * carried in the dialog extras.
 */
package com.bralevo.unified.gamemanagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.footer.behavior.AppBarLayoutWithFooterBehavior;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GameManagementFragment extends HeaderFragment<GameManagementContract.Presenter, GameManagementContract.Navigator> implements GameManagementContract.View, View.OnClickListener, AlertButtonListener {

    public static final String APPROVE_DIALOG = "approveDialog";

    /**
     * Request id given to the confirmation Alert; onAlertButtonClicked does not check it.
     */
    private static final int APPROVE_REQUEST = 1;
    /**
     * Cap on how many game names the confirmation message lists; the remaining games are summed
     * into one count line.
     */
    private static final int APPROVE_MESSAGE_MAX_NUMBER_OF_GAME_NAMES = 5;
    /**
     * Bundle key under which the games to delete travel in the dialog extras and come back in
     * onAlertButtonClicked.
     */
    public static final String GAMES_EXTRA = "gamesExtra";

    /* permitted symbol between selected games ids while persisting them */
    private static final String SELECTION_STATE_SEPARATOR = ",";
    /**
     * Saved-state key for the comma-joined selected ids; it is written only when something is
     * selected.
     */
    private static final String KEY_SELECTION_MANAGER = "selection_manager";

    private TextView gameLimitLabel;
    private SeekBar gameLimitSeekBar;
    private TextView gameLimitValue;
    private Button selectButton;
    private Button clearSelectionButton;
    private Button deleteButton;
    private TextView onlyWifiLabel;
    private RecyclerView recyclerView;
    private SwitchCompat wifiSwitch;
    private NestedScrollView emptyView;
    private TextView explanationText;
    private ImageView explanationImage;
    private LoadingView loadingView;
    private View controls;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private AppBarLayout appBarLayout;

    private SectionableRecyclerAdapter adapter;
    private GameManagementSection gameManagementSection;

    /**
     * The same instance is handed to GameManagementSection in setupRecyclerView, so tile toggles
     * and the buttons read one shared selection.
     */
    private SelectionManager<LobbyGameInfo> selectionManager = new DefaultSelectionManager<>();

    /**
     * Lowest value the seek bar may settle on; setLimit sets it and the seek bar listener reads
     * it.
     */
    private int minLimit;

    /**
     * Ids restored from saved state that wait for the first showGames; applySelectedState sets
     * this back to null once used, so a later reload does not select them again.
     */
    private List<String> selectedGameIdList;

    /**
     * Only user drags are forwarded, because the programmatic setProgress in setLimit reports
     * fromUser as false.
     */
    private final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int value;
                // Values below the minimum snap back up: with minLimit 3, dragging to 1 resets
                // progress to 3, and both the presenter and the label get 3. The nested
                // setProgress callback arrives with fromUser false, so it is ignored.
                if (progress >= minLimit){
                    value = progress;
                } else {
                    value = minLimit;
                    seekBar.setProgress(value);
                }
                presenter.onGameLimitChanged(value);
                gameLimitValue.setText(String.valueOf(value));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    //region Override HeaderFragment

    /**
     * Create new Game Management screen
     * @return GameManagementFragment
     */
    public static GameManagementFragment newInstance() {
        // Goes through the nested Builder, whose createFragment supplies the plain instance.
        return new Builder()
                .withBack()
                .build();
    }

    @Override
    protected GameManagementContract.Presenter createPresenter(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, together with the navigator and the middle
        // layer.
        return new GameManagementPresenter(this, navigator, getMiddle());
    }

    @Override
    protected MiddleLayer getMiddle() {
        // Requires the hosting activity's Application to be a LobbyApplication; any other type
        // makes the cast throw.
        return ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "game_management";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_manager, container, false);
    }
    //endregion

    //region UI builder
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MiddleLayer middleLayer = getMiddle();

        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_GAME_MANAGEMENT_SCREEN_TITLE"));

        // The screen style is looked up once here and passed to both the styling step and the grid
        // section.
        Style screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("game_management");
        // Order matters: findViews fills the fields that every later step uses, and
        // setupRecyclerView must create gameManagementSection before checkButtonsState reads its
        // games.
        findViews();
        setListeners();
        applyStyles(screenStyle);
        setupTexts();
        setupRecyclerView(savedInstanceState, middleLayer, screenStyle);

        // Sets the initial button state against the still-empty game list.
        checkButtonsState();
    }

    private void findViews() {
        gameLimitLabel = (TextView) findViewById(R.id.gameLimitLabel);
        gameLimitSeekBar = (SeekBar) findViewById(R.id.gameLimitSeekBar);
        gameLimitValue = (TextView)findViewById(R.id.gameLimitValue);
        selectButton = (Button)findViewById(R.id.selectButton);
        clearSelectionButton = (Button)findViewById(R.id.clearSelectionButton);
        deleteButton = (Button)findViewById(R.id.deleteButton);
        onlyWifiLabel = (TextView)findViewById(R.id.onlyWifiLabel);
        wifiSwitch = (SwitchCompat) findViewById(R.id.wifiSwitch);
        explanationText = (TextView)findViewById(R.id.explanation_text);
        explanationImage = (ImageView)findViewById(R.id.explanation_image);
        emptyView = (NestedScrollView)findViewById(R.id.emptyView);
        recyclerView = (RecyclerView)findViewById(R.id.games_list);
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        controls = findViewById(R.id.controls);
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        appBarLayout = (AppBarLayout)findViewById(R.id.main_appbar);
    }

    private void setListeners() {
        selectButton.setOnClickListener(this);
        clearSelectionButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        gameLimitSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        wifiSwitch.setOnCheckedChangeListener(wifiOnlyListener);
    }

    private void setupTexts() {
        gameLimitLabel.setText(I18N.get("LOBBY_GAME_MANAGEMENT_GAME_LIMIT_LABEL"));
        onlyWifiLabel.setText(I18N.get("LOBBY_GAME_MANAGEMENT_WIFI_ONLY"));
    }

    private void applyStyles(Style screenStyle) {
        // Each widget is styled from a named content entry of the screen style; the progress style
        // and the tablet image style are optional.
        loadingView.getProgressView().setIndeterminate(true);
        StyleHelper.applyLabelStyle(gameLimitLabel, screenStyle.getContentStyle("game_management_text"));
        StyleHelper.applyLabelStyle(gameLimitValue, screenStyle.getContentStyle("game_limit_value_text"));
        StyleHelper.applyLabelStyle(onlyWifiLabel, screenStyle.getContentStyle("game_management_text"));
        StyleHelper.applyButtonStyle(selectButton, screenStyle.getContentStyle("selection_id"));
        StyleHelper.applyButtonStyle(clearSelectionButton, screenStyle.getContentStyle("clear_selection_id"));
        StyleHelper.applyButtonStyle(deleteButton, screenStyle.getContentStyle("button_delete_id"));
        StyleHelper.applySwitchStyle(wifiSwitch, screenStyle.getContentStyle("only_wifi_switcher_id"));
        StyleHelper.applySeekBarStyle(gameLimitSeekBar, screenStyle.getContentStyle("game_limit_seekbar"));
        StyleHelper.applyBackground(controls, screenStyle);

        explanationText.setText(I18N.get("LOBBY_GAME_MANAGEMENT_EMPTY_PAGE_TEXT"));
        StyleHelper.applyLabelStyle(explanationText, screenStyle.getContentStyle("empty_page_explanation_text"));

        Style progressStyle = screenStyle.getContentStyle("progress");
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }

        Style imageStyle = screenStyle.getContentStyle("no_games_holder");
        // Tablets use no_games_holder_tab only when the config defines it; otherwise they fall
        // back to no_games_holder.
        if (AndroidUtils.isTablet(getContext()) && screenStyle.getContentStyle("no_games_holder_tab") != null) {
            imageStyle = screenStyle.getContentStyle("no_games_holder_tab");
        }
        StyleHelper.applyImageStyle(explanationImage, imageStyle);
    }

    private void setupRecyclerView(@Nullable Bundle savedInstanceState, MiddleLayer middleLayer, Style screenStyle) {
        adapter = new SectionableRecyclerAdapter(null);

        // The column count comes from an integer resource, so it can differ per device
        // configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.game_management_columns));
        layoutManager.setSpanSizeLookup(new SectionableSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only the ids can be restored here; the game objects are not known until showGames calls
        // applySelectedState.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTION_MANAGER)) {
            // A saved value of "a,b" becomes the list [a, b].
            selectedGameIdList = Arrays.asList(savedInstanceState.getString(KEY_SELECTION_MANAGER, "").split(SELECTION_STATE_SEPARATOR));
        }
        // The section starts with an empty list; showGames fills it through setData.
        gameManagementSection = new GameManagementSection(getContext(),
                new ArrayList<LobbyGameInfo>(),
                middleLayer,
                selectionManager,
                screenStyle.getContentStyle("game_tile"),
                new GameItemListener(presenter));
        adapter.clearSections();
        // The game section comes first and the footer section after it.
        adapter.addSection(gameManagementSection);
        adapter.addSection(new FooterSection(getContext()));

        // The footer coordinator follows recyclerView at first; showNoGames and showGames switch
        // its dependant child between the list and the empty view.
        recyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));
        footerCoordinatorLayout.setDependantChildView(recyclerView);
        footerCoordinatorLayout.setDependency(appBarLayout);
    }

    @Override
    protected String getScreenName() {
        return "game_management";
    }

    /**
     * When screen rotated we lost list of selected games
     * Therefore we assign selected state from the saved ids once the games are shown
     * @param gameList list of games
     */
    private void applySelectedState(@NonNull List<LobbyGameInfo> gameList) {
        // Matches by id, so the restored selection attaches to the fresh game objects; ids no
        // longer present are simply dropped.
        if (selectedGameIdList != null && !selectedGameIdList.isEmpty()) {
            for (LobbyGameInfo gameInfo : gameList) {
                if (selectedGameIdList.contains(gameInfo.getId())) {
                    selectionManager.select(gameInfo);
                }
            }
            selectedGameIdList = null;
        }
    }
    //endregion

    //region Lifecycle

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when the selection is empty, so on restore the key is missing and no
        // ids are kept.
        if (selectionManager.hasSelection()) {
            StringBuilder selectionStateBuilder = new StringBuilder();
            Iterator<LobbyGameInfo> iterator = selectionManager.getSelection().iterator();
            // Joins ids with no trailing separator: ids a, b and c give "a,b,c".
            while (iterator.hasNext()) {
                selectionStateBuilder.append(iterator.next().getId());
                if (iterator.hasNext()) {
                    selectionStateBuilder.append(SELECTION_STATE_SEPARATOR);
                }
            }
            outState.putString(KEY_SELECTION_MANAGER, selectionStateBuilder.toString());
        }
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View view) {
        if (view == deleteButton) {
            // Delete only reaches the presenter when something is selected, and the presenter
            // replies by opening the confirmation dialog.
            if (selectionManager.hasSelection()) {
                presenter.deleteGamesClicked(selectionManager.getSelection());
            }
        } else if (view == selectButton) {
            // This button empties the whole selection; the adapter is refreshed in full so every
            // tile rebinds with the new state.
            selectionManager.clearSelection();
            adapter.notifyDataSetChanged();
            checkButtonsState();
        } else if (view == clearSelectionButton) {
            // This button selects every game currently held by the section.
            selectionManager.selectAll(gameManagementSection.getGames());
            adapter.notifyDataSetChanged();
            checkButtonsState();
        }
    }
    //endregion

    //region View
    @Override
    public void showNoGames() {
        recyclerView.setVisibility(View.GONE);
        controls.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The empty view gets fresh CoordinatorLayout params carrying the app-bar footer behavior
        // before it becomes the footer's dependant child.
        updateNoGamesViewLayoutParams();
        footerCoordinatorLayout.setDependantChildView(emptyView);
    }

    /**
     * Put AppBarLayoutWithFooterBehavior behavior to noGames view
     */
    private void updateNoGamesViewLayoutParams() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setBehavior(new AppBarLayoutWithFooterBehavior());
        emptyView.setLayoutParams(params);
    }

    @Override
    public void showGames(List<LobbyGameInfo> games) {
        recyclerView.setVisibility(View.VISIBLE);
        controls.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        footerCoordinatorLayout.setDependantChildView(recyclerView);
        // Restored ids are applied to the new games before those games reach the section, and the
        // buttons are refreshed afterwards against the new list.
        applySelectedState(games);
        gameManagementSection.setData(games);
        checkButtonsState();
    }

    @Override
    public void showApproveDialog(List<LobbyGameInfo> games) {
        String message = constructApproveMessage(games);

        Bundle extras = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList needs one; the same list comes
        // back in onAlertButtonClicked.
        extras.putParcelableArrayList(GAMES_EXTRA, new ArrayList<>(games));
        Alert.Builder dialogBuilder = Alert.builder()
                .requestId(APPROVE_REQUEST)
                .extras(extras)
                .title(I18N.get(games.size() > 1? "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES_TITLE":
                        "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME_TITLE"))
                .message(message)
                .negativeButton(I18N.get("LOBBY_POPUP_CANCEL"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"));

        // Shown in the child fragment manager under the APPROVE_DIALOG tag.
        dialogBuilder.show(getChildFragmentManager(), APPROVE_DIALOG);
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setLimit(int minLimit, int maxLimit, int gameLimit) {
        this.minLimit = minLimit;
        gameLimitSeekBar.setMax(maxLimit);
        // A stored limit below the minimum is shown as the minimum: gameLimit 2 with minLimit 4
        // displays 4, and the presenter is not told.
        gameLimitSeekBar.setProgress(Math.max(gameLimit, minLimit));
        gameLimitValue.setText(String.valueOf(Math.max(gameLimit, minLimit)));
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        // setChecked fires wifiOnlyListener whenever it changes the state, so the presenter
        // receives the value it just supplied.
        wifiSwitch.setChecked(wifiOnly);
    }
    //endregion

    //region IAlertListener

    private CompoundButton.OnCheckedChangeListener wifiOnlyListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Fires both for user toggles and for setChecked calls that change the state.
            presenter.onWifiOnlyChanged(checked);
        }
    };

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
        // Only the positive button acts, and the games come from the extras that showApproveDialog
        // attached.
        if (buttonType == Alert.BUTTON_TYPE_POSITIVE) {
            List<LobbyGameInfo> games = extras.getParcelableArrayList(GAMES_EXTRA);
            // The selection is cleared and the buttons refreshed before the removal starts.
            selectionManager.clearSelection();
            checkButtonsState();
            presenter.approveRemoveGamesClicked(games);
        }
    }
    //endregion

    private class GameItemListener extends GameItemCallbackWithPresenter implements GameItemViewManager.ICallback {

        public GameItemListener(PresenterWithGameItem presenter) {
            super(presenter);
        }

        @Override
        public void selectClicked(GameItemViewManager view, LobbyGameInfo game, boolean select) {
            // Tile toggles update the shared selection manager, and the buttons are refreshed
            // after each one.
            if (select) {
                selectionManager.select(game);
            } else {
                selectionManager.deselect(game);
            }
            checkButtonsState();
        }
    }

    private void checkButtonsState() {
        // True when at least one game in the section is not selected.
        boolean atLeastOneIsntSelected = !selectionManager.allAreSelected(gameManagementSection.getGames());
        boolean atLeastOneRemoved = selectionManager.hasSelection();

        deleteButton.setEnabled(atLeastOneRemoved);
        // selectButton is visible only while every game is selected; clearSelectionButton is
        // visible in all other cases.
        selectButton.setVisibility(atLeastOneIsntSelected ? View.GONE : View.VISIBLE);
        clearSelectionButton.setVisibility(atLeastOneIsntSelected ? View.VISIBLE : View.GONE);
    }

    private String constructApproveMessage(List<LobbyGameInfo> games) {
        StringBuilder message = new StringBuilder(I18N.get(games.size() > 1 ?
                "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES" : "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME"));

        // With 7 games the message has the header, five names each preceded by "<br>", then "<br>2
        // " followed by the more-games text; with 3 games it lists all three names and adds no
        // count line.
        for (int i = 0; i < Math.min(APPROVE_MESSAGE_MAX_NUMBER_OF_GAME_NAMES, games.size()); i++) {
            message.append("<br>").append(games.get(i).getName());
        }
        if (games.size() > APPROVE_MESSAGE_MAX_NUMBER_OF_GAME_NAMES) {
            message.append("<br>").append(games.size() - APPROVE_MESSAGE_MAX_NUMBER_OF_GAME_NAMES).append(" ")
                    .append(I18N.get("LOBBY_GAME_MANAGEMENT_POPUP_DELETE_MORE_THAN_5_GAMES"));
        }

        return message.toString();
    }

    /**
     * Supplies the concrete fragment to HeaderFragment.Builder.
     */
    public static class Builder extends HeaderFragment.Builder<GameManagementFragment> {
        @Override
        protected GameManagementFragment createFragment() {
            return new GameManagementFragment();
        }
    }
}
