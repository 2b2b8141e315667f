package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.utils.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Text helpers of the games: comma separated lists, monospaced digits and random ids.
 */
public class StringUtils {

    /** Converters of list items read from text. */
    public interface StringConverter {
        Converter<String, Integer> TO_INT = new Converter<String, Integer>() {
            @Override
            public Integer convert(String value) {
                return Integer.valueOf(value);
            }
        };
    }

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    /** "1, 2, 3" for [1, 2, 3]; an empty text for null or an empty list. */
    public static String listToCSV(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** The items of a comma separated text, each converted; null when an item cannot be converted. */
    public static <T> List<T> csvToList(String csv, Converter<String, T> converter) {
        List<T> result = new ArrayList<>();
        if (csv == null || csv.trim().isEmpty()) {
            return result;
        }
        try {
            for (String item : csv.split(",")) {
                result.add(converter.convert(item.trim()));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return result;
    }

    /**
     * The text with its digits replaced by their full width forms, which all have the same width, so
     * a counting number does not jitter.
     */
    public static String monospace(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? (char) ('\uFF10' + (c - '0')) : c);
        }
        return sb.toString();
    }

    /** A random text of lowercase letters and digits. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
