/*
 * Encrypts and decrypts strings with an AES/CBC/PKCS7 key held in the Android key store under the
 * constructor's alias. generateKey creates the key so that it can be used only after user
 * authentication. encrypt joins the cipher's IV and the cipher text and Base64-encodes them, and
 * decrypt splits the first 16 bytes back off as the IV. Failures in either are printed and
 * returned as null.
 */
package com.bralevo.middle.fingerprint.keystore;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES key kept in the Android key store that can only be used after the user authenticates, so a
 * cipher made from it is what a fingerprint scan unlocks. encrypt puts the IV before the cipher
 * text; output is Base64 text.
 */
public class AesKeyStore extends AbstractKeyStore {
    /**
     * Resolves to "AES/CBC/PKCS7Padding", the same mode and padding that generateKey restricts the
     * key to.
     */
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
            KeyProperties.BLOCK_MODE_CBC + "/" +
            KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final int BASE64_MODE = Base64.DEFAULT;
    /**
     * AES block size in bytes; a CBC IV has this length, which decrypt relies on to find where the
     * cipher text starts.
     */
    private static final int IV_LENGTH = 16;

    public AesKeyStore(String keyAlias) {
        super(keyAlias);
    }

    @Override
    @TargetApi(23)
    public void generateKey(String keyAlias) throws InvalidAlgorithmParameterException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            // A missing AES provider is only printed, so the method returns with no key generated
            // and nothing thrown.
            e.printStackTrace();
        }
    }

    @Override
    public String getTransformation() {
        return TRANSFORMATION;
    }

    /**
     * An encrypt cipher bound to the key, or null when the key cannot be read.
     */
    public Cipher createEncryptCipher() {
        SecretKey key = getSecretKey();
        // A null key gives a null cipher, which encrypt turns into a null result through its
        // NullPointerException catch.
        return key == null ? null : createCipher(Cipher.ENCRYPT_MODE, key);
    }

    @Override
    public String encrypt(String originalText) {
        try {
            Cipher cipher = createEncryptCipher();
            // The bytes use the platform default charset, as does the String built in decrypt.
            byte[] encrypted = cipher.doFinal(originalText.getBytes());
            byte[] iv = cipher.getIV();
            // Layout before Base64 is the IV then the cipher text; for example a 5-byte text
            // padded to one 16-byte block gives 16 + 16 = 32 bytes.
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, BASE64_MODE);
        } catch (IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decrypt(String encryptedText) {
        try {
            byte[] data = Base64.decode(encryptedText, BASE64_MODE);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(data, 0, IV_LENGTH));
            // The cipher text runs from offset 16 to the end, so decoded input shorter than 16
            // bytes fails and returns null.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private SecretKey getSecretKey() {
        try {
            // Android key store keys are fetched without a password, hence null.
            return (SecretKey) getKeyStore().getKey(getAliasKey(), null);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
