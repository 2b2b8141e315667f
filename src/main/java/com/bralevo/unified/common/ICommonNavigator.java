/*
 * Navigation contract for screens that show games. On top of the header navigator it adds game
 * details, launching a game for real or as a demo with an optional animation bundle and extra
 * params, opening URLs in a native web view or a browser, opening an external app, and handling
 * promotion clicks.
 */
package com.bralevo.unified.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.Map;

public interface ICommonNavigator extends HeaderContract.Navigator {

    /**
     * view may be null; BasePresenterWithGameItem passes null when a click arrives without a tile
     * view.
     */
    void showGameDetails(@NonNull LobbyGameInfo gameInfo, @Nullable IGameItemView view);

    /**
     * activityOptionsBundle is null when no tile view was available; extraParams carries the
     * presenter's analytics params.
     */
    void runGame(GameInfo gameInfo, Bundle activityOptionsBundle, Map<String, String> extraParams);

    void runGameForDemo(GameInfo gameInfo, Bundle activityOptionsBundle, Map<String, String> extraParams);

    void openUrlInNativeWebView(String url);

    void openExternalApp(String marketAppId);

    void openUrlInBrowser(String url);

    void handlePromotionClick(PromotionInfo info);
}
