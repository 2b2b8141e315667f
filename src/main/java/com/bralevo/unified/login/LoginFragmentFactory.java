/*
 * Chooses between the web and the native login fragment once, from the feature config read in get.
 * It then turns an AfterLoginAction into builder arguments that tell the login screen what to open
 * after a successful login. fingerprintFragmentBundle maps the same actions onto a
 * FingerprintLogin bundle, so both login ways end in the same place.
 */
package com.bralevo.unified.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bralevo.middle.data.Repository;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.login.nativelogin.LoginFragment;
import com.bralevo.unified.login.weblogin.WebLoginFragment;

/**
 * Makes the login screen the configuration asks for (web or native) and the arguments that say
 * what follows the login.
 */
public class LoginFragmentFactory {

    /**
     * Fixed at creation; a config change needs a new factory from get.
     */
    private final boolean webLogin;

    private LoginFragmentFactory(boolean webLogin) {
        this.webLogin = webLogin;
    }

    public static LoginFragmentFactory get(@NonNull Repository repository) {
        // The flag is read once here, so a factory made before a config change keeps the old
        // choice.
        return new LoginFragmentFactory(repository.getFeatureConfig().isWebLoginEnabled());
    }

    public Fragment newInstance() {
        // With nothing after login, the activity's closeLoginScreen only returns the result.
        return newInstance(AfterLoginAction.nothing(), null);
    }

    /**
     * lastSelectedAction is highlighted again in the menu when the login screen closes.
     */
    public Fragment newInstance(@NonNull AfterLoginAction loginAction, @Nullable Action lastSelectedAction) {
        // Both builders share the BaseLoginFragment.Builder calls below, so the rest of the method
        // does not depend on which one is used.
        BaseLoginFragment.Builder<? extends BaseLoginFragment> builder = webLogin ? WebLoginFragment.builder() : LoginFragment.builder();
        builder.withBack();
        // Passed through even when null.
        builder.withExitAction(lastSelectedAction);
        if (loginAction instanceof AfterLoginAction.LaunchGame) {
            AfterLoginAction.LaunchGame launchGame = (AfterLoginAction.LaunchGame) loginAction;
            // Only a game launch carries analytics parameters and a game tour.
            builder.withGameInfo(launchGame.gameInfo)
                    .withAnalyticsParams(launchGame.analyticsParams)
                    .withGameTour(launchGame.gameTour);
        } else if (loginAction instanceof AfterLoginAction.MenuItemAction) {
            builder.withMenuItem(((AfterLoginAction.MenuItemAction) loginAction).menuItemId);
        } else if (loginAction instanceof AfterLoginAction.OpenCashier) {
            builder.withAction(Action.OpenCashier);
        } else if (loginAction instanceof AfterLoginAction.OpenAccount) {
            builder.withAction(Action.OpenAccount);
        }
        // Any other AfterLoginAction, such as nothing(), adds no target, and the fragment only
        // closes after login.
        return builder.build();
    }

    /**
     * Arguments of a fingerprint login doing the same after-login action.
     */
    public Bundle fingerprintFragmentBundle(@NonNull AfterLoginAction loginAction) {
        FingerprintLogin.Builder builder = new FingerprintLogin.Builder();
        if (loginAction instanceof AfterLoginAction.LaunchGame) {
            AfterLoginAction.LaunchGame launchGame = (AfterLoginAction.LaunchGame) loginAction;
            // Unlike newInstance, no analytics parameters are passed for a game launch.
            builder.withGameInfo(launchGame.gameInfo).withGameTour(launchGame.gameTour);
        } else if (loginAction instanceof AfterLoginAction.MenuItemAction) {
            builder.withMenuItem(((AfterLoginAction.MenuItemAction) loginAction).menuItemId);
        } else if (loginAction instanceof AfterLoginAction.OpenCashier) {
            builder.showCashier();
        } else if (loginAction instanceof AfterLoginAction.OpenAccount) {
            builder.showMyAccount();
        }
        return builder.build();
    }
}
