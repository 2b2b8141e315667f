/*
 * Part of the back end stand-in (BackendStandIn): the rules of the licensee's regulation that its
 * game server keeps for each logged-in user, by the type of the licensee's regulation config
 * (files/cdn/configs/layouts/main/Licensee_Regulation_Example.json: "uk", "it", "es" or another):
 * - window sessions: the lobby's (StartWindowSession) and each game's (opened by the game's login
 *   with its window id, closed by its logout or a kill of the window session);
 * - waiting messages and dialogs: each user's pending messages from files/users.json ("messages":
 *   login and alert messages answer WaitingMessages once; "dialog" and "acceptDialog" ones are sent
 *   as DialogMessage and AcceptDialog notifications once the lobby's window session subscribes to
 *   bonus actions, and an accepted or declined dialog is answered);
 * - uk: the reality check, sent after each user's interval ("realityCheckSeconds") from the login or
 *   from the last answer, with the time logged in and the amounts wagered and won since (one left
 *   open goes again to a game that logs in); "reset" starts the next interval, "stopgaming" ends
 *   the user's session;
 * - it: the regulator's login of a game (its AAMS and ROP codes and what was brought to the table),
 *   the user's balances by context (with the game bonus, "gameBonus"), the game mode, and the money
 *   brought to the game's table, out of which its stakes are taken and to which its wins return;
 * - es: the session limits a user sets before a game (time and loss); the rounds count against
 *   them and a stake beyond the loss left is refused.
 */
package backend;

import static backend.BackendStandIn.data;
import static backend.BackendStandIn.response;

import com.bralevo.casino.common.types.game.response.AcceptDialogInfo;
import com.bralevo.casino.common.types.game.response.DialogMessageInfo;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.casino.common.types.game.response.GetBonusesByContextInfo;
import com.bralevo.casino.common.types.game.response.ItalyGameModeInfo;
import com.bralevo.casino.common.types.game.response.RegulatorLoginInfo;
import com.bralevo.casino.common.types.game.response.SetSessionLimitsInfo;
import com.bralevo.casino.common.types.game.response.TableBalanceInfo;
import com.bralevo.casino.common.types.game.response.TableMoneyTransactionInfo;
import com.bralevo.casino.common.types.game.response.WaitingMessagesInfo;
import com.bralevo.casino.gateway.authentication.messages.AcceptDialogNotification;
import com.bralevo.casino.gateway.game.messages.AbstractGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.DialogMessageResponse;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeRequest;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.casino.gateway.game.messages.GameLogoutRequest;
import com.bralevo.casino.gateway.game.messages.GetBonusesByContextRequest;
import com.bralevo.casino.gateway.game.messages.GetBonusesByContextResponse;
import com.bralevo.casino.gateway.game.messages.ItalyFunBonusGameModeRequest;
import com.bralevo.casino.gateway.game.messages.ItalyGameModeResponse;
import com.bralevo.casino.gateway.game.messages.KillGameWindowSessionRequest;
import com.bralevo.casino.gateway.game.messages.RegulatorLoginResponse;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsErrorResponse;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsRequest;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsResponse;
import com.bralevo.casino.gateway.game.messages.TableBalanceResponse;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionErrorResponse;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionRequest;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingErrorResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingRequest;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingResponse;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesRequest;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesResponse;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ums.common.types.authentication.response.StartWindowSessionInfo;
import com.bralevo.ums.common.types.authentication.response.SubmitDialogInfo;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitDialogRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitDialogResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class Regulations {

    /** The requests these rules answer, for the stand-in's resolver. */
    static final Class<?>[] REQUESTS = {UKRealityCheckResponsibleGamingRequest.class, UMSGW_SubmitDialogRequest.class,
            SetSessionLimitsRequest.class, GetBonusesByContextRequest.class, FreeSpinsBonusCoinsizeRequest.class,
            ItalyFunBonusGameModeRequest.class, TableMoneyTransactionRequest.class};

    /** A connection of the app: the user logged in on it (or null) and its way to send. */
    interface Player {
        String user();

        void send(ResponseMessage message);

        /** Ends the user's session on the connection, as the server does when the player stops. */
        void endSession();
    }

    private static final String REGULATION = "cdn/configs/layouts/main/Licensee_Regulation_Example.json";
    /** The subscription of a window session to the bonus actions, which carry the dialogs. */
    private static final String BONUS_ACTIONS = "bonus:2";
    private static final int ERR_LIMITS = 1;
    private static final long NOTIFICATION_DELAY_SECONDS = 1;

    private final String type;
    private final Map<String, BackendStandIn.Account> accounts;
    /** Each user's own settings and state, by user name. */
    private final Map<String, UserState> users = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        final Thread thread = new Thread(r, "backend-regulations");
        thread.setDaemon(true);
        return thread;
    });

    Regulations(File files, Map<String, BackendStandIn.Account> accounts) throws IOException {
        this.accounts = accounts;
        type = JsonParser.parseString(read(files, REGULATION)).getAsJsonObject().get("type").getAsString();
        for (JsonElement user : JsonParser.parseString(read(files, "users.json")).getAsJsonArray()) {
            final JsonObject u = user.getAsJsonObject();
            final UserState state = new UserState();
            state.realityCheckSeconds = u.has("realityCheckSeconds") ? u.get("realityCheckSeconds").getAsLong() : 0;
            state.gameBonus = u.has("gameBonus") ? u.get("gameBonus").getAsLong() : 0;
            if (u.has("messages")) {
                for (JsonElement message : u.getAsJsonArray("messages")) {
                    state.messages.add(message.getAsJsonObject());
                }
            }
            users.put(u.get("userName").getAsString(), state);
        }
    }

    private static String read(File files, String name) throws IOException {
        return new String(Files.readAllBytes(new File(files, name).toPath()), StandardCharsets.UTF_8);
    }

    void stop() {
        timer.shutdownNow();
    }

    /** The window sessions the user has open, by id: the lobby's name or the game's short name. */
    Map<String, String> windowSessions(String user) {
        return Collections.unmodifiableMap(state(user).windows);
    }

    /** The money the user has brought to the table (cents). */
    long tableBalance(String user) {
        return state(user).tableBalance;
    }

    /** What the user has wagered since the login (cents). */
    long wagered(String user) {
        return state(user).wagered;
    }

    /** What the user has won since the login (cents). */
    long won(String user) {
        return state(user).won;
    }

    /** The loss limit the user set for the session (cents). */
    long lossLimit(String user) {
        return state(user).lossLimit;
    }

    private UserState state(String user) {
        return users.computeIfAbsent(user, name -> new UserState());
    }

    /** A user logged in on the connection: a session starts, and with it the reality check's interval. */
    void loggedIn(Player player) {
        final UserState state = state(player.user());
        synchronized (state) {
            state.player = player;
            state.since = System.currentTimeMillis();
            state.wagered = 0;
            state.won = 0;
            scheduleRealityCheck(state);
        }
    }

    /** The user's session on the connection ended (logout or a closed connection). */
    void loggedOut(Player player) {
        if (player.user() == null) {
            return;
        }
        final UserState state = state(player.user());
        synchronized (state) {
            if (state.player == player) {
                state.player = null;
                state.windows.clear();
                cancel(state);
            }
        }
    }

    /**
     * Whether a stake of the user's game may be taken: in Spain not beyond the loss limit left of
     * the session's limits, in Italy not beyond the money brought to the table, which it then
     * lowers; when it may, it counts as wagered.
     */
    boolean stake(Player player, long cents) {
        final UserState state = state(player.user());
        synchronized (state) {
            if ("es".equals(type) && state.lossLimit > 0 && cents > state.lossLimit - state.wagered + state.won
                    || "it".equals(type) && cents > state.tableBalance) {
                return false;
            }
            state.wagered += cents;
            changeTableBalance(player, state, -cents);
            return true;
        }
    }

    /**
     * A win of the user's game was credited: it counts as won, and in Italy it returns to the table's
     * money, sent after the round's answer, as the game adds the win to its balance on that answer.
     */
    void won(Player player, long cents) {
        final UserState state = state(player.user());
        synchronized (state) {
            state.won += cents;
            changeTableBalance(player, state, cents);
        }
    }

    /** In Italy the money at the user's table moves by the change, and the game is sent what it is now. */
    private void changeTableBalance(Player player, UserState state, long change) {
        if ("it".equals(type)) {
            state.tableBalance += change;
            player.send(response(new TableBalanceResponse(), data(TableBalanceInfo.class,
                    "balance", state.tableBalance, "freeSpinsCount", 0)));
        }
    }

    /** A game logged in in its own window: its window session starts, and the Italian regulator logs it in. */
    void gameLoggedIn(Player player, AbstractGameLoginRequest login) {
        final UserState state = state(player.user());
        if (login.getWindowId() != null) {
            state.windows.put(login.getWindowId(), login.getGameShortName());
        }
        if ("uk".equals(type) && state.realityCheckDialog != null) {
            // the reality check left open in the lobby is the game's to show now
            player.send(response(new UKRealityCheckResponsibleGamingResponse(), data(DialogMessageInfo.class,
                    "dialogId", state.realityCheckDialog, "message", state.realityCheckMessage)));
        }
        if ("it".equals(type)) {
            player.send(response(new RegulatorLoginResponse(), data(RegulatorLoginInfo.class,
                    "aamsCode", "AAMS-" + Math.abs(login.getGameShortName().hashCode()), "ropCode", state.ropCode,
                    "ropDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY).format(new Date()),
                    "totalTransferAmountInCents", state.tableBalance, "totalTransferFSBs", 0)));
        }
    }

    /** A game logged out or its window session was killed: the window session ends, and so does its table. */
    void gameLoggedOut(Player player, Message request) {
        final UserState state = state(player.user());
        final String window = request instanceof KillGameWindowSessionRequest
                ? ((KillGameWindowSessionRequest) request).getWindowSessionId() : ((GameLogoutRequest) request).getWindowId();
        if (window != null) {
            state.windows.remove(window);
        } else {
            state.windows.values().removeAll(Collections.singleton(((GameLogoutRequest) request).getGameShortName()));
        }
        synchronized (state) {
            state.tableBalance = 0;
        }
    }

    /** Answers the request when it is one of these rules', and says whether it was. */
    boolean handle(Player player, Message request) {
        if (request instanceof WaitingMessagesRequest) {
            waitingMessages(player, ((WaitingMessagesRequest) request).getMessageTypes());
        } else if (player.user() == null) {
            return false;
        } else if (request instanceof UMSGW_StartWindowSessionRequest) {
            final UMSGW_StartWindowSessionRequest start = (UMSGW_StartWindowSessionRequest) request;
            final UserState state = state(player.user());
            state.windows.put(start.getWindowSessionId(), start.getName());
            player.send(response(new UMSGW_StartWindowSessionResponse(), new StartWindowSessionInfo()));
            if (start.getSubscriptionActionTypes() != null && start.getSubscriptionActionTypes().contains(BONUS_ACTIONS)) {
                // the server's notifications follow on their own, after the window session is answered
                timer.schedule(() -> sendDialogs(player, state), NOTIFICATION_DELAY_SECONDS, TimeUnit.SECONDS);
            }
        } else if (request instanceof UMSGW_SubmitDialogRequest) {
            final UMSGW_SubmitDialogRequest submit = (UMSGW_SubmitDialogRequest) request;
            final UserState state = state(player.user());
            state.answers.put(String.valueOf(submit.getBonusIdenifier()), Boolean.TRUE.equals(submit.getAccept()));
            player.send(response(new UMSGW_SubmitDialogResponse(), new SubmitDialogInfo()));
        } else if (request instanceof UKRealityCheckResponsibleGamingRequest) {
            realityCheckAnswered(player, (UKRealityCheckResponsibleGamingRequest) request);
        } else if (request instanceof SetSessionLimitsRequest) {
            setLimits(player, (SetSessionLimitsRequest) request);
        } else if (request instanceof GetBonusesByContextRequest) {
            // the monetary balance is what a transfer may still bring: the money not already at the table
            final long balance = accounts.get(player.user()).balance - state(player.user()).tableBalance;
            player.send(response(new GetBonusesByContextResponse(), data(GetBonusesByContextInfo.class,
                    "fsbBalance", 0, "funBalance", state(player.user()).gameBonus / 100.0, "monetaryBalance", balance / 100.0)));
        } else if (request instanceof FreeSpinsBonusCoinsizeRequest) {
            player.send(response(new FreeSpinsBonusCoinsizeResponse(), data(FreeSpinsBonusCoinsizeInfo.class,
                    "fsbCoinsize", new ArrayList<String>())));
        } else if (request instanceof ItalyFunBonusGameModeRequest) {
            state(player.user()).gameMode = ((ItalyFunBonusGameModeRequest) request).getMode();
            player.send(response(new ItalyGameModeResponse(), data(ItalyGameModeInfo.class,
                    "gameCode", state(player.user()).gameMode)));
        } else if (request instanceof TableMoneyTransactionRequest) {
            bringToTable(player, (TableMoneyTransactionRequest) request);
        } else {
            return false;
        }
        return true;
    }

    /** The user's login and alert messages of the asked types, each once, as the server keeps them until read. */
    private void waitingMessages(Player player, List<String> types) {
        final List<JsonObject> logins = new ArrayList<>();
        final List<JsonObject> alerts = new ArrayList<>();
        if (player.user() != null) {
            final UserState state = state(player.user());
            for (JsonObject message : state.messages) {
                final String kind = message.get("type").getAsString();
                if (types != null && types.contains(kind) && ("login".equals(kind) || "alert".equals(kind))) {
                    state.messages.remove(message);
                    final JsonObject data = new JsonObject();
                    data.addProperty("login".equals(kind) ? "templateId" : "messageId", UUID.randomUUID().toString());
                    data.add("message", message.get("message"));
                    data.addProperty("login".equals(kind) ? "type" : "displayType", kind);
                    ("login".equals(kind) ? logins : alerts).add(data);
                }
            }
        }
        player.send(response(new WaitingMessagesResponse(), data(WaitingMessagesInfo.class, "waitingLogins", logins,
                "waitingAlerts", alerts, "waitingDialogMessages", new ArrayList<>(), "waitingDialogs", new ArrayList<>())));
    }

    /** The user's dialogs, sent as notifications to the window session that subscribed to them, each once. */
    private void sendDialogs(Player player, UserState state) {
        if (state.player != player) {
            return;
        }
        for (JsonObject message : state.messages) {
            final String kind = message.get("type").getAsString();
            final String text = message.get("message").getAsString();
            if ("dialog".equals(kind)) {
                state.messages.remove(message);
                player.send(response(new DialogMessageResponse(), data(DialogMessageInfo.class,
                        "dialogId", UUID.randomUUID().toString(), "message", text)));
            } else if ("acceptDialog".equals(kind)) {
                state.messages.remove(message);
                player.send(response(new AcceptDialogNotification(), data(AcceptDialogInfo.class,
                        "dialogID", UUID.randomUUID().toString(), "parameters", Collections.singletonList(text))));
            }
        }
    }

    private void scheduleRealityCheck(final UserState state) {
        cancel(state);
        if ("uk".equals(type) && state.realityCheckSeconds > 0) {
            state.realityCheck = timer.schedule(() -> sendRealityCheck(state), state.realityCheckSeconds, TimeUnit.SECONDS);
        }
    }

    private static void cancel(UserState state) {
        if (state.realityCheck != null) {
            state.realityCheck.cancel(false);
            state.realityCheck = null;
        }
    }

    private void sendRealityCheck(UserState state) {
        final Player player;
        final String message;
        synchronized (state) {
            player = state.player;
            if (player == null) {
                return;
            }
            state.realityCheckDialog = UUID.randomUUID().toString();
            final long seconds = (System.currentTimeMillis() - state.since) / 1000;
            final String currency = accounts.get(player.user()).currency;
            message = String.format(Locale.US, "You have been logged in for %d min %02d s. Since then you have wagered %s %s and won %s %s.",
                    seconds / 60, seconds % 60, currency, money(state.wagered), currency, money(state.won));
        }
        state.realityCheckMessage = message;
        player.send(response(new UKRealityCheckResponsibleGamingResponse(), data(DialogMessageInfo.class,
                "dialogId", state.realityCheckDialog, "message", message)));
    }

    private void realityCheckAnswered(Player player, UKRealityCheckResponsibleGamingRequest answer) {
        final UserState state = state(player.user());
        synchronized (state) {
            if (state.realityCheckDialog == null || !state.realityCheckDialog.equals(answer.getDialogId())) {
                player.send(response(new UKRealityCheckResponsibleGamingErrorResponse(), data(DialogMessageInfo.class,
                        "dialogId", answer.getDialogId(), "message", "This reality check is no longer open.")));
                return;
            }
            state.realityCheckDialog = null;
            if ("reset".equals(answer.getInput())) {
                scheduleRealityCheck(state);
                return;
            }
        }
        // stopgaming: the session ends
        loggedOut(player);
        player.endSession();
    }

    private void setLimits(Player player, SetSessionLimitsRequest limits) {
        final UserState state = state(player.user());
        final long balance = accounts.get(player.user()).balance;
        if (limits.getLossLimit() <= 0 || limits.getLossLimit() > balance || limits.getTimeLimit() == null || limits.getTimeLimit() <= 0) {
            player.send(response(new SetSessionLimitsErrorResponse(), data(GameError.class, "errorCode", ERR_LIMITS,
                    "message", "The limits must be above zero and the loss limit not above the balance")));
            return;
        }
        synchronized (state) {
            state.lossLimit = limits.getLossLimit();
            state.wagered = 0;
            state.won = 0;
        }
        player.send(response(new SetSessionLimitsResponse(), new SetSessionLimitsInfo()));
    }

    private void bringToTable(Player player, TableMoneyTransactionRequest transfer) {
        final UserState state = state(player.user());
        final BackendStandIn.Account account = accounts.get(player.user());
        if (transfer.getAmountInCents() <= 0 || transfer.getAmountInCents() > account.balance - state.tableBalance) {
            player.send(response(new TableMoneyTransactionErrorResponse(), data(GameError.class, "errorCode", ERR_LIMITS,
                    "message", "Not enough money")));
            return;
        }
        synchronized (state) {
            state.tableBalance += transfer.getAmountInCents();
            state.ropCode = "ROP-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.US);
        }
        player.send(response(new TableMoneyTransactionResponse(), data(TableMoneyTransactionInfo.class, "lastRopCode", state.ropCode)));
        player.send(response(new TableBalanceResponse(), data(TableBalanceInfo.class, "balance", state.tableBalance, "freeSpinsCount", 0)));
    }

    private static String money(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    /** What the game server keeps of a user for the regulation. */
    private static final class UserState {
        long realityCheckSeconds;
        /** Italy: the user's game bonus (cents), which the game may be played with in its bonus mode. */
        long gameBonus;
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        final Map<String, String> windows = new ConcurrentHashMap<>();
        final Map<String, Boolean> answers = new ConcurrentHashMap<>();
        Player player;
        long since;
        long wagered;
        long won;
        ScheduledFuture<?> realityCheck;
        String realityCheckDialog;
        String realityCheckMessage;
        long lossLimit;
        int gameMode;
        long tableBalance;
        String ropCode = "";
    }
}
