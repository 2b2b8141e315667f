/*
 * Fetches game advisor data per game id from UmsService, removes tabs that hold neither games nor
 * non-empty sub-tabs, and caches the pruned result in a map keyed by game id. getGameAdvisorData
 * reads that cache only when canUseCache is true; otherwise it fetches again and overwrites the
 * entry. hasGameAdvisorData builds on it, gated by a feature flag, and turns any error into false.
 * The service call runs on the io scheduler, and results are delivered on the Android main thread.
 */
package com.bralevo.middle.gameadvisor;

import android.support.annotation.NonNull;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.gameadvisor.GameAdvisorData;
import com.bralevo.middle.ums.UmsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameAdvisorManagerImpl implements GameAdvisorManager {

    @NonNull
    private final Repository repository;
    @NonNull
    private final UmsService umsService;
    @NonNull
    private final Map<String, GameAdvisorData> cacheMap;

    public GameAdvisorManagerImpl(@NonNull Repository repository, @NonNull UmsService umsService) {
        this.repository = repository;
        this.umsService = umsService;
        // Entries are written in doOnSuccess on an io thread, so the map is wrapped to synchronize
        // its single calls.
        this.cacheMap = Collections.synchronizedMap(new HashMap<String, GameAdvisorData>());
    }

    @Override
    public Single<Boolean> hasGameAdvisorData(@NonNull final String gameId) {
        // Deferred so the feature flag is read at each subscription, not when the Single is built.
        return Single.defer(new Func0<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {
                if (!repository.getFeatureConfig().isGameAdvisorEnabled()) {
                    return Single.just(false);
                }
                // Passing false skips the cached entry, so the service is always asked; the fresh
                // result still replaces the cached one.
                return getGameAdvisorData(gameId, false)
                        .map(new Func1<GameAdvisorData, Boolean>() {
                            @Override
                            public Boolean call(GameAdvisorData gameAdvisorData) {
                                return !gameAdvisorData.tabList.isEmpty();
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, Boolean>() {
                            @Override
                            public Boolean call(Throwable throwable) {
                                // Any failure, whether from the fetch or the mapping, reports no
                                // advisor data rather than an error.
                                return false;
                            }
                        });
            }
        });
    }

    @Override
    public Single<GameAdvisorData> getGameAdvisorData(@NonNull final String gameId, final boolean canUseCache) {
        return Single.defer(new Func0<Single<GameAdvisorData>>() {
            @Override
            public Single<GameAdvisorData> call() {
                // The cached value is the already pruned copy, so it is returned without filtering
                // it again.
                if (canUseCache && cacheMap.containsKey(gameId)) {
                    return Single.just(cacheMap.get(gameId));
                }
                return umsService.getGameAdvisorData(gameId)
                        .map(new Func1<GameAdvisorData, GameAdvisorData>() {
                            @Override
                            public GameAdvisorData call(GameAdvisorData gameAdvisorData) {
                                return hideEmptyTabs(gameAdvisorData);
                            }
                        })
                        .doOnSuccess(new Action1<GameAdvisorData>() {
                            @Override
                            public void call(GameAdvisorData gameAdvisorData) {
                                cacheMap.put(gameId, gameAdvisorData);
                            }
                        })
                        .subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void removeFromCache(@NonNull String gameId) {
        cacheMap.remove(gameId);
    }

    private GameAdvisorData hideEmptyTabs(GameAdvisorData gameAdvisorData) {
        // Builds a new GameAdvisorData from the filtered tabs instead of changing the one the
        // service returned.
        return new GameAdvisorData(hideEmptyTabsFromList(gameAdvisorData.tabList));
    }

    /**
     * Works recursively and keeps the tab order. A null list stays null. For example, a tab with
     * no games whose only sub-tab has two games is kept with just that sub-tab, while a tab with
     * an empty game list whose sub-tabs are all empty is dropped.
     */
    private List<GameAdvisorData.Tab> hideEmptyTabsFromList(List<GameAdvisorData.Tab> tabList) {
        if (tabList == null) {
            return null;
        }
        List<GameAdvisorData.Tab> filteredList = new ArrayList<>();
        for (GameAdvisorData.Tab tab : tabList) {
            // Sub-tabs are pruned first, so a parent is judged by what remains of its sub-tabs
            // after pruning.
            List<GameAdvisorData.Tab> subTabs = hideEmptyTabsFromList(tab.tabList);
            // keep tabs that have games or non-empty sub-tabs
            if (((tab.gameList != null && !tab.gameList.isEmpty()) || (subTabs != null && !subTabs.isEmpty()))) {
                filteredList.add(new GameAdvisorData.Tab(tab.id, tab.name, tab.url, tab.gameList, subTabs));
            }
        }
        return filteredList;
    }
}
