/*
 * Builds a plain list of text entries in onCreate from the in-game lobby config. There is one
 * entry per configured game id that is not the running game and that resolves to a lobby game.
 * Closing the screen gives RESULT_CANCELED. Tapping an entry fills a result Intent from that game
 * and finishes, and the caller reads it through the package-visible RESULT_ keys.
 */
package com.bralevo.unified.ingamelobby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.InGameLobbyConfig;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;

/**
 * Lobby shown from inside a game: the configured games other than the running one. Picking one
 * returns RESULT_OK with the game to start (gameID, gameEngineType, realMode).
 */
public class InGameLobbyActivity extends AppCompatActivity {

    /**
     * Key for the id of the game that opened this screen; inGameLobbyIntent sets it, and onCreate
     * reads it so that game is skipped.
     */
    private static final String EXTRA_CURRENT_GAME_ID = "currentGameId";
    static final String RESULT_GAME_ID = "gameID";
    static final String RESULT_GAME_ENGINE_TYPE = "gameEngineType";
    static final String RESULT_REAL_MODE = "realMode";

    public static Intent inGameLobbyIntent(Context context, String currentGameId) {
        Intent intent = new Intent(context, InGameLobbyActivity.class);
        intent.putExtra(EXTRA_CURRENT_GAME_ID, currentGameId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_game_lobby);
        ((TextView) findViewById(R.id.in_game_lobby_title)).setText(I18N.get("LOBBY_IN_GAME_LOBBY_TITLE"));
        findViewById(R.id.in_game_lobby_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        MiddleLayer middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        InGameLobbyConfig config = middleLayer.getRepository().getInGameLobbyConfig();
        String currentGameId = getIntent().getStringExtra(EXTRA_CURRENT_GAME_ID);
        ViewGroup list = (ViewGroup) findViewById(R.id.in_game_lobby_games);
        // With no config or no game list, the screen shows only its title and close button.
        if (config == null || config.getGames() == null) {
            return;
        }
        for (String gameId : config.getGames()) {
            // equals is called on the config entry, so a null current id matches nothing and no
            // game is skipped.
            if (gameId.equals(currentGameId)) {
                continue;
            }
            final LobbyGameInfo game = middleLayer.getLobbyRepository().getLobbyGame(gameId);
            // Ids that the lobby repository does not know are dropped without notice.
            if (game == null) {
                continue;
            }
            TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.view_game_advisor_entry, list, false);
            entry.setText(game.getName());
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra(RESULT_GAME_ID, game.getId());
                    result.putExtra(RESULT_GAME_ENGINE_TYPE, game.getEngineType());
                    // Games started from this screen are always returned with real mode set to
                    // true.
                    result.putExtra(RESULT_REAL_MODE, true);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });
            list.addView(entry);
        }
    }
}
