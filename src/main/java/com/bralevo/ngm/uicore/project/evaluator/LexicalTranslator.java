/*
 * Turns text config values into numbers or substituted text using the shared project variables.
 * hasExpression decides whether a value needs work, and evaluate sends "="-prefixed text to the
 * inner Parser and other text to interpolate. Both paths look variables up through the same
 * checks. An unknown variable, or one whose own value still holds an expression, throws
 * UnresolvedException, which evaluate catches. Bad syntax or a non-numeric variable raises
 * IllegalArgumentException instead.
 */
package com.bralevo.ngm.uicore.project.evaluator;

import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.uicore.project.Project;

/**
 * Evaluates expressions in config values against the project variables.
 * <ul>
 * <li>A text starting with "=" is arithmetic: numbers, variables ($name or ${name}), + - * /,
 * unary minus and parentheses; the result is a number, e.g. "=${width} / 2 + 10".</li>
 * <li>Any other text holding "${name}" has each such reference replaced by the variable's
 * text.</li>
 * </ul>
 * A reference to a variable that is not (yet) known keeps the expression unevaluated, so the
 * variables pass can resolve it later.
 */
public class LexicalTranslator {

    private final Project.Variables variables;

    public LexicalTranslator(Project.Variables variables) {
        this.variables = variables;
    }

    /**
     * Null and non-text values give false, as does text with neither a leading "=" nor a "${".
     */
    public boolean hasExpression(JMValue value) {
        if (value == null || !value.isText()) {
            return false;
        }
        String s = value.asText("");
        return s.startsWith("=") || s.contains("${");
    }

    /**
     * Only UnresolvedException is turned back into the unchanged value; IllegalArgumentException
     * from bad syntax or non-numeric variables reaches the caller.
     */
    public JMValue evaluate(JMValue value) {
        String s = value.asText("");
        try {
            if (s.startsWith("=")) {
                // substring(1) drops the "=", so "=(3+1)/2" parses to 2.0, which normalize turns
                // into the Integer 2.
                return new JMNumber(normalize(new Parser(s.substring(1)).parse()));
            }
            return JMText.valueOf(interpolate(s));
        } catch (UnresolvedException e) {
            return value;
        }
    }

    /**
     * Whole values below Integer.MAX_VALUE in magnitude become Integer and all others Float: 7.0
     * gives 7, 2.5 gives 2.5f, 3e10 gives a float; NaN and the infinity from division by zero also
     * end up as Float.
     */
    private static Number normalize(double d) {
        if (d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) {
            return (int) d;
        }
        return (float) d;
    }

    /**
     * Text between references is copied unchanged and names are trimmed, so "w=${ width }px" with
     * width "320" gives "w=320px"; a "${" with no later "}" makes the rest of the text copied
     * literally.
     */
    private String interpolate(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int start = s.indexOf("${", i);
            if (start < 0) {
                sb.append(s.substring(i));
                break;
            }
            int end = s.indexOf('}', start);
            if (end < 0) {
                sb.append(s.substring(i));
                break;
            }
            sb.append(s, i, start);
            String name = s.substring(start + 2, end).trim();
            if (!variables.contains(name)) {
                throw new UnresolvedException();
            }
            JMValue v = variables.getVariable(name);
            // A variable still holding an expression counts as unresolved, so a half-evaluated
            // value is never inlined.
            if (hasExpression(v)) {
                throw new UnresolvedException();
            }
            sb.append(v.asText(""));
            i = end + 1;
        }
        return sb.toString();
    }

    /**
     * Number values come back through asDouble; text is trimmed and parsed, so " 12 " gives 12.0,
     * while "abc" raises IllegalArgumentException because the variable exists but can never become
     * a number.
     */
    private double variable(String name) {
        if (!variables.contains(name)) {
            throw new UnresolvedException();
        }
        JMValue v = variables.getVariable(name);
        if (hasExpression(v)) {
            throw new UnresolvedException();
        }
        if (v.isNumber()) {
            return v.asDouble();
        }
        try {
            return Double.parseDouble(v.asText("").trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Variable '" + name + "' is no number: " + v);
        }
    }

    static class UnresolvedException extends RuntimeException {
        UnresolvedException() {
            // No message, no cause, suppression disabled and no stack trace filled in, which keeps
            // throwing it as control flow cheap.
            super(null, null, false, false);
        }
    }

    /**
     * Recursive descent over: expr = term (('+'|'-') term)*; term = factor (('*'|'/') factor)*;
     * factor = '-' factor | number | variable | '(' expr ')'.
     */
    private class Parser {
        private final String s;
        /**
         * Index of the next unread character, shared by all parse methods; each one leaves it just
         * past what it consumed.
         */
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        /**
         * Fails when characters remain after a complete expression, e.g. "2 3" stops at '3'.
         */
        double parse() {
            double v = expr();
            skip();
            if (pos < s.length()) {
                throw new IllegalArgumentException("Unexpected '" + s.charAt(pos) + "' in expression: " + s);
            }
            return v;
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /**
         * The loop makes + and - left-associative: "8-3-2" gives (8-3)-2 = 3.
         */
        private double expr() {
            double v = term();
            while (true) {
                skip();
                if (pos < s.length() && s.charAt(pos) == '+') {
                    pos++;
                    v += term();
                } else if (pos < s.length() && s.charAt(pos) == '-') {
                    pos++;
                    v -= term();
                } else {
                    return v;
                }
            }
        }

        private double term() {
            double v = factor();
            while (true) {
                skip();
                if (pos < s.length() && s.charAt(pos) == '*') {
                    pos++;
                    v *= factor();
                } else if (pos < s.length() && s.charAt(pos) == '/') {
                    pos++;
                    v /= factor();
                } else {
                    return v;
                }
            }
        }

        private double factor() {
            skip();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("Unexpected end of expression: " + s);
            }
            char c = s.charAt(pos);
            // Unary minus recurses into factor, so it binds tighter than * and /: "-2*3" is
            // (-2)*3, and "--4" gives 4.
            if (c == '-') {
                pos++;
                return -factor();
            }
            if (c == '(') {
                pos++;
                double v = expr();
                skip();
                if (pos >= s.length() || s.charAt(pos) != ')') {
                    throw new IllegalArgumentException("Missing ')' in expression: " + s);
                }
                pos++;
                return v;
            }
            if (c == '$') {
                pos++;
                String name;
                // Braces allow any characters up to '}'; a bare $name stops at the first character
                // that is not a letter, digit, '_' or '.', so "$a.b+1" reads the name "a.b".
                if (pos < s.length() && s.charAt(pos) == '{') {
                    int end = s.indexOf('}', pos);
                    if (end < 0) {
                        throw new IllegalArgumentException("Missing '}' in expression: " + s);
                    }
                    name = s.substring(pos + 1, end).trim();
                    pos = end + 1;
                } else {
                    int start = pos;
                    while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) {
                        pos++;
                    }
                    name = s.substring(start, pos);
                }
                return variable(name);
            }
            // Only digits and dots are read, with no sign or exponent; a run like "1.2.3" makes
            // Double.parseDouble throw NumberFormatException.
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Unexpected '" + c + "' in expression: " + s);
            }
            return Double.parseDouble(s.substring(start, pos));
        }
    }
}
