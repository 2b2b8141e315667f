/*
 * Pairs the quick game switch view with its presenter. The presenter receives lifecycle and
 * gesture events and answers by showing or hiding the switch views, swipe input and a first-use
 * tip, and by filling in the previous and next game entries with an icon and a label.
 */
package com.bralevo.unified.game.quickswitch;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.game.QuickGameSwitch;

public interface QuickGameSwitchContract {

    interface View {

        void showTip(@Nullable final String title, @Nullable final String message);
        void hideTip(@Nullable final String header);
        void showSwitchViews();
        void hideSwitchViews();
        void enableSwipe();
        void disableSwipe();
        /**
         * Each takes the game's icon and an optional caption for that side.
         */
        void showPreviousGameSwitch(@NonNull final Uri iconUri, @Nullable final String text);
        void showNextGameSwitch(@NonNull final Uri iconUri, @Nullable final String text);
    }

    interface Presenter {

        void setDispatcher(@Nullable final QuickGameSwitch.Dispatcher dispatcher);
        void setCallback(@Nullable final QuickGameSwitch.Callback callback);
        void onAttachedToWindow(@Nullable final Activity activity);
        void onDetachedFromWindow();
        void onHideSwitches();
        void onShowSwitches();
        void onNextGameSwitchInitialized();
        void onCloseTip();
        void onPreviousGameSwitchAction();
        void onNextGameSwitchAction();
    }
}
