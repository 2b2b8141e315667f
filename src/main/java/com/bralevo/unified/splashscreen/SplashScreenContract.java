/*
 * Defines the splash screen's three roles: a View that shows loading, retry, permission and
 * location or country errors; a Navigator that leaves for login, main, update, maintenance or push
 * screens or closes the app; and a Presenter that receives lifecycle callbacks, button clicks and
 * the end of the splash video.
 */
package com.bralevo.unified.splashscreen;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class SplashScreenContract {
	
	public interface View {
		void showLoadingScreen(boolean isFirstRun);
		void showRetry(String message);
		/**
		 * Receives the names of the permission groups still denied, so the view can list them.
		 */
		void showPermissionsDenied(@NonNull String[] permissionList);
		void playSplashVideo(String videoPath);
		void showUnknownCountry();
		void showBlockedCountry();
		void showNoInternetError();
		void showLocationNotEnabled();
	}
	
	public interface Navigator {
		void navigateToLogin();
		void navigateToMainScreen();
		void navigateToLanguageSelector();
		void navigateToSettings();
		void closeApplication();
		void closeCurrentScreen();
		void navigateToGameDetailsScreen(@NonNull String gameId);
		void navigateToMaintenancePage(String pageUrl);
		void navigateToApplicationInfo();
		/**
		 * The presenter passes the mandatory flag first, then whether the update comes from Google
		 * Play, giving four combinations.
		 */
		void navigateToUpdateScreen(boolean isForce, boolean isFromGPlay);
		void navigateToPush(Bundle bundle);
	}
	
	public interface Presenter {
		void onResume();
		void onPause();
		void onEnableServicesClicked();
		void retryClicked();
		void splashVideoFinished();
		void goToSettingsClicked();
		void onBackFromUpdateScreen(boolean isContinue);
	}
}
