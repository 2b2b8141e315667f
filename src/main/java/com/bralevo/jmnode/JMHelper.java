/*
 * Static helpers for the node tree: null and kind checks that accept a missing node, a writer that
 * renders values and escaped strings as JSON text, and a recursive reader. parse builds one Reader
 * over the text. Its readNode looks at the next character and hands off to readObject, readArray,
 * readString, readWord or readNumber. These all advance the same position pos and build
 * JMBasicObject, JMBasicArray and leaf nodes. Value and container nodes call back into
 * numberToString, writeValue and writeString when they write themselves.
 */
package com.bralevo.jmnode;

import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMBool;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMText;

/**
 * Node checks and the JSON reader and writer of the node tree.
 */
public final class JMHelper {

    /**
     * Private because the class holds only static members and is not meant to be instantiated.
     */
    private JMHelper() {
    }

    /**
     * @return true for a missing node (null) and for the JSON null value
     */
    public static boolean isNull(JMNode node) {
        // A missing child (Java null) and a JSON null node count the same, so callers need one
        // check for both.
        return node == null || node.isNull();
    }

    public static boolean isNotNull(JMNode node) {
        return !isNull(node);
    }

    public static boolean isValue(JMNode node) {
        return node != null && node.isValue();
    }

    public static boolean isObject(JMNode node) {
        return node != null && node.isObject();
    }

    public static boolean isArray(JMNode node) {
        return node != null && node.isArray();
    }

    /**
     * @return the node as a value, or {@link JMNull#NULL} when it is missing or is no value
     */
    public static JMValue asValue(JMNode node) {
        // Any node that is not a JMValue maps to the shared JMNull.NULL, including Java null, an
        // object or an array, so the result can be used without a null check.
        return node instanceof JMValue ? (JMValue) node : JMNull.NULL;
    }

    /**
     * A value is numeric when it is a number or a text that reads as one.
     */
    public static boolean isNumeric(JMValue value) {
        // Text is trimmed before parsing, so " 12 " and "1e3" count as numeric while "12a" and the
        // empty text do not; booleans and the null value are never numeric.
        if (value.isNumber()) {
            return true;
        }
        if (value.isText()) {
            try {
                Double.parseDouble(value.asText().trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- writing

    public static String toJson(JMNode node) {
        final StringBuilder sb = new StringBuilder();
        // A missing node is written as the literal null, the same text a JSON null value writes.
        if (node == null) {
            sb.append("null");
        } else {
            node.write(sb);
        }
        return sb.toString();
    }

    /**
     * Whole numbers are written without a fraction ("3", not "3.0").
     */
    public static String numberToString(Number n) {
        // Only Double and Float go through the fraction check; Integer, Long and other Number
        // types use their own toString.
        if (n instanceof Double || n instanceof Float) {
            final double d = n.doubleValue();
            // JSON has no NaN or infinity, so these are written as null.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return "null";
            }
            // A whole value smaller than 1e15 in size is written as a long: 3.0 gives "3" and
            // -42.0 gives "-42". A value of 2.5 or 1e15 itself falls through to the floating-point
            // text ("2.5", "1.0E15").
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            // Float.toString keeps the float's own shortest digits, so 0.1f prints as "0.1" rather
            // than the widened double 0.10000000149011612.
            return n instanceof Float ? Float.toString(n.floatValue()) : Double.toString(d);
        }
        return n.toString();
    }

    public static void writeValue(Object value, StringBuilder out) {
        // Order matters: Number and Boolean are written bare, and every other object, String or
        // not, is written as its toString() in quotes.
        if (value == null) {
            out.append("null");
        } else if (value instanceof Number) {
            out.append(numberToString((Number) value));
        } else if (value instanceof Boolean) {
            out.append(value.toString());
        } else {
            writeString(value.toString(), out);
        }
    }

    public static void writeString(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    // ---------------------------------------------------------------- reading

    /**
     * Reads one JSON text.
     *
     * @throws IllegalArgumentException on malformed input, naming the position
     */
    public static JMNode parse(String json) {
        // A new Reader per call, so parse keeps no state between calls.
        final Reader reader = new Reader(json);
        reader.skipSpace();
        final JMNode node = reader.readNode();
        reader.skipSpace();
        // The text must hold exactly one value with only whitespace around it. For "1 2" the
        // reader reads the 1, skips to position 2 and fails there with unexpected text after the
        // end.
        if (!reader.atEnd()) {
            throw reader.error("unexpected text after the end");
        }
        return node;
    }

    /**
     * Reads a JSON text whose top level is an object.
     */
    @SuppressWarnings("unchecked")
    public static JMObject<JMNode> parseObject(String json) {
        // parse never returns Java null, because every branch of readNode builds a node or throws,
        // so no null guard is needed; a top-level array or plain value is rejected here.
        final JMNode node = parse(json);
        if (!node.isObject()) {
            throw new IllegalArgumentException("JSON text is no object: " + json);
        }
        return (JMObject<JMNode>) node;
    }

    /**
     * Cursor over one JSON text. pos is the index of the next unread character, and each read
     * method starts at pos and leaves it just past what it consumed.
     */
    private static final class Reader {
        private final String s;
        private int pos;

        Reader(String s) {
            this.s = s;
        }

        boolean atEnd() {
            return pos >= s.length();
        }

        /**
         * Reports the current pos, so callers that have already consumed the offending character
         * step pos back first to make the position point at it.
         */
        IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + pos);
        }

        void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Consumes a character without checking it. Running past the end is an error, which is how
         * unterminated strings, objects and arrays are reported.
         */
        char next() {
            if (atEnd()) {
                throw error("unexpected end");
            }
            return s.charAt(pos++);
        }

        void expect(char c) {
            skipSpace();
            if (next() != c) {
                // Step back so the error names the wrong character. For {"a" 1}, the check for ':'
                // reads '1' at index 5 and reports position 5.
                pos--;
                throw error("'" + c + "' expected");
            }
        }

        JMNode readNode() {
            skipSpace();
            if (atEnd()) {
                throw error("unexpected end");
            }
            // Peeks without consuming: the object, array and string readers consume their own
            // opening character through expect.
            final char c = s.charAt(pos);
            switch (c) {
                case '{':
                    return readObject();
                case '[':
                    return readArray();
                case '"':
                    return new JMText(readString());
                case 't':
                    // readWord checks the whole literal, so "tru" or "nul" fail here instead of
                    // being read as true or null.
                    readWord("true");
                    return JMBool.TRUE;
                case 'f':
                    readWord("false");
                    return JMBool.FALSE;
                case 'n':
                    readWord("null");
                    return JMNull.NULL;
                default:
                    // A number may only start with '-' or a digit, so "+1" and ".5" are rejected
                    // as unexpected characters.
                    if (c == '-' || (c >= '0' && c <= '9')) {
                        return new JMNumber(readNumber());
                    }
                    throw error("unexpected '" + c + "'");
            }
        }

        void readWord(String word) {
            if (!s.startsWith(word, pos)) {
                throw error("'" + word + "' expected");
            }
            pos += word.length();
        }

        JMObject<JMNode> readObject() {
            final JMBasicObject<JMNode> res = new JMBasicObject<>();
            expect('{');
            skipSpace();
            // An empty object is accepted only directly after '{'. After a comma a key is
            // required, so a trailing comma as in {"a":1,} fails with key expected.
            if (!atEnd() && s.charAt(pos) == '}') {
                pos++;
                return res;
            }
            while (true) {
                skipSpace();
                if (atEnd() || s.charAt(pos) != '"') {
                    throw error("key expected");
                }
                final String key = readString();
                expect(':');
                // A repeated key overwrites the earlier value through put, so the last one wins
                // while the key keeps its first position in the LinkedHashMap.
                res.put(key, readNode());
                skipSpace();
                // After each member the next character must be '}' to finish or ',' to go on.
                final char c = next();
                if (c == '}') {
                    return res;
                }
                if (c != ',') {
                    pos--;
                    throw error("',' or '}' expected");
                }
            }
        }

        JMArray<JMNode> readArray() {
            final JMBasicArray<JMNode> res = new JMBasicArray<>();
            expect('[');
            skipSpace();
            // Empty array check. A trailing comma as in [1,] makes readNode meet ']' and fail with
            // unexpected ']'.
            if (!atEnd() && s.charAt(pos) == ']') {
                pos++;
                return res;
            }
            while (true) {
                res.add(readNode());
                skipSpace();
                final char c = next();
                if (c == ']') {
                    return res;
                }
                if (c != ',') {
                    pos--;
                    throw error("',' or ']' expected");
                }
            }
        }

        String readString() {
            // Called with pos at the opening quote; returns with pos just past the closing quote.
            expect('"');
            final StringBuilder sb = new StringBuilder();
            while (true) {
                final char c = next();
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    final char e = next();
                    switch (e) {
                        case '"':
                        case '\\':
                        // Quote, backslash and slash stand for themselves.
                        case '/':
                            sb.append(e);
                            break;
                        case 'n':
                            sb.append('\n');
                            break;
                        case 'r':
                            sb.append('\r');
                            break;
                        case 't':
                            sb.append('\t');
                            break;
                        case 'b':
                            sb.append('\b');
                            break;
                        case 'f':
                            sb.append('\f');
                            break;
                        case 'u':
                            // The escape needs four hex digits, read as one UTF-16 unit. A
                            // surrogate pair arrives as two separate escapes and is appended unit
                            // by unit.
                            if (pos + 4 > s.length()) {
                                throw error("bad unicode escape");
                            }
                            try {
                                sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                            } catch (NumberFormatException ex) {
                                throw error("bad unicode escape");
                            }
                            pos += 4;
                            break;
                        default:
                            // Step back so the position names the unknown escape letter.
                            pos--;
                            throw error("bad escape");
                    }
                } else if (c < 0x20) {
                    // A raw character below 0x20 must be escaped inside a JSON string, so one here
                    // is an error pointing at it.
                    pos--;
                    throw error("control character in string");
                } else {
                    sb.append(c);
                }
            }
        }

        Number readNumber() {
            // readNode only calls this with pos at '-' or a digit, so the first charAt is in
            // range.
            final int start = pos;
            if (s.charAt(pos) == '-') {
                pos++;
            }
            boolean fraction = false;
            // The characters '.', 'e', 'E' and '+' mark a floating-point number. A '-' counts only
            // after one of them, as an exponent sign, so in "1-2" the number stops at "1" and the
            // '-' is left for the caller.
            while (pos < s.length()) {
                final char c = s.charAt(pos);
                if (c >= '0' && c <= '9') {
                    pos++;
                } else if (c == '.' || c == 'e' || c == 'E' || c == '+' || (c == '-' && fraction)) {
                    fraction = true;
                    pos++;
                } else {
                    break;
                }
            }
            final String text = s.substring(start, pos);
            try {
                // Whole numbers become Integer when they fit and Long otherwise: "42" gives
                // Integer 42, "3000000000" gives Long, and "1e3" gives Double 1000.0. A whole
                // number outside the long range fails Long.parseLong and is reported as a bad
                // number.
                if (!fraction) {
                    final long l = Long.parseLong(text);
                    if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                        return (int) l;
                    }
                    return l;
                }
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // Runs the scan let through but neither parser accepts, such as "1..2" or a lone
                // "-", land here. pos goes back to the number's start so the error points there.
                pos = start;
                throw error("bad number '" + text + "'");
            }
        }
    }
}
