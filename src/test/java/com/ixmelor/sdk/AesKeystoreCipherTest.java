package com.ixmelor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.security.Security;
import java.util.Arrays;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The keystore AES cipher gives each message its own IV: one value encrypted twice gives two
 * different cipher texts, and each decrypts back to the value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesKeystoreCipherTest {

    @Test
    public void eachEncryptionHasItsOwnIvAndDecrypts() throws Exception {
        AndroidKeyStoreProvider.install();
        try {
            AesKeystoreCipher cipher = new AesKeystoreCipher(RuntimeEnvironment.getApplication());
            byte[] plain = "value".getBytes("UTF-8");
            byte[] first = cipher.encrypt(plain);
            byte[] second = cipher.encrypt(plain);
            assertFalse(Arrays.equals(first, second));
            assertArrayEquals(plain, cipher.decrypt(first));
            assertArrayEquals(plain, cipher.decrypt(second));
        } finally {
            Security.removeProvider(AndroidKeyStoreProvider.NAME);
        }
    }
}
