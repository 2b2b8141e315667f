/*
 * Signs a player in and out and publishes the resulting state through RxJava subjects. Each login
 * path is one Completable chain: check the network, authenticate through either the PAS or the UMS
 * route depending on the licensee config, log in to the casino server with a token, check for a
 * forced app update, then reload predefined URLs. Success runs loginResponseAction and failure
 * runs handleException. Both write to the shared LoginCredentials and UserInfo held by the
 * Repository, then emit on userStateEventSubject and loginEventSubject. Network connect and
 * resubscribe events re-run subscribe(), which fetches the casino authentication service and
 * registers the server-side logout handlers.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.bralevo.casino.client.authentication.proxy.api.IAuthenticationService;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.ums.UmsNoConnectionException;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.userservice.facebook.Facebook;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.middle.userservice.login.UserAuthService;
import com.bralevo.middle.userservice.pas.Pas;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.gateway.security.authentication.messages.LoginErrorResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginResponse;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.network.NCNetworkManager;

import java.io.IOException;
import java.util.ArrayList;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Performs login and logout requests. Also manages current user state
 */

public class UserServiceImpl implements UserService {

    /**
     * Session scope passed to authService.logout; logout() sends 0, which ends only the current
     * session.
     */
    public static final int LOGOUT_CLOSE_THIS_SESSION_TYPE  = 0;
    public static final int LOGOUT_CLOSE_ALL_SESSIONS_TYPE = 1;


    private static final String FACEBOOK_SDK = "Facebook";
    private final Context context;
    private Network network;
    private UmsService umsService;
    private UserAuthService pasLogin;
    private BalanceManager balanceManager;
    private IAuthenticationService authService;
    private Cookies cookies;
    /**
     * Holds the latest UserState and replays it to each new subscriber; getUserState() reads its
     * current value directly.
     */
    private BehaviorSubject<UserState> userStateEventSubject = BehaviorSubject.create();
    /**
     * Carries one-off login progress events such as Loading, LoggedIn and Error; it does not
     * replay, so a subscriber sees only events emitted after it subscribes.
     */
    private PublishSubject<LoginEvent> loginEventSubject = PublishSubject.create();

    private PublishSubject<GetPlayerInfoData> playerInfoDataPublishSubject = PublishSubject.create();
    private Repository repository;
    private Analytics analytics;

    /**
     * Shared error handler for the login, token, terms and password chains, which turns a failure
     * into a LoginEvent through handleException.
     */
    private Action1<Throwable> exceptionAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            handleException(throwable);
        }
    };

    private Action0 forgotPasswordAction = new Action0() {
        @Override
        public void call() {
            loginEventSubject.onNext(new LoginEvent(LoginState.ForgotPasswordSuccessResponse));
        }
    };
    /**
     * Runs only after a login chain has completed, so game sessions are killed on behalf of the
     * newly signed-in player.
     */
    private Action0 killGameSessions = new Action0() {
        @Override
        public void call() {
            umsService.killGameSessions(context);
        }
    };
    /**
     * Runs after a login chain completes. The currency id it copies into the balance info was
     * stored in the credentials by loginToCasinoWithToken from the casino LoginResponse. The user
     * state is emitted before the LoggedIn event, so a listener reacting to LoggedIn can already
     * read the logged-in state.
     */
    private Action0 loginResponseAction = new Action0() {
        @Override
        public void call() {
            LoginCredentials loginCredentials = getLoginCredentials();
            UserInfo userInfo = repository.getUserInfo();
            userInfo.setLoggedIn();
            userInfo.getBalanceInfo().setCurrencyId(loginCredentials.getCurrencyId());
            userStateEventSubject.onNext(createUserState(userInfo));
            loginEventSubject.onNext(new LoginEvent(LoginState.LoggedIn));
            analytics.sendEvent(Events.just("on_sign_in").withPlaceholder("{username}", loginCredentials.getLoginName()));
            // Runs as a separate request outside the login chain; its result reaches
            // getPlayerInfoObservable subscribers only, and its failure does not affect the login
            // outcome.
            updatePlayerInfo();
        }
    };

    private GetUrls getUrls;
    /**
     * Server-initiated logout from the casino gateway; handled exactly like a user logout.
     */
    private IEventHandler<LogoutNotification> logoutNotificationHandler = new IEventHandler<LogoutNotification>() {
        @Override public void onEvent(LogoutNotification logoutNotification) {
            logout();
        }
    };
    /**
     * Same as above for logout notifications pushed by the UMS gateway.
     */
    private IEventHandler<UMSGW_UMSLogoutNotification> umsLogoutNotificationIEventHandler = new IEventHandler<UMSGW_UMSLogoutNotification>() {

        @Override public void onEvent(UMSGW_UMSLogoutNotification umsLogoutNotification) {
            logout();
        }
    };
    private UpdateManager updateManager;
    private CredentialPolicy credentialPolicy;
    private final LobbyRegulationManager regulationManager;
    private Facebook facebook;

    public UserServiceImpl(Context context, Network network, UmsService umsService, Cookies cookies, final Repository repository, Analytics analytics, GetUrls getUrls, UpdateManager updateManager, LobbyRegulationManager regulationManager) {
        this.context = context;
        this.network = network;
        this.umsService = umsService;
        this.cookies = cookies;
        this.repository = repository;
        this.analytics = analytics;
        this.regulationManager = regulationManager;
        this.getUrls = getUrls;
        // The PAS client and the balance manager are built here rather than injected, so they
        // share this instance's cookies, network configuration and repository.
        pasLogin = new Pas(cookies, network.getNetworkConfiguration());
        balanceManager = new BalanceManager(context, repository, analytics);
        this.updateManager = updateManager;
        credentialPolicy = new CredentialPolicy();
        facebook = new Facebook(analytics, getUrls);
        // Initialised eagerly so that loginViaFacebook and onActivityResult have a ready client.
        facebook.init();

        // A fresh connection invalidates previous balances, so they are cleared before handlers
        // and services are re-registered on the new network manager.
        network.getConnectEventObservable().subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                balanceManager.onLogout();
                subscribe();
            }
        });

        // A resubscribe keeps existing balances and only re-registers handlers and services.
        network.getReSubscribeEventObservable().subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                subscribe();
            }
        });

        // Any balance change re-emits the whole user state so that subscribers see updated totals.
        balanceManager.getBalanceStateObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                userStateEventSubject.onNext(createUserState(repository.getUserInfo()));
            }
        });
    }

    /**
     * Called on every connect and resubscribe, never from the constructor, so authService stays
     * null until the first connect event. The handlers are registered again each time against
     * whatever network manager is current.
     */
    private void subscribe() {
        NCNetworkManager networkManager = network.getNetworkManager();
        authService = networkManager.getServiceImplementation(IAuthenticationService.class);
        networkManager.registerEventHandler(logoutNotificationHandler, LogoutNotification.class);
        networkManager.registerEventHandler(umsLogoutNotificationIEventHandler, UMSGW_UMSLogoutNotification.class);
        // Emits the current state right after wiring, so UI bound to the user state refreshes once
        // a connection exists.
        userStateEventSubject.onNext(createUserState(repository.getUserInfo()));
        balanceManager.subscribe(networkManager);
        regulationManager.subscribe(networkManager);
    }

    @Override
    public void login(String userName, String password) {
        // The credentials object lives inside the repository's UserInfo and is mutated in place;
        // later steps read the same instance. A pass token from an earlier session is cleared so
        // it cannot mix with the new password login.
        final LoginCredentials loginCredentials = getLoginCredentials();
        loginCredentials.setLoginName(userName);
        loginCredentials.setPassword(password);
        loginCredentials.setPassToken(null);

        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        // subscribeOn(Schedulers.io()) sits inside checkForceUpdate, so the network check,
        // authentication and version check are subscribed on the io scheduler. URL loading and the
        // final callbacks follow on after them.
        checkForceUpdate(network.checkNetworkConnection()
                .flatMapCompletable(new Func1<Void, Completable>() {
                    @Override
                    public Completable call(Void aVoid) {
                        // Evaluated when the network check succeeds, so the PAS flag is read from
                        // the config current at that moment.
                        return isPassEnabled() ? loginWithPAS(loginCredentials) : loginWithoutPAS(loginCredentials);
                    }
                }).subscribeOn(Schedulers.io())
        ).andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(killGameSessions)
                .subscribe(loginResponseAction, exceptionAction);
    }

    @Override
    public void loginViaFacebook(Activity activity) {
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        // Passing true tells the client to make a login attempt. The chain then fetches the
        // Facebook profile and verifies it into LoginCredentials, which feed the ordinary username
        // and password login.
        facebook.doLogin(activity, true)
                .flatMap(new Func1<Facebook.FacebookLoginResult, Single<Facebook.FacebookUserInfo>>() {
                    @Override
                    public Single<Facebook.FacebookUserInfo> call(Facebook.FacebookLoginResult facebookLoginResult) {
                        return facebook.getUserInfo();
                    }
                })
                .flatMap(new Func1<Facebook.FacebookUserInfo, Single<LoginCredentials>>() {
                    @Override
                    public Single<LoginCredentials> call(Facebook.FacebookUserInfo facebookUserInfo) {
                        return facebook.verifyUserName(facebookUserInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginCredentials>() {
                    @Override
                    public void call(LoginCredentials loginCredentials) {
                        // Hands off to login(), which emits Loading again and reports its own
                        // success or failure through handleException.
                        login(loginCredentials.getUserName(), loginCredentials.getPassword());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures before the hand-off are mapped to Facebook-specific states and
                        // bypass handleException, so they send no failed_login analytics event.
                        if (throwable instanceof Facebook.CancelException) {
                            loginEventSubject.onNext(new LoginEvent(LoginState.Cancel));
                        } else if (throwable instanceof Facebook.NameVerificationException) {
                            loginEventSubject.onNext(new LoginEvent(LoginState.NameVerificationFail));
                        } else {
                            loginEventSubject.onNext(new LoginEvent(LoginState.Error));
                        }
                    }
                });
    }

    @Override
    public void facebookLogout() {
        facebook.logout();
    }

    @Override
    public Single<Facebook.FacebookUserInfo> getFacebookUserInfoObservable(Activity activity) {
        // Passes false instead of true and skips name verification, returning only the profile;
        // the caller must subscribe.
        return facebook.doLogin(activity, false)
                .flatMap(new Func1<Facebook.FacebookLoginResult, Single<Facebook.FacebookUserInfo>>() {
                    @Override
                    public Single<Facebook.FacebookUserInfo> call(Facebook.FacebookLoginResult facebookLoginResult) {
                        return facebook.getUserInfo();
                    }
                });
    }

    @Override
    public void loginByTempToken(String userName, String token) {
        // Password is cleared so that only the supplied temporary token authenticates. The chain
        // then exchanges it with UMS, fetches an auth token and logs in to the casino with it.
        final LoginCredentials loginCredentials = getLoginCredentials();
        loginCredentials.setLoginName(userName);
        loginCredentials.setPassword(null);
        loginCredentials.setUmsAuthToken(token);

        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        checkForceUpdate(network.checkNetworkConnection()
                .flatMapCompletable(new Func1<Void, Completable>() {
                    @Override
                    public Completable call(Void aVoid) {
                        return umsService.loginWithTempToken(getLoginCredentials());
                    }
                })
                .andThen(umsService.getAuthToken(getLoginCredentials()))
                .andThen(loginToCasinoWithToken(getLoginCredentials())).subscribeOn(Schedulers.io())
        ).andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(killGameSessions)
                .subscribe(loginResponseAction, exceptionAction);
    }

    @Override
    public void loginByExternalToken(final String userName, final String externalToken) {
        // Only the login name is stored here; the external token travels as a separate argument to
        // UMS and is not kept in the credentials.
        getLoginCredentials().setLoginName(userName);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));

        checkForceUpdate(network.checkNetworkConnection()
                .flatMapCompletable(new Func1<Void, Completable>() {
                    @Override
                    public Completable call(Void aVoid) {
                        return umsService.loginByExternalToken(getLoginCredentials(), externalToken);
                    }
                })
                .andThen(umsService.getAuthToken(getLoginCredentials()))
                .andThen(loginToCasinoWithToken(getLoginCredentials())).subscribeOn(Schedulers.io())
        ).andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(killGameSessions)
                .subscribe(loginResponseAction, exceptionAction);
    }

    @Override
    public void acceptTermsAndConditions() {
        // Can be called by the UI or automatically from handleTermsAndConditionsExceptions. It
        // repeats the token and casino login steps but does not kill game sessions. Any failure,
        // including a repeated terms prompt, goes back through handleException.
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        final LoginCredentials loginCredentials = getLoginCredentials();
        Completable acceptTermsAndConditions = isPassEnabled() ? acceptTermsAndConditionsWithPAS(loginCredentials)
                : acceptTermsAndConditionsWithoutPAS(loginCredentials);
        checkForceUpdate(acceptTermsAndConditions.subscribeOn(Schedulers.io()))
                .andThen(getUrls.loadPredefinedUrls())
                .subscribe(loginResponseAction, exceptionAction);
    }

    @Override
    public Completable restoreUsername(String dateOfBirth, String email) {
        // Returned without subscribing, so nothing is sent until the caller subscribes.
        return umsService.restoreUsername(dateOfBirth, email);
    }

    @Override
    public void forgotPassword(final String userName, String dateOfBirth, String email) {
        // Stores the name so it is available if the flow continues to a login. The reset request
        // always goes through PAS regardless of the PAS flag.
        getLoginCredentials().setLoginName(userName);

        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));

        pasLogin.forgotPassword(userName, dateOfBirth, email)
                .subscribeOn(Schedulers.io())
                .subscribe(forgotPasswordAction, exceptionAction);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        final LoginCredentials loginCredentials = getLoginCredentials();
        // The new password is written to the credentials before the request, so the stored
        // password matches the one the server is being asked to set. After the change, the chain
        // fetches fresh tokens and logs in to both the casino and UMS again.
        loginCredentials.setPassword(newPassword);
        loginEventSubject.onNext(new LoginEvent(LoginState.Loading));
        checkForceUpdate(pasLogin.changePassword(loginCredentials.getLoginName(), oldPassword, newPassword)
                    .andThen(pasLogin.getAuthTokens(loginCredentials))
                    .andThen(loginToCasinoWithToken(loginCredentials))
                    .andThen(umsService.loginWithTempToken(loginCredentials))
                    .subscribeOn(Schedulers.io()))
                    .andThen(getUrls.loadPredefinedUrls())
                    .subscribe(loginResponseAction, exceptionAction);

    }

    @Override
    public void logout() {
        // Server notifications and forceLogout also land here, and the body runs only while the
        // current state says logged in. The state is switched locally first so subscribers see the
        // logout before any network round trip.
        if (getUserState().isLoggedIn) {
            switchStateToLoggedOut();

            // authService is only set after the first connect event; without this check, a logout
            // before connecting would hit a null reference.
            if (authService != null) {
                authService.logout(LOGOUT_CLOSE_THIS_SESSION_TYPE);
            }
            // await() blocks the calling thread until the PAS logout completes or fails.
            pasLogin
                    .logout()
                    .await();

            // The UMS logout is asynchronous. When it and the URL reload complete, the logged-out
            // state is applied again on the main thread. Errors from this step are ignored.
            umsService
                    .logout()
                    .andThen(getUrls.loadPredefinedUrls())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action0() {
                        @Override
                        public void call() {
                            switchStateToLoggedOut();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
        // Runs whether or not the user was logged in, so regulation state is always reset on
        // logout.
        regulationManager.onLogout();
    }

    /**
     * Clears the credentials, cookies and balances and marks UserInfo as logged out, then emits
     * both the new UserState and a LoggedOut event.
     */
    private void switchStateToLoggedOut() {
        repository.getUserInfo().setLoggedOut();
        getLoginCredentials().reset();
        analytics.sendEvent(Events.just("on_logout"));
        cookies.clear();
        UserInfo userInfo = repository.getUserInfo();
        userInfo.setLoggedOut();
        userStateEventSubject.onNext(createUserState(userInfo));
        loginEventSubject.onNext(new LoginEvent(LoginState.LoggedOut));
        balanceManager.onLogout();
    }

    @Override
    public void forceLogout() {
        logout();
    }

    @Override
    public Completable reLogin() {
        final LoginCredentials loginCredentials = getLoginCredentials();
        Completable reLogin = isPassEnabled() ? reLoginWithPAS(loginCredentials) : reLoginWithoutPAS(loginCredentials);
        return checkForceUpdate(reLogin)
                .andThen(getUrls.loadPredefinedUrls())
                .doOnCompleted(loginResponseAction)
                .doOnError(exceptionAction)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> getCasinoAuthPassToken() {
        return pasLogin.getSessionTokenCasinoAuth();
    }

    @Override
    public Single<String> getLive2TempToken() {
        // The only token getter that depends on the PAS flag; the other getters always ask the PAS
        // client.
        return repository.getLicenseeEnvironmentConfig().isPassEnabled() ? pasLogin.getSessionTokenLive2() : umsService.getLive2Token();
    }

    @Override
    public Single<String> getHtmlTempToken() {
        return pasLogin.getHtmlTempToken();
    }

    @Override
    public Single<String> getCashierPassToken() {
        return pasLogin.getCashierTempToken();
    }

    @Override
    public Single<String> getWebChatTempToken() {
        return pasLogin.getWebChatTempToken();
    }

    @Override
    public Observable<UserState> getUserStateObservable() {
        // Backpressure buffering keeps bursts of balance-driven state updates from being dropped
        // before they are delivered on the Android main thread.
        return userStateEventSubject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public UserState getUserState() {
        // A BehaviorSubject has no value until the first onNext. Before any connect or balance
        // event, the state is built on demand from the repository and not emitted.
        UserState lastUserState = userStateEventSubject.getValue();
        if (lastUserState == null) {
            lastUserState = createUserState(repository.getUserInfo());
        }
        return lastUserState;
    }

    @Override
    public Observable<LoginEvent> getLoginEventObservable() {
        return loginEventSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GetPlayerInfoData> getPlayerInfoObservable() {
        return playerInfoDataPublishSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BalanceState> getGameBalanceStateObservable() {
        return balanceManager.getGameBalanceStateObservable();
    }

    @Override
    public void getRealGameBalance() {
        // Requests a single balance type through the UMS authentication proxy, which is a
        // different service interface from the casino authService field. The call returns nothing
        // here, and this method does not handle any reply.
        ArrayList<String> balanceTypes = new ArrayList<String>();
        balanceTypes.add("casino_gaming_balance");
        network.getNetworkManager()
                .getServiceImplementation(com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService.class)
                .getDynamicBalances(balanceTypes);
    }

    @Override
    public String formatMoney(long cents) {
        return balanceManager.formatMoney(cents);
    }

    @Override
    public void initSdks(LicenseeSdkConfig sdkConfig) {
        // Each config entry whose name equals Facebook, ignoring case, sets the application id and
        // initialises the SDK with the application context. Duplicate entries initialise it again
        // with the later id.
        for (SdkInfo sdkInfo : sdkConfig.getSdks()) {
            if (FACEBOOK_SDK.equalsIgnoreCase(sdkInfo.getName())) {
                FacebookSdk.setApplicationId(sdkInfo.getId());
                FacebookSdk.sdkInitialize(context.getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so the Facebook login started by doLogin can finish.
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isPassEnabled() {
        return repository.getLicenseeEnvironmentConfig().isPassEnabled();
    }

    /**
     * PAS route: password login, then token fetch, then casino login with the token, then UMS
     * login with a temporary token. Each step starts only after the previous one completes, and
     * any error stops the chain.
     */
    private Completable loginWithPAS(final LoginCredentials loginCredentials) {
        return pasLogin.login(loginCredentials.getLoginName(), loginCredentials.getPassword())
                .andThen(pasLogin.getAuthTokens(loginCredentials))
                .andThen(loginToCasinoWithToken(loginCredentials))
                .andThen(umsService.loginWithTempToken(loginCredentials));
    }

    /**
     * Non-PAS route: UMS authenticates the password itself and issues the token used for the
     * casino login; there is no final UMS temp-token step.
     */
    private Completable loginWithoutPAS(final LoginCredentials loginCredentials) {
        return umsService.loginWithPassword(loginCredentials)
                .andThen(umsService.getAuthToken(loginCredentials))
                .andThen(loginToCasinoWithToken(loginCredentials));
    }

    private Completable acceptTermsAndConditionsWithPAS(final LoginCredentials loginCredentials) {
        return pasLogin
               .acceptTermsAndConditions()
               .andThen(pasLogin.getAuthTokens(loginCredentials))
               .andThen(loginToCasinoWithToken(loginCredentials))
               .andThen(umsService.loginWithTempToken(loginCredentials));
    }

    private Completable acceptTermsAndConditionsWithoutPAS(LoginCredentials loginCredentials) {
        // Sends the terms version that handleTermsAndConditionsExceptions stored in UserInfo when
        // the terms prompt was raised.
        return umsService
                .acceptTermsAndConditions(loginCredentials, repository.getUserInfo().getTcVersionReference())
                .andThen(umsService.getAuthToken(loginCredentials))
                .andThen(loginToCasinoWithToken(loginCredentials));
    }

    /**
     * Skips the password step and re-fetches tokens with the credentials already held, so it
     * relies on an earlier PAS login in this session.
     */
    private Completable reLoginWithPAS(final LoginCredentials loginCredentials) {
        return pasLogin.getAuthTokens(loginCredentials)
                   .andThen(loginToCasinoWithToken(loginCredentials))
                   .andThen(umsService.loginWithTempToken(loginCredentials));
    }

    private Completable reLoginWithoutPAS(final LoginCredentials loginCredentials) {
        // Without PAS, no session token is kept that could stand in for a password, so re-login
        // repeats the full password login using the stored credentials.
        return loginWithoutPAS(loginCredentials);
    }

    private LoginCredentials getLoginCredentials() {
        // Always the live object inside the repository's UserInfo, so changes made through it are
        // seen by every later reader.
        return repository.getUserInfo().getLoginCredentials();
    }

    private void handleException(Throwable throwable) {
        // Order matters because the checks use instanceof: specific login outcomes are tested
        // first. IOException and UmsNoConnectionException both produce the localised no-internet
        // message, and every other error falls through to a generic Error with the exception
        // message. Only the two error branches send failed_login.
        if (throwable instanceof TermsAndConditionsException) {
            handleTermsAndConditionsExceptions((TermsAndConditionsException) throwable);
        } else if (throwable instanceof ChangePasswordException) {
            loginEventSubject.onNext(new LoginEvent(LoginState.NeedToResetPassword, throwable.getMessage()));
        } else if (throwable instanceof IOException || throwable instanceof UmsNoConnectionException) {
            loginEventSubject.onNext(new LoginEvent(LoginState.Error, I18N.get("LOBBY_NO_INTERNET_MESSAGE")));
            analytics.sendEvent(Events.just("failed_login"));
        } else if (throwable instanceof UpdateManager.ForceUpdateAvailableException){
            loginEventSubject.onNext(new LoginEvent(LoginState.ForceUpdate, throwable.getMessage()));
        } else {
            loginEventSubject.onNext(new LoginEvent(LoginState.Error, throwable.getMessage()));
            analytics.sendEvent(Events.just("failed_login"));
        }
    }

    private void handleTermsAndConditionsExceptions(TermsAndConditionsException tcException) {
        // When regulation config skips the dialog, the terms are accepted automatically and the
        // login chain is run again. Otherwise, the version reference is saved for
        // acceptTermsAndConditionsWithoutPAS and the UI receives the terms URL to display.
        if (repository.getRegulationConfig().isSkipTermsAndConditionsDialog()) {
            acceptTermsAndConditions();
        } else {
            repository.getUserInfo().setTcVersionReference(tcException.getVersionReference());
            loginEventSubject.onNext(new LoginEvent(LoginState.ShowTermsAndConditions, tcException.getUrl()));
        }
    }

    private Completable loginToCasinoWithToken(final LoginCredentials credentials) {
        // Deferred so that the network manager, authService and the casino auth token are read
        // only when this step is subscribed. That happens after earlier steps in the chain have
        // run and after any reconnect has replaced authService.
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                return loginToCasinoWithToken(network.getNetworkManager(),
                        authService, credentials.getLoginName(), credentials.getCasinoAuthToken())
                        .flatMapCompletable(new Func1<LoginResponse, Completable>() {
                            @Override
                            public Completable call(LoginResponse loginResponse) {
                                // The secret key and currency from the casino token are stored on
                                // the shared credentials; loginResponseAction later copies the
                                // currency into the balance info.
                                credentials.setSecretKey(loginResponse.getToken().getSecretKey());
                                credentials.setCurrencyId(loginResponse.getToken().getCurrency());
                                return Completable.complete();
                            }
                        });
            }
        });
    }

    private Single<LoginResponse> loginToCasinoWithToken(final NCNetworkManager networkManager, final IAuthenticationService authenticationService,
                                             final String userName, final String sessionToken) {
        // Turns the server's event-based login reply into a Single. Whichever of LoginResponse or
        // LoginErrorResponse arrives first removes both handlers, so later replies are not
        // delivered to this subscriber and the handlers do not pile up across logins.
        return Single.create(new Single.OnSubscribe<LoginResponse>() {

            private IEventHandler<LoginErrorResponse> errorHandler;
            private IEventHandler<LoginResponse> successHandler;

            @Override
            public void call(final SingleSubscriber<? super LoginResponse> singleSubscriber) {
                successHandler = new IEventHandler<LoginResponse>() {
                    @Override public void onEvent(LoginResponse loginResponse) {
                        networkManager.removeHandler(this, LoginResponse.class);
                        networkManager.removeHandler(errorHandler, LoginErrorResponse.class);
                        singleSubscriber.onSuccess(loginResponse);
                    }
                };

                errorHandler = new IEventHandler<LoginErrorResponse>() {
                    @Override public void onEvent(LoginErrorResponse responseMessage) {
                        networkManager.removeHandler(this, LoginErrorResponse.class);
                        networkManager.removeHandler(successHandler, LoginResponse.class);
                        // The error carries only the response's string form, which handleException
                        // later shows as the login error message.
                        singleSubscriber.onError(new Exception(responseMessage.toString()));
                    }
                };

                // Handlers are registered and the manager is taken out of offline mode before the
                // request is sent, so the reply cannot arrive while nothing is listening.
                networkManager.registerEventHandler(successHandler, LoginResponse.class);
                networkManager.registerEventHandler(errorHandler, LoginErrorResponse.class);
                networkManager.setOffline(false);

                authenticationService
                        .loginWithToken(
                                credentialPolicy.convertUsername(userName, repository.getLicenseeEnvironmentConfig()),
                                sessionToken,
                                repository.getLicenseeEnvironmentConfig().getCasinoName(),
                                GameMode.REAL_MONEY,
                                network.getNetworkConfiguration().getClientVersion(),
                                network.getNetworkConfiguration().getLanguage(),
                                network.getNetworkConfiguration().getDeviceId(),
                                network.getNetworkConfiguration().getClientPlatform(),
                                network.getNetworkConfiguration().getClientType(),
                                network.getNetworkConfiguration().getMultiDialogSupport(),
                                network.getNetworkConfiguration().getDeliveryPlatform(),
                                network.getNetworkConfiguration().getDeviceFamily(),
                                network.getNetworkConfiguration().getOsName(),
                                false
                        );
            }
        });
    }

    private void updatePlayerInfo() {
        // The error is swallowed on purpose: player info is a best-effort refresh after login, and
        // a failure only means no new value is published.
        umsService.updatePlayerInfo()
                .subscribe(new Action1<GetPlayerInfoData>() {

                    @Override
                    public void call(GetPlayerInfoData getPlayerInfoData) {
                        playerInfoDataPublishSubject.onNext(getPlayerInfoData);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // Do nothing
                    }
                });
    }

    private Completable checkForceUpdate(Completable loginAction) {
        // Deferred so that the version check runs only after the login action has completed, not
        // while the chain is being built. Only ForceUpdateAvailableException is passed on, which
        // handleException turns into a ForceUpdate event; any other version-check failure is
        // replaced by completion, so the login still succeeds.
        return loginAction
                .andThen(Completable.defer(new Func0<Completable>() {
                    @Override
                    public Completable call() {
                        return updateManager.checkAppVersion()
                                .onErrorResumeNext(new Func1<Throwable, Completable>() {
                                    @Override
                                    public Completable call(Throwable throwable) {
                                        if (throwable instanceof UpdateManager.ForceUpdateAvailableException) {
                                            return Completable.error(throwable);
                                        } else {
                                            return Completable.complete();
                                        }
                                    }
                                });
                    }
                }));
    }

    private UserState createUserState(UserInfo userInfo) {
        // The cashier-balance flag is always false here; the logged-in flag, username and balances
        // come from UserInfo and the balance manager at the moment this is called.
        boolean hasCashierBalance = false;
        return new UserState(userInfo.isLoggedIn(),
                hasCashierBalance,
                userInfo.getLoginCredentials().getUserName(),
                balanceManager.getTotalBalance(),
                balanceManager.getBalances());
    }
}
