/*
 * Defines the two-way byte-array cipher contract shared by the keystore-backed implementations, so
 * callers can encrypt and later decrypt without knowing which implementation CryptoFactory picked.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoCipher {
    /**
     * The output can be reversed only by decrypt of the same implementation using the same stored
     * key.
     */
    public byte[] encrypt(byte[] plain) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    /**
     * Errors are reported by throwing, including a missing key or data that fails authentication,
     * rather than by returning null.
     */
    public byte[] decrypt(byte[] cipher) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
