/*
 * Base for the app's activities: it takes its services from the application's middle layer, turns
 * their managers on and off with the activity lifecycle, routes alert dialog button presses to
 * them, and moves fragments between a main container and a popup container. onCreate either sends
 * the user to the splash screen and finishes, leaving the service fields unset, or fetches every
 * service. onResume and onPause then activate and deactivate the reconnection, reality check,
 * window session and login popup managers. If a subclass sets timeStatusBarView and system time is
 * enabled, onStart keeps the view's server time offset current until onStop. Subclasses supply
 * both container ids.
 */
package com.bralevo.unified;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bralevo.game.download.GameState;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.realitycheck.RealityCheck;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.middle.windowsession.WindowSessionManager;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;
import com.bralevo.unified.commons.utils.AndroidBug5497Workaround;
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.update.UpdateActivity;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.view.TimeStatusBarView;
import com.bralevo.utils.FeatureHelper;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements
  ReconnectionManager.ReconnectionListener,
  AlertButtonListener,
  AlertUrlListener,
  GameLauncher {

    protected MiddleLayer middleLayer;
    protected TimeStatusBarView timeStatusBarView;

    private BaseReconnectionManager reconnectionManager;
    private WindowSessionManager windowSessionManager;
    private WaitingMessagesManager waitingMessagesManager;
    private LoginPopupManager loginPopupManager;
    private RealityCheck realityCheck;
    private SupportFragmentManagerHelper fragmentManagerHelper;
    private Repository repository;
    private LobbyStyles lobbyStyles;
    private LobbyCommonStyles commonStyles;
    private UserService userService;
    private UmsService umsService;
    private Settings settings;

    private CompositeSubscription subscriptions;
    private Subscription serverTimeSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast requires the application object to be a LobbyApplication, otherwise it throws
        // ClassCastException.
        middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        boolean middleNeedValidation = middleLayer.needValidation();
        fragmentManagerHelper = new SupportFragmentManagerHelper();
        // Registered before super.onCreate, so fragments re-created from saved state during that
        // call are reported to the helper too; true also reports child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentManagerHelper, true);

        // Saved state is not restored when the splash screen has to run first
        super.onCreate(middleNeedValidation ? null : savedInstanceState);
        // The splash screen is started without its video and this activity finishes, so none of
        // the services below are fetched.
        if (middleNeedValidation) {
            Intent splashScreen = new Intent(this, SplashScreenActivity.class);
            splashScreen.putExtra("playSplashVideoExtra", false);
            startActivity(splashScreen);
            finish();
        } else {
            repository = middleLayer.getRepository();
            commonStyles = repository.getCommonStyles();
            lobbyStyles = repository.getStyles();
            settings = middleLayer.getSettings();
            userService = middleLayer.getUserService();
            umsService = middleLayer.getUmsService();
            reconnectionManager = middleLayer.getReconnectionManager();
            windowSessionManager = middleLayer.getWindowSessionManager();
            waitingMessagesManager = middleLayer.getWaitingMessagesManager();
            loginPopupManager = middleLayer.getLoginPopupManager();
            realityCheck = middleLayer.getRealityCheck();

            // Hides the system status bar; onStart gives its height to timeStatusBarView, so the
            // app's own time bar takes that space.
            if (FeatureHelper.isSystemTimeEnabled(repository)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Runs for any activity whose window has the fullscreen bit set, whether it was set in
        // onCreate or by a subclass.
        if (attrs != null && (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0)
        {
            AndroidBug5497Workaround.assistActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null means the subclass shows no time bar, and nothing time-related is set up.
        if (timeStatusBarView != null) {
            if (FeatureHelper.isSystemTimeEnabled(repository)) {
                ViewGroup.LayoutParams params = timeStatusBarView.getLayoutParams();
                params.height = AndroidUtils.getStatusBarHeight(getResources());
                timeStatusBarView.applyLobbyConfig(commonStyles, lobbyStyles.getConfigStyle("header"));
                // A fresh CompositeSubscription on each start, because onStop unsubscribes the old
                // one and in RxJava 1 an unsubscribed composite unsubscribes anything added to it
                // at once.
                subscriptions = new CompositeSubscription();
                observeServerTimeSetting();
            } else {
                timeStatusBarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager lets the reconnection manager show its dialogs in this activity,
        // and this activity receives its reconnection callbacks.
        reconnectionManager.onResume(fragmentManager, this);
        realityCheck.activate(this);
        windowSessionManager.onResume(this);
        loginPopupManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes each activation from onResume, in the same order.
        reconnectionManager.onPause();
        realityCheck.deactivate();
        windowSessionManager.onPause();
        loginPopupManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when onStart set up no time bar; unsubscribing also ends the user state, setting
        // and server time streams.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the user service, whatever its request code.
        middleLayer.getUserService().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment in the main container gets the first chance to handle back; the default
        // handling runs when there is no such fragment, it does not implement
        // BackButtonSupportFragment, or it returns false.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (fragment == null || !(fragment instanceof BackButtonSupportFragment) ||
                !((BackButtonSupportFragment) fragment).onSystemBackButtonPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    @Override
    public void onReconnected() {
    }

    @Override
    public void onFailedToReconnect() {
    }

    @Override
    public void runGameForReal(String gameId, Map<String,String> analyticsParams) {
        // An installed game is run at once; a known game that is not installed opens its details,
        // and an unknown id returns to the main screen. The last two happen only when this
        // activity is an ICommonNavigator, otherwise nothing happens.
        LobbyGameInfo info = middleLayer.getLobbyRepository().getLobbyGame(gameId);
        ICommonNavigator navigator = null;
        if (ICommonNavigator.class.isInstance(this)) {
            navigator = (ICommonNavigator) this;
        }
        if (info != null) {
            if (middleLayer.getGameLayer().getGameState(info) == GameState.Installed) {
                middleLayer.runGame(this, null, info, true, analyticsParams);
            } else if (navigator != null) {
                navigator.showGameDetails(info, null);
            }
        } else if (navigator != null) {
            navigator.goToMainScreen();
        }
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
        // The request id tells which manager raised the dialog; for the no-internet alert, buttons
        // other than close and retry are ignored.
        if (requestId == AlertDialogConstants.ALERT_ID_NO_INET) {
            if (buttonType == AlertDialogConstants.BUTTON_CLOSE_ID) {
                reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Close);
            } else if (buttonType == AlertDialogConstants.BUTTON_RETRY_ID) {
                reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Retry);
            }
        } else if (requestId == AlertDialogConstants.ALERT_ID_CANNOT_CONNECT) {
            reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Ok);
        } else if (requestId == AlertDialogConstants.ALERT_ID_WINDOW_SESSION) {
            // The window session request needs extras holding the window session notification, and
            // the reality check request needs a "dialogId" string in extras.
            WindowSessionNotification sessionNotification = extras.getParcelable(WindowSessionNotification.BUNDLE_KEY);
            windowSessionManager.acceptDialog(buttonType == AlertDialogConstants.BUTTON_ACCEPT_ID, sessionNotification);
        } else if (requestId == AlertDialogConstants.ALERT_ID_WAITING_MESSAGE || requestId == AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE) {
            // Both message kinds only tell the waiting messages manager that the dialog closed;
            // the button pressed is not used.
            waitingMessagesManager.onAlertDialogClosed();
        } else if (requestId == AlertDialogConstants.ALERT_ID_REALITY_CHECK) {
            String id = extras.getString("dialogId");
            if (buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                realityCheck.realityCheckContinueClicked(id);
            } else if (buttonType == AlertDialogConstants.BUTTON_NEGATIVE_ID) {
                realityCheck.realityCheckStopClicked(id);
            }
        }
    }

    @Override
    public void onAlertUrlClicked(int requestId, String url) {
        // Every link opens through the lobby with an empty string and an empty Bundle, whatever
        // the request id.
        middleLayer.getLobby().openUrl(this, "", url, new Bundle());
    }

    /**
     * A popup fragment still added is removed in the same transaction in which the new fragment
     * replaces the main container, and the transaction goes on the back stack, so back restores
     * both.
     */
    protected void addFragment(@NonNull Fragment fragment) {
        Fragment fragmentToRemove = findFragmentToRemove();
        addFragmentToContainer(getFragmentContainerId(), fragment, fragmentToRemove, false);
    }

    protected void addFragment(@NonNull Fragment fragment, boolean isCheckConnection) {
        Fragment fragmentToRemove = findFragmentToRemove();
        addFragmentToContainer(getFragmentContainerId(), fragment, fragmentToRemove, isCheckConnection);
    }

    protected void addFragment(@NonNull Fragment fragment, String backStackName,
                               boolean isPopBackStack, boolean isCheckConnection) {
        Fragment fragmentToRemove = findFragmentToRemove();
        addFragmentToContainer(getFragmentContainerId(), fragment, fragmentToRemove,
          backStackName, isPopBackStack, isCheckConnection);
    }

    protected void replaceFragment(@NonNull Fragment fragment) {
        Fragment fragmentToRemove = findFragmentToRemove();
        replaceFragmentInContainer(getFragmentContainerId(), fragment, fragmentToRemove, true, false);
    }

    protected void replaceFragment(@NonNull Fragment fragment, boolean isPopCurrentFragmentFromBackStack,
                                   boolean isCheckConnection) {
        Fragment fragmentToRemove = findFragmentToRemove();
        replaceFragmentInContainer(getFragmentContainerId(), fragment, fragmentToRemove,
          isPopCurrentFragmentFromBackStack, isCheckConnection);
    }

    /**
     * Popup variants pass no fragment to remove, since the new fragment replaces the popup
     * container itself.
     */
    protected void addPopupFragment(@NonNull Fragment fragment) {
        addFragmentToContainer(getPopupFragmentContainerId(), fragment, null, false);
    }

    protected void addPopupFragment(@NonNull Fragment fragment, boolean isCheckConnection) {
        addFragmentToContainer(getPopupFragmentContainerId(), fragment, null, isCheckConnection);
    }

    protected void addPopupFragment(@NonNull Fragment fragment, @Nullable String backStackName,
                                    boolean isPopBackStack, boolean isCheckConnection) {
        addFragmentToContainer(getPopupFragmentContainerId(), fragment, null,
          backStackName, isPopBackStack, isCheckConnection);
    }

    protected void replacePopupFragment(@NonNull Fragment fragment) {
        replaceFragmentInContainer(getPopupFragmentContainerId(), fragment, null, true, false);
    }

    protected void replacePopupFragment(@NonNull Fragment fragment, boolean isPopCurrentFragmentFromBackStack,
                                        boolean isCheckConnection) {
        replaceFragmentInContainer(getPopupFragmentContainerId(), fragment, null,
          isPopCurrentFragmentFromBackStack, isCheckConnection);
    }

    /**
     * Walks the fragment list from the end, so only the last instance of the class is removed.
     * When one is found, the whole back stack is popped first, then the fragment is removed with
     * state loss allowed, which lets this run after state is saved.
     */
    protected void removeLastTargetFragment(Class fragmentClass) {
        List<Fragment> allFragments = fragmentManagerHelper.getAllFragmentsByManager(getSupportFragmentManager());
        if (!allFragments.isEmpty()) {
            for (int i = allFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = allFragments.get(i);
                if (fragmentClass.isInstance(fragment)) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    break;
                }
            }
        }
    }

    /**
     * Clears the screen and rebuilds it from the given fragments. The back stack is popped, the
     * main fragment is removed at once with commitNow, and the popup fragment is removed in a
     * queued commit. The first fragment then replaces the main container without a back stack
     * entry and each later one with an entry; for A, B, C, back from C shows B and back from B
     * shows A.
     */
    protected void replaceAllFragments(@NonNull Fragment... fragments) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        Fragment fragmentInMain = fragmentManager.findFragmentById(getFragmentContainerId());
        if (fragmentInMain != null) {
            fragmentManager
              .beginTransaction()
              .setAllowOptimization(true)
              .remove(fragmentInMain)
              .commitNow();
        }
        Fragment fragmentInPopup = fragmentManager.findFragmentById(getPopupFragmentContainerId());
        if (fragmentInPopup != null) {
            fragmentManager
              .beginTransaction()
              .setAllowOptimization(true)
              .remove(fragmentInPopup)
              .commit();
        }

        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            FragmentTransaction transaction = fragmentManager
              .beginTransaction()
              .setAllowOptimization(true)
              .replace(getFragmentContainerId(), fragment);

            if (i > 0) {
                transaction.replace(getFragmentContainerId(), fragment).addToBackStack(null);
            }
            transaction.commit();
        }
    }

    /**
     * Fragments already being removed are skipped, so no dialog is dismissed twice.
     */
    protected void removeAllAlertDialogFragments() {
        for (AlertDialogFragmentSupport fragment : fragmentManagerHelper.getAllFragmentsByType(AlertDialogFragmentSupport.class)) {
            if (!fragment.isRemoving()) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * On no connection it returns false and shows the no-internet alert, whose close and retry
     * buttons reach the reconnection manager through onAlertButtonClicked.
     */
    protected boolean checkConnection() {
        boolean isConnected = true;
        if (!AndroidUtils.hasConnection(this)) {
            isConnected = false;
            Alert.builder().requestId(AlertDialogConstants.ALERT_ID_NO_INET)
              .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
              .show(getSupportFragmentManager(), null);
        }
        return isConnected;
    }

    protected void startForceUpdateScreen() {
        Intent updateIntent = new Intent(this, UpdateActivity.class);
        updateIntent.putExtra("is_force", true);
        startActivity(updateIntent);
    }

    /**
     * Finishes this activity after starting the splash screen, so this activity is not kept behind
     * it.
     */
    protected void startSplashScreen(boolean isCheckMaintenance) {
        Intent splashScreen = new Intent(this, SplashScreenActivity.class);
        splashScreen.putExtra("playSplashVideoExtra", false);
        splashScreen.putExtra("checkMaintenance", isCheckMaintenance);
        startActivity(splashScreen);
        finish();
    }

    @Nullable
    private Fragment findFragmentToRemove() {
        Fragment fragmentToRemove = getSupportFragmentManager().findFragmentById(getPopupFragmentContainerId());
        if (fragmentToRemove == null || !fragmentToRemove.isAdded()) {
            fragmentToRemove = null;
        }
        return fragmentToRemove;
    }

    private void addFragmentToContainer(@IdRes int containerId, @NonNull Fragment fragment,
                                        @Nullable Fragment fragmentToRemove, boolean isCheckConnection) {
        // The connection is checked only when asked; on failure nothing is committed and only the
        // no-internet alert appears.
        if (!isCheckConnection || checkConnection()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
              .beginTransaction()
              .replace(containerId, fragment);
            if (fragmentToRemove != null) {
                fragmentTransaction.remove(fragmentToRemove);
            }
            fragmentTransaction.addToBackStack(null).commit();
        }
    }

    private void addFragmentToContainer(@IdRes int containerId, @NonNull Fragment fragment,
                                        @Nullable Fragment fragmentToRemove, @Nullable String backStackName,
                                        boolean isPopBackStack, boolean isCheckConnection) {
        if (!isCheckConnection || checkConnection()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Pops up to and including the entry named backStackName, or every entry when it is
            // null; a popup fragment that is no longer added is then not removed again.
            if (isPopBackStack) {
                fragmentManager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragmentToRemove != null && !fragmentToRemove.isAdded()) {
                    fragmentToRemove = null;
                }
            }
            FragmentTransaction fragmentTransaction = fragmentManager
              .beginTransaction()
              .replace(containerId, fragment);
            if (fragmentToRemove != null) {
                fragmentTransaction.remove(fragmentToRemove);
            }
            fragmentTransaction.addToBackStack(backStackName).commit();
        }
    }

    private void replaceFragmentInContainer(@IdRes int containerId, @NonNull Fragment fragment,
                                            @Nullable Fragment fragmentToRemove,
                                            boolean isPopCurrentFragmentFromBackStack,
                                            boolean isCheckConnection) {
        if (!isCheckConnection || checkConnection()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isPopCurrentFragmentFromBackStack) {
                // The whole back stack is popped at once, so the isAdded check right after sees
                // the result.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragmentToRemove != null && !fragmentToRemove.isAdded()) {
                    fragmentToRemove = null;
                }
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
              .beginTransaction()
              .replace(containerId, fragment);
            if (fragmentToRemove != null) {
                fragmentTransaction.remove(fragmentToRemove);
            }
            // No back stack entry is added, so back does not bring back the replaced fragment.
            fragmentTransaction.commit();
        }
    }

    private void observeServerTimeSetting() {
        // Both the user state and the setting changing re-run the check, and each check replaces
        // the previous server time subscription.
        Subscription userStateSubscription = userService.getUserStateObservable()
          .subscribe(new Action1<UserState>() {
              @Override
              public void call(UserState userState) {
                  checkServerTimeSetting();
              }
          });
        // Kept in the composite so onStop ends this subscription.
        subscriptions.add(userStateSubscription);

        Subscription settingSubscription = settings.observeChanges("isServerTimeEnabled")
          .subscribe(new Action1<String>() {
              @Override
              public void call(String settingType) {
                  checkServerTimeSetting();
              }
          });
        subscriptions.add(settingSubscription);
    }

    private void checkServerTimeSetting() {
        // The previous server time stream is ended and dropped first, so at most one stays live.
        if (serverTimeSubscription != null) {
            serverTimeSubscription.unsubscribe();
            subscriptions.remove(serverTimeSubscription);
            serverTimeSubscription = null;
        }
        // Runs only with the setting on and a user logged in; otherwise the offset is reset to 0.
        if (settings.isServerTimeEnabled() && userService.getUserState().isLoggedIn) {
            serverTimeSubscription = umsService
              .getLiveServerTime()
              .map(new Func1<Date, Long>() {
                  @Override
                  public Long call(Date date) {
                      // Device time minus server time in milliseconds; a device at 10:00:05.000
                      // and a server at 10:00:02.000 give 3000.
                      return new Date().getTime() - date.getTime();
                  }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                  @Override
                  public void call(Long offset) {
                      timeStatusBarView.setTimeOffset(offset);
                  }
              }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                      // On error the offset falls back to 0.
                      timeStatusBarView.setTimeOffset(0L);
                  }
              });

            subscriptions.add(serverTimeSubscription);
        } else {
            timeStatusBarView.setTimeOffset(0L);
        }
    }

    /**
     * Id of the main container used by the plain fragment methods and by back handling.
     */
    @IdRes
    public abstract int getFragmentContainerId();

    /**
     * Id of the container used by the popup methods; its fragment is also what
     * findFragmentToRemove checks.
     */
    @IdRes
    protected abstract int getPopupFragmentContainerId();
}
