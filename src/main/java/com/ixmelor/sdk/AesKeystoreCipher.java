package com.ixmelor.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Uses an AES-GCM key held in the Android keystore; requires API 23. encrypt puts the message's
 * 12-byte IV before the cipher text.
 */
@TargetApi(Build.VERSION_CODES.M)
public class AesKeystoreCipher implements CryptoCipher {
    private static final String TAG = AesKeystoreCipher.class.getSimpleName();

    private Context context = null;
    private KeyStore keyStore = null;

    public AesKeystoreCipher(Context context) {
        this.context = context;

        try {
            // init key store
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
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
                keyGenerator.generateKey();
            }

            // generate IV
            SharedPreferences prefs = this.context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
            String savedIv = prefs.getString("com.ixmelor.aes.iv", null);
            // An IV is made once and persisted; encrypt does not use it, as each message gets a
            // fresh IV of its own (getIv).
            if (savedIv == null) {
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
                final byte[] iv = new byte[12];
                random.nextBytes(iv);
                String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("com.ixmelor.aes.iv", encodedIv);
                editor.apply();
            }
        } catch (Exception e) {
            // Failures are only logged and reported, so later encrypt or decrypt calls can fail
            // when the key is absent.
            Logger.error(TAG, "Failed to init crypto", e);

            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
    }

    private byte[] getIv() {
        final byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    private SecretKey getKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        return (SecretKey) this.keyStore.getKey("com.ixmelor.keys.master.aes", null);
    }

    @Override
    public byte[] encrypt(byte[] plain) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = this.getIv();
        cipher.init(Cipher.ENCRYPT_MODE, this.getKey(), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    @Override
    public byte[] decrypt(byte[] cipher) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher clientCipher = Cipher.getInstance("AES/GCM/NoPadding");
        clientCipher.init(Cipher.DECRYPT_MODE, this.getKey(), new GCMParameterSpec(128, cipher, 0, 12));
        return clientCipher.doFinal(cipher, 12, cipher.length - 12);
    }
}
