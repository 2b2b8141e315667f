/*
 * Encrypts and decrypts byte arrays with one AES key that lives in the Android keystore under a
 * fixed alias. The constructor creates that key the first time it finds the alias missing. encrypt
 * and decrypt then fetch the key on each call and hand the GCM work to shared helpers in
 * CryptoFactory, so the output layout is the same as the one RsaKeystoreCipher produces.
 */
package com.ixmelor.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Uses an AES-GCM key held in the Android keystore; requires API 23. encrypt puts the message's
 * 12-byte IV before the cipher text.
 */
@TargetApi(Build.VERSION_CODES.M)
public class AesKeystoreCipher implements CryptoCipher {
    private static final String TAG = AesKeystoreCipher.class.getSimpleName();

    private Context context = null;
    /**
     * Set once in the constructor; every key lookup goes through it.
     */
    private KeyStore keyStore = null;

    public AesKeystoreCipher(Context context) {
        this.context = context;

        try {
            // init key store
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded before it can be queried, and it takes no input
            // stream or password, hence null.
            this.keyStore.load(null);

            // generate key
            if (!this.keyStore.containsAlias("com.ixmelor.keys.master.aes")) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder("com.ixmelor.keys.master.aes",
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .setRandomizedEncryptionRequired(false)
                                .build());
                // The key is stored under the alias, and the returned object is not kept because
                // getKey looks it up again.
                keyGenerator.generateKey();
            }
        } catch (Exception e) {
            // Failures are only logged and reported, so later encrypt or decrypt calls can fail
            // when the key is absent.
            Logger.error(TAG, "Failed to init crypto", e);

            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
    }

    private SecretKey getKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // Keystore keys take no password, hence null; if the alias is missing this returns null,
        // and that null key is what reaches the cipher init.
        return (SecretKey) this.keyStore.getKey("com.ixmelor.keys.master.aes", null);
    }

    @Override
    public byte[] encrypt(byte[] plain) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is obtained per call, so no cipher state is shared between calls. For
        // example, 20 plain bytes give 12 IV + 20 cipher + 16 tag = 48 bytes.
        return CryptoFactory.encryptWithFreshIv(Cipher.getInstance("AES/GCM/NoPadding"), this.getKey(), plain);
    }

    @Override
    public byte[] decrypt(byte[] cipher) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Expects the 12-byte IV followed by ciphertext and tag; a different key or altered bytes
        // make doFinal throw AEADBadTagException, which is a BadPaddingException.
        return CryptoFactory.decryptWithLeadingIv(Cipher.getInstance("AES/GCM/NoPadding"), this.getKey(), cipher);
    }
}
