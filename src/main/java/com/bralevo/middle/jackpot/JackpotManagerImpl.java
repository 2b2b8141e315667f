/*
 * Picks a jackpot source by login state (network push messages when logged in, the external XML
 * feed when logged out) and switches sources as login events arrive. The active source's lists are
 * fed into a BehaviorSubject, so a new subscriber at once gets the latest list. onStart starts
 * with the logged-out source. Per-game observables read that subject, pick the matching
 * JackpotInfo, take its highest value, apply the fake increase and format it as money on the main
 * thread.
 */
package com.bralevo.middle.jackpot;

import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.UserState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * JackpotManager default implementation
 */
public class JackpotManagerImpl implements JackpotManager {

    /**
     * Each implementation supplies a stream of complete jackpot lists.
     */
    interface JackpotProvider {
        Observable<List<JackpotInfo>> getJackpotObservable();
    }

    /**
     * Holds exactly two entries, LoggedIn and LoggedOut, filled in the constructor.
     */
    private Map<UserService.LoginState, JackpotProvider> providers;
    /**
     * Keeps the last list, so getSimpleGameJackpotObservable subscribers get a value immediately
     * once any list has arrived.
     */
    private BehaviorSubject<List<JackpotInfo>> jackpotUpdateSubject;
    private UserService userService;
    /**
     * Subscription of the provider currently feeding the subject; at most one is kept.
     */
    private Subscription providerSubscription;

    public JackpotManagerImpl(Network network, UserService userService, Repository repository, Context context) {
        this.jackpotUpdateSubject = BehaviorSubject.create();
        this.providers = new HashMap<>();
        this.userService = userService;

        providers.put(UserService.LoginState.LoggedIn, new OGWJackpotProvider(network));
        providers.put(UserService.LoginState.LoggedOut, new ExternalJackpotProvider(repository, context));

        userService.getLoginEventObservable().subscribe(new Action1<UserService.LoginEvent>() {
            @Override
            public void call(UserService.LoginEvent loginEvent) {
                // Login states without a provider in the map are ignored and the current provider
                // keeps running.
                if (providers.keySet().contains(loginEvent.loginState)) {
                    updateProvider(loginEvent.loginState);
                }
            }
        });
    }


    private void updateProvider(UserService.LoginState loginState) {

        // Ends the previous provider's stream first so two providers never feed the subject at the
        // same time.
        if (providerSubscription != null && !providerSubscription.isUnsubscribed()) {
            providerSubscription.unsubscribe();
        }

        JackpotProvider provider = providers.get(loginState);

        // combineLatest emits only after both the jackpot list and the user state have emitted
        // once, and re-emits the last list on every user state change so amounts are formatted
        // again.
        providerSubscription = Observable.combineLatest(
                provider.getJackpotObservable()
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a provider error, the provider matching the current login
                                // state is restarted, replacing the failing subscription.
                                updateProvider(userService.getUserState().isLoggedIn
                                        ? UserService.LoginState.LoggedIn
                                        : UserService.LoginState.LoggedOut);

                            }
                        }),
                 userService.getUserStateObservable(),
                new Func2<List<JackpotManager.JackpotInfo>, UserState, List<JackpotManager.JackpotInfo>>() {
                    @Override
                    public List<JackpotInfo> call(List<JackpotInfo> jackpotInfos, UserState userState) {
                        // The user state only triggers re-emission; its value is not used.
                        return jackpotInfos;
                    }
                }
        ).subscribe(jackpotUpdateSubject);
    }


    /**
     * Return fake jackpot observable for one gameInfo
     */
    @Override
    public Observable<String> getSimpleGameJackpotObservable(final GameInfo gameInfo) {

        return jackpotUpdateSubject.map(new Func1<List<JackpotInfo>, String>() {

            @Override
            public String call(List<JackpotInfo> jackpotInfoList) {

                JackpotInfo jackpotInfo;
                // A non-empty jackpot id on the game takes precedence over the game id for the
                // lookup.
                if (gameInfo.getJackpotId() != null && !gameInfo.getJackpotId().isEmpty()) {
                    jackpotInfo = findJackpotInfo(gameInfo.getJackpotId(),jackpotInfoList);
                } else {
                    jackpotInfo = findJackpotInfo(gameInfo.getId(),jackpotInfoList);
                }

                // Lists without this game yield null, which the filter below drops, so the caller
                // sees no value rather than null.
                if (jackpotInfo == null ) return null;

                // Takes the highest value over all coin sizes, e.g. values {1: 500, 5: 2000} give
                // 2000; with no values max stays 0.
                long max = 0;
                for (int i = 0; i < jackpotInfo.getValues().size(); i++) {
                    long jval = jackpotInfo.getValues().valueAt(i);
                    if (jval > max) {
                        max = jval;
                    }
                }

                // The result of calculateFakeJackpotIncrease is truncated to a whole long before
                // formatting.
                max = (long) JackpotInfo.calculateFakeJackpotIncrease(max, jackpotInfo.step, jackpotInfo.timeStamp);

                return userService.formatMoney(max);
            }
        }).filter( new Func1<String,Boolean>() {
            @Override
            public Boolean call(String s) {
                return s!=null ;
            }
        })
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Two passes: first an exact match ignoring case, then the first gameId that starts with the
     * id (case-sensitive). With entries "slot_5" and "SLOT", id "slot" matches "SLOT". Returns
     * null if neither pass finds an entry.
     */
    private JackpotInfo findJackpotInfo(String jackpotId, List<JackpotInfo> jackpotInfoList) {
        for (JackpotInfo jackpotInfo: jackpotInfoList ) {
            if (jackpotInfo.getGameId().equalsIgnoreCase(jackpotId)) {
                return jackpotInfo;
            }
        }
        for (JackpotInfo jackpotInfo: jackpotInfoList ) {
            if (jackpotInfo.getGameId().startsWith(jackpotId)) {
                return jackpotInfo;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        // Starts with the logged-out provider; a later login event switches to the logged-in one.
        updateProvider(UserService.LoginState.LoggedOut);
    }

}
