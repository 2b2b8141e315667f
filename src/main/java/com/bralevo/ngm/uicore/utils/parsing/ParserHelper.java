package com.bralevo.ngm.uicore.utils.parsing;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ui.Color;
import com.bralevo.ui.WebColor;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.collections.ArrayUtils;
import com.bralevo.utils.log.Logger;

public class ParserHelper {

    private static final double[] POW_10 = new double[128];

    static {
        for (int i = 0; i < POW_10.length; i++) {
            POW_10[i] = Math.pow(10, i);
        }
    }

    public static final char[] SEPARATORS_COMMA = {','};
    public static final char[] SEPARATORS_COMMA_SEMICOLON = {',', ';'};

    private CharSequence seq;
    private int len;
    private int pos;
    private char current;

    private char[] separators = SEPARATORS_COMMA;
    private boolean treatSpacesAsSeparator = true;

    public ParserHelper() {
    }

    public ParserHelper(CharSequence seq) {
        set(seq);
    }

    public ParserHelper set(CharSequence seq, int pos) {
        this.seq = seq;
        this.pos = pos;
        len = seq.length();
        read();
        return this;
    }

    public ParserHelper set(CharSequence seq) {
        return set(seq, 0);
    }

    public boolean isEmpty() {
        return getLength() == 0;
    }

    public CharSequence getSequence() {
        return seq;
    }

    public int getLength() {
        return len;
    }

    public boolean isTreatSpacesAsSeparator() {
        return treatSpacesAsSeparator;
    }

    public void setTreatSpacesAsSeparator(boolean treatSpacesAsSeparator) {
        this.treatSpacesAsSeparator = treatSpacesAsSeparator;
    }

    public char[] getSeparators() {
        return separators;
    }

    public ParserHelper setSeparators(char... separators) {
        this.separators = separators;
        return this;
    }

    public boolean isSeparator(char c) {
        if (isTreatSpacesAsSeparator())
            switch (c) {
                case ' ':
                case '\f':
                case '\n':
                case '\r':
                case '\t':
                case ',':
                    return true;
            }
        return ArrayUtils.indexOf(c, getSeparators()) == -1 ? false : true;
    }

    public int nextInt() {
        skipWhitespace();
        int val = parseInt();
        skipSeparator();
        return val;
    }

    public float nextFloat() {
        skipWhitespace();
        float val = parseFloat();
        skipSeparator();
        return val;
    }

    public Integer nextColor() {
        skipWhitespace();
        Integer val = parseColor();
        skipSeparator();
        return val;
    }

    public UnitValue nextUnitValue() {
        return nextUnitValue(Unit.PX);
    }

    public UnitValue nextUnitValue(Unit defUnit) {
        skipWhitespace();
        UnitValue val = parseUnitValue(defUnit);
        skipSeparator();
        return val;
    }

    public float parseFloat() {
        float f = 0;

        int exp = 0;
        int expDig = 0;
        int expAdj = 0;
        boolean expPos = true;
        int mant = 0;
        int mantDig = 0;
        boolean mantPos = true;
        boolean mantRead = false;

        final int expDigitsMost = 3;
        final int mantDigitsMost = 9;

        // Process sign
        switch (current) {
            case '-':
                mantPos = false;
            case '+':
                advance();
                break;
            default:
        }

        // Process integer digits
        intPart:
        {
            intDigits:
            switch (current) {
                case '.':
                    break intPart;
                case '0': // Skip leading zeros
                    mantRead = true;
                    do {
                        advance();
                        switch (current) {
                            case '.':
                                break intPart;
                            case 'e':
                            case 'E':
                                break intPart;
                            case '0':
                                continue;
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                // number is zero
                                return f;
                        }
                        break intDigits;
                    } while (true);
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // digit is 1-9
                    break;
                default:
                    return Float.NaN;
            }
            mantRead = true;
            do {
                if (mantDig < mantDigitsMost) {
                    mantDig++;
                    mant = mant * 10 + (current - '0');
                } else {
                    expAdj++;
                }
                advance();
                switch (current) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // digit is 0-9
                        continue;
                }
                break;
            } while (true);
        }

        // Process decimal digits
        fracPart:
        if (current == '.') {
            advance();
            fracZeros:
            switch (current) {
                case '0':
                    if (mantDig == 0) {
                        // Skip leading zeros in fraction part
                        do {
                            advance();
                            expAdj--;
                            switch (current) {
                                case '0':
                                    continue;
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    break fracZeros;
                            }
                            if (mantRead) {
                                break fracPart;
                            } else {
                                return f;
                            }
                        } while (true);
                    }
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                default:
                    if (!mantRead) {
                        reportUnexpectedCharacterError(current);
                        return f;
                    }
                    break fracPart;
            }
            do {
                if (mantDig < mantDigitsMost) {
                    mantDig++;
                    mant = mant * 10 + (current - '0');
                    expAdj--;
                }
                advance();
                switch (current) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // digit is 0-9
                        continue;
                }
                break;
            } while (true);
        }

        // Process exponent
        exponent:
        switch (current) {
            case 'E':
            case 'e':
                // exponent begin
                advance();
                switch (current) {
                    case '-':
                        expPos = false;
                    case '+':
                        advance();
                        switch (current) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // digit is 0-9
                                break;
                            default:
                                reportUnexpectedCharacterError(current);
                                return f;
                        }
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // digit is 0-9
                        break;
                    default:
                        rewind(1);
                        break exponent;
                }
                expZeros:
                switch (current) {
                    case '0':
                        do {
                            advance();
                            switch (current) {
                                case '0':
                                    // digit is 0
                                    continue;
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    // digit is 1-9
                                    break expZeros;
                                default:
                            }
                            break exponent;
                        } while (true);

                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // digit is 1-9
                        break;
                    default:
                        break exponent;
                }
                do {
                    if (expDig < expDigitsMost) {
                        expDig++;
                        exp = exp * 10 + (current - '0');
                    }
                    advance();
                    switch (current) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            // digit is 0-9
                            continue;
                    }
                    break exponent;
                } while (true);
            default:
                break;
        }
        // Done parsing
        if (!expPos) {
            exp = -exp;
        }
        exp += expAdj;
        if (!mantPos) {
            mant = -mant;
        }
        f = buildFloat(mant, exp);
        return f;
    }

    public int parseInt() {
        boolean negative = false;
        int limit = -Integer.MAX_VALUE;
        int result = 0;
        int radix = 10;

        switch (current) {
            case '-':
                negative = true;
                limit = Integer.MIN_VALUE;
            case '+':
                advance();
            default:
        }

        int multmin = limit / radix;
        char c;

        while (StrUtils.isDigit(c = read())) {
            int digit = StrUtils.digit(c, -1);
            result *= radix;
            result -= digit;
            advance();
        }

        if (!negative) {
            result = -result;
        }
        return result;
    }

    public UnitValue parseUnitValue() {
        return parseUnitValue(new UnitValue(null, null));
    }

    public UnitValue parseUnitValue(Unit defUnit) {
        return parseUnitValue(new UnitValue(null, defUnit));
    }

    public UnitValue parseUnitValue(UnitValue target) {
        UnitValue value;
        if (checkSnippet("null", true, getSeparators())) {
            jump(4);
            value = target.set(UnitValue.NULL);

        } else {
            Float val = parseFloat();
            int dist = distToSeparator();
            CharSequence unitStr = subSequence(dist);
            Unit unit = target.getUnit();

            int unitLen = unitStr.length();
            if (unitLen > 0) {
                unit = Unit.parse(unitStr.toString(), null);
                if (unit == null) {
                    Logger.warn("Can't parse unit: " + unitStr);
                }
                jump(unitLen);
            }

            value = new UnitValue(val, unit);
        }
        return value;
    }

    public Integer parseColor() {
        return parseColor(null);
    }

    public Integer parseColor(Integer deflt) {
        Integer not_found = deflt;

        char c = read();
        if (c == '#') {
            advance();
            int dist = distToSeparator();
            if (dist < 3 || dist > 8) {
                return not_found;
            }
            int cA0 = 15;
            int cA1 = 15;
            int cR0 = 0;
            int cR1 = 0;
            int cG0 = 0;
            int cG1 = 0;
            int cB0 = 0;
            int cB1 = 0;

            switch (dist) {
                case 3:
                    cR1 = cR0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cG1 = cG0 = StrUtils.hexadecit(charAtDist(1), 0);
                    cB1 = cB0 = StrUtils.hexadecit(charAtDist(2), 0);
                    break;
                case 4:
                    cA1 = cA0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cR1 = cR0 = StrUtils.hexadecit(charAtDist(1), 0);
                    cG1 = cG0 = StrUtils.hexadecit(charAtDist(2), 0);
                    cB1 = cB0 = StrUtils.hexadecit(charAtDist(3), 0);
                    break;
                case 5:
                    cA0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cA1 = StrUtils.hexadecit(charAtDist(1), 0);
                    cR1 = cR0 = StrUtils.hexadecit(charAtDist(2), 0);
                    cG1 = cG0 = StrUtils.hexadecit(charAtDist(3), 0);
                    cB1 = cB0 = StrUtils.hexadecit(charAtDist(4), 0);
                    break;
                case 6:
                    cR0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cR1 = StrUtils.hexadecit(charAtDist(1), 0);
                    cG0 = StrUtils.hexadecit(charAtDist(2), 0);
                    cG1 = StrUtils.hexadecit(charAtDist(3), 0);
                    cB0 = StrUtils.hexadecit(charAtDist(4), 0);
                    cB1 = StrUtils.hexadecit(charAtDist(5), 0);
                    break;
                case 7:
                    cA1 = cA0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cR0 = StrUtils.hexadecit(charAtDist(1), 0);
                    cR1 = StrUtils.hexadecit(charAtDist(2), 0);
                    cG0 = StrUtils.hexadecit(charAtDist(3), 0);
                    cG1 = StrUtils.hexadecit(charAtDist(4), 0);
                    cB0 = StrUtils.hexadecit(charAtDist(5), 0);
                    cB1 = StrUtils.hexadecit(charAtDist(6), 0);
                    break;
                case 8:
                    cA0 = StrUtils.hexadecit(charAtDist(0), 0);
                    cA1 = StrUtils.hexadecit(charAtDist(1), 0);
                    cR0 = StrUtils.hexadecit(charAtDist(2), 0);
                    cR1 = StrUtils.hexadecit(charAtDist(3), 0);
                    cG0 = StrUtils.hexadecit(charAtDist(4), 0);
                    cG1 = StrUtils.hexadecit(charAtDist(5), 0);
                    cB0 = StrUtils.hexadecit(charAtDist(6), 0);
                    cB1 = StrUtils.hexadecit(charAtDist(7), 0);
                    break;
            }
            jump(dist);
            return Color.argbHexadecit(cA0, cA1, cR0, cR1, cG0, cG1, cB0, cB1);
        }
        if (checkSnippet("rgba", false, '(', ' ')) { // args
            jump(4);
            skipWhitespace();
            c = read();
            if (c != '(') {
                return null;
            }
            advance();
            // read four args for r,g,b,a
            int r = nextInt();
            int g = nextInt();
            int b = nextInt();
            int a = (int) (255 * nextFloat());
            advanceTo(')', true);
            return Color.argb(a, r, g, b);
        } else if (checkSnippet("rgb", false, '(', ' ')) { // args
            jump(3);
            skipWhitespace();
            c = read();
            if (c != '(') {
                return null;
            }
            advance();
            // read three args for r,g,b
            int r = nextInt();
            int g = nextInt();
            int b = nextInt();
            advanceTo(')', true);
            return Color.rgb(r, g, b);
        } else if (checkSnippet("hsla", false, '(', ' ')) { // args
            jump(4);
            skipWhitespace();
            c = read();
            if (c != '(') {
                return null;
            }
            advance();
            // read four args for h,s,l,a
            float h = nextFloat();
            UnitValue s = nextUnitValue();
            UnitValue l = nextUnitValue();
            float a = nextFloat();
            advanceTo(')', true);
            float[] sb = hslToHsb(s.value(1), l.value(1));
            return Color.ahsb(a, h, sb[0], sb[1]);
        } else if (checkSnippet("hsl", false, '(', ' ')) { // args
            jump(3);
            skipWhitespace();
            c = read();
            if (c != '(') {
                return null;
            }
            advance();
            // read three args for h,s,l
            float h = nextFloat();
            UnitValue s = nextUnitValue();
            UnitValue l = nextUnitValue();
            advanceTo(')', true);
            float[] sb = hslToHsb(s.value(1), l.value(1));
            return Color.hsb(h, sb[0], sb[1]);
        }
        // Maybe name from color map
        int dist = distToSeparator();
        Integer named = WebColor.valueOf(subSequence(dist).toString(), null);
        if (named != null) jump(dist);
        return (named != null) ? named : not_found;
    }

    public boolean checkSnippet(CharSequence snippet, boolean ignoreCase, char... endsWith) {
        int len = snippet.length();
        int toEnd = distToEnd();
        if ((len - toEnd) > 0) {
            return false;
        }
        final int pos = getPos();
        for (int i = 0; i < len; i++) {
            char c;
            if (ignoreCase) {
                c = Character.toLowerCase(charAt(pos + i));
            } else {
                c = charAt(pos + i);
            }
            if (c != (ignoreCase ? Character.toLowerCase(snippet.charAt(i)) : snippet.charAt(i))) {
                return false;
            }
        }
        if (endsWith != null) {
            if (len == toEnd || ArrayUtils.indexOf(charAt(pos + len), endsWith) != -1) {
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean checkSnippet(CharSequence snippet) {
        return checkSnippet(snippet, false, (char[]) null);
    }

    public int distToSeparator() {
        for (int pos = getPos(); pos < len; pos++) {
            if (isSeparator(charAt(pos))) {
                return pos - getPos();
            }
        }
        return distToEnd();
    }

    public int distToEnd() {
        return getLength() - getPos();
    }

    public int distTo(char c) {
        final int SCAN_FAILED = -1;
        final int pos = getPos();
        if (pos == getLength()) {
            return SCAN_FAILED;
        }
        int idx = StrUtils.indexOf(getSequence(), pos, c);
        return idx == -1 ? SCAN_FAILED : idx - pos;
    }

    public int distTo(char... chars) {
        final int SCAN_FAILED = -1;
        final int pos = getPos();
        if (pos == getLength()) {
            return SCAN_FAILED;
        }
        int idx = StrUtils.indexOf(getSequence(), pos, chars);
        return idx == -1 ? SCAN_FAILED : idx - pos;
    }

    public char read() {
        return current = pos == len ? '\u0000' : charAt(pos);
    }

    public char charAt(int index) {
        return getSequence().charAt(index);
    }

    public char charAtDist(int dist) {
        return charAt(getPos() + dist);
    }

    public CharSequence subSequence(int start, int len) {
        return getSequence().subSequence(start, start + len);
    }

    public CharSequence subSequence(int len) {
        return subSequence(getPos(), len);
    }

    public CharSequence subSequence() {
        return subSequence(getPos(), getLength() - getPos());
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        if (pos < 0 || pos >= getLength()) {
            throw new IndexOutOfBoundsException("Position is out of range:" + pos);
        }
        this.pos = pos;
        read();
    }

    public boolean isFinished() {
        return getPos() == getLength();
    }

    public void advance() {
        if (pos < len) {
            pos++;
        }
        read();
    }

    public void advanceTo(char c, boolean next) {
        while (pos < len) {
            if (c != charAt(pos)) {
                advance();
            } else {
                if (next) {
                    advance();
                }
                break;
            }
        }
    }

    public void jump(int interval) {
        pos = MathUtils.clamp(pos + interval, 0, len);
        read();
    }

    public void skipWhitespace() {
        while (pos < len && StrUtils.isWhitespace(charAt(pos))) {
            advance();
        }
    }

    public void skipSeparator() {
        while (pos < len && isSeparator(charAt(pos))) {
            advance();
        }
    }

    private int rewind(int len) {
        pos = Math.max(0, pos - len);
        return pos;
    }

    private void reportUnexpectedCharacterError(char c) {
        throw new RuntimeException("Unexpected char '" + c + "'.");
    }

    private static float[] hslToHsb(float sat, float light) {
        float v = light + sat * Math.min(light, 1 - light);
        return new float[]{v == 0 ? 0 : 2 * (1 - light / v), v};
    }

    public static float buildFloat(int mant, int exp) {
        final int min_small_float_dv = -125;
        final int min_big_float_dv = 1 << 26;

        float f;
        if (exp < min_small_float_dv || mant == 0) {
            // The number will evaluate to 0
            f = 0;
        } else if (exp >= 128) {
            // The number will evaluate to positive or negative infinity
            if (mant > 0) {
                f = Float.POSITIVE_INFINITY;
            } else {
                f = Float.NEGATIVE_INFINITY;
            }
        } else {
            // Build the float
            if (exp == 0) {
                f = mant;
            } else {
                if (mant >= min_big_float_dv) {
                    mant++;
                }
                if (exp > 0) {
                    f = (float) (mant * POW_10[exp]);
                } else {
                    f = (float) (mant / POW_10[-exp]);
                }
            }
        }
        return f;
    }

}
