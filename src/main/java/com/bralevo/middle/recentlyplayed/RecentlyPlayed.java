/*
 * Contract for listing recently played lobby games: asynchronous lists of a default or given size
 * or all of them, a synchronous list from cached data, and recording when a game was last played.
 */
package com.bralevo.middle.recentlyplayed;

import android.support.annotation.NonNull;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.Date;
import java.util.List;

import rx.Single;

public interface RecentlyPlayed {

    String CATEGORY_ID = "recently_played";

    @NonNull
    Single<List<LobbyGameInfo>> getRecentlyPlayed();

    @NonNull
    Single<List<LobbyGameInfo>> getRecentlyPlayed(int count);

    @NonNull
    Single<List<LobbyGameInfo>> getAllRecentlyPlayed();

    @NonNull
    List<LobbyGameInfo> getRecentlyPlayedList();

    void saveLastPlayedDate(@NonNull GameInfo gameInfo, @NonNull Date date);
}
