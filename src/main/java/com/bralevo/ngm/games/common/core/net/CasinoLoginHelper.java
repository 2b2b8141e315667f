package com.bralevo.ngm.games.common.core.net;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListRequest;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListResponse;
import com.bralevo.casino.gateway.game.messages.CloseSingleInstanceErrorResponse;
import com.bralevo.casino.gateway.game.messages.CloseSingleInstanceRequest;
import com.bralevo.casino.gateway.game.messages.CloseSingleInstanceResponse;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.GameLoginErrorResponse;
import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.casino.gateway.game.messages.KillGameWindowSessionRequest;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesErrorResponse;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesRequest;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesResponse;
import com.bralevo.casino.gateway.game.messages.RespGamingLimitNotification;
import com.bralevo.casino.gateway.game.messages.WaitClientStateNotification;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.events.EndCasinoSessionEvent;
import com.bralevo.ngm.games.common.core.events.RespGamingLimitEvent;
import com.bralevo.ngm.games.common.core.model.GameMode;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.utils.StringUtils;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.log.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Drives the casino login sequence: close the previous window session, find out whether this game
 * is broken (by broken-games list or wait-state notification), fetch limits, log in via the
 * subclass, then optionally wait for broken-game data of type T before running the callback once.
 */
public abstract class CasinoLoginHelper<T extends ResponseMessage> implements ILoginHelper<T> {

	protected Class<T> brokenDataClass;
	
	protected IGameService gameService;
	protected Callback<T> loginCallback;

	protected boolean firstLogin = true;
	private boolean firstLoginFailed;
	
	protected EventBus eventBus = Events.getEventBus();
	protected INetworkManager networkManager = Network.getManager();
	protected ServerTimeout timeout = Network.getTimeout();
	protected PlatformMessenger platformMessenger = GameContext.cp();
	protected UserContext userContext = GameContext.user();
	protected GameConfiguration config = GameContext.config();
	
	public CasinoLoginHelper(Class<T> brokenDataClass) {
		this.brokenDataClass = brokenDataClass;
		gameService = Network.getServiceImplementation(IGameService.class);
		addHandlers();
	}

	protected void addHandlers() {
		if (config.isWaitClientStateNotification()) {
			networkManager.registerEventHandler(getWaitClientStateHandler(), WaitClientStateNotification.class);
		} else {
			networkManager.registerEventHandler(getBrokenGameListHandler(), BrokenGamesListResponse.class);
		}
		networkManager.registerEventHandler(getLimitsHandler(), GameLimitsResponse.class);
		networkManager.registerEventHandler(getLoginHandler(), GameLoginResponse.class);
		networkManager.registerEventHandler(getLoginErrorHandler(), GameLoginErrorResponse.class);
		networkManager.registerEventHandler(getLogoutHandler(), LogoutNotification.class);
		networkManager.registerEventHandler(getRespGamingLimitHandler(), RespGamingLimitNotification.class);
	}

	protected IEventHandler<WaitClientStateNotification> getWaitClientStateHandler() {
        return new IEventHandler<WaitClientStateNotification>() {
            @Override
            public void onEvent(WaitClientStateNotification responseMessage) {
            	Logger.info("[CasinoLoginHelper] WaitClientStateNotification received");
            	userContext.getGameData().setBroken(true);
            }
        };
	}

	protected IEventHandler<RespGamingLimitNotification> getRespGamingLimitHandler() {
		return new IEventHandler<RespGamingLimitNotification>() {
			@Override
			public void onEvent(RespGamingLimitNotification responseMessage) {
				eventBus.fireEvent(new RespGamingLimitEvent());
			}
		};
	}

	protected IEventHandler<LogoutNotification> getLogoutHandler() {
		return new IEventHandler<LogoutNotification>() {
            @Override
            public void onEvent(LogoutNotification responseMessage) {
                Events.fire(new EndCasinoSessionEvent("Logout notification"));
            }
        };
	}

	protected IEventHandler<GameLoginResponse> getLoginHandler() {
		return new IEventHandler<GameLoginResponse>() {
            @Override
            public void onEvent(GameLoginResponse response) {
                timeout.stop();
                Logger.info("[CasinoLoginHelper] Game session started, waiting for broken game: " + userContext.getGameData().isBroken());
                // The broken-data wait happens only on the first login of a CASINO server session;
                // any later login response, or a non-broken game, finishes at once with a null
                // payload.
                if (userContext.getGameData().isBroken() && config.getServerType() == GameConfiguration.ServerType.CASINO && firstLogin) {
                	if (config.getServerType() == GameConfiguration.ServerType.CASINO) {
                		// The handler is registered only after the login response, so broken data
                		// that arrives earlier than GameLoginResponse is not caught here.
                		networkManager.registerEventHandler(getBrokenDataHandler(), brokenDataClass);
                		timeout.start(brokenDataClass);
                	}
                } else {
                	Logger.info("[CasinoLoginHelper] Success relogin to the game");
                	runCallback(null);
                }
                // Cleared after every login response, so a relogin never waits for broken data
                // again until login() resets the flag.
                firstLogin = false;
            }
        };
	}

	protected IEventHandler<GameLoginErrorResponse> getLoginErrorHandler() {
		return config.isSingleLoginSessionSupported() ? getLoginErrorHandlerWithRelogin() : getDefaultLoginErrorHandler();
	}

	protected IEventHandler<GameLoginErrorResponse> getDefaultLoginErrorHandler() {
		return new IEventHandler<GameLoginErrorResponse>() {
			@Override
			public void onEvent(GameLoginErrorResponse responseMessage) {
				timeout.stop();
				loginError();
			}
		};
	}

	protected IEventHandler<GameLoginErrorResponse> getLoginErrorHandlerWithRelogin() {
		return new IEventHandler<GameLoginErrorResponse>() {
            @Override
            public void onEvent(GameLoginErrorResponse responseMessage) {
                Logger.warn("[CasinoLoginHelper] onEvent(GameLoginErrorResponse resp) handler");
                timeout.stop();
                // Only the first login error in this helper's lifetime triggers closing the other
                // session and retrying; the flag is never reset, so any later error, even after a
                // new login(), fails straight away.
                if (!firstLoginFailed) {
                	firstLoginFailed = true;
                	Logger.warn("Login failed, try to close opened user session");
                    networkManager.registerEventHandler(new IDisposableEventHandler<CloseSingleInstanceResponse>() {
                        @Override
                        public void onEvent(CloseSingleInstanceResponse responseMessage) {
                            timeout.stop();
                            // The success and error handlers are registered as a pair; whichever
                            // fires clears the other so a late reply of the other type cannot act
                            // on a finished attempt.
                            networkManager.clearMessageHandlers(CloseSingleInstanceErrorResponse.class);
                            Logger.info("Another user session was successfully closed, try to login again");
                            // A session closed while a game was still broken means the retried
                            // login must deliver broken data, so the handler is registered here,
                            // before performLogin, rather than in the login response handler.
                            if (responseMessage.getData().getBrokenGameCode() != null && config.getServerType() == GameConfiguration.ServerType.CASINO) {
                            	userContext.getGameData().setBroken(true);
                                networkManager.registerEventHandler(getBrokenDataHandler(), brokenDataClass);
                            }
                            performLogin();
                        }
                    }, CloseSingleInstanceResponse.class);
                    networkManager.registerEventHandler(new IDisposableEventHandler<CloseSingleInstanceErrorResponse>() {
                        @Override
                        public void onEvent(CloseSingleInstanceErrorResponse responseMessage) {
                            timeout.stop();
                            networkManager.clearMessageHandlers(CloseSingleInstanceResponse.class);
                            Logger.error("Cannot close another user session - login failed");
                            loginError();
                        }
                    }, CloseSingleInstanceErrorResponse.class);
                    timeout.start(CloseSingleInstanceRequest.class);
                    gameService.closeSingleInstanceGame(userContext.getGameData().getGameCode());
                } else {
                	loginError();
                }
            }
        };
	}

	protected IEventHandler<GameLimitsResponse> getLimitsHandler() {
		return new IEventHandler<GameLimitsResponse>() {
            @Override
            public void onEvent(GameLimitsResponse response) {
                timeout.stop();
                // Limits are initialized only once per context; relogins reuse the first values
                // and only trigger performLogin.
                if (!GameContext.limits().isInitialized()) {
                    GameContext.limits().initialize(response.getData());
                }
                if (isFirstLogin()) {
                    List<Integer> coins = response.getData().getCoinSizes();
                    // An empty or missing server list falls back to the configured coin sizes; the
                    // chosen list is sorted in place, e.g. [5, 1, 2] becomes [1, 2, 5].
                    if (coins == null || coins.isEmpty()) {
                        coins = config.getCoinSizes();
                    }
                    Collections.sort(coins);
                    GameContext.limits().setCoinSizes(coins);
                }
                performLogin();
            }
        };
	}

	protected abstract void performLogin();

	protected IEventHandler<BrokenGamesListResponse> getBrokenGameListHandler() {
		return new IEventHandler<BrokenGamesListResponse>() {
            @Override
            public void onEvent(BrokenGamesListResponse response) {
                timeout.stop();
                boolean waitForBrokenGameData;
                // The game counts as broken only when its own code is in the server list; a null
                // list means not broken.
                if (response.getData().getBrokenGames() != null && response.getData().getBrokenGames().contains(userContext.getGameData().getGameCode())) {
                    waitForBrokenGameData = true;
                } else {
                    waitForBrokenGameData = false;
                }
                userContext.getGameData().setBroken(waitForBrokenGameData);
                if (waitForBrokenGameData) {
                    networkManager.registerEventHandler(new IDisposableEventHandler<ReserveBrokenGamesResponse>() {
                        @Override
                        public void onEvent(ReserveBrokenGamesResponse response) {
                            timeout.stop();
                            getLimits();
                        }
                    }, ReserveBrokenGamesResponse.class);
                    networkManager.registerEventHandler(new IDisposableEventHandler<ReserveBrokenGamesErrorResponse>() {
                        @Override
                        public void onEvent(ReserveBrokenGamesErrorResponse responseMessage) {
                            timeout.stop();
                            userContext.getGameData().setBroken(false);
                            getLimits();
                            platformMessenger.sendGameErrorNotification(false);
                        }
                    }, ReserveBrokenGamesErrorResponse.class);
                    timeout.start(ReserveBrokenGamesRequest.class);
                    gameService.reserveBrokenGame(userContext.getGameData().getGameCode());
                } else {
                    getLimits();
                }
            }

        };
	}

	@Override
	public boolean isFirstLogin() {
		return firstLogin;
	}

	protected void getLimits() {
	    timeout.start(GameLimitsRequest.class);
	    // For-fun play runs with the network manager offline, so it is brought online just for the
	    // limits request and set offline again right after sending.
	    if (userContext.getGameMode() == GameMode.FOR_FUN) {
            networkManager.setOffline(false);
	        gameService.gameLimits(userContext.getGameData().getGameCode());
            networkManager.setOffline(true);
	    } else {
	        gameService.gameLimits(userContext.getGameData().getGameCode());
	    }
	}

	/**
	 * Disposable, so it handles one broken-data message and then goes, leaving no handler for a
	 * later one.
	 */
	protected IEventHandler<T> getBrokenDataHandler() {
        return new IDisposableEventHandler<T>() {
            @Override
            public void onEvent(T responseMessage) {
            	timeout.stop();
            	runCallback(responseMessage);
            }
        };
	}

	/**
	 * On startup the server session tied to the stored window id is killed first; only once that
	 * is confirmed does the flow move on with a fresh id. With no stored id, or in offline mode,
	 * it moves on straight away.
	 */
	protected void killWindowSession() {
        if (isWindowIdSupported()) {
            String id = getWindowId();
            if (id != null) {
                networkManager.registerEventHandler(new IDisposableEventHandler<CloseSingleInstanceResponse>() {
                    @Override
                    public void onEvent(CloseSingleInstanceResponse responseMessage) {
                        timeout.stop();
                        resetWindowId();
                        // Either branch reaches getLimits: in wait-state mode directly, otherwise
                        // after the broken-games list.
                        if (config.isWaitClientStateNotification()) {
                        	getLimits();
                        } else {
                        	getBrokenGames();
                        }
                    }
                }, CloseSingleInstanceResponse.class);
                timeout.start(KillGameWindowSessionRequest.class);
                gameService.killGameWindowSession(getPreviousGameCode(), id);
                return;

            }
        }
        resetWindowId();
        if (config.isWaitClientStateNotification()) {
        	getLimits();
        } else {
        	getBrokenGames();
        }
	}

	protected boolean isWindowIdSupported() {
		return !userContext.isOfflineMode();
	}

	protected void resetWindowId() {
		if (isWindowIdSupported()) {
	        String id;
	        if (GameContext.config().getServerType() == GameConfiguration.ServerType.CASINO) {
	        	// CASINO servers get a random 6-character window id per start; other server types
	        	// always use the fixed id "0".
	        	id = StringUtils.getRandomString(6);
	        } else {
	        	id = "0";
	        }
	        // Stored under per-user keys, so the next start can kill this session through
	        // getWindowId and getPreviousGameCode.
	        Resources.storage().setItem(getWindowIdKey(), id);
	        Resources.storage().setItem(getPreviousGameCodeKey(), userContext.getGameData().getGameCode());
	        userContext.getLoginData().setSessionId(id);
	        GameContext.cp().setWindowId(id);
		}
	}

	protected String getWindowId() {
		// For non-CASINO servers this matches the fixed "0" written by resetWindowId, so a kill
		// request is always sent there when online.
		return GameContext.config().getServerType() == GameConfiguration.ServerType.CASINO ? Resources.storage().getItem(getWindowIdKey()) : "0";
	}

	protected String getPreviousGameCode() {
		return Resources.storage().getItem(getPreviousGameCodeKey());
	}

    protected String getWindowIdKey() {
		// Null when no user name is known; the storage lookups then use a null key.
		return userContext.getLoginData().getUserName() != null ? userContext.getLoginData().getUserName() + "_window_id" : null;
	}
	
	protected String getPreviousGameCodeKey() {
		return userContext.getLoginData().getUserName() != null ? userContext.getLoginData().getUserName() + "_previous_game" : null;
	}

	protected void getBrokenGames() {
        timeout.start(BrokenGamesListRequest.class);
        gameService.getBrokenGames(null);
	}
	
	@Override
	public  void login(Callback<T> loginCallback) {
		// Resets firstLogin so the coming login response may wait for broken-game data again.
		this.loginCallback = loginCallback;
		firstLogin = true;
		killWindowSession();
	}

	@Override
	public void relogin(Callback<T> loginCallback) {
		this.loginCallback = loginCallback;
		// Skips the window kill and broken-game checks; limits are fetched, and the login response
		// then completes without broken data because firstLogin is already false.
		getLimits();
	}

	@Override
	public void logout() {
		gameService.gameLogout(userContext.getGameData().getGameCode());
	}

	protected void runCallback(T brokenGameData) {
		// The callback is cleared after use, so at most one of success or failure reaches it per
		// login() or relogin() call, and later responses are ignored.
		if (loginCallback != null) {
			loginCallback.onSuccess(brokenGameData);
			loginCallback = null;
		}
	}

	protected void loginError() {
		if (loginCallback != null) {
			// Failure always carries a null cause; the server error message is not passed on.
			loginCallback.onFailure(null);
			loginCallback = null;
		}
	}

}
