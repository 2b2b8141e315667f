/*
 * Contract for UMS authentication and account operations. Login progress is reported as LoginEvent
 * values on an observable. Temporary tokens for other services arrive as Singles. Balances and the
 * user's state are exposed as observables.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;
import android.content.Intent;

import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.facebook.Facebook;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.UserState;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Interface to communicate with the UMS / authentication
 */
public interface UserService {
	
	/**
	 * The states a LoginEvent can report.
	 */
	enum LoginState {
		LoggedOut,
		Loading,
		LoggedIn,
		ShowTermsAndConditions,
		Error,
		NeedToResetPassword,
		ForgotPasswordSuccessResponse,
		Cancel,
		NameVerificationFail,
		ForceUpdate,
	}

	/**
	 * Pairs a login state with an optional string payload.
	 */
	class LoginEvent {
		public final LoginState loginState;
		public final String data;

		public LoginEvent(LoginState loginState, String data) {
			this.loginState = loginState;
			this.data = data;
		}
		/**
		 * The payload defaults to an empty string rather than null, so readers can use data
		 * without a null check.
		 */
		public LoginEvent(LoginState loginState) {
			this(loginState, "");
		}
	}

	void initSdks(LicenseeSdkConfig config);

	void login(String userName, String password);

	void acceptTermsAndConditions();

	Single<String> getCashierPassToken();

	Single<String> getCasinoAuthPassToken();

	void changePassword(String password, String userName);

	void logout();

	void facebookLogout();

	void onActivityResult(int requestCode, int resultCode, Intent data);

    Single<Facebook.FacebookUserInfo> getFacebookUserInfoObservable(Activity activity);

	void getRealGameBalance();

	/**
	 * Takes an amount in minor units (cents) and returns a display string.
	 */
	String formatMoney(long cents);

	void loginViaFacebook(Activity activity);

	void forgotPassword(String username, String code, String newPassword);

	Observable<LoginEvent> getLoginEventObservable();

	Single<String> getWebChatTempToken();

	Single<String> getLive2TempToken();

	Single<String> getHtmlTempToken();

	Observable<GetPlayerInfoData> getPlayerInfoObservable();

	void forceLogout();

	/**
	 * Emits the game balance as currency plus cents.
	 */
	Observable<BalanceState> getGameBalanceStateObservable();

	UserState getUserState();

	Observable<UserState> getUserStateObservable();

	void loginByExternalToken(String externalToken, String userName);

	void loginByTempToken(String tempToken, String parameter);

	/**
	 * A Completable, so callers learn only success or failure, not a value.
	 */
	Completable reLogin();

	Completable restoreUsername(String playerName, String password);
}
