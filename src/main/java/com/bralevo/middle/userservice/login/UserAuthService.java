/*
 * Declares the asynchronous authentication operations. Account actions return Completables that
 * signal only completion or failure, while each token getter returns a Single emitting one token
 * string. How tokens are obtained or stored is left to implementations.
 */
package com.bralevo.middle.userservice.login;

import com.bralevo.unified.commons.model.LoginCredentials;

import rx.Completable;
import rx.Single;

public interface UserAuthService {
    Completable login(String userName, String password);

    Completable getAuthTokens(LoginCredentials loginCredentials);

    Completable acceptTermsAndConditions();

    Completable changePassword(String userName, String oldPassword, String newPassword);

    Completable forgotPassword(String language, String brand, String username);

    Completable logout();

    Single<String> getSessionTokenCasinoAuth();

    Single<String> getSessionTokenLive2();

    Single<String> getCashierTempToken();

    Single<String> getHtmlTempToken();

    Single<String> getWebChatTempToken();
}
