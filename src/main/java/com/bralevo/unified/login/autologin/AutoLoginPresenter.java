/*
 * Drives an auto-login. onCreate starts a login with whichever credential is present, and between
 * onResume and onPause it listens to UserService login events. Each event is stored in the shared
 * view model and then routed: show progress, navigate after success, fall back to the login
 * screen, show terms, or force an update. setLoginData and the option setters must be called
 * before onCreate, as the fragment's createPresenter does, because onCreate reads them. After
 * LoggedIn it also sends analytics, and when registration tracking is on it sends a sign-up event
 * enriched with the player's advertiser value.
 */
package com.bralevo.unified.login.autologin;

import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.ui.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class AutoLoginPresenter
        extends BasePresenter<AutoLoginContract.View, AutoLoginContract.Navigator>
        implements AutoLoginContract.Presenter {

    private String username;
    private String password;
    private String temptoken;
    private String externalToken;

    private GameInfo gameInfo;
    private boolean openCashier;
    private String redirectUrl;

    /**
     * Shared with the fragment, which saves it, so the login state outlives a recreation of the
     * screen.
     */
    private AutoLoginContract.ViewModel model;
    private Subscription loginEventSubscription;
    private boolean trackRegistration;
    private final MiddleLayer middleLayer;

    public AutoLoginPresenter(AutoLoginContract.View view,
                              AutoLoginContract.Navigator navigator,
                              MiddleLayer middleLayer,
                              AutoLoginContract.ViewModel model) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.model = model;
    }

    @Override
    public void onCreate() {
        UserService userService = middleLayer.getUserService();
        // A login is started only when no login is known or the user is logged out; a restored
        // Loading or LoggedIn state skips it. If all three credentials are empty, no login is
        // requested.
        if (model.getLoginState() == null || model.getLoginState() == UserService.LoginState.LoggedOut) {
            // Password takes precedence: given password "p" and temptoken "t", only
            // login(username, "p") is called.
            if (!TextUtils.isEmpty(password)) {
                userService.login(username, password);
            } else if (!TextUtils.isEmpty(temptoken)) {
                userService.loginByTempToken(username, temptoken);
            } else if (!TextUtils.isEmpty(externalToken)) {
                userService.loginByExternalToken(username, externalToken);
            }
        }
    }

    @Override
    public void onResume() {
        // A new subscription is made on each resume, so events are handled only while the screen
        // is resumed.
        loginEventSubscription =
                middleLayer.getUserService()
                        .getLoginEventObservable()
                        .subscribe(new Action1<UserService.LoginEvent>() {
                            @Override
                            public void call(UserService.LoginEvent loginEvent) {
                                setLoginState(loginEvent);
                            }
                        });
    }

    @Override
    public void onPause() {
        // Ends the subscription made in the matching onResume, which must have run first.
        loginEventSubscription.unsubscribe();
    }

    @Override
    public void setLoginData(String username, String password, String temptoken, String externalToken) {
        this.username = username;
        this.password = password;
        this.temptoken = temptoken;
        this.externalToken = externalToken;
    }

    @Override
    public void acceptTermsAndConditions(boolean accept) {
        UserService userService = middleLayer.getUserService();

        // Accepting asks the service to record acceptance and shows the spinner until the next
        // login event; declining logs out and closes this screen.
        if (accept) {
            userService.acceptTermsAndConditions();
            view.setProgressIndicator(true);
        } else {
            userService.logout();
            navigator.closeCurrentScreen();
        }
    }

    @Override
    public void setOpenCashier(boolean openCashier) {
        this.openCashier = openCashier;
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void setTrackRegistration(boolean trackRegistration) {
        this.trackRegistration = trackRegistration;
    }

    private void setLoginState(UserService.LoginEvent loginEvent) {
        // The state is stored before routing so that a model saved during navigation reflects the
        // latest event.
        model.setLoginState(loginEvent.loginState);
        // A state with no case below is recorded in the model but causes no action.
        switch (loginEvent.loginState) {
            case Loading:
                view.setProgressIndicator(true);
                break;
            case LoggedIn:
                // The auto-login screen is removed first, then exactly one destination is picked:
                // openCashier beats redirectUrl, which beats the main screen. For example,
                // openCashier true together with a redirect URL shows only the deposit screen.
                navigator.removeAutoLoginScreen();
                if (openCashier) {
                    navigator.showDeposit();
                } else if (!TextUtils.isEmpty(redirectUrl)) {
                    navigator.navigateToRedirectUrl(redirectUrl);
                } else {
                    navigator.goToMainScreen();
                }

                // This event uses the username passed into setLoginData, while the sign-up event
                // below reads the name stored in the repository.
                middleLayer.getAnalytics().sendEvent(
                        Events.just("autologin")
                                .withPlaceholder("{username}", username));

                if (trackRegistration) {
                    String userName = middleLayer.getRepository().getUserInfo().getLoginCredentials().getUserName();
                    final AnalyticsEvent event = Events.just("on_sign_up")
                            .withPlaceholder("{username}", userName);
                    // The sign-up event is sent once in either outcome: on success with
                    // {promoCode} set from data.advertiser, on error without it.
                    middleLayer.getUmsService().updatePlayerInfo().subscribe(new Action1<GetPlayerInfoData>() {
                        @Override
                        public void call(GetPlayerInfoData data) {
                            event.withPlaceholder("{promoCode}", data.advertiser);
                            middleLayer.getAnalytics().sendEvent(event);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            middleLayer.getAnalytics().sendEvent(event);
                        }
                    });
                }
                break;
            // Error and LoggedOut both return to the main screen and then open the login screen on
            // top of it.
            case Error:
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case ShowTermsAndConditions:
                // For this state the event's data is passed as the URL shown in the terms alert.
                view.showTermsAndConditions(loginEvent.data);
                break;
            case LoggedOut:
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case ForceUpdate:
                navigator.navigateToForceUpdateScreen();
                break;
        }
    }
}
