/*
 * Groups two contracts for a game screen: View receives resize, alert, back, login and
 * activity-result callbacks and answers orientation and switching queries, while Navigator opens a
 * game or its info page by identifier.
 */
package com.bralevo.unified.commons.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface GameContract {
    interface View {

        boolean isSupportBothScreenOrientations();

        void onResize(boolean isJSON);

        /**
         * The alert callbacks all carry a requestCode, so one View can tell which of several
         * alerts fired.
         */
        void onAlertButtonClicked(int requestCode, int button, @Nullable Bundle additionalData);

        void onAlertUrlClicked(int requestCode, String url);

        void onAlertCheckBoxStateChanged(int requestCode, boolean isChecked);

        void onBackPressed();

        void onFinishing();

        void setQuickSwitchEnabled(boolean enabled);

        boolean isMultiGameSwitchingEnabled();

        void onGameAdvisorResult(int requestCode, Intent intent, boolean isAdviseResultGameInGame);

        void onInGameLobbyResult(int resultCode, Intent intent);

        void onLoggedIn();
    }

    interface Navigator {
        void goToGame(String gameId);
        void openGameInfo(String gameCode);
    }
}
