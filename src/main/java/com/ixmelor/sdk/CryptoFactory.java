package com.ixmelor.sdk;

import android.content.Context;
import android.os.Build;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;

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

    /**
     * Encrypts with an AES-GCM cipher under a fresh random 12-byte IV, which leads the result.
     */
    static byte[] encryptWithFreshIv(Cipher cipher, Key key, byte[] plain) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /**
     * Decrypts what encryptWithFreshIv gave, reading the IV from its first 12 bytes.
     */
    static byte[] decryptWithLeadingIv(Cipher cipher, Key key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
