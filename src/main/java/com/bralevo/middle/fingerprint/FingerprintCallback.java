/*
 * Carries the outcome of a fingerprint check: success, or an error with an optional message.
 */
package com.bralevo.middle.fingerprint;

public interface FingerprintCallback {
    void onSuccess();

    void onError(String message);
}
