package com.bralevo.middle.fingerprint;

/**
 * Entry point for fingerprint checks and for protecting a stored secret with a keystore key.
 */
public interface FingerprintManager {

    boolean fingerprintSupported();

    /**
     * True only when at least one fingerprint is enrolled, not merely when the hardware exists.
     */
    boolean fingerprintAuthEnabled();

    void authenticate(final FingerprintCallback callback);

    void cancel();

    String encrypt(String secretData);

    String decrypt(String encryptedData);
}
