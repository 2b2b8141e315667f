/*
 * Applies the licensee's username and password policies before credentials are sent. It also
 * builds a hex token from username, password and the current date, each character XORed with a
 * cycled key and a random byte.
 */
package com.bralevo.middle.userservice;

import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CredentialPolicy {
    private static final String ENCRYPTION_MD5_POLICY = "MD5UsernameAndPassword";
    private static final String UPPER_CASE_POLICY = "upper";

    public String convertUsername(String username, LicenseeEnvironmentConfig config) {
        String userCaseSensitive = config.getUsernameCaseSensitivityPolicy();
        // Locale.ROOT keeps upper-casing from following locale-specific letter rules. Any other
        // policy value, null included, leaves the name unchanged.
        return UPPER_CASE_POLICY.equalsIgnoreCase(userCaseSensitive) ? username.toUpperCase(Locale.ROOT) : username;
    }

    public String convertPassword(String username, String password,  LicenseeEnvironmentConfig config) {
        String passwordEncryptionPolicy = config.getPasswordEncryptionPolicy();
        // The MD5 input is the upper-cased username followed by the password, whatever the
        // username policy says. Any other policy returns the password unchanged.
        return ENCRYPTION_MD5_POLICY.equalsIgnoreCase(passwordEncryptionPolicy) ? Utils.convertStringToMD5(username.toUpperCase(Locale.ROOT) + password) :
                password;
    }

    public String generateUserHashId(String username, String password) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted in the default time zone, so the token input changes once per local day.
        String currentDateandTime = sdf.format(new Date());

        String key = "HASH_KEY_PLACEHOLDER";
        String authData = String.format("%s&%s&%s", username, password, currentDateandTime);

        // The value is always in 0..255: Math.abs(Integer.MIN_VALUE) stays negative, but its
        // remainder by 256 is 0.
        int random = Math.abs(new Random().nextInt()) % 256;
        // Not padded, so the prefix is one or two hex digits; for example, 10 gives "a".
        String resultHashId = Integer.toHexString(random);
        for (int i = 0; i < authData.length(); i++) {
            char c = authData.charAt(i);
            // The key repeats through the modulo when the data is longer than the key.
            char k = key.charAt(i % key.length());
            int ci = c ^ k ^ random;
            // Each character adds a variable number of hex digits with no separator, so the token
            // has no fixed width.
            resultHashId += Integer.toHexString(ci);
        }
        return resultHashId;
    }
}
