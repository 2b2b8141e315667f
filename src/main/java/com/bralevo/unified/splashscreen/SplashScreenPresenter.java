/*
 * Runs app startup behind the splash screen: once permissions are granted, the splash video plays
 * while configs load, and the second of the two to finish decides what happens next. On success it
 * may pick a language, unpack pre-downloaded games and then open login, a push target, a game's
 * details or the main screen. On failure each exception type maps to an error view, an update or
 * maintenance screen, or a retry prompt. The constructor reads the launch intent first, so the
 * game id, push bundle and installer config are stored before any later call reads them. The two
 * flags and the stored error are shared between the video callback and the config callbacks.
 */
package com.bralevo.unified.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.location.LocationService;
import com.bralevo.middle.maintenance.Maintenance;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.InstallerMappings;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.commons.utils.AppPreferences;
import com.bralevo.unified.utils.Logger;
import com.bralevo.unified.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeoutException;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashScreenPresenter implements SplashScreenContract.Presenter {
	private static final String LOG_TAG = SplashScreenPresenter.class.getSimpleName();
	private static final String SPLASH_VIDEO_FILE = "splash_video";
	private static final String SPLASH_VIDEO_FILE_WITH_FORMAT = SPLASH_VIDEO_FILE + ".mp4";
	private static final String RAW_TYPE = "raw";
	private final MiddleLayer middleLayer;
	private final SplashScreenContract.View view;
	private final SplashScreenContract.Navigator navigator;
	private Subscription configSubscription;
	private String gameId;
	private WeakReference<Context> contextWeakReference;
	private boolean checkMaintenancePage;
	private Bundle pushBundle;
	private InstallerConfig installerConfig;
	/**
	 * Template whose placeholder the constructor fills with the package name, giving a resource
	 * URI for the bundled raw video.
	 */
	private String localSplashVideoAssetPath = "android.resource://%s/" + RAW_TYPE + "/" + SPLASH_VIDEO_FILE;
	/**
	 * Set when playback ends, or straight away when there is no video to play.
	 */
	private boolean splashVideoFinished = false;
	/**
	 * Set once the config load has either succeeded or failed.
	 */
	private boolean configsLoaded = false;
	/**
	 * Holds a config failure that arrived before the video ended, so splashVideoFinished can
	 * handle it later.
	 */
	private Throwable configLoadingThrowable;
	private Subscription permissionSubscription;
	
	/**
	 * If the video has already ended, navigation starts now; otherwise the flag lets
	 * splashVideoFinished do it. After either path it may download a remote splash video for later
	 * launches.
	 */
	private final Action0 onSuccessConfig = new Action0() {
		@Override
		public void call() {
			if (splashVideoFinished) {
				handleInitializationSuccess();
			}
			configsLoaded = true;
			loadSplashVideoFromNetworkIfNeed();
		}
	};
	
	/**
	 * A failure is acted on at once only after the video ends; until then it is stored along with
	 * the loaded flag.
	 */
	private final Action1<Throwable> onErrorConfig = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			if (splashVideoFinished) {
				handleInitializationError(throwable);
			} else {
				configLoadingThrowable = throwable;
				configsLoaded = true;
			}
		}
	};
	
	public SplashScreenPresenter(Context context, MiddleLayer middleLayer, SplashScreenContract.View view,
	                             SplashScreenContract.Navigator navigator, boolean checkMaintenancePage,
	                             @Nullable String action, @Nullable Uri data, @Nullable Bundle extra) {
		this.contextWeakReference = new WeakReference<>(context);
		this.middleLayer = middleLayer;
		this.view = view;
		this.navigator = navigator;
		// Calls get() on the reference it just created, so the constructor needs a non-null
		// context.
		this.localSplashVideoAssetPath = String.format(localSplashVideoAssetPath, contextWeakReference.get().getPackageName());
		this.checkMaintenancePage = checkMaintenancePage;
		processIntent(action, data, extra);
	}
	
	@Override
	public void onResume() {
		// The first-launch flag is read here, before handleInitializationSuccess clears it.
		view.showLoadingScreen(middleLayer.getSettings().isFirstLaunch());
		PermissionManager permissionManager = middleLayer.getPermissionManager();
		// Video playback and config loading start only once no permission is denied.
		if (!permissionManager.hasDeniedPermissions()) {
			startPlaySplashVideo();
			loadInitialConfigs(checkMaintenancePage);
		} else {
			// If a request already ran and none is pending, the denied list is shown instead of
			// prompting again; otherwise permissions are requested and startup continues only if
			// they are granted.
			if (permissionManager.werePermissionsRequested() && !permissionManager.isPermissionRequestActive()) {
				view.showPermissionsDenied(permissionManager.getDeniedPermissionGroupNameList());
			} else {
				permissionSubscription = permissionManager.requestDeniedPermissions()
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean accessGranted) {
								if (accessGranted) {
									startPlaySplashVideo();
									loadInitialConfigs(checkMaintenancePage);
								} else {
									view.showPermissionsDenied(permissionManager.getDeniedPermissionGroupNameList());
								}
							}
						});
			}
		}
	}

	/**
	 * Runs only when no video is bundled as a raw resource. It downloads when the remote URL is
	 * non-empty and the stored URL is empty, differs ignoring case, or its file is missing; for
	 * example, stored "a" and remote "b" triggers a download. The new URL is saved and any old
	 * file deleted before the download starts.
	 */
	private void loadSplashVideoFromNetworkIfNeed() {

			if(contextWeakReference.get() == null) return;
			if (!Utils.isRawResourceExist(contextWeakReference.get(), SPLASH_VIDEO_FILE, RAW_TYPE, contextWeakReference.get().getPackageName())) {

				String splashRemoteUrl = middleLayer.getRepository().getRegulationConfig().getSplashVideoUrl();
				String splashLocalUrl = AppPreferences.instance(contextWeakReference.get()).getSplashVideoUrl();
				File file = new File(contextWeakReference.get().getFilesDir(), SPLASH_VIDEO_FILE_WITH_FORMAT);

				if (!TextUtils.isEmpty(splashRemoteUrl) && (TextUtils.isEmpty(splashLocalUrl) || !splashLocalUrl.equalsIgnoreCase(splashRemoteUrl) || !file.exists())) {
					AppPreferences.instance(contextWeakReference.get()).setSplashVideoUrl(splashRemoteUrl);

					if (file.exists()) {
						file.delete();
					}
					DownloadItem downloadItem = DownloadItemProvider.get().forSimpleUrl(splashRemoteUrl, file);
					DownloadManager.get().download(downloadItem);
				}
			}
	}

	/**
	 * Prefers the bundled raw video, then a previously downloaded file; with neither, it marks the
	 * video finished so the config result alone drives navigation.
	 */
	private void startPlaySplashVideo() {

		if(!splashVideoFinished) {

			File localSplashVideoFile = new File(contextWeakReference.get().getFilesDir() + "/" + SPLASH_VIDEO_FILE_WITH_FORMAT);
			if (Utils.isRawResourceExist(contextWeakReference.get(), SPLASH_VIDEO_FILE, RAW_TYPE, contextWeakReference.get().getPackageName())) {
				view.playSplashVideo(localSplashVideoAssetPath);
			} else {
				if(localSplashVideoFile.exists()) {
					view.playSplashVideo(localSplashVideoFile.getPath());
				} else {
					splashVideoFinished = true;
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		if (permissionSubscription != null && permissionSubscription.isUnsubscribed()) {
			permissionSubscription.unsubscribe();
		}
		// Cancelling an active load means the isUnsubscribed check in loadInitialConfigs lets the
		// next onResume start a new one.
		if (configSubscription != null && !configSubscription.isUnsubscribed()) {
			configSubscription.unsubscribe();
		}
	}
	
	@Override
	public void onEnableServicesClicked() {
		// Resets the permission manager before opening the app's system info page, where the user
		// can grant permissions.
		middleLayer.getPermissionManager().reset();
		navigator.navigateToApplicationInfo();
	}
	
	@Override
	public void retryClicked() {
		// Error handling only runs after the video has ended, so the reload's callbacks act on its
		// result straight away.
		configSubscription.unsubscribe();
		view.showLoadingScreen(middleLayer.getSettings().isFirstLaunch());
		configSubscription = middleLayer.reloadConfig().subscribe(onSuccessConfig, onErrorConfig);
	}
	
	@Override
	public void splashVideoFinished() {
		// The video ended second, so the stored config outcome is handled here; otherwise the flag
		// hands the decision to the config callbacks.
		if (configsLoaded) {
			if (configLoadingThrowable == null) {
				handleInitializationSuccess();
			} else {
				handleInitializationError(configLoadingThrowable);
			}
		}
		splashVideoFinished = true;
	}
	
	@Override
	public void goToSettingsClicked() {
		navigator.navigateToSettings();
	}
	
	@Override
	public void onBackFromUpdateScreen(boolean isContinue) {
		// Continuing from an optional update proceeds as a normal startup; declining closes the
		// app.
		if (isContinue) {
			handleInitializationSuccess();
		} else {
			navigator.closeApplication();
		}
	}

	private void loadInitialConfigs(boolean checkMaintenancePage) {
		// Skips starting a load while one is still active, so repeated onResume calls do not start
		// a second load.
		if (configSubscription == null || configSubscription.isUnsubscribed()) {
			configSubscription = middleLayer.loadInitialConfigs(checkMaintenancePage).subscribe(onSuccessConfig, onErrorConfig);
		}
	}

	private void handleInitializationSuccess() {
		// An installer config exists only when the launch intent carried a configJson extra.
		if(installerConfig != null)
			InstallerMappings.initRepository(middleLayer.getRepository());
		// Read before being cleared, so only the very first successful startup sees true.
		boolean firstLaunch = middleLayer.getSettings().isFirstLaunch();
		middleLayer.getSettings().setFirstLaunch(false);
		middleLayer.getSettings().onAppLaunched();
		// Language selection comes first; the game steps and further navigation below run only
		// when no selection is needed.
		boolean needToSelectLanguage = middleLayer.getLanguageManager().languageSelectorEnabled()
		                               && !middleLayer.getLanguageManager().languageSelected();
		if (needToSelectLanguage) {
			navigator.navigateToLanguageSelector();
		} else {
			if (firstLaunch) {
				// Only on the first launch are games from previous builds queued for download.
				middleLayer.getGameLayer().downloadGamesFromPreviousBuilds();
			}
			// Unpacking runs on the io scheduler and navigation waits for it to complete. A
			// required login for a logged-out user comes first, then a push bundle, then game
			// details when a game id was given, otherwise the main screen.
			middleLayer.getGameLayer().unpackPreDownloadedGames()
					.subscribeOn(Schedulers.io())
					.subscribe(new Action0() {
						@Override
						public void call() {
							if (middleLayer.getRepository().getRegulationConfig().showLoginOnStart()
							    && !middleLayer.getRepository().getUserInfo().isLoggedIn()) {
								navigator.navigateToLogin();
							} else if(pushBundle != null) {
								navigator.navigateToPush(pushBundle);
							}
							else {
								if (gameId == null) {
									navigator.navigateToMainScreen();
								} else {
									navigator.navigateToGameDetailsScreen(gameId);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Maps startup failures to outcomes. A timeout opens the default maintenance page if one is
	 * set, else a retry prompt. The four update exceptions map to (force, Google Play) pairs. A
	 * GetUrls error counts as no internet only for NO_CONNECTION, and other GetUrls errors fall
	 * through to retry. Any unmatched error shows retry with its message and prints its stack
	 * trace. Every case is logged.
	 */
	private void handleInitializationError(Throwable throwable) {
		if (throwable instanceof LobbyRegulationManager.BlockedCountryException) {
			view.showBlockedCountry();
		} else if (throwable instanceof LobbyRegulationManager.UnknownCountryException) {
			view.showUnknownCountry();
		} else if (throwable instanceof TimeoutException) {
			String maintenanceUrl = middleLayer.getMaintenance().getDefaultPageUrl();
			if (maintenanceUrl != null) {
				navigator.navigateToMaintenancePage(maintenanceUrl);
			} else {
				view.showRetry(throwable.getMessage());
			}
		} else if (throwable instanceof LocationService.LocationNotEnabledException) {
			view.showLocationNotEnabled();
		} else if (throwable instanceof UpdateManager.ForceUpdateAvailableException) {
			navigator.navigateToUpdateScreen(true, false);
		} else if (throwable instanceof UpdateManager.OptionalUpdateAvailableException) {
			navigator.navigateToUpdateScreen(false, false);
		} else if (throwable instanceof UpdateManager.GooglePlayForceUpdateAvailableException) {
			navigator.navigateToUpdateScreen(true, true);
		} else if (throwable instanceof UpdateManager.GooglePlayOptionalUpdateAvailableException) {
			navigator.navigateToUpdateScreen(false, true);
		} else if (throwable instanceof Network.NoInternetException) {
			view.showNoInternetError();
		} else if (throwable instanceof GetUrls.GetUrlsException &&
		           ((GetUrls.GetUrlsException) throwable).getError() == GetUrls.Error.NO_CONNECTION) {
			view.showNoInternetError();
		} else if (throwable instanceof Maintenance.MaintenanceHappeningException) {
			navigator.navigateToMaintenancePage(((Maintenance.MaintenanceHappeningException) throwable).pageUrl);
		} else if (throwable instanceof DynamicErrorManager.ExternalJsonException) {
			navigator.closeCurrentScreen();
		} else {
			view.showRetry(throwable.getMessage());
			throwable.printStackTrace();
		}
		Logger.d(LOG_TAG, "handleInitializationError: " + throwable.getClass().getName() + " " + throwable.getMessage());
	}

	@SuppressWarnings("ConstantConditions")
    private void processIntent(@Nullable String action, @Nullable Uri data, Bundle extra) {
	    gameId = Intent.ACTION_VIEW.equals(action) && data != null && "android-app".equals(data.getScheme())
	             ? data.getLastPathSegment() : null;
		// A push-open action is handled only when it carries extras; the flag is added so the
		// push target can recognise the origin.
		if("com.bralevo.unified.PUSH_OPEN".equalsIgnoreCase(action) && extra != null) {
			extra.putBoolean("com.bralevo.unified.PUSH_OPEN", true);
			this.pushBundle = extra;
		}

		// The extra's JSON is parsed with Gson into an InstallerConfig and stored in the
		// repository; a missing or null value leaves installerConfig null, and the mappings are
		// then not set up on success.
		if(extra != null && extra.containsKey("configJson")) {
			String configJson = extra.getString("configJson");
			if (configJson != null) {
				this.installerConfig = new Gson().fromJson(configJson, InstallerConfig.class);
				middleLayer.getRepository().setInstallerConfig(installerConfig);
			}
		}
    }
}
