/*
 * Decides what the back button does in a running game. handleBackButton sends an
 * IBackButtonRequest when the current scene is settings, paytable or help. Otherwise it asks the
 * game to confirm logout, running the close action only after a positive answer.
 * updateCurrentScene must be kept in step with the game for the scene check to work.
 */
package com.bralevo.gameplatform;

import android.content.Context;

import com.bralevo.gameplatform.messengers.RemoteMessengerAndroid;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IMessenger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GameSceneManager {

    /**
     * Compared after lowercasing, so "Help" and "HELP" also count as closable.
     */
    private static final List<String> CLOSABLE_SCENES = Arrays.asList("settings", "paytable", "help");

    private final Context context;
    private final IMessenger<String> messenger;
    private final RemoteMessengerAndroid<String> remoteMessenger;
    private final Runnable closeRunnable;
    /**
     * Null until the first update, and treated as a non-closable scene.
     */
    private String currentSceneName;

    public GameSceneManager(final Context context, final IMessenger<String> messenger, final RemoteMessengerAndroid<String> remoteMessenger, final Runnable closeRunnable) {
        this.context = context;
        this.remoteMessenger = remoteMessenger;
        this.messenger = messenger;
        this.closeRunnable = closeRunnable;
    }

    public void updateCurrentScene(String currentScene) {
        this.currentSceneName = currentScene;
    }

    public boolean handleBackButton() {
        boolean consumed;

        if (currentSceneName != null && CLOSABLE_SCENES.contains(currentSceneName.toLowerCase())) {
            consumed = true;
            // The scene name is inserted with its original case. No callback is given, so any
            // reply is ignored.
            final String messageToGame = "{\"classifier\":\"IBackButtonRequest\", \"sceneName\":\"" + currentSceneName + "\"}";
            messenger.request(messageToGame, null);
        } else {
            // Back is consumed here only if a confirmation request was actually sent.
            consumed = sendGameLogoutMessage(false);
        }
        return consumed;
    }

    public boolean sendGameLogoutMessage(final boolean logoutLobby) {
        final String message = "{\"classifier\":\"LogoutConfirmRequest\"}";
        // When no confirmation is required, nothing is sent, closeRunnable does not run here, and
        // false is returned.
        boolean needConfirmation = remoteMessenger.getGameModel().isGameLogoutConfirmRequired();
        if (needConfirmation) {
            messenger.request(message, new IMessageCallback<String>() {
                @Override
                public void done(String result) {
                    try {
                        // The reply must be a JSON object with a boolean "confirm". A missing key
                        // throws JSONException, which is logged, and nothing closes.
                        JSONObject jsonConfirm = (JSONObject) new JSONTokener(result).nextValue();
                        boolean confirm = jsonConfirm.getBoolean("confirm");
                        if (confirm) {
                            closeRunnable.run();
                        }
                        // The lobby logout runs only if the game confirmed.
                        if (confirm && logoutLobby) {
                            NCGamePlatform.get().getLobby().logout();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Reports only whether the request was sent, not the answer, which arrives later in the
        // callback.
        return needConfirmation;
    }
}
