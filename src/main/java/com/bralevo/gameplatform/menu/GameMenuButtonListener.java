/*
 * Turns menu events into platform actions. Each onEvent overload is picked by event type on the
 * EventBus and either calls the menu callback, sends a regulation action, or sends a JSON request
 * to the game through the provider's messenger. Every messenger send is skipped when no messenger
 * exists, so in that case the event only updates local state. The event bus and box widget manager
 * come from the same ComponentProvider, and panic() asks for confirmation before reporting
 * panic-button use to the lobby.
 */
package com.bralevo.gameplatform.menu;

import android.app.Activity;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.interfaces.IPlatformRequest;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.nativeclient.menu.event.ChangeLeftHandedEvent;
import com.bralevo.nativeclient.menu.event.GameCustomButtonClickEvent;
import com.bralevo.nativeclient.menu.event.GameTourNextGameEvent;
import com.bralevo.nativeclient.menu.event.MenuButtonsListener;
import com.bralevo.nativeclient.menu.event.MenuGameHistoryEvent;
import com.bralevo.nativeclient.menu.event.OpenHelpEvent;
import com.bralevo.nativeclient.menu.event.OpenPaytableEvent;
import com.bralevo.nativeclient.menu.event.OpenSettingsEvent;
import com.bralevo.nativeclient.menu.event.OpenStatisticsEvent;
import com.bralevo.nativeclient.menu.event.OpenSubmenuEvent;
import com.bralevo.nativeclient.menu.event.ResetSelfExcludeEvent;
import com.bralevo.nativeclient.menu.event.SendPanicEvent;
import com.bralevo.nativeclient.menu.event.ShowGameAdvisorEvent;
import com.bralevo.nativeclient.menu.event.ShowInGameLobbyEvent;
import com.bralevo.nativeclient.menu.event.ShowSelfExcludeEvent;
import com.bralevo.nativeclient.menu.event.ToggleServerTimeEvent;
import com.bralevo.nativeclient.menu.event.ToggleSoundEvent;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.nativeclient.widget.MessageBox;
import com.bralevo.unified.commons.game.GameTour;

import de.greenrobot.event.EventBus;

public class GameMenuButtonListener extends MenuButtonsListener {

    /**
     * Source of the messenger, regulation, event bus and box widget manager; each is looked up at
     * the time of use.
     */
    private final ComponentProvider componentProvider;

    public GameMenuButtonListener(Activity activity, MenuButtonsListenerCallback callback, ComponentProvider componentProvider) {
        super(activity, callback);
        this.componentProvider = componentProvider;
    }

    public void onEvent(OpenSettingsEvent event) {
        settings();
    }

    public void onEvent(OpenStatisticsEvent event) {
        statistic();
    }

    /**
     * The clicked button's id is passed on unchanged as the "id" of a MENU_BUTTON_ACTION_REQUEST.
     */
    public void onEvent(GameCustomButtonClickEvent event) {
        onGameCustomButtonClick(event.getButtonId());
    }

    public void onEvent(SendPanicEvent event) {
        panic();
    }

    public void onEvent(OpenHelpEvent event) {
        openHelp();
    }

    public void onEvent(MenuGameHistoryEvent event) {
        openGameHistory();
    }

    public void onEvent(OpenPaytableEvent event) {
        openPaytable();
    }

    public void onEvent(ShowGameAdvisorEvent event) {
        callback.showGameAdvisor();
    }

    public void onEvent(ShowInGameLobbyEvent event) {
        callback.showInGameLobby();
    }

    public void onEvent(ToggleSoundEvent event) {
        // The callback is updated first, then the game is told. With the event enabled the body is
        // {"classifier":"ISetSoundRequest", "volume":"1"}, and the volume is "0" when disabled.
        callback.setSoundEnabled(event.isEnabled());
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    String.format("{\"classifier\":\"%s\", \"volume\":\"%d\"}",
                            IPlatformRequest.SET_SOUND_REQUEST,
                            event.isEnabled() ? 1 : 0), null);
        }
    }

    public void onEvent(ToggleServerTimeEvent event) {
        callback.setServerTimeEnabled(event.isEnabled());
    }

    public void onEvent(ResetSelfExcludeEvent event) {
        // Sent with no callback, so nothing follows the reset here.
        componentProvider.getRegulation().sendAction(RegulationAction.RESET_SELF_EXCLUDE, null);
    }

    public void onEvent(ShowSelfExcludeEvent event) {
        // Only success is forwarded to the event's own callback, since this RegulationCallback
        // overrides onSuccess alone.
        componentProvider.getRegulation().sendAction(RegulationAction.SHOW_SELF_EXCLUDE, new RegulationCallback() {
            @Override
            public void onSuccess() {
                event.getCallback().onSuccess();
            }
        });
    }

    public void onEvent(ChangeLeftHandedEvent event) {
        Lobby lobby = NCGamePlatform.get().getLobby();
        // The new value is the inverse of the lobby's stored flag, and the lobby is updated before
        // the game and the menu callback hear of it.
        boolean isLeftHanded = !lobby.isLeftHanded();

        lobby.setLeftHanded(isLeftHanded);

        // The game is told only if a messenger exists, like the other senders. isLeft goes as the
        // string "true" or "false".
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    String.format("{\"classifier\":\"%s\", \"isLeft\":\"%s\"}",
                            IPlatformRequest.MAIN_HAND_LAYOUT_REQUEST,
                            isLeftHanded), null);
        }

        callback.setLeftHanded(isLeftHanded);
    }

    public void onEvent(OpenSubmenuEvent event) {
        callback.openSubmenu(event.parentId);
    }

    public void onEvent(GameTourNextGameEvent event) {
        GameTour gameTour = NCGamePlatform.get().getLobby().getGameTour();
        // Switching happens only when the tour reports a next game; otherwise the event is
        // dropped.
        if (gameTour.nextGameIsAvailable()) {
            gameTour.switchToNextGame();
        }
    }

    @Override
    protected EventBus getEventBus() {
        return componentProvider.getEventBus();
    }

    @Override
    protected BoxWidgetManager getBoxWidgetManager() {
        return componentProvider.getBoxWidgetManager();
    }

    @Override
    protected void sendMenuItemCallbackToActivity(Action action) {
        // The action goes on the provider's bus, and only while a context is set.
        if (context != null) {
            componentProvider.getEventBus().post(action);
        }
    }

    @Override
    protected void openExternal(String url, String actionHandlerName) {
        // The action handler name is not used; the page opens with an empty second argument.
        NCGamePlatform.get().getLobby().openImsPage(context, "", url);
    }

    @Override
    protected void login() {
        callback.login();
    }

    private void statistic() {
        if (componentProvider.getMessenger() != null) {
            // Same body as a custom button click, with the fixed id "statistic".
            componentProvider.getMessenger().request(
                    "{\"classifier\":\"" + IPlatformRequest.MENU_BUTTON_ACTION_REQUEST + "\", \"id\":\"statistic\", \"status\":\"pressed\"}", null);
        }
    }

    private void onGameCustomButtonClick(final String id) {
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    "{\"classifier\":\"" + IPlatformRequest.MENU_BUTTON_ACTION_REQUEST + "\", \"id\":\"" + id + "\", \"status\":\"pressed\"}", null);
        }
    }

    private void settings() {
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    "{\"classifier\":\"" + IPlatformRequest.SHOW_SETTINGS_REQUEST + "\"}", null);
        }
    }

    private void openPaytable() {
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    "{\"classifier\":\"" + IPlatformRequest.SHOW_PAYTABLE_REQUEST + "\"}", null);
        }
    }

    private void openHelp() {
        if (componentProvider.getMessenger() != null) {
            componentProvider.getMessenger().request(
                    "{\"classifier\":\"" + IPlatformRequest.SHOW_HELP_PANEL_REQUEST + "\"}", null);
        }
    }

    private void openGameHistory() {
        // Handled entirely by the callback; nothing is sent to the game.
        callback.openGameHistory();
    }

    protected void panic() {

        // When the callback reports that it sent a game logout message, no confirmation is shown.
        if (callback.sendGameLogoutMessage()) return;

        // The stored interval is in minutes, and this fails if the preference has never been
        // written.
        String interval = NCGamePlatform.get().getGamePreferences().readFromPrefs("self_exclude_interval");

        // The cast applies before the division, so the value truncates to whole minutes and then
        // whole hours: "90.7" gives 90, which gives 1.
        int durationInHours = (int) Float.parseFloat(interval) / 60;

        // The hours value computed above fills the confirmation string; for example, an interval
        // of "120" shows 2.
        String msg = String.format(context.getResources().getString(R.string.com_pt_panic_button_confirmation), Integer.toString(durationInHours));

        MessageBox.Builder builder = new MessageBox.Builder(componentProvider.getBoxWidgetManager(), msg);
        builder.setPositiveButtonTitle(context.getString(R.string.com_pt_ok_title));
        builder.setNegativeButtonTitle(context.getString(R.string.com_pt_cancel));
        // Only the positive button has a runnable here; it asks the lobby to send the
        // panic-button-in-use request.
        builder.setPositiveRunnable(new Runnable() {
            @Override
            public void run() {
                NCGamePlatform.get().getLobby().sendPanicButtonInUseRequest();
            }
        });

        // Show popup
        MessageBox messageBox = builder.build();
        messageBox.show(context);
    }
}
