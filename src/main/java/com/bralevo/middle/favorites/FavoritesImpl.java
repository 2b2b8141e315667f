/*
 * Keeps the player's favorite games in a local repository and syncs them with a server favorites
 * service through the network manager's event handlers. addFavorite and removeFavorite record an
 * action in the repository and send it straight away. Each LoggedIn event fetches the server list,
 * merges it into the repository and resends the stored add and remove actions. The sent game ids
 * are passed to removeFavoriteActions only after the server confirms the change. Each request is a
 * Single that registers handlers for the success and error responses and then calls the service;
 * whichever response arrives clears both handlers.
 */
package com.bralevo.middle.favorites;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.model.favorites.FavoriteAction;
import com.bralevo.middle.model.favorites.GameRecord;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.network.favorites.api.IFavoritesService;
import com.bralevo.unified.network.types.favorites.ChangePlayerFavoritesErrorResponse;
import com.bralevo.unified.network.types.favorites.ChangePlayerFavoritesResponse;
import com.bralevo.unified.network.types.favorites.GetPlayerFavoritesErrorResponse;
import com.bralevo.unified.network.types.favorites.GetPlayerFavoritesResponse;
import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class FavoritesImpl implements Favorites {

    /**
     * Sole entry of the list passed with the fetch request in getPlayerFavorites.
     */
    private static final String REQUESTED_FAVORITES = "games";

    private static final String LOG_TAG = FavoritesImpl.class.getSimpleName();

    private Network network;
    private UserService userService;
    private GamesRepository gamesRepository;
    /**
     * Looked up from the network manager by the first request that finds one, then reused by later
     * requests.
     */
    private IFavoritesService favoritesService;

    public FavoritesImpl(final Network network, UserService userService, GamesRepository gamesRepository) {
        this.network = network;
        this.userService = userService;
        this.gamesRepository = gamesRepository;
        // Only LoggedIn events start a sync. A failed fetch skips that login's sync only, so the
        // stream goes on for later logins.
        userService.getLoginEventObservable().filter(loginEventFilter(UserService.LoginState.LoggedIn))
                .flatMap(new Func1<UserService.LoginEvent, Observable<List<String>>>() {
                    // Each login gets its own fetch; its result is handed on to
                    // handleRemoteFavorites.
                    @Override
                    public Observable<List<String>> call(UserService.LoginEvent loginEvent) {
                        return getPlayerFavorites().toObservable().onErrorResumeNext(Observable.<List<String>>empty());
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> games) {
                        handleRemoteFavorites(games);
                    }
                });
    }

    private Func1<UserService.LoginEvent, Boolean> loginEventFilter(final UserService.LoginState loginState) {
        return new Func1<UserService.LoginEvent, Boolean>() {
            @Override
            public Boolean call(UserService.LoginEvent loginEvent) {
                // Compares by identity, which works here because LoginState values are enum
                // constants.
                return loginEvent.loginState == loginState;
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addFavorite(GameInfo gameInfo) {
        addFavoriteAction(gameInfo.getId(), true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeFavorite(GameInfo gameInfo) {
        addFavoriteAction(gameInfo.getId(), false);
    }

    /**
     * true means add. The repository's returned actions are sent with the matching "add" or
     * "remove" label.
     */
    private void addFavoriteAction(String gameId, boolean action) {
        Observable<FavoriteAction> result = this.gamesRepository.addFavoriteAction(gameId, action);
        changePlayerFavoritesFromActions(result, action ? ADD_ACTION : REMOVE_ACTION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFavorite(GameInfo gameInfo) {
        // Answered from the local repository only; no server request is made.
        return gamesRepository.isFavorite(gameInfo.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<LobbyGameInfo>> getFavorites() {
        return this.gamesRepository.getFavorites().flatMap(new Func1<List<GameRecord>, Observable<List<LobbyGameInfo>>>() {
            @Override
            public Observable<List<LobbyGameInfo>> call(List<GameRecord> gameRecords) {
                List<LobbyGameInfo> result = new ArrayList<>();
                for (GameRecord record : gameRecords) {
                    String gameId = record.getGameId();
                    LobbyGameInfo game = gamesRepository.getLobbyGame(gameId);
                    if (game != null) {
                        result.add(game);
                    }
                }
                return Observable.just(result);
            }
        });
    }

    private void handleRemoteFavorites(List<String> remoteFavorites) {
        // The merge is subscribed with no handlers, and sending starts right after, without
        // chaining on the merge's completion.
        gamesRepository.mergeWithFavoritesFromServer(remoteFavorites).subscribe();
        sendFavoriteActions();
    }

    /**
     * Two separate requests from two fresh repository queries: actions with isFavorite true go as
     * "add", the rest as "remove".
     */
    private void sendFavoriteActions() {
        changePlayerFavoritesFromActions(
                gamesRepository.getFavoriteActions().filter(new Func1<FavoriteAction, Boolean>() {
                    @Override
                    public Boolean call(FavoriteAction favoriteAction) {
                        return favoriteAction.isFavorite();
                    }
                }), ADD_ACTION);

        changePlayerFavoritesFromActions(
                gamesRepository.getFavoriteActions().filter(new Func1<FavoriteAction, Boolean>() {
                    @Override
                    public Boolean call(FavoriteAction favoriteAction) {
                        return !favoriteAction.isFavorite();
                    }
                }), REMOVE_ACTION);
    }

    private void changePlayerFavoritesFromActions(Observable<FavoriteAction> favoriteActions, final String action) {
        // toList emits a single list even when there are no actions; changePlayerFavorites then
        // succeeds at once with the empty list.
        favoriteActions.map(new Func1<FavoriteAction, String>() {
            @Override
            public String call(FavoriteAction favoriteAction) {
                return favoriteAction.getGameId();
            }
        }).toList().toSingle()
        .flatMap(new Func1<List<String>, Single<List<String>>>() {
            @Override
            public Single<List<String>> call(final List<String> favorites) {
                return changePlayerFavorites(favorites, action);
            }
        })
        .subscribe(new SingleSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> value) {
                // The ids come from the successful request, so only actions the server accepted
                // are passed for removal.
                gamesRepository.removeFavoriteActions(value).subscribe();
            }

            @Override
            public void onError(Throwable error) {
                // On failure only the stack trace is printed; removeFavoriteActions is not called.
                error.printStackTrace();
            }
        });
    }

    /**
     * Request player favorites from server
     * @return list of favorite games
     */
    private Single<List<String>> getPlayerFavorites() {
        if (!userService.getUserState().isLoggedIn) {
            Single.error(new FavoritesException(Error.USER_IS_NOT_LOGGED_IN));
        }

        Logger.v(LOG_TAG, "getPlayerFavorites");

        // The request is built when the Single is subscribed, and each subscription sends a new
        // request.
        return Single.create(new Single.OnSubscribe<List<String>>() {
            @Override
            public void call(final SingleSubscriber<? super List<String>> singleSubscriber) {
                final NCNetworkManager networkManager = network.getNetworkManager();

                // With no network manager the Single fails with NO_CONNECTION, and nothing is
                // registered or sent.
                if (networkManager == null) {
                    if (!singleSubscriber.isUnsubscribed()) {
                        singleSubscriber.onError(new FavoritesException(Error.NO_CONNECTION));
                    }
                    return;
                }

                if (favoritesService == null) {
                    favoritesService = networkManager.getServiceImplementation(IFavoritesService.class);
                }

                IEventHandler<GetPlayerFavoritesResponse> playerFavoritesHandler = new IEventHandler<GetPlayerFavoritesResponse>() {

                    @Override
                    public void onEvent(GetPlayerFavoritesResponse response) {
                        // Both response types are cleared whichever arrives first, so a later
                        // response does not reach this finished subscriber.
                        networkManager.clearMessageHandlers(GetPlayerFavoritesResponse.class);
                        networkManager.clearMessageHandlers(GetPlayerFavoritesErrorResponse.class);

                        Logger.v(LOG_TAG, "GetPlayerFavoritesResponse "
                                + response.getData().getFavoriteGames());

                        if (!singleSubscriber.isUnsubscribed()) {
                            // Emits the game id list from the server's response, which the
                            // constructor's subscription passes to handleRemoteFavorites.
                            singleSubscriber.onSuccess(response.getData().getFavoriteGames());
                        }
                    }
                };

                IEventHandler<GetPlayerFavoritesErrorResponse> playerFavoritesErrorHandler = new IEventHandler<GetPlayerFavoritesErrorResponse>() {
                    @Override
                    public void onEvent(GetPlayerFavoritesErrorResponse response) {
                        networkManager.clearMessageHandlers(GetPlayerFavoritesResponse.class);
                        networkManager.clearMessageHandlers(GetPlayerFavoritesErrorResponse.class);

                        Logger.v(LOG_TAG, "GetPlayerFavoritesResponse " + response.getData().getErrorMessage());

                        if (!singleSubscriber.isUnsubscribed()) {
                            // Every server error reply becomes UMS_ERROR; the server's message is
                            // only logged.
                            singleSubscriber.onError(new FavoritesException(Error.UMS_ERROR));
                        }
                    }
                };

                // Both handlers are registered before the request is sent, so the reply has a
                // handler waiting.
                networkManager.registerEventHandler(playerFavoritesHandler, GetPlayerFavoritesResponse.class);
                networkManager.registerEventHandler(playerFavoritesErrorHandler, GetPlayerFavoritesErrorResponse.class);

                favoritesService.getPlayerFavorites(Collections.singletonList(REQUESTED_FAVORITES));
            }
        });
    }

    /**
     * Send to server favorite action
     * @param favorites list of game ids
     * @param action one of add/remove const from Favorites
     * @return the sent game ids if request was success, otherwise an error
     */
    private Single<List<String>> changePlayerFavorites(final List<String> favorites, final String action) {
        // An empty list skips the login check and the network, and succeeds with the same list.
        if (favorites.isEmpty()) {
            return Single.just(favorites);
        }
        if (!userService.getUserState().isLoggedIn) {
            return Single.error(new FavoritesException(Error.USER_IS_NOT_LOGGED_IN));
        }
        return Single.create(new Single.OnSubscribe<List<String>>() {
            @Override
            public void call(final SingleSubscriber<? super List<String>> singleSubscriber) {

                final NCNetworkManager networkManager = network.getNetworkManager();

                if (networkManager == null) {
                    if (!singleSubscriber.isUnsubscribed()) {
                        singleSubscriber.onError(new FavoritesException(Error.NO_CONNECTION));
                    }
                    return;
                }

                if (favoritesService == null) {
                    favoritesService = networkManager.getServiceImplementation(IFavoritesService.class);
                }

                IEventHandler<ChangePlayerFavoritesResponse> changePlayerFavoritesHandler = new IEventHandler<ChangePlayerFavoritesResponse>() {
                    @Override
                    public void onEvent(ChangePlayerFavoritesResponse response) {
                        networkManager.clearMessageHandlers(ChangePlayerFavoritesResponse.class);
                        networkManager.clearMessageHandlers(ChangePlayerFavoritesErrorResponse.class);

                        Logger.v(LOG_TAG, "ChangePlayerFavoritesResponse " + response.getData().getStatus());

                        if (!singleSubscriber.isUnsubscribed()) {
                            // Emits the ids that were sent, not anything from the response, so the
                            // caller removes exactly those actions.
                            singleSubscriber.onSuccess(favorites);
                        }
                    }
                };

                IEventHandler<ChangePlayerFavoritesErrorResponse> changePlayerFavoritesErrorHandler = new IEventHandler<ChangePlayerFavoritesErrorResponse>() {
                    @Override
                    public void onEvent(ChangePlayerFavoritesErrorResponse response) {
                        networkManager.clearMessageHandlers(ChangePlayerFavoritesResponse.class);
                        networkManager.clearMessageHandlers(ChangePlayerFavoritesErrorResponse.class);

                        Logger.v(LOG_TAG, "ChangePlayerFavoritesErrorResponse " + response.getData().getErrorMessage());

                        if (!singleSubscriber.isUnsubscribed()) {
                            // The server's error message is only logged; the caller receives
                            // UMS_ERROR.
                            singleSubscriber.onError(new FavoritesException(Error.UMS_ERROR));
                        }
                    }
                };

                networkManager.registerEventHandler(changePlayerFavoritesHandler, ChangePlayerFavoritesResponse.class);
                networkManager.registerEventHandler(changePlayerFavoritesErrorHandler, ChangePlayerFavoritesErrorResponse.class);
                // action is ADD_ACTION or REMOVE_ACTION, as chosen by the callers in this class.
                favoritesService.changePlayerFavorites(action, favorites);
            }
        });
    }
}
