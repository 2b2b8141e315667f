package com.bralevo.system.common.types.galaxy;

/**
 * Helpers that keep secrets out of log output.
 */
public final class SecurityUtils {

    /**
     * How many characters of a token stay readable at its end.
     */
    private static final int VISIBLE_CHARS = 4;

    private SecurityUtils() {
    }

    /**
     * Masks a token for logging: every character but the last four becomes '*'. Null stays null,
     * and a token of four characters or fewer is masked whole.
     */
    public static String getMaskedToken(String token) {
        if (token == null) {
            return null;
        }
        final int visible = token.length() > VISIBLE_CHARS ? VISIBLE_CHARS : 0;
        final StringBuilder sb = new StringBuilder(token.length());
        for (int i = 0; i < token.length() - visible; i++) {
            sb.append('*');
        }
        sb.append(token, token.length() - visible, token.length());
        return sb.toString();
    }
}
