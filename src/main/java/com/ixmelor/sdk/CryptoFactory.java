package com.ixmelor.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Provides an access point to the crypto implementations of the SDK.
 */

public final class CryptoFactory {

    /**
     * Creates and initializes the crypto implementation that fits the device's API level
     *
     * @param context a context
     * @return the crypto implementation used by the sdk
     */

    public static CryptoCipher create(Context context) {
        // API 23 (M) and up use the keystore AES key; older devices use the RSA-wrapped AES key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AesKeystoreCipher(context);
        } else {
            return new RsaKeystoreCipher(context);
        }
    }
}
