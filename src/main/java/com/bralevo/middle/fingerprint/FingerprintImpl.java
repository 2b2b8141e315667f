/*
 * Wraps the support-library fingerprint manager. It reports whether hardware is present and
 * fingerprints are enrolled, runs authentication with an AES cipher as the crypto object, and
 * passes the system callbacks to one caller-supplied FingerprintCallback kept in a field.
 * authenticate() must set that field before events arrive, because AuthenticationHandler reads it.
 * cancel() stops the pending scan through the stored CancellationSignal and clears the callback.
 * encrypt() and decrypt() do not depend on authentication; they use an RSA key pair stored under a
 * second alias.
 */
package com.bralevo.middle.fingerprint;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.bralevo.middle.fingerprint.keystore.AesKeyStore;
import com.bralevo.middle.fingerprint.keystore.RsaKeyStore;

import javax.crypto.Cipher;

public class FingerprintImpl implements FingerprintManager {
    private static final String KEY_NAME = "androidHive";
    private static final String KEY_PASSWORD_NAME = "passwordKey";
    private FingerprintCallback fingerprintCallback;
    private CancellationSignal cancellationSignal;
    private FingerprintManagerCompat fingerprintManagerCompat;
    private AuthenticationHandler authenticationHandler;

    public FingerprintImpl(Context context) {
        fingerprintManagerCompat = FingerprintManagerCompat.from(context);
        authenticationHandler = new AuthenticationHandler();
    }

    @Override
    public boolean fingerprintSupported() {
        return fingerprintManagerCompat.isHardwareDetected();
    }

    @Override
    public boolean fingerprintAuthEnabled() {
        return fingerprintManagerCompat.hasEnrolledFingerprints();
    }

    @Override
    public void authenticate(final FingerprintCallback callback) {
        // Each call builds a new key store object, and its encrypt cipher is bound to this one
        // authentication as the CryptoObject.
        AesKeyStore keystoreManager = new AesKeyStore(KEY_NAME);
        Cipher cipher = keystoreManager.createEncryptCipher();
        FingerprintManagerCompat.CryptoObject cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        // A new signal is needed each time, because a cancelled signal stays cancelled and would
        // stop this scan at once.
        cancellationSignal = new CancellationSignal();
        fingerprintCallback = callback;
        // Results arrive later through authenticationHandler, which is why fingerprintCallback is
        // assigned before this call.
        fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, authenticationHandler, null);
    }

    @Override
    public void cancel() {
        // Also works when authenticate() never ran: the null check skips the signal and only the
        // callback is cleared.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        fingerprintCallback = null;
    }

    @Override
    public String encrypt(String secretData) {
        // Both encrypt and decrypt use the same alias, so decrypt reverses encrypt; the result is
        // null if the key store step fails.
        RsaKeyStore keystoreManager = new RsaKeyStore(KEY_PASSWORD_NAME);
        return keystoreManager.encrypt(secretData);
    }

    @Override
    public String decrypt(String encryptedData) {
        RsaKeyStore keystoreManager = new RsaKeyStore(KEY_PASSWORD_NAME);
        return keystoreManager.decrypt(encryptedData);
    }


    /**
     * Folds four system events into two callbacks: success goes to onSuccess, and a rejected
     * finger, a help hint or an error goes to onError. A rejected finger passes a null message,
     * and a help event passes the hint text.
     */
    private class AuthenticationHandler extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationFailed() {
            fingerprintCallback.onError(null);
        }


        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            fingerprintCallback.onError(helpString.toString());
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Also delivered after cancel() has cleared the callback, so only forward when one is set.
            if (fingerprintCallback != null) {
                fingerprintCallback.onError(errString == null ? null : errString.toString());
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            fingerprintCallback.onSuccess();
        }
    }


}
