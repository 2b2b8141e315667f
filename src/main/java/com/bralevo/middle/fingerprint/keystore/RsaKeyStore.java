/*
 * Encrypts strings with the public key of a 2048-bit RSA pair kept in the Android Keystore, and
 * decrypts them with its private key. Ciphertext is carried as Base64 text. Any failure returns
 * null instead of throwing. With PKCS#1 v1.5 padding, one 2048-bit block holds at most 256 - 11 =
 * 245 plaintext bytes. Longer input raises IllegalBlockSizeException, which is caught, so the
 * result is null.
 */
package com.bralevo.middle.fingerprint.keystore;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RsaKeyStore extends AbstractKeyStore {
    /**
     * Yields "RSA/NONE/PKCS1Padding": a single RSA block, so no block mode. The padding must match
     * the one registered at key generation, or the keystore refuses the key.
     */
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_RSA + "/" +
            "NONE" + "/" +
            KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;
    private static final int BASE64_MODE = Base64.DEFAULT;

    public RsaKeyStore(String keyAlias) {
        super(keyAlias);
    }

    @Override
    @TargetApi(23)
    public void generateKey(String keyAlias) {
        try {
            // Create RSAKeyPair
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE);
            // The key allows both encrypt and decrypt, with only PKCS#1 padding, a 2048-bit
            // modulus and public exponent F4 (65537).
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(
                    keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    .build());
            keyPairGenerator.generateKeyPair();
        } catch (InvalidAlgorithmParameterException | NoSuchProviderException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTransformation() {
        return TRANSFORMATION;
    }

    @TargetApi(23)
    @Override
    public String encrypt(String originalText) {
        String encryptedText = null;
        try {
            // Encryption needs only the public key, which is read from the alias's certificate; a
            // null certificate means no key pair exists.
            java.security.cert.Certificate certificate = getKeyStore().getCertificate(getAliasKey());
            if (certificate == null) {
                return null;
            }
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            if (cipher == null) {
                return null;
            }
            // Uses the platform default charset, which is UTF-8 on Android; decrypt decodes with
            // the same default, so the text survives the round trip.
            byte[] dataBytes = cipher.doFinal(originalText.getBytes());
            // DEFAULT mode adds line breaks. A 256-byte ciphertext becomes 86 × 4 = 344 Base64
            // characters plus newlines, and decoding with the same flag accepts them.
            encryptedText = Base64.encodeToString(dataBytes, BASE64_MODE);
        } catch (KeyStoreException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    @TargetApi(23)
    @Override
    public String decrypt(String encryptedText) {
        String decryptedText = null;
        try {
            // Keystore entries have no password, hence null; a missing alias makes createCipher
            // fail and return null.
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, getKeyStore().getKey(getAliasKey(), null));
            // Checking encryptedText before decoding keeps a null input from reaching
            // Base64.decode.
            if (cipher == null || encryptedText == null) {
                return null;
            }
            byte[] dataBytes = android.util.Base64.decode(encryptedText, BASE64_MODE);
            decryptedText = new String(cipher.doFinal(dataBytes));
        } catch (NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

}
