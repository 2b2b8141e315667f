/*
 * Hosts an HtmlGameFragment and acts as its navigator. createIntent packs the game ID, engine type
 * and real-mode flag, and onCreate unpacks them into the fragment. The fragment's navigation
 * requests become finishes, results or lobby calls. Back presses and alert answers go to the
 * fragment, found by its tag. The lobby comes from HtmlGamePlatform, so that platform must be
 * initialised first.
 */
package com.bralevo.unified.html.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameResultCodes;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.html.HtmlGamePlatform;
import com.bralevo.unified.html.multiple.game.HtmlGameFragment;

import java.util.Map;

/**
 * One HTML or live game on a screen of its own.
 */
public class HtmlGameActivity extends Activity implements GameWrapper, GameContract.Navigator, AlertButtonListener {

    /**
     * createIntent writes these extra keys and onCreate reads them back, so both sides depend on
     * the same keys.
     */
    private static final String GAME_ID = "gameID";
    private static final String ENGINE_TYPE = "gameEngineType";
    private static final String REAL_MODE = "realMode";
    private static final String FRAGMENT_TAG = "htmlGame";
    private static final int LOGIN_REQUEST_CODE = 1;
    private static final int GAME_ADVISOR_REQUEST_CODE = 2;
    private static final String KEY_GA_CLOSE_ON_RETURN = "ga_close_on_return";

    private GamesLobbyInterface lobby;

    public static Intent createIntent(Context context, String gameId, int engineType, boolean realMode) {
        Intent intent = new Intent(context, HtmlGameActivity.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(ENGINE_TYPE, engineType);
        intent.putExtra(REAL_MODE, realMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so that every navigator method below can use it; it is null if the platform
        // was never initialised.
        lobby = HtmlGamePlatform.get().getLobby();
        setContentView(R.layout.activity_html_game);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation; otherwise a second game would be stacked.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .replace(R.id.html_game_container, HtmlGameFragment.newInstance(0, intent.getStringExtra(GAME_ID),
                            intent.getIntExtra(ENGINE_TYPE, 3), intent.getBooleanExtra(REAL_MODE, true)), FRAGMENT_TAG)
                    .commit();
        }
    }

    /** Back is the game's: it asks whether to leave, as in the games host. */
    @Override
    public void onBackPressed() {
        game().onBackPressed();
    }

    /** The game's alerts (the exit question among them) answer to the game. */
    @Override
    public void onAlertButtonClicked(int requestId, int buttonId, @Nullable Bundle extras) {
        game().onAlertButtonClicked(requestId, buttonId, extras);
    }

    private GameContract.View game() {
        // The lookup uses the tag from onCreate, so it also finds a fragment restored after
        // recreation; the cast relies on the fragment implementing GameContract.View.
        return (GameContract.View) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    @Override
    public void launchGame(String gameCode, Map<String, String> casinoParams) {
        // This screen closes first, then the lobby launches the requested game with this activity
        // as its context.
        finish();
        lobby.launchGame(this, gameCode, casinoParams);
    }

    @Override
    public void goToGame(String gameId) {
        // Switching games by ID goes through launchGame with no casino parameters.
        launchGame(gameId, null);
    }

    @Override
    public void goToLobby() {
        // A plain finish returns the default result, unlike goToLobbyMainScreen, which sets
        // NAVIGATE_TO_MAIN_SCREEN for the caller.
        finish();
    }

    @Override
    public void goToLobbyMainScreen() {
        setResult(GameResultCodes.NAVIGATE_TO_MAIN_SCREEN);
        finish();
    }

    @Override
    public void finishGame(int resultCode) {
        // The game chooses the result code the caller receives.
        setResult(resultCode);
        finish();
    }

    @Override
    public void showLogin() {
        // Login starts with LOGIN_REQUEST_CODE, with this activity as the one that started it.
        lobby.showLogin(this, LOGIN_REQUEST_CODE);
    }

    @Override
    public void onAutoPlayStarted() {
    }

    @Override
    public void onAutoPlayStopped() {
    }

    @Override
    public void openGameAdvisor(String gameId, boolean fromLoginScreen) {
        Bundle extras = new Bundle();
        // The advisor gets fromLoginScreen as an extra, together with its own request code.
        extras.putBoolean(KEY_GA_CLOSE_ON_RETURN, fromLoginScreen);
        lobby.showGameAdvisor(gameId, this, GAME_ADVISOR_REQUEST_CODE, extras);
    }

    @Override
    public void showInGameLobby(String gameId) {
    }

    @Override
    public void openGameInfo(String gameCode) {
        // Game info opens through the lobby with this activity as its context.
        lobby.openGameInfo(this, gameCode);
    }
}
