/*
 * Contract for a game fragment that combines component provision and game state control. It takes
 * callbacks from remote-message, reality-check and bonus-message dialogs, and exposes its host
 * Activity, parent Fragment and GL view. It also takes a Platform, handles the back button,
 * reinitialises the network, hears about login and exposes a loading observable.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.app.Fragment;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevo.gameplatform.platform.Platform;

import rx.Observable;

public interface IGameFragment extends ComponentProvider, GameStateController {

    void onRemoteMessageClosed(@Nullable Bundle data);

    void realityCheckStopClicked(String dialogId);

    void realityCheckContinueClicked(String dialogId);

    Fragment getParentFragment();

    Activity getActivity();

    GLSurfaceView gameView();

    void setPlatform(Platform platform);

    void shutdown();

    void onBonusMessageClosed(int messageId, int code, @Nullable Bundle messageData);

    boolean isSupportBothScreenOrientations();

    Observable<Integer> getGameLoadingObservable();

    boolean isBackButtonEnabled();

    boolean hasGameAdvisor();

    boolean handleBackButton();

    void reinitNetwork();

    void onUserLoggedIn();

    Bundle getArguments();
}
