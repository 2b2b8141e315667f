/*
 * Decides whether the device's country may use the lobby, and which games can be played in bonus
 * mode. validateCountry gets the country code from the location service and stores it in the
 * repository. It then passes the code through a client-side resource check and the repository's
 * regulation config, and emits Success or a country exception. Separately, subscribe keeps
 * gameTypes filled from bonus game list notifications. gameAvailableInBonusMode reads that map and
 * onLogout empties it, so all three share it.
 */
package com.bralevo.middle.regulation;

import android.content.Context;
import android.text.TextUtils;

import com.bralevo.casino.common.types.game.response.ItalyFunBonusGameListInfo;
import com.bralevo.casino.gateway.game.messages.ItlayFunBonusGameListNotification;
import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.location.LocationService;
import com.bralevo.unified.network.NCNetworkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;


public class RegulationManagerImpl implements LobbyRegulationManager {

    /**
     * Type value that marks a game as playable in bonus mode; it is compared ignoring case.
     */
    private static final String BONUS_GAME_TYPE = "2";

    private final Context context;
    private final LocationService locationService;
    private final Repository repository;
    /**
     * Maps game id to game type and is rebuilt on each bonus game list notification; an empty map
     * means no restriction.
     */
    private final Map<String, String> gameTypes = new HashMap<>();

    public RegulationManagerImpl(Context context, LocationService locationService, Repository repository) {
        this.context = context;
        this.locationService = locationService;
        this.repository = repository;
    }

    @Override
    public Observable<Success> validateCountry() {

        Observable<String> observable = locationService.getCountryCode()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                                        @Override
                                        public Observable<? extends String> call(Throwable throwable) {
                                            // A timeout from the location lookup becomes
                                            // UnknownCountryException; any other error passes
                                            // through unchanged.
                                            if(throwable instanceof TimeoutException)
                                                return Observable.error(new UnknownCountryException());
                                            else
                                                return Observable.error(throwable);
                                        }
                });
        return observable.flatMap(new Func1<String, Observable<Success>>() {
            @Override
            public Observable<Success> call(String countryCode) {
                // The code is stored before any check, so the repository holds it even when the
                // country is then blocked.
                repository.setCurrentCountryCode(countryCode);
                // The client-side check runs first and can block a country even when the config
                // turns location checks off.
                if(!checkCountryOnClient(countryCode)){
                    return Observable.error(new BlockedCountryException());
                }
                if(!repository.getRegulationConfig().isLocationCheckEnabled()){
                    return Observable.just(new Success());

                }else {
                    // An empty code is rejected as unknown only for check type 0. For other types
                    // it falls through to the lists, where it passes only if no white list is set
                    // and the black list does not contain it.
                    if (TextUtils.isEmpty(countryCode) && repository.getRegulationConfig().getLocationCheckType() == 0) {
                        return Observable.error(new UnknownCountryException());
                    }
                    if(checkCountryCode(countryCode)){
                        return Observable.just(new Success());
                    }else {
                        return Observable.error(new BlockedCountryException());
                    }
                }
            }
        });
    }

    @Override
    public void onLogout() {
        // Without the list, gameAvailableInBonusMode allows every game until the next notification
        // arrives.
        gameTypes.clear();
    }

    @Override
    public boolean gameAvailableInBonusMode(String gameId) {
        // Every game is allowed when no list has been received yet, or when the last one had an
        // odd length.
        if (gameTypes.isEmpty()) {
            return true;
        }
        String type = gameTypes.get(gameId);
        // An unknown id gives null, which equalsIgnoreCase treats as no match, so that game is
        // unavailable.
        return BONUS_GAME_TYPE.equalsIgnoreCase(type);
    }

    @Override
    public void subscribe(NCNetworkManager networkManager) {
        networkManager.registerEventHandler(ItlayFunBonusGameListNotification.class)
                .map(new Func1<ItlayFunBonusGameListNotification, ItalyFunBonusGameListInfo>() {
                    @Override
                    public ItalyFunBonusGameListInfo call(ItlayFunBonusGameListNotification itlayFunBonusGameListNotification) {
                        return itlayFunBonusGameListNotification.getData();
                    }
                })
                .subscribe(new Action1<ItalyFunBonusGameListInfo>() {
                    @Override
                    public void call(ItalyFunBonusGameListInfo data) {
                        // Each notification replaces the previous list entirely instead of merging
                        // with it.
                        gameTypes.clear();
                        // params hold pairs of game id and game type
                        ArrayList<String> params = data.getParams();
                        // Only an even-length list is applied. For example, [g1, 2, g2, 1] maps g1
                        // to 2 and g2 to 1, while a three-element list leaves the map empty after
                        // the clear above. A repeated id keeps its last type.
                        if (params.size() % 2 != 1) {
                            for (int i = 0; i < params.size() - 1; i += 2) {
                                gameTypes.put(params.get(i), params.get(i + 1));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the stream are ignored, so the map keeps whatever the last
                    // notification set.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private boolean checkCountryCode(String countryCode) {

        boolean result = true;

        List<String> whiteList = repository.getRegulationConfig().getCountryCodesWhiteList();
        List<String> blackList = repository.getRegulationConfig().getCountryCodesBlackList();

        // A non-empty white list decides alone and the black list is then ignored; for example,
        // white [IT] with black [IT] still allows IT. Matching is exact, so case must agree with
        // the list entries.
        if ( !whiteList.isEmpty() ) {
            result = whiteList.contains(countryCode);
        } else if ( !blackList.isEmpty() ) {
            if (blackList.contains(countryCode))
                result = false;
        }
        return result;
    }

    private boolean checkCountryOnClient(String countryCode){
        boolean result = true;

        // Controlled by a boolean resource; when it is off, or when the allowed array is empty,
        // every country passes.
        if(context.getResources().getBoolean(R.bool.check_country_on_client)) {
            String[] allowedCountries = context.getResources().getStringArray(R.array.google_play_allowed_countries);
            if (allowedCountries.length != 0) {
                // The code is upper-cased before lookup, so "it" matches an entry "IT".
                result = Arrays.asList(allowedCountries).contains(countryCode.toUpperCase());
            }
        }

        return result;
    }
}
