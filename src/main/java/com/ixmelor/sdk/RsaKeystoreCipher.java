/*
 * Protects data by wrapping a software AES key with an RSA key pair held in the Android keystore.
 * The constructor creates the RSA pair and the wrapped AES key if either is missing. Each encrypt
 * or decrypt call unwraps the AES key from shared preferences with the RSA private key and passes
 * it to the GCM helpers in CryptoFactory. The two stores are independent: if the preference is
 * lost, a new AES key is created on the next construction, and earlier ciphertext no longer
 * decrypts.
 */
package com.ixmelor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * For devices below API 23: an RSA keystore pair wraps a random 16-byte AES key kept
 * Base64-encoded in shared preferences. encrypt uses AES-GCM and puts the message's 12-byte IV
 * before the cipher text.
 */
public class RsaKeystoreCipher implements CryptoCipher {
    private static final String TAG = RsaKeystoreCipher.class.getSimpleName();

    private Context context = null;
    private KeyStore keyStore = null;

    public RsaKeystoreCipher(Context context) {
        this.context = context;

        try {
            // init key store
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded with null before aliases can be checked or read.
            this.keyStore.load(null);

            // generate key pair
            if (!this.keyStore.containsAlias("com.ixmelor.keys.master.rsa")) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // KeyPairGeneratorSpec needs a validity window for the self-signed certificate;
                // here it runs from now for 30 years.
                end.add(Calendar.YEAR, 30);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(this.context)
                        .setAlias("com.ixmelor.keys.master.rsa")
                        .setSubject(new X500Principal("CN=com.ixmelor.keys.master.rsa"))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                generator.generateKeyPair();
            }

            // generate symmetrical key
            SharedPreferences prefs = this.context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
            // The AES key is created only when no wrapped key is stored; an existing one is left
            // as it is.
            String savedKey = prefs.getString("com.ixmelor.keys.master.aes", null);
            if (savedKey == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                // Wrapping needs only the public key, taken from the entry's certificate; null is
                // passed because keystore entries take no protection parameter.
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) this.keyStore.getEntry("com.ixmelor.keys.master.rsa", null);
                // unwrapKey uses the same transformation and provider, so the wrapped bytes can be
                // read back.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                cipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
                cipherOutputStream.write(key);
                // Closing the stream runs the cipher's final step, so the buffer holds all wrapped
                // bytes before it is read.
                cipherOutputStream.close();
                byte[] vals = outputStream.toByteArray();
                // Base64 turns the binary RSA output into a string that preferences can store;
                // unwrapKey decodes it with the same flags.
                String encodedSymKey = Base64.encodeToString(vals, Base64.DEFAULT);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("com.ixmelor.keys.master.aes", encodedSymKey);
                // apply writes asynchronously, but the in-memory preferences already hold the
                // value for a following unwrapKey call.
                editor.apply();
            }
        } catch (Exception e) {
            Logger.error(TAG, "Failed to init crypto", e);

            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
    }

    /**
     * Reads and unwraps the stored key on every call without caching it, so each encrypt or
     * decrypt also performs one RSA private-key decryption.
     */
    private Key unwrapKey() throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, NoSuchPaddingException {
        // decrypt symmetrical key
        SharedPreferences prefs = this.context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
        String savedKey = prefs.getString("com.ixmelor.keys.master.aes", null);
        // If no key was ever stored, savedKey is null and decoding throws, so encrypt and decrypt
        // fail.
        byte[] encrypted = Base64.decode(savedKey, Base64.DEFAULT);
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) this.keyStore.getEntry("com.ixmelor.keys.master.rsa", null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");

        cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encrypted), cipher);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // The stream is read one byte at a time until it ends; the decrypted length sets the key
        // size, which is 16 bytes for keys made by the constructor.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }
        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        // Wrapped as a plain software AES key; 16 bytes give AES-128.
        return new SecretKeySpec(bytes, "AES");
    }

    @Override
    public byte[] encrypt(byte[] plain) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Uses the Bouncy Castle provider; each message gets a fresh random IV.
        return CryptoFactory.encryptWithFreshIv(Cipher.getInstance("AES/GCM/NoPadding", "BC"), this.unwrapKey(), plain);
    }

    @Override
    public byte[] decrypt(byte[] cipher) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // doFinal throws when the data was made under another AES key, for example after the
        // preference was cleared and a new key was stored.
        return CryptoFactory.decryptWithLeadingIv(Cipher.getInstance("AES/GCM/NoPadding", "BC"), this.unwrapKey(), cipher);
    }
}
