/*
 * Shows up to three games on one screen: one at full size and up to two as small bordered tiles in
 * the bottom corners, plus an optional wheel for opening more games. The presenter decides which
 * game goes in which slot. This activity carries out those decisions by changing the visibility
 * and layout params of three fixed slots, and by adding or removing fragments under each slot's
 * fixed tag. The model and the fragment tags are the shared state: the model records which slot
 * number is big, right or left and what each slot holds, and each fragment is looked up through
 * its slot's tag. Dialog, login and sub-screen results go either to the big game or to every
 * visible game. onCreate must build the slots and the presenter before any other callback, and the
 * screen finishes at once when the lobby is missing or its configuration is invalid.
 */
package com.bralevo.unified.multiple;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bralevo.gameplatform.NativeGameFragment;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameResultCodes;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.html.multiple.game.HtmlGameFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

/**
 * Serves as the presenter's view, as the wrapper and navigator the game fragments talk to, and as
 * the listener for common dialog buttons, checkboxes and links, passing each event on to the
 * presenter or to the fragments.
 */
public class MultipleGamesActivity extends Activity
        implements GameWrapper, GameContract.Navigator,
                    MultipleGamesContract.View, AlertButtonListener,
                    AlertCheckBoxListener, AlertUrlListener
{
    /**
     * Keys for the start intent built by createIntent. GAME_ID is also the key for the game id in
     * the launch confirmation dialog's extras.
     */
    public static final String GAME_ID = "GAME_ID";
    public static final String GAME_NAME = "GAME_NAME";
    public static final String ENGINE_TYPE = "ENGINE_TYPE";

    /**
     * REAL_MODE is also the key for the mode in saved state and in the extras passed to the game
     * advisor. ANALYTIC_PARAMS holds the analytics map, stored as a nested bundle in the
     * confirmation dialog's extras.
     */
    public static final String REAL_MODE = "REAL_MODE";
    public static final String ANALYTIC_PARAMS = "ANALYTIC_PARAMS";

    /**
     * Request codes matched in onActivityResult. A result for GAME_TOUR_FINISH_REQUEST_CODE closes
     * the screen whatever its result code.
     */
    public static final int LOGIN_REQUEST_CODE = 1;
    public static final int GAME_ADVISOR_REQUEST_CODE = 2;
    public static final int GAME_TOUR_FINISH_REQUEST_CODE = 3;
    public static final int IN_GAME_LOBBY_REQUEST_CODE = 4;

    /**
     * Key written into the advisor extras and read back from the advisor's result data.
     */
    private static final String KEY_GA_CLOSE_ON_RETURN = "ga_close_on_return";
    /**
     * Keys for the slot arrangement saved in onSaveInstanceState.
     */
    private static final String KEY_SLOT_LAYOUTS = "slot_layouts";
    private static final String KEY_OPENED_LAYOUTS = "opened_layouts";
    private static final String KEY_LAYOUT_GAME_IDS = "layout_game_ids";

    /**
     * Slot number (1 to 3) to that slot's views. These are the same numbers the model stores for
     * the big, right and left slots, and the same positions the presenter passes.
     */
    private Map<Integer, LayoutWrapper> layoutWrappers = new HashMap<>();

    private MultipleGamesContract.Presenter presenter;
    private MultipleGamesContract.Model model;

    private GamesLobbyInterface lobby;
    private MultipleGamesWheel gamesWheel;
    /**
     * Fixed fragment tags, one per slot. Fragments are found only by these tags, so each tag must
     * stay tied to its slot.
     */
    private static final String FIRST_GAME_FRAGMENT = "firstGameFragment";
    private static final String SECOND_GAME_FRAGMENT = "secondGameFragment";
    private static final String THIRD_GAME_FRAGMENT = "thirdGameFragment";

    /**
     * One drawable instance used as the border background of both small slots.
     */
    private Drawable smallGameBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With an invalid configuration, null goes to super.onCreate so the framework restores no
        // fragments into a screen that finishes immediately.
        lobby = MultipleGamesPlatform.get().getLobby();
        boolean isConfigurationValid = lobby != null && lobby.isConfigurationValid();
        super.onCreate(isConfigurationValid ? savedInstanceState : null);
        if (!isConfigurationValid) {
            finish();
            return;
        }

        setContentView(R.layout.activity_multiple_games);

        String gameId = getIntent().getStringExtra(GAME_ID);
        String gameName = getIntent().getStringExtra(GAME_NAME);
        // A missing engine extra defaults to 3, which createGameFragment maps to HtmlGameFragment.
        // A missing mode defaults to real mode.
        int gameEngine = getIntent().getIntExtra(ENGINE_TYPE, 3);
        boolean isRealMode = getIntent().getBooleanExtra(REAL_MODE, true);

        // Each wrapper binds one slot's outer view, its bordered content view, its switch and
        // close overlays, the container id that receives the fragment, and the slot's fragment
        // tag.
        LayoutWrapper firstLayout = new LayoutWrapper();
        firstLayout.layoutView = findViewById(R.id.first_layout);
        firstLayout.contentView = findViewById(R.id.first_content_layout);
        firstLayout.switchView = findViewById(R.id.first_switch_view);
        firstLayout.closeView = findViewById(R.id.first_close_view);
        firstLayout.containerId = R.id.first_game_container;
        firstLayout.tag = FIRST_GAME_FRAGMENT;
        LayoutWrapper secondLayout = new LayoutWrapper();
        secondLayout.layoutView = findViewById(R.id.second_layout);
        secondLayout.contentView = findViewById(R.id.second_content_layout);
        secondLayout.switchView = findViewById(R.id.second_switch_view);
        secondLayout.closeView = findViewById(R.id.second_close_view);
        secondLayout.containerId = R.id.second_game_container;
        secondLayout.tag = SECOND_GAME_FRAGMENT;

        LayoutWrapper thirdLayout = new LayoutWrapper();
        thirdLayout.layoutView = findViewById(R.id.third_layout);
        thirdLayout.contentView = findViewById(R.id.third_content_layout);
        thirdLayout.switchView = findViewById(R.id.third_switch_view);
        thirdLayout.closeView = findViewById(R.id.third_close_view);
        thirdLayout.containerId = R.id.third_game_container;
        thirdLayout.tag = THIRD_GAME_FRAGMENT;

        // Keys 1, 2 and 3 are the positions used by the model and the presenter. Any other number
        // has no wrapper.
        layoutWrappers.put(1, firstLayout);
        layoutWrappers.put(2, secondLayout);
        layoutWrappers.put(3, thirdLayout);

        smallGameBackground = getResources().getDrawable(R.drawable.small_game_border);

        // The model must exist before the presenter, which receives it. onSaveInstanceState and
        // the slot lookups read it later.
        model = new MultipleGamesModel(isRealMode, false);

        presenter = new MultipleGamesPresenter(this, model, lobby.getMultipleGamesManager());

        FrameLayout gamesWheelContainer = (FrameLayout) findViewById(R.id.games_wheel_container);

        // The lobby may return no wheel. In that case nothing is added and wheel clicks never
        // happen.
        gamesWheel = lobby.createMultipleGamesWheel(this, gamesWheelContainer);
        if (gamesWheel != null) {
            gamesWheelContainer.addView(gamesWheel.getView());
            // Wheel clicks first pass the orientation check in onGameItemOnWheelClicked before
            // reaching the presenter.
            gamesWheel.setOnGameClickListener(new MultipleGamesWheel.OnGameClickListener() {
                @Override
                public void onGameClicked(LobbyGameInfo gameInfo) {
                    onGameItemOnWheelClicked(gameInfo);
                }
            });
        }
        // On recreation the fragment manager restores the game fragments under their tags and
        // onRestoreInstanceState places their slots again, so the presenter only opens the first
        // game on a fresh start.
        if (null == savedInstanceState) {
            presenter.onCreate(gameId, gameName, gameEngine);
        }
    }

    /**
     * The model's slots and mode are saved beside the game fragments, which the framework saves
     * under their slot tags.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in the order big, right small, left small. onRestoreInstanceState reads
        // slots[0..2] in the same order.
        outState.putIntArray(KEY_SLOT_LAYOUTS, new int[]{model.getBigLayout(), model.getRightSmallLayout(), model.getLeftSmallLayout()});
        boolean[] opened = new boolean[layoutWrappers.size()];
        String[] gameIds = new String[layoutWrappers.size()];
        // Slot numbers start at 1 while the arrays start at 0, so slot 1 is stored at index 0 and
        // slot 3 at index 2.
        for (int layout = 1; layout <= opened.length; layout++) {
            opened[layout - 1] = model.getLayoutState(layout).isOpened;
            gameIds[layout - 1] = model.getLayoutState(layout).gameId;
        }
        outState.putBooleanArray(KEY_OPENED_LAYOUTS, opened);
        outState.putStringArray(KEY_LAYOUT_GAME_IDS, gameIds);
        outState.putBoolean(REAL_MODE, model.isRealMode());
    }

    /**
     * Runs once the restored game fragments have their views, so the slots are shown and sized
     * again as saved. The games start again without auto-play, so the wheel stays closed until
     * one reports it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The index order here must match the order written in onSaveInstanceState.
        int[] slots = savedInstanceState.getIntArray(KEY_SLOT_LAYOUTS);
        model.setBigLayout(slots[0]);
        model.setRightSmallLayout(slots[1]);
        model.setLeftSmallLayout(slots[2]);
        model.setRealMode(savedInstanceState.getBoolean(REAL_MODE));
        boolean[] opened = savedInstanceState.getBooleanArray(KEY_OPENED_LAYOUTS);
        String[] gameIds = savedInstanceState.getStringArray(KEY_LAYOUT_GAME_IDS);
        int openedGames = 0;
        // Only slots saved as opened are made visible again. Closed slots keep the visibility they
        // have after setContentView.
        for (int layout = 1; layout <= opened.length; layout++) {
            model.getLayoutState(layout).isOpened = opened[layout - 1];
            model.getLayoutState(layout).gameId = gameIds[layout - 1];
            if (opened[layout - 1]) {
                getLayoutWrapper(layout).layoutView.setVisibility(View.VISIBLE);
                openedGames++;
            }
        }
        // Layout is applied after visibility is set. Quick switch is enabled only while at most
        // one game is open: with two opened slots openedGames is 2 and it is disabled.
        maximizeGame(model.getBigLayout());
        minimizeGameToRight(model.getRightSmallLayout());
        minimizeGameToLeft(model.getLeftSmallLayout());
        hideGamesWheel();
        setQuickSwitchEnabled(openedGames <= 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter follows the activity's resume and pause so it can start and stop its own
        // work with the screen.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes the activity directly. The
        // big game decides what back does, and nothing happens if it has no fragment yet.
        GameContract.View bigGameFragment = findBigGameFragment();
        if (bigGameFragment != null) {
            bigGameFragment.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login is passed on only when it succeeded. Cancelled logins are ignored.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            onLoggedIn();
        } else if (requestCode == GAME_ADVISOR_REQUEST_CODE) {
            // closeOnReturn stays false when the advisor returns no data or no extras.
            boolean closeOnReturn = false;
            if (data != null && data.getExtras() != null) {
                closeOnReturn = data.getExtras().getBoolean(KEY_GA_CLOSE_ON_RETURN);
            }
            GameContract.View bigGameFragment = findBigGameFragment();
            // The result goes to whichever game is big when the result arrives.
            bigGameFragment.onGameAdvisorResult(resultCode, data, closeOnReturn);
        } else if (requestCode == IN_GAME_LOBBY_REQUEST_CODE) {
            findBigGameFragment().onInGameLobbyResult(resultCode, data);
        } else if (requestCode == GAME_TOUR_FINISH_REQUEST_CODE) {
            close(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The small tiles' size and margins come from dimension resources that may differ per
        // configuration. The resize methods therefore run again here, changing the existing params
        // in place.
        resizeSmallLeftLayout(getLayoutWrapper(model.getLeftSmallLayout()));
        resizeSmallRightLayout(getLayoutWrapper(model.getRightSmallLayout()));
    }

    @Override
    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    @Override
    public void onAutoPlayStarted() {
        presenter.onAutoPlayStarted();
    }

    @Override
    public void onAutoPlayStopped() {
        presenter.onAutoPlayStopped();
    }

    @Override
    public void finishGame(int position) {
        // Game fragments report their own finish through the presenter, which then calls back into
        // closeGame or the layout methods.
        presenter.finishGame(position);
    }

    @Override
    public void openGame(int position, String gameId, String gameName, int gameEngine, boolean isRealMode) {
        // Called by the presenter to put a new game into a slot. The slot's size and place are set
        // separately by maximizeGame or minimizeGameTo*.
        showGameFragment(position, gameId, gameName, gameEngine, isRealMode);
    }

    @Override
    public void minimizeGameToRight(int position) {
        prepareRightSmallLayout(getLayoutWrapper(position));
    }

    @Override
    public void minimizeGameToLeft(int position) {
        prepareLeftSmallLayout(getLayoutWrapper(position));
    }

    @Override
    public void maximizeGame(int position) {
        prepareBigLayout(getLayoutWrapper(position));
    }

    @Override
    public void showGamesWheel() {
        gamesWheel.open();
    }

    @Override
    public void hideGamesWheel() {
        gamesWheel.close();
    }

    @Override
    public void setQuickSwitchEnabled(final boolean isEnabled) {
        // Only games in visible slots are updated, as with every forEachGameFragment call.
        forEachGameFragment(new Action1<GameContract.View>() {
            @Override
            public void call(GameContract.View view) {
                view.setQuickSwitchEnabled(isEnabled);
            }
        });
    }

    @Override
    public void closeGame(int position) {
        LayoutWrapper layoutWrapper = getLayoutWrapper(position);
        // The slot is hidden before removal, so broadcasts skip it. The fragment gets onFinishing
        // before the remove transaction is committed.
        layoutWrapper.layoutView.setVisibility(View.GONE);
        closeGameFragment((GameContract.View) findGameFragmentByTag(layoutWrapper.tag));
    }

    private void closeGameFragment(GameContract.View gameFragment) {
        // Null when the slot has no fragment under its tag. The slot is then only hidden.
        if (gameFragment != null) {
            gameFragment.onFinishing();
            getFragmentManager().beginTransaction()
                    .remove((Fragment)gameFragment)
                    .commit();
        }
    }

    @Override
    public void goToLobby() {
        close(false);
    }

    /**
     * The request id links this dialog to its branch in onAlertButtonClicked, which reads back the
     * game id and analytics bundle from the extras.
     */
    @Override
    public void showLaunchGameConfirmationMessage(String gameId, @Nullable Map<String, String> analyticsParams) {
        Bundle data = new Bundle();
        data.putString(GAME_ID, gameId);
        data.putBundle(ANALYTIC_PARAMS, AndroidUtils.mapToBundle(analyticsParams));
        lobby.getCommonDialogs().builder()
                .requestId(AlertDialogConstants.ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION)
                .message(I18N.get("MULTI_GAME_LAUNCH_GAME_CONFIRMATION_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .extras(data)
                .show(this);
    }

    @Override
    public void launchGameInNewActivity(String gameId, @Nullable Map<String, String> analyticsParams) {
        // This screen closes first, which also tells the game tour about the exit. Then the lobby
        // starts the game in its own screen.
        close(false);
        lobby.launchGame(this, gameId, analyticsParams);
    }

    @Override
    public void goToLobbyMainScreen() {
        // The result code is set before finishing so the calling screen receives it.
        setResult(GameResultCodes.NAVIGATE_TO_MAIN_SCREEN);
        goToLobby();
    }

    public void close(final boolean gameSwitch) {
        // Every visible game gets onFinishing before finish(). The game tour is told about the
        // exit only when the close is not part of a game switch.
        forEachGameFragment(new Action1<GameContract.View>() {
            @Override
            public void call(GameContract.View view) {
                view.onFinishing();
            }
        });
        finish();
        if (!gameSwitch)
        {
            lobby.getGameTour().onGameExit(gameSwitch);
        }
    }

    @Override
    public void showLogin() {
        lobby.showLogin(this, LOGIN_REQUEST_CODE);
    }

    @Override
    public void openGameAdvisor(String currentGameId, boolean closeOnReturn) {
        // The advisor receives the close-on-return flag and the current money mode. The flag comes
        // back in the result and is read in onActivityResult.
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_GA_CLOSE_ON_RETURN, closeOnReturn);
        extras.putBoolean(REAL_MODE, model.isRealMode());
        lobby.showGameAdvisor(currentGameId, this, GAME_ADVISOR_REQUEST_CODE, extras);
    }

    @Override
    public void showInGameLobby(String currentGameId) {
        lobby.showInGameLobby(this, IN_GAME_LOBBY_REQUEST_CODE, currentGameId);
    }

    @Override
    public void launchGame(String gameId, Map<String, String> analyticsParams) {
        // Goes through the presenter rather than launching directly.
        presenter.onLaunchGameInNewScreen(gameId, analyticsParams);
    }

    @Override
    public void setAvailableMultipleGames(List<LobbyGameInfo> gameInfos) {
        gamesWheel.setGames(gameInfos);
    }

    @Override
    public void goToGame(String gameId) {
        // Same as launchGame but with no analytics params.
        launchGame(gameId, null);
    }

    @Override
    public void openGameInfo(String gameType) {
        lobby.openGameInfo(this, gameType);
    }

    private void onGameItemOnWheelClicked(LobbyGameInfo gameInfo) {
        // The wheel is usable only when the big game supports both orientations. Otherwise a
        // message dialog is shown and the presenter is not called.
        GameContract.View bigView = findBigGameFragment();
        if (bigView.isSupportBothScreenOrientations()) {
            presenter.onGameItemClicked(gameInfo);
        } else {
            lobby.getCommonDialogs()
                    .builder()
                    .message(I18N.get("MULTI_GAME_NOT_AVAILABLE_CAUSE_ORIENTATION"))
                    .show(this);
        }
    }

    private void prepareBigLayout(@NonNull LayoutWrapper layoutWrapper) {
        // The fragment may not exist yet when the slot is prepared right after its add transaction
        // was committed, so onResize is skipped when null.
        GameContract.View gameFragment = findGameFragmentByTag(layoutWrapper.tag);
        if (gameFragment != null) {
            gameFragment.onResize(true);
        }
        // The big slot fills the parent with no margins. Its switch and close overlays are hidden
        // because the big game is controlled from its own UI.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.setMargins(0,0,0,0);
        layoutWrapper.layoutView.setLayoutParams(params);
        layoutWrapper.switchView.setVisibility(View.GONE);
        layoutWrapper.closeView.setVisibility(View.GONE);

        // Clears the insets, border and padding that prepareRightSmallLayout or
        // prepareLeftSmallLayout may have set on this content view.
        FrameLayout.LayoutParams contentParams =(FrameLayout.LayoutParams) layoutWrapper.contentView.getLayoutParams();
        contentParams.topMargin = 0;
        contentParams.rightMargin = 0;
        layoutWrapper.contentView.setBackground(null);
        layoutWrapper.contentView.setPadding(0,0,0,0);

        // Z 0 keeps the big slot below the small slots, which are raised to Z 1.
        ViewCompat.setZ(layoutWrapper.layoutView, 0.0F);
    }

    private void prepareRightSmallLayout(@NonNull LayoutWrapper layoutWrapper) {
        GameContract.View gameFragment = findGameFragmentByTag(layoutWrapper.tag);
        if (gameFragment != null) {
            gameFragment.onResize(false);
        }
        Resources resources = getResources();
        Point size = getSmallGameSize();
        // The tile size comes from dimension resources in pixels, anchored to the bottom-right
        // corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        int fragmentMarginBottom = resources
                .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);

        int fragmentMarginRight = resources
                .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);

        params.setMargins(0, 0, fragmentMarginRight, fragmentMarginBottom);
        layoutWrapper.layoutView.setLayoutParams(params);


        FrameLayout.LayoutParams contentParams =(FrameLayout.LayoutParams) layoutWrapper.contentView.getLayoutParams();
        int closeButtonMargin = resources
                .getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);
        // The content is inset from the top and right by the close button margin, so the content
        // does not fill that corner of the slot.
        contentParams.topMargin = closeButtonMargin;
        contentParams.rightMargin = closeButtonMargin;

        int smallFragmentBorderWidth = resources
                .getDimensionPixelOffset(R.dimen.multiple_games_small_fragment_border_width);
        layoutWrapper.contentView.setBackground(smallGameBackground);
        // Padding equal to the border width lets the border background show around the game on
        // every side.
        layoutWrapper.contentView.setPadding(smallFragmentBorderWidth, smallFragmentBorderWidth
                , smallFragmentBorderWidth, smallFragmentBorderWidth);

        layoutWrapper.switchView.setVisibility(View.VISIBLE);
        // A new listener replaces the old one each time the slot becomes the right tile.
        layoutWrapper.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while any visible game reports multi-game switching as
                // disabled.
                if (isMultiGameSwitchingEnabled())
                {
                    presenter.onRightSmallGameClicked();
                }
                // Otherwise do nothing - disabled game
            }
        });

        layoutWrapper.closeView.setVisibility(View.VISIBLE);
        layoutWrapper.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRightSmallGameCloseClicked();
            }
        });

        // Raising the tile to Z 1 keeps it drawn above the big slot at Z 0.
        ViewCompat.setZ(layoutWrapper.layoutView, 1.0F);
    }

    private void prepareLeftSmallLayout(@NonNull LayoutWrapper layoutItem) {
        GameContract.View gameFragment = findGameFragmentByTag(layoutItem.tag);
        if (gameFragment != null) {
            gameFragment.onResize(false);
        }
        Resources resources = getResources();
        Point size = getSmallGameSize();
        // Mirrors prepareRightSmallLayout, anchored to the bottom-left corner instead.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        int fragmentMarginBottom = resources
                .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);

        // The left margin uses the same dimension as the right tile's right margin, so both tiles
        // sit the same distance from their edges.
        int fragmentMarginLeft = resources
                .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);

        params.setMargins(fragmentMarginLeft, 0, 0, fragmentMarginBottom);
        layoutItem.layoutView.setLayoutParams(params);


        FrameLayout.LayoutParams contentParams =(FrameLayout.LayoutParams) layoutItem.contentView.getLayoutParams();
        int closeButtonMargin = resources
                .getDimensionPixelOffset(R.dimen.multiple_games_close_button_margin);
        // The content insets are top and right, the same as the right tile.
        contentParams.topMargin = closeButtonMargin;
        contentParams.rightMargin = closeButtonMargin;

        int smallFragmentBorderWidth = resources
                .getDimensionPixelOffset(R.dimen.multiple_games_small_fragment_border_width);
        layoutItem.contentView.setBackground(smallGameBackground);
        layoutItem.contentView.setPadding(smallFragmentBorderWidth, smallFragmentBorderWidth
                , smallFragmentBorderWidth, smallFragmentBorderWidth);

        layoutItem.switchView.setVisibility(View.VISIBLE);
        layoutItem.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Taps go straight to the presenter.
               presenter.onLeftSmallGameClicked();
            }
        });

        layoutItem.closeView.setVisibility(View.VISIBLE);
        layoutItem.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLeftSmallGameCloseClicked();
            }
        });

        ViewCompat.setZ(layoutItem.layoutView, 1.0F);
    }

    /**
     * Keeps the alignment rules set by prepareLeftSmallLayout and updates only the size and
     * margins. It does nothing when the model's slot number has no wrapper.
     */
    private void resizeSmallLeftLayout(@Nullable LayoutWrapper layoutWrapper) {
        if (layoutWrapper != null) {
            Point size = getSmallGameSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutWrapper.layoutView.getLayoutParams();
            params.width = size.x;
            params.height = size.y;

            int fragmentMarginBottom = getResources()
                    .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);

            int fragmentMarginLeft = getResources()
                    .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
            params.setMargins(fragmentMarginLeft, 0, 0, fragmentMarginBottom);
        }
    }

    /**
     * Right-hand counterpart of resizeSmallLeftLayout, with the margin on the right.
     */
    private void resizeSmallRightLayout(@Nullable LayoutWrapper layoutWrapper) {
        if (layoutWrapper != null) {
            Point size = getSmallGameSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutWrapper.layoutView.getLayoutParams();
            params.width = size.x;
            params.height = size.y;

            int fragmentMarginBottom = getResources()
                    .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_bottom);

            int fragmentMarginRight = getResources()
                    .getDimensionPixelSize(R.dimen.multiple_games_small_fragment_margin_right);
            params.setMargins(0, 0, fragmentMarginRight, fragmentMarginBottom);
        }
    }

    /**
     * The Point is used only as a width and height pair in pixels, not as a position.
     */
    private Point getSmallGameSize() {
        Point pos = new Point();
        Resources resources = getResources();
        pos.x = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_width);
        pos.y = resources.getDimensionPixelSize(R.dimen.multiple_games_small_fragment_height);
        return pos;
    }

    private void showGameFragment(int position, String gameId, String gameName, int gameEngine, boolean isRealMode) {
        LayoutWrapper layoutItem = getLayoutWrapper(position);
        // The slot is made visible before the fragment is added, so broadcasts reach the new game
        // once it exists.
        layoutItem.layoutView.setVisibility(View.VISIBLE);

        // replace drops any fragment already in the slot's container. commit() only schedules the
        // transaction, so findFragmentByTag may not find the new fragment right after this call.
        getFragmentManager().beginTransaction()
                .replace(layoutItem.containerId, createGameFragment(position, gameId, gameName, gameEngine, isRealMode), layoutItem.tag)
                .commit();
    }

    private <T extends Fragment & GameContract.View> T createGameFragment(int position, String gameId,
                                                                 String gameName, int gameEngine, boolean isRealMode) {
        // Engines 3 and 4 get an HtmlGameFragment, which receives the engine value. Engine 2 gets
        // a NativeGameFragment, which receives the game name. Any other value, such as 1, throws a
        // RuntimeException naming the engine.
        switch (gameEngine) {
            case 3:
            case 4:
                return (T)HtmlGameFragment.newInstance(position, gameId, gameEngine, isRealMode);
            case 2:
                return (T)NativeGameFragment.newInstance(position, gameId, gameName, isRealMode);
            default:
                throw new RuntimeException(String.format(Locale.getDefault(),"Game engine = %d is not supported for multiple games mode", gameEngine));
        }
    }

    @Nullable
    private <T extends Fragment & GameContract.View> T findGameFragmentByTag(String tag) {
        // Returns null when no fragment is stored under the tag. The cast to the caller's type is
        // unchecked.
        return (T) getFragmentManager().findFragmentByTag(tag);
    }

    private <T extends Fragment & GameContract.View> T findBigGameFragment() {
        // Maps the model's big slot number to its tag, then to its fragment. Returns null before
        // that fragment is attached.
        return findGameFragmentByTag(getLayoutWrapper(model.getBigLayout()).tag);
    }

    /**
     * Sets the four extras that onCreate reads back, using the same keys.
     */
    public static Intent createIntent(Context context, String gameId, String gameName, int gameEngine, boolean isRealMode) {
        Intent intent = new Intent(context, MultipleGamesActivity.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(GAME_NAME, gameName);
        intent.putExtra(ENGINE_TYPE, gameEngine);
        intent.putExtra(REAL_MODE, isRealMode);
        return intent;
    }

    @Override
    public void onAlertButtonClicked(final int alertId, final int buttonId, @Nullable final Bundle extras) {
        // The close game alert goes only to the big game. All other alerts are broadcast to every
        // visible game.
        switch (alertId) {
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME:
                GameContract.View bigGameFragment = findBigGameFragment();
                if (bigGameFragment != null) {
                    bigGameFragment.onAlertButtonClicked(alertId, buttonId, extras);
                }
                break;
            case AlertDialogConstants.ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION:
                 // Only the positive button with extras present confirms the launch, using the game
                 // id and analytics params stored when the dialog was shown.
                 if (buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID && extras != null) {
                     String gameId = extras.getString(GAME_ID);
                     presenter.onLaunchGameInNewScreenConfirmed(gameId, AndroidUtils.bundleToMap(extras.getBundle(ANALYTIC_PARAMS)));
                 }
                 // the alert is passed on to the game fragments as well
            default:
                forEachGameFragment(new Action1<GameContract.View>() {
                    @Override
                    public void call(GameContract.View view) {
                        view.onAlertButtonClicked(alertId, buttonId, extras);
                    }
                });
                break;
        }
    }

    @Override
    public void onAlertCheckBoxStateChanged(final int requestId, final boolean isChecked) {
        forEachGameFragment(new Action1<GameContract.View>() {
            @Override
            public void call(GameContract.View view) {
                view.onAlertCheckBoxStateChanged(requestId, isChecked);
            }
        });
    }

    @Override
    public void onAlertUrlClicked(final int requestId, final String url) {
        forEachGameFragment(new Action1<GameContract.View>() {
            @Override
            public void call(GameContract.View view) {
                view.onAlertUrlClicked(requestId, url);
            }
        });
    }

    private void onLoggedIn() {
        // The presenter hears about the login first, then each visible game.
        presenter.onLoggedIn();
        forEachGameFragment(new Action1<GameContract.View>() {
            @Override
            public void call(GameContract.View view) {
                view.onLoggedIn();
            }
        });
    }

    /**
     * Walks the slots in HashMap order, not necessarily 1, 2, 3. Fragments still attached to
     * hidden slots are skipped.
     */
    private void forEachGameFragment(Action1<GameContract.View> action) {
        GameContract.View gameFragment;
        for (LayoutWrapper layoutWrapper : layoutWrappers.values()) {
            if (layoutWrapper.layoutView.getVisibility() == View.VISIBLE) {
                gameFragment = findGameFragmentByTag(layoutWrapper.tag);
                if (gameFragment != null) {
                    action.call(gameFragment);
                }
            }
        }
    }

    private boolean isMultiGameSwitchingEnabled() {
        // Returns true when there is no visible game or every visible game allows switching. If
        // slots 1 and 2 are visible and game 2 refuses, the result is false and the loop stops
        // early.
        boolean isEnabled = true;
        for (LayoutWrapper layoutWrapper : layoutWrappers.values()) {
            if (layoutWrapper.layoutView.getVisibility() != View.VISIBLE) {
                continue;
            }
            GameContract.View gameFragment = findGameFragmentByTag(layoutWrapper.tag);
            if (gameFragment != null && !gameFragment.isMultiGameSwitchingEnabled()) {
                isEnabled = false;
                break;
            }
        }
        return isEnabled;
    }

    private LayoutWrapper getLayoutWrapper(int position) {
        // Returns null for any number other than 1, 2 or 3.
        return layoutWrappers.get(position);
    }

    /**
     * The views of one slot: layoutView is positioned and sized as big or small, contentView
     * carries the border padding and holds the fragment container, and switchView and closeView
     * are the small-tile overlays.
     */
    private static class LayoutWrapper {
        View layoutView;
        View contentView;
        View switchView;
        View closeView;
        @IdRes
        int containerId;
        String tag;
    }
}
