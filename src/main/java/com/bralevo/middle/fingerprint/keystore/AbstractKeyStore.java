/*
 * Base for ciphers backed by the Android Keystore. The constructor opens the provider and asks the
 * subclass to generate a key under the alias if none exists. Subclasses supply the transformation
 * and implement encrypt/decrypt using getKeyStore, getAliasKey and createCipher. generateKey runs
 * inside this constructor, before subclass instance fields are set, so implementations may use
 * only the alias argument and static values. Exceptions here are printed rather than thrown.
 */
package com.bralevo.middle.fingerprint.keystore;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class AbstractKeyStore {

    public static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private String aliasKey;
    private KeyStore keyStore;

    public AbstractKeyStore(String keyAlias) {
        this.aliasKey = keyAlias;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
            // The Android Keystore takes no input stream, but it must still be loaded before
            // aliases can be queried.
            keyStore.load(null);
            if (!containsKey()) {
                generateKey(keyAlias);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsKey() throws KeyStoreException {
        return keyStore.containsAlias(aliasKey);
    }

    public abstract String encrypt(String originalText);

    public abstract String decrypt(String encryptedText);

    public abstract void generateKey(String alias) throws InvalidAlgorithmParameterException;

    public abstract String getTransformation();

    /**
     * Returns null when the algorithm, padding or key is rejected, so every caller must check for
     * null.
     */
    public Cipher createCipher(int mode, Key key) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(getTransformation());
            cipher.init(mode, key);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getAliasKey() {
        return aliasKey;
    }

}
