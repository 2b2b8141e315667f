/*
 * Declares the calls shared by all games. They cover game login and logout, limits, broken game
 * recovery, chat, bonuses, table money transactions, jackpot subscription, responsible gaming
 * controls, waiting messages and URL lookup. Every method is annotated with RequestType naming one
 * request message class. Only getURLs also lists field names; it names seven fields that match its
 * seven parameters in order. Some calls address a game window by windowId, others a game by
 * gameShortName, and a few take neither.
 */
package com.bralevo.casino.client.game.proxy.api;

import com.bralevo.casino.gateway.game.messages.BrokenGamesListRequest;
import com.bralevo.casino.gateway.game.messages.ChatRequest;
import com.bralevo.casino.gateway.game.messages.CloseSingleInstanceRequest;
import com.bralevo.casino.gateway.game.messages.ExtendedGameAdvisorRequest;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeRequest;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLogoutRequest;
import com.bralevo.casino.gateway.game.messages.GetAllBonusesRequest;
import com.bralevo.casino.gateway.game.messages.GetBonusesByContextRequest;
import com.bralevo.casino.gateway.game.messages.ItalyFunBonusGameModeRequest;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesSubscribeRequest;
import com.bralevo.casino.gateway.game.messages.KillGameWindowSessionRequest;
import com.bralevo.casino.gateway.game.messages.LogUserPreferencesRequest;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesRequest;
import com.bralevo.casino.gateway.game.messages.RespGamingPanicButtonInUseRequest;
import com.bralevo.casino.gateway.game.messages.RespGamingSessionTimerExtendRequest;
import com.bralevo.casino.gateway.game.messages.SelfExcludeRequest;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsRequest;
import com.bralevo.casino.gateway.game.messages.TableGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionRequest;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.ums.gateway.clientconfig.messages.UMSGW_GetURLsRequest;

import java.util.List;

/**
 * Calls of the casino game server that every game uses. Each call sends the request it names;
 * the answers arrive as events.
 */
public interface IGameService {

    /**
     * Takes a windowId that tableGameLogin lacks. Apart from that, both logins take the same four
     * long bet limits, game version and coin size in the same order. The four longs are easy to
     * swap by mistake.
     */
    @RequestType(SlotGameLoginRequest.class)
    void slotGameLogin(String windowId, String gameShortName, String gameTechnology, long minBet, long maxBet,
                       long minPosBet, long maxPosBet, String gameVersion, long coinSize);

    /**
     * Has no windowId, so the game short name is the only thing naming the game.
     */
    @RequestType(TableGameLoginRequest.class)
    void tableGameLogin(String gameShortName, String gameTechnology, long minBet, long maxBet, long minPosBet,
                        long maxPosBet, String gameVersion, long coinSize);

    @RequestType(GameLogoutRequest.class)
    void gameLogout(String gameShortName);

    @RequestType(GameLimitsRequest.class)
    void gameLimits(String gameShortName);

    /**
     * Broken games are listed per window, while reserveBrokenGame and closeSingleInstanceGame take
     * a game short name instead.
     */
    @RequestType(BrokenGamesListRequest.class)
    void getBrokenGames(String windowId);

    @RequestType(ReserveBrokenGamesRequest.class)
    void reserveBrokenGame(String gameShortName);

    @RequestType(CloseSingleInstanceRequest.class)
    void closeSingleInstanceGame(String gameShortName);

    /**
     * Needs both the game short name and the id of the window session to end.
     */
    @RequestType(KillGameWindowSessionRequest.class)
    void killGameWindowSession(String gameShortName, String windowSessionId);

    @RequestType(ChatRequest.class)
    void chat(String windowId, String message);

    @RequestType(LogUserPreferencesRequest.class)
    void logUserPreferences(String windowId, int preference);

    @RequestType(GetAllBonusesRequest.class)
    void getAllBonuses(String windowId);

    @RequestType(FreeSpinsBonusRequest.class)
    void freeSpinsBonus();

    @RequestType(FreeSpinsBonusCoinsizeRequest.class)
    void freeSpinsBonusCoinsize();

    @RequestType(GetBonusesByContextRequest.class)
    void getBonusesByContext(String gameShortName);

    /**
     * mode is a bare int with no range checked here.
     */
    @RequestType(ItalyFunBonusGameModeRequest.class)
    void italyFunBonusGameMode(int mode);

    /**
     * The money amount goes as a long and the coin count as a separate int, so both must be given
     * consistently by the caller.
     */
    @RequestType(TableMoneyTransactionRequest.class)
    void tableMoneyTransaction(String windowId, long amountInCents, int coins);

    @RequestType(JackpotUpdatesSubscribeRequest.class)
    void subscribeJackpotUpdates();

    /**
     * The exclusion length is a whole number of minutes held in an int.
     */
    @RequestType(SelfExcludeRequest.class)
    void selfExclude(String windowId, int exclusionInMinutes);

    /**
     * timeLimit is a boxed Integer and so may be passed as null. lossLimit is a primitive long and
     * always carries a value, 0 at the least.
     */
    @RequestType(SetSessionLimitsRequest.class)
    void setSessionLimits(String windowId, Integer timeLimit, long lossLimit);

    /**
     * The extension is given in whole minutes as an int.
     */
    @RequestType(RespGamingSessionTimerExtendRequest.class)
    void respGamingSessionTimeExtend(int minutes);

    @RequestType(RespGamingPanicButtonInUseRequest.class)
    void respGamingPanicButtonInUse();

    /**
     * Sends a token, a long timestamp and a game id; none of them is tied to a window.
     */
    @RequestType(ExtendedGameAdvisorRequest.class)
    void extendedGameAdvisor(String token, long timestamp, String gameId);

    /**
     * Takes a list of message type names rather than a window id or game name.
     */
    @RequestType(WaitingMessagesRequest.class)
    void getWaitingMessages(List<String> messageTypes);

    /**
     * The fields array lists request field names in the same order as the method parameters. When
     * changing either list, keep both in the same order and with the same count, seven here.
     */
    @RequestType(value = UMSGW_GetURLsRequest.class,
            fields = {"urlTypeList", "casinoName", "clientSkin", "clientPlatform", "clientType", "language", "creferer"})
    void getURLs(List<String> urlTypeList, String casinoName, String clientSkin, String clientPlatform, String clientType,
                 String language, String creferer);
}
