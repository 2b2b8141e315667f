/*
 * Declares the fingerprint login operations a login screen can use: checking, setting up,
 * cancelling, reaching the sensor manager and receiving callbacks.
 */
package com.bralevo.unified.login.fingerprint;

import com.bralevo.middle.fingerprint.FingerprintManager;

public interface Authorization {
    boolean shouldLoginWithFingerprint();
    boolean shouldSetupFingerprint();
    boolean enableFingerprint();
    void cancelFingerprint();
    FingerprintManager getFingerprintManager();
    void setLoginCallback(FingerprintLogin.LoginCallback loginCallback);
}
