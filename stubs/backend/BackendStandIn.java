/*
 * Stand-in for the licensee's back end, for runs of the app on the JVM. It stands in for two
 * services, both on 127.0.0.1 only:
 * - the licensee's CDN (HTTP, port 18080): under /configs layouts.json, the licensee environment
 *   config and every other config, translation and game list the app downloads, under /games and
 *   /lobby the images of games and of the lobby, all read from files/cdn/; and a plain page for each
 *   URL the game server hands out (GetURLs, from files/urls.json), under /pages/;
 * - the licensee's game server (a socket, port 18081, one JSON message a line, each with its "ID"):
 *   UMS login by password or token, temporary tokens, casino login, URLs, player info, favorite
 *   games, balances, logout, and the native games' limits, window sessions, logins and rounds.
 * PAS is PasStandIn's, the pages of the HTML5 and live games are WebGames', window sessions, waiting
 * messages, dialogs and the rules of the licensee's regulation (uk, it, es) Regulations'.
 * Requests are read with the app's own message classes through GsonMessageDeserializer and a
 * ClientTypeResolver, answers written with GsonMessageSerializer, so the wire format is the app's.
 * The users, their passwords and balances come from files/users.json and live in memory. A round
 * takes its stake from the balance and credits its win, which GameRounds counts by the game's rules
 * (reel stops and roulette numbers from a SecureRandom), then pushes the balance.
 */
package backend;

import com.bralevo.casino.common.types.game.response.BrokenGamesListInfo;
import com.bralevo.casino.common.types.game.response.CloseSingleInstanceInfo;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.casino.common.types.game.response.GameLoginInfo;
import com.bralevo.casino.common.types.game.response.GetUrlsResponseUrlWrapper;
import com.bralevo.casino.common.types.game.response.SpinError;
import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.common.types.game.response.UMSGetUrlsInfo;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultInfo;
import com.bralevo.casino.gateway.game.messages.AbstractGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListRequest;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListResponse;
import com.bralevo.casino.gateway.game.messages.CloseSingleInstanceResponse;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.casino.gateway.game.messages.GameLogoutRequest;
import com.bralevo.casino.gateway.game.messages.GetURLsResponse;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesSubscribeRequest;
import com.bralevo.casino.gateway.game.messages.KillGameWindowSessionRequest;
import com.bralevo.casino.gateway.game.messages.TableGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesRequest;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackBetRequest;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealRequest;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteAddCoinRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteClearBetsRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealErrorResponse;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinErrorResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.client.socket.ClientTypeResolver;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer;
import com.bralevo.gateway.protocols.json.GsonMessageSerializer;
import com.bralevo.middle.ums.message.GetPlayerInfoRequest;
import com.bralevo.middle.ums.message.GetPlayerInfoResponse;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.system.common.types.api.security.authentication.AuthenticationToken;
import com.bralevo.system.common.types.api.security.authentication.GameDynamicBalanceChangeInfo;
import com.bralevo.system.common.types.api.security.authentication.LoginError;
import com.bralevo.system.gateway.security.authentication.messages.GameDynamicBalanceChangeNotification;
import com.bralevo.system.gateway.security.authentication.messages.LoginErrorResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginWithTokenRequest;
import com.bralevo.system.gateway.security.authentication.messages.LogoutRequest;
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo;
import com.bralevo.ums.common.types.authentication.response.LoginResponseInfo;
import com.bralevo.ums.common.types.authentication.response.LogoutResponseInfo;
import com.bralevo.ums.common.types.authentication.response.UMSLoginError;
import com.bralevo.ums.common.types.sso.response.GetTemporaryAuthenticationTokenError;
import com.bralevo.ums.common.types.sso.response.GetTemporaryAuthenticationTokenInfo;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_DynamicBalancesNotification;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetDynamicBalancesRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LoginByTokenRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LogoutResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutRequest;
import com.bralevo.ums.gateway.clientconfig.messages.UMSGW_GetURLsRequest;
import com.bralevo.ums.gateway.registration.messages.UMSGW_ChangePlayerFavoritesRequest;
import com.bralevo.ums.gateway.registration.messages.UMSGW_GetPlayerFavoritesRequest;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenErrorResponse;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenRequest;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenResponse;
import com.bralevo.unified.network.types.favorites.ChangePlayerFavoritesInfo;
import com.bralevo.unified.network.types.favorites.ChangePlayerFavoritesResponse;
import com.bralevo.unified.network.types.favorites.GetPlayerFavoritesInfo;
import com.bralevo.unified.network.types.favorites.GetPlayerFavoritesResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStandIn {

    public static final int HTTP_PORT = 18080;
    public static final int SOCKET_PORT = 18081;
    /** Where the files the stand-in serves lie, relative to the project folder. */
    public static final String FILES_DIR = "stubs/backend/files";

    private static final String HOST = "127.0.0.1";
    private static final String LINE_END = "\r\n";
    private static final String PAGES = "/pages/";
    private static final String GAMING_BALANCE = "casino_gaming_balance";
    /** The game server's error code for a stake above the balance, which the games take as not fatal. */
    private static final int ERR_BALANCE_LOW = 108;
    /** The game server's error code for a request the round does not allow. */
    private static final int ERR_NOT_ALLOWED = 1;

    private final File files;
    private final int httpPort;
    private final int socketPort;
    private static final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ClientTypeResolver resolver = new ClientTypeResolver();
    private final GsonMessageDeserializer deserializer = new GsonMessageDeserializer(resolver);

    /** Known users by name; balances change as rounds are played. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** UMS session tokens and temporary tokens, each to the user it was given to. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> tempTokens = new ConcurrentHashMap<>();
    /** The URL of each URL type the game server hands out, from files/urls.json. */
    private final Map<String, String> urlTable = new HashMap<>();
    /** The native games' limits and rules, from files/games.json and the game packages. */
    private GameRounds rounds;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> requestLog = new CopyOnWriteArrayList<>();
    /** The reel stops of the last slot spin settled, the pocket of the last roulette round, and the win of the last of them, in cents. */
    private volatile List<Integer> lastStops;
    private volatile int lastPocket;
    private volatile long lastWin;
    /** The blackjack table of the last game login. */
    private volatile BlackjackTable lastTable;
    private final SdkServers sdkServers = new SdkServers(requestLog);

    private HttpServer http;
    private ServerSocket server;
    private Regulations regulations;
    private Jackpots jackpots;

    public BackendStandIn() {
        this(new File(System.getProperty("backend.files", FILES_DIR)), HTTP_PORT, SOCKET_PORT);
    }

    public BackendStandIn(File files, int httpPort, int socketPort) {
        this.files = files;
        this.httpPort = httpPort;
        this.socketPort = socketPort;
    }

    public static void main(String[] args) throws Exception {
        final BackendStandIn backend = args.length > 0
                ? new BackendStandIn(new File(args[0]), HTTP_PORT, SOCKET_PORT) : new BackendStandIn();
        backend.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                backend.stop();
            }
        }));
        System.out.println("[backend] config CDN on http://" + HOST + ":" + backend.httpPort + "/configs, game server on "
                + HOST + ":" + backend.socketPort + "; Ctrl+C stops it");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        loadState();
        regulations = new Regulations(files, accounts);
        jackpots = new Jackpots(files);
        registerRequests();
        final InetAddress host = InetAddress.getByName(HOST);
        final HttpServer cdn = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        try {
            server = new ServerSocket(socketPort, 50, host);
            sdkServers.start(host);
        } catch (IOException e) {
            cdn.stop(0);
            if (server != null) {
                server.close();
            }
            throw e;
        }
        http = cdn;
        http.createContext("/", new FileHandler());
        new PasStandIn(accounts, tempTokens, requestLog).serve(http);
        new WebGames(files, tempTokens).register(http);
        http.createContext("/chat/messages", new ChatStandIn());
        http.start();
        final Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        http = null;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client client : clients) {
            client.close();
        }
        clients.clear();
        sdkServers.stop();
        regulations.stop();
        jackpots.stop();
    }

    /** What the bundled SDKs sent in the calls logged as the given request, e.g. "SDK POST /api/event". */
    public List<String> sdkBodies(String request) {
        return new ArrayList<>(sdkServers.bodies(request));
    }

    /** The names of the requests received so far, oldest first, e.g. "UMSGW_UMSLoginRequest". */
    public List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** The reel stops of the last slot spin settled, null before one. */
    public List<Integer> lastStops() {
        return lastStops;
    }

    /** The pocket the last roulette round settled drew. */
    public int lastPocket() {
        return lastPocket;
    }

    /** The win, in cents, that the last slot spin or roulette round settled was paid. */
    public long lastWin() {
        return lastWin;
    }

    /** The blackjack round's cards as dealt ("hA"): each hand's in the order they are played, the dealer's last. */
    public List<List<String>> blackjackCards() {
        return lastTable.cards();
    }

    /** What the last blackjack round settled paid back, stakes of won and pushed hands included (cents). */
    public long blackjackWin() {
        return lastTable.lastWin();
    }

    /** The window sessions the user has open: the lobby's name or the game's short name, by id. */
    public Map<String, String> windowSessions(String user) {
        return regulations.windowSessions(user);
    }

    /** The money the user has brought to the table of the Italian regulation (cents). */
    public long tableBalance(String user) {
        return regulations.tableBalance(user);
    }

    /** What the user has wagered since the login (cents). */
    public long wagered(String user) {
        return regulations.wagered(user);
    }

    /** What the user has won since the login (cents). */
    public long won(String user) {
        return regulations.won(user);
    }

    /** The loss limit of the user's session under the Spanish regulation, as set (cents). */
    public long lossLimit(String user) {
        return regulations.lossLimit(user);
    }

    private void loadState() throws IOException {
        final JsonArray users = JsonParser.parseString(read("users.json")).getAsJsonArray();
        for (JsonElement user : users) {
            final Account account = gson.fromJson(user, Account.class);
            accounts.put(account.userName, account);
        }
        for (Map.Entry<String, JsonElement> url : JsonParser.parseString(read("urls.json")).getAsJsonObject().entrySet()) {
            urlTable.put(url.getKey(), url.getValue().getAsString());
        }
        rounds = new GameRounds(files, random);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(files, name).toPath()), StandardCharsets.UTF_8);
    }

    private void registerRequests() throws IOException {
        final Class<?>[] requests = {
                UMSGW_UMSLoginRequest.class, UMSGW_LoginByTokenRequest.class, UMSGW_UMSLogoutRequest.class,
                UMSGW_GetTemporaryAuthenticationTokenRequest.class, UMSGW_GetDynamicBalancesRequest.class,
                UMSGW_StartWindowSessionRequest.class, UMSGW_GetURLsRequest.class, GetPlayerInfoRequest.class,
                UMSGW_GetPlayerFavoritesRequest.class, UMSGW_ChangePlayerFavoritesRequest.class,
                LoginWithTokenRequest.class, LogoutRequest.class, WaitingMessagesRequest.class,
                BrokenGamesListRequest.class, KillGameWindowSessionRequest.class, JackpotUpdatesSubscribeRequest.class,
                GameLimitsRequest.class, SlotGameLoginRequest.class, TableGameLoginRequest.class, GameLogoutRequest.class,
                SpinRequest.class, RouletteAddCoinRequest.class, RouletteClearBetsRequest.class, RouletteDealRequest.class,
                BlackJackBetRequest.class, BlackJackDealRequest.class, BlackJackInputRequest.class};
        try {
            for (Class<?> request : requests) {
                resolver.addType(request.asSubclass(Message.class));
            }
            for (Class<?> request : Regulations.REQUESTS) {
                resolver.addType(request.asSubclass(Message.class));
            }
        } catch (Exception e) {
            throw new IOException("Cannot register the request types", e);
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Client client = new Client(server.accept());
                clients.add(client);
                final Thread reader = new Thread(client, "backend-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // the server socket was closed by stop()
            }
        }
    }

    /** One connection of the app: its login state and the game it plays. */
    private final class Client implements Runnable, Regulations.Player {
        private final Socket socket;
        private String user;
        private String game;
        private final Map<Integer, Long> rouletteBets = new HashMap<>();
        private BlackjackTable table;

        Client(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        handle(deserializer.deserialize(line));
                    } catch (IllegalArgumentException e) {
                        // a message this stand-in does not serve: the app gets no answer, as from a server that ignores it
                        System.out.println("[backend] not served: " + line);
                    }
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                regulations.loggedOut(this);
                jackpots.unsubscribe(this);
                close();
                clients.remove(this);
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }

        @Override
        public String user() {
            return user;
        }

        @Override
        public void endSession() {
            sessions.values().removeAll(Collections.singleton(user));
            user = null;
        }

        @Override
        public synchronized void send(ResponseMessage message) {
            try {
                final OutputStream out = socket.getOutputStream();
                out.write((GsonMessageSerializer.getInstance().serialize(message) + LINE_END).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void handle(Message request) {
            requestLog.add(request.getClass().getSimpleName());
            if (request instanceof UMSGW_UMSLoginRequest) {
                final UMSGW_UMSLoginRequest login = (UMSGW_UMSLoginRequest) request;
                final Account account = accounts.get(String.valueOf(login.getUserName()));
                if (account == null || !account.password.equals(login.getPassword())) {
                    send(response(new UMSGW_UMSLoginErrorResponse(), data(UMSLoginError.class,
                            "errorCode", 1, "errorMessage", "Wrong user name or password")));
                } else {
                    user = account.userName;
                    send(response(new UMSGW_UMSLoginResponse(), loginInfo(account, newToken(sessions, account))));
                    regulations.loggedIn(this);
                }
            } else if (request instanceof UMSGW_LoginByTokenRequest) {
                // a temporary token, or the token of a running UMS session
                final String token = String.valueOf(((UMSGW_LoginByTokenRequest) request).getSessionToken());
                final String userName = tempTokens.containsKey(token) ? tempTokens.remove(token) : sessions.get(token);
                if (userName == null) {
                    send(response(new UMSGW_UMSLoginErrorResponse(), data(UMSLoginError.class,
                            "errorCode", 2, "errorMessage", "Session has expired")));
                } else {
                    user = userName;
                    send(response(new UMSGW_UMSLoginResponse(), loginInfo(accounts.get(userName), newToken(sessions, accounts.get(userName)))));
                    regulations.loggedIn(this);
                }
            } else if (request instanceof UMSGW_GetTemporaryAuthenticationTokenRequest) {
                final String userName = sessions.get(String.valueOf(
                        ((UMSGW_GetTemporaryAuthenticationTokenRequest) request).getSessionToken()));
                if (userName == null) {
                    send(response(new UMSGW_GetTemporaryAuthenticationTokenErrorResponse(),
                            data(GetTemporaryAuthenticationTokenError.class, "errorCode", 2, "errorMessage", "Not logged in")));
                } else {
                    send(response(new UMSGW_GetTemporaryAuthenticationTokenResponse(),
                            data(GetTemporaryAuthenticationTokenInfo.class, "token", newToken(tempTokens, accounts.get(userName)))));
                }
            } else if (request instanceof LoginWithTokenRequest) {
                final String userName = tempTokens.remove(String.valueOf(((LoginWithTokenRequest) request).getSessionToken()));
                if (userName == null) {
                    send(response(new LoginErrorResponse(), data(LoginError.class, "errorCode", 2, "errorMessage", "Invalid token")));
                } else {
                    user = userName;
                    final Account account = accounts.get(userName);
                    send(response(new LoginResponse(), data(AuthenticationToken.class,
                            "secretKey", UUID.randomUUID().toString(), "currency", account.currency)));
                    sendBalance(account);
                }
            } else if (user == null && needsLogin(request)) {
                System.out.println("[backend] refused before login: " + request.getClass().getSimpleName());
            } else if (request instanceof UMSGW_GetDynamicBalancesRequest) {
                sendDynamicBalance(accounts.get(user));
            } else if (request instanceof UMSGW_GetURLsRequest) {
                send(response(new GetURLsResponse(), urls((UMSGW_GetURLsRequest) request)));
            } else if (request instanceof GetPlayerInfoRequest) {
                final Account account = accounts.get(user);
                send(response(new GetPlayerInfoResponse(), data(GetPlayerInfoData.class, "username", account.userName, "firstName", account.firstName, "lastName", account.lastName,
                        "currency", account.currency, "countryCode", account.countryCode)));
            } else if (request instanceof UMSGW_GetPlayerFavoritesRequest) {
                send(response(new GetPlayerFavoritesResponse(), data(GetPlayerFavoritesInfo.class,
                        "favoriteGames", accounts.get(user).favorites)));
            } else if (request instanceof UMSGW_ChangePlayerFavoritesRequest) {
                final List<String> favorites = accounts.get(user).favorites;
                final List<String> games = ((UMSGW_ChangePlayerFavoritesRequest) request).getGameTypes();
                favorites.removeAll(games);
                if ("add".equals(((UMSGW_ChangePlayerFavoritesRequest) request).getRequestType())) {
                    favorites.addAll(games);
                }
                send(response(new ChangePlayerFavoritesResponse(), data(ChangePlayerFavoritesInfo.class, "status", "OK")));
            } else if (regulations.handle(this, request)) {
                // window sessions, waiting messages, dialogs and the regulation's own requests
            } else if (request instanceof JackpotUpdatesSubscribeRequest) {
                jackpots.subscribe(this);
            } else if (request instanceof BrokenGamesListRequest) {
                send(response(new BrokenGamesListResponse(), data(BrokenGamesListInfo.class, "brokenGames", new ArrayList<>())));
            } else if (request instanceof KillGameWindowSessionRequest) {
                if (user != null) {
                    regulations.gameLoggedOut(this, request);
                }
                send(response(new CloseSingleInstanceResponse(), new CloseSingleInstanceInfo()));
            } else if (request instanceof UMSGW_UMSLogoutRequest || request instanceof LogoutRequest) {
                sessions.values().removeAll(Collections.singleton(user));
                if (request instanceof UMSGW_UMSLogoutRequest) {
                    send(response(new UMSGW_LogoutResponse(), new LogoutResponseInfo()));
                }
                regulations.loggedOut(this);
                user = null;
            } else if (request instanceof GameLimitsRequest) {
                send(response(new GameLimitsResponse(), rounds.limits(((GameLimitsRequest) request).getGameShortName())));
            } else if (request instanceof SlotGameLoginRequest || request instanceof TableGameLoginRequest) {
                game = ((AbstractGameLoginRequest) request).getGameShortName();
                rouletteBets.clear();
                table = new BlackjackTable(rounds.game(game), random);
                lastTable = table;
                send(response(new GameLoginResponse(), new GameLoginInfo()));
                regulations.gameLoggedIn(this, (AbstractGameLoginRequest) request);
                sendBalance(accounts.get(user));
            } else if (request instanceof GameLogoutRequest) {
                regulations.gameLoggedOut(this, request);
                game = null;
            } else if (request instanceof SpinRequest) {
                spin((SpinRequest) request);
            } else if (request instanceof RouletteAddCoinRequest) {
                final RouletteAddCoinRequest coin = (RouletteAddCoinRequest) request;
                final Long placed = rouletteBets.get(coin.getBetPlaceId());
                rouletteBets.put(coin.getBetPlaceId(), (placed == null ? 0L : placed) + coin.getAmount());
            } else if (request instanceof RouletteClearBetsRequest) {
                rouletteBets.clear();
            } else if (request instanceof RouletteDealRequest) {
                final Account account = accounts.get(user);
                long stake = 0;
                for (Long amount : rouletteBets.values()) {
                    stake += amount;
                }
                final Map<Integer, Long> bets = new HashMap<>(rouletteBets);
                rouletteBets.clear();
                if (stake > account.balance || !regulations.stake(this, stake)) {
                    send(response(new RouletteDealErrorResponse(), data(GameError.class, "errorCode", ERR_BALANCE_LOW,
                            "message", stake > account.balance ? "Not enough money" : "Beyond the session's loss limit")));
                    return;
                }
                account.take(stake);
                final int pocket = rounds.drawPocket(game);
                lastPocket = pocket;
                lastWin = rounds.rouletteWin(game, bets, pocket);
                account.take(-lastWin);
                send(response(new RouletteDealResponse(), data(RouletteResultInfo.class, "result", pocket)));
                regulations.won(this, lastWin);
                sendBalance(account);
            } else if (request instanceof BlackJackBetRequest && table != null) {
                table.bet(((BlackJackBetRequest) request).getRegularBets());
            } else if ((request instanceof BlackJackDealRequest || request instanceof BlackJackInputRequest) && table != null) {
                final Account account = accounts.get(user);
                for (ResponseMessage answer : request instanceof BlackJackDealRequest ? table.deal(account)
                        : table.input(((BlackJackInputRequest) request).getActionId(), account)) {
                    send(answer);
                }
                sendBalance(account);
            }
        }

        /**
         * Whether the request is refused before a login; URLs, the waiting messages of logged-out
         * players and the limits of a game played for fun are asked for without one.
         */
        private boolean needsLogin(Message request) {
            return !(request instanceof UMSGW_GetURLsRequest || request instanceof WaitingMessagesRequest
                    || request instanceof GameLimitsRequest || request instanceof KillGameWindowSessionRequest
                    || request instanceof JackpotUpdatesSubscribeRequest || request instanceof LogoutRequest
                    || request instanceof UMSGW_UMSLogoutRequest);
        }

        private void spin(SpinRequest request) {
            final Account account = accounts.get(user);
            final boolean free = "free".equals(request.getSpinType());
            final Integer owed = account.freeSpins.get(String.valueOf(game));
            if (!free && (request.getTotalBet() > account.balance || !regulations.stake(this, request.getTotalBet()))
                    || free && (owed == null || owed == 0)) {
                send(response(new SpinErrorResponse(), data(SpinError.class, "errorCode", free ? ERR_NOT_ALLOWED : ERR_BALANCE_LOW,
                        "message", free ? "No free spins left" : request.getTotalBet() > account.balance ? "Not enough money"
                                : "Beyond the session's loss limit")));
                return;
            }
            if (!free) {
                account.take(request.getTotalBet());
            }
            final String reelSet = free ? rounds.freeSpinsReels(game) : "base";
            final List<Integer> stops = rounds.reelStops(game, reelSet);
            lastWin = rounds.slotWin(game, reelSet, stops, request.getTotalBet(), request.getSelectedLines());
            account.take(-lastWin);
            account.freeSpins.put(String.valueOf(game), (owed == null ? 0 : owed) - (free ? 1 : 0) + rounds.freeSpinsWon(game, reelSet, stops, free));
            lastStops = stops;
            send(response(new SpinResponse(), new SpinInfo(stops)));
            regulations.won(this, lastWin);
            sendBalance(account);
        }

        /** Pushes the balance to the game and to the lobby, whose header shows the gaming balance. */
        private void sendBalance(Account account) {
            send(response(new GameDynamicBalanceChangeNotification(), data(GameDynamicBalanceChangeInfo.class,
                    "balanceInCents", account.balance, "currency", account.currency, "typeBalance", 0)));
            sendDynamicBalance(account);
        }

        private void sendDynamicBalance(Account account) {
            final JsonObject balance = new JsonObject();
            balance.addProperty("balanceType", GAMING_BALANCE);
            final JsonObject money = new JsonObject();
            money.addProperty("amount", String.format(Locale.US, "%d.%02d", account.balance / 100, account.balance % 100));
            money.addProperty("currencyCode", account.currency);
            balance.add("balance", money);
            final JsonObject info = new JsonObject();
            final JsonArray balances = new JsonArray();
            balances.add(balance);
            info.add("balances", balances);
            send(response(new UMSGW_DynamicBalancesNotification(), gson.fromJson(info, DynamicBalancesInfo.class)));
        }

        private UMSGetUrlsInfo urls(UMSGW_GetURLsRequest request) {
            final List<GetUrlsResponseUrlWrapper> urls = new ArrayList<>();
            final List<String> types = request.getUrlTypeList() == null ? new ArrayList<String>() : request.getUrlTypeList();
            for (String type : types) {
                // a type the licensee has no URL for is left out, as the server does
                if (urlTable.containsKey(type)) {
                    urls.add(data(GetUrlsResponseUrlWrapper.class, "urlType", type, "url", urlTable.get(type), "priority", 1));
                }
            }
            return data(UMSGetUrlsInfo.class, "urlList", urls);
        }
    }

    private LoginResponseInfo loginInfo(Account account, String token) {
        final String previous = account.lastLogin;
        account.lastLogin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return data(LoginResponseInfo.class, "sessionToken", token, "username", account.userName,
                "currencyCode", account.currency, "previousLoginTime", previous);
    }

    private String newToken(Map<String, String> tokens, Account account) {
        final String token = UUID.randomUUID().toString();
        tokens.put(token, account.userName);
        return token;
    }

    @SuppressWarnings("unchecked")
    static <T> ResponseMessage response(DataResponseMessage<T> message, Object data) {
        message.setData((T) data);
        return message;
    }

    /** Builds a payload of the app's types from name/value pairs, the way Gson reads it off the wire. */
    @SuppressWarnings("unchecked")
    static <T> T data(Class<?> type, Object... namesAndValues) {
        final JsonObject json = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.add((String) namesAndValues[i], gson.toJsonTree(namesAndValues[i + 1]));
        }
        return (T) gson.fromJson(json, type);
    }

    /** A user the stand-in knows, as in files/users.json. */
    static final class Account {
        String userName;
        String password;
        String email;
        String currency;
        String firstName;
        String lastName;
        String countryCode;
        volatile long balance;
        String lastLogin;
        final List<String> favorites = new CopyOnWriteArrayList<>();
        /** The free spins each slot has awarded and not yet played. */
        final Map<String, Integer> freeSpins = new ConcurrentHashMap<>();

        /** Takes a stake, or with a negative amount credits a win. */
        synchronized void take(long cents) {
            balance -= cents;
        }
    }

    /** Serves files/cdn (configs, game and lobby images) and the pages of the URLs it hands out. */
    private final class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            final String path = exchange.getRequestURI().getPath();
            if (sdkServers.handle(exchange)) {
                return;
            }
            if (path.startsWith(PAGES + "registration")) {
                new RegistrationPage(accounts, requestLog).handle(exchange);
                return;
            }
            if (path.startsWith(PAGES)) {
                page(exchange, path.substring(PAGES.length()).replace(".html", ""));
                return;
            }
            if (new GamePackages(files, requestLog).handle(exchange, path)) {
                return;
            }
            final File cdn = new File(files, "cdn");
            final File file = new File(cdn, path);
            final boolean inside = file.getCanonicalPath().startsWith(cdn.getCanonicalPath() + File.separator);
            requestLog.add("GET " + path);
            if (!inside || !file.isFile() || !"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // as a CDN does: the app keeps a config it cached unless the file is newer
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC)));
            send(exchange, contentType(path), Files.readAllBytes(file.toPath()));
        }

        /** The page of a URL type the game server handed out: a plain page that names it. */
        private void page(HttpExchange exchange, String urlType) throws IOException {
            requestLog.add("GET " + PAGES + urlType);
            final String name = urlType.replaceAll("[^A-Za-z0-9_-]", "");
            final byte[] body = ("<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><p>Page of the licensee for \"" + name + "\".</p></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, "text/html; charset=utf-8", body);
        }

        /** Answers 200 with the body, or with its headers alone to a HEAD request. */
        private void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        }

        private String contentType(String path) {
            if (path.endsWith(".json")) {
                return "application/json; charset=utf-8";
            } else if (path.endsWith(".html")) {
                return "text/html; charset=utf-8";
            } else if (path.endsWith(".xml")) {
                return "application/xml; charset=utf-8";
            } else if (path.endsWith(".js")) {
                return "application/javascript; charset=utf-8";
            } else if (path.endsWith(".png")) {
                return "image/png";
            }
            return "application/octet-stream";
        }
    }
}
