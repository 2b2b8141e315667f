/*
 * Parses each text from the platform as a JSON object, picks the game event for its "classifier"
 * field and fires it on the game's event bus. onMessage does the parsing and firing. toEvent maps
 * each known classifier to one event built from that message's fields, and parseMode turns the
 * platform's mode names into the game's modes for the two mode messages. A text that is not a JSON
 * object is logged as an error and nothing fires.
 */
package com.bralevo.ngm.games.common4.core.platform;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.platform.events.CasinoLoggedInEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CloseSceneEvent;
import com.bralevo.ngm.games.common4.core.platform.events.GameLogoutEvent;
import com.bralevo.ngm.games.common4.core.platform.events.GameModeNotificationEvent;
import com.bralevo.ngm.games.common4.core.platform.events.MainHandChangedEvent;
import com.bralevo.ngm.games.common4.core.platform.events.PauseGameEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SoundVolumeEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StartFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StopAutoPlayEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SwitchGameModeEvent;
import com.bralevo.ngm.games.common4.core.platform.events.UpdateFreeSpinsBonusEvent;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IMessageHandler;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.log.Logger;

/**
 * Turns the platform's messages to the game (JSON texts with a "classifier") into game events.
 * Messages the game does not know are logged and dropped.
 */
public class MessageHandler implements IMessageHandler<String> {

    @Override
    public void onMessage(String message, IMessageCallback<String> callback) {
        JMObject<JMNode> json;
        // Only a RuntimeException from the parser is caught; the whole message is logged and the
        // method returns without firing anything.
        try {
            json = JMHelper.parseObject(message);
        } catch (RuntimeException e) {
            Logger.error("[MessageHandler] Cannot parse platform message: " + message);
            return;
        }
        // toEvent returns null for a null or unknown classifier, which ends in the warning below.
        Event event = toEvent(json.getString("classifier"), json);
        if (event != null) {
            Events.fire(event);
        } else {
            Logger.warn("[MessageHandler] Unhandled platform message: " + message);
        }
    }

    protected Event toEvent(String classifier, JMObject<JMNode> json) {
        if (classifier == null) {
            return null;
        }
        // A switch on a String compares with equals, so classifiers must match exactly, case
        // included; a boolean field the message lacks reads as false and a missing free spins
        // count reads as 0.
        switch (classifier) {
            case "ISetGameBalanceRequest":
                return new SetGameBalanceEvent(json.getLong("amount"));
            case "PauseGameRequest":
                return new PauseGameEvent(json.getBoolean("paused", false));
            case "ISetSoundRequest":
                // The volume arrives as a text and is parsed, so "0.75" gives 0.75f.
                return new SoundVolumeEvent(Float.parseFloat(json.getString("volume")));
            case "SwitchGameModeRequest":
                return new SwitchGameModeEvent(parseMode(json.getString("mode")));
            case "GameModeNotification":
                return new GameModeNotificationEvent(parseMode(json.getString("gameModeType")));
            case "GameLogoutRequest":
                return new GameLogoutEvent();
            case "ICasinoLoggedInRequest":
                return new CasinoLoggedInEvent(json.getBoolean("loggedIn", false));
            case "MainHandLayoutRequest":
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text, null included, gives false.
                return new MainHandChangedEvent(Boolean.parseBoolean(json.getString("isLeft")));
            case "PlatformStartFSBRequest":
                return new StartFreeSpinsBonusEvent(json.getInt("freeSpinsCount", 0));
            case "UpdateFSBRequest":
                return new UpdateFreeSpinsBonusEvent(json.getInt("freeSpinsCount", 0));
            case "StopAutoPlayRequest":
                return new StopAutoPlayEvent();
            case "IBackButtonRequest":
                return new CloseSceneEvent();
            default:
                return null;
        }
    }

    /** "real" is real money; "game_bonus" is play with bonus money, not real. */
    protected GameMode parseMode(String mode) {
        // Both known names compare without case, so "REAL" also maps to REAL; any other text, null
        // included since equalsIgnoreCase(null) is false, goes to GameMode.parse with DEMO as its
        // second argument.
        return "real".equalsIgnoreCase(mode) ? GameMode.REAL : "game_bonus".equalsIgnoreCase(mode) ? GameMode.FOR_FUN : GameMode.parse(mode, GameMode.DEMO);
    }
}
