package com.bralevo.middle.gameadvisor;

import android.support.annotation.NonNull;

import com.bralevo.middle.model.gameadvisor.GameAdvisorData;

import rx.Single;

/**
 * Game advisor data per game, fetched through UMS and cached.
 */
public interface GameAdvisorManager {

    Single<Boolean> hasGameAdvisorData(@NonNull String gameId);

    Single<GameAdvisorData> getGameAdvisorData(@NonNull String gameId, boolean canUseCache);

    void removeFromCache(@NonNull String gameId);
}
