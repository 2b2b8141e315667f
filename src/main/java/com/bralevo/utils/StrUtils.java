/*
 * Static string helpers: character classification and digit values, forward and backward character
 * searches with bounds checks, trimming and padding, joining iterables, arrays and maps with a
 * divider, splitting into collections, and decoding HTML character entities. The search methods
 * check their start index through __checkBounds before scanning. The trim, end-count and implode
 * overloads each funnel into one general implementation. replaceCharsEntities hands any entity it
 * cannot resolve to an UnknownEntityProcessor. The only non-final static field is
 * defaultConverter, which the implode overloads use when no converter is given.
 */
package com.bralevo.utils;

import com.bralevo.utils.collections.ArrayUtils;
import com.bralevo.utils.i18n.Chars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class StrUtils {
	
	/**
	 * Used by the implode overloads that take no converter, cast unchecked to whatever element,
	 * key or value type they need.
	 */
	private static Converter<?, String> defaultConverter = Converter.TOSTRING;
	
	public static final char[] CHARS_WHITESPACE = new char[] { ' ', '\t', '\n', '\r', '\f' };

	public static final char[] CHARS_WHITESPACE_ADVANCED = new char[] {};

	public static final char[] CHARS_DIGIT = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * With isAdvanced false only the five characters in CHARS_WHITESPACE count; true also consults
	 * CHARS_WHITESPACE_ADVANCED.
	 */
	public static boolean isWhitespace(char c, boolean isAdvanced) {
		return ArrayUtils.indexOf(c, CHARS_WHITESPACE) != -1 || isAdvanced && ArrayUtils.indexOf(c, CHARS_WHITESPACE_ADVANCED) != -1;
	}

	public static boolean isWhitespace(char c) {
		return isWhitespace(c, false);
	}

	/**
	 * Accepts ASCII digits only, unlike isLetter, which follows Character.isLetter's Unicode
	 * rules.
	 */
	public static boolean isDigit(char c) {
		return c <= '9' & c >= '0';
	}

	public static boolean isHexDigit(char c) {
		return isDigit(c) || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
	}


	public static boolean isLetter(char c) {
		return Character.isLetter(c);
	}

	/**
	 * Returns the value of an ASCII decimal digit, or deflt for any other char, so callers pick a
	 * sentinel such as -1 to detect non-digits.
	 */
	public static int digit(char c,int deflt) {
		int r=deflt;
		switch(c) {
			case '0':r=0;break;
			case '1':r=1;break;
			case '2':r=2;break;
			case '3':r=3;break;
			case '4':r=4;break;
			case '5':r=5;break;
			case '6':r=6;break;
			case '7':r=7;break;
			case '8':r=8;break;
			case '9':r=9;break;
		}

		return r;
	}

	/**
	 * Works like digit but also maps a-f and A-F to 10-15, e.g. 'b' or 'B' gives 11; every other
	 * char yields deflt.
	 */
	public static int hexadecit(char c,int deflt) {
		int r=deflt;
		switch(c) {
			case '0':r=0;break;
			case '1':r=1;break;
			case '2':r=2;break;
			case '3':r=3;break;
			case '4':r=4;break;
			case '5':r=5;break;
			case '6':r=6;break;
			case '7':r=7;break;
			case '8':r=8;break;
			case '9':r=9;break;
			case 'a':
			case 'A':r=10;break;
			case 'b':
			case 'B':r=11;break;
			case 'c':
			case 'C':r=12;break;
			case 'd':
			case 'D':r=13;break;
			case 'e':
			case 'E':r=14;break;
			case 'f':
			case 'F':r=15;break;
		}
		return r;
	}

	public static int indexOf(CharSequence str, char ch) {
		return indexOf(str, 0, ch);
	}

	public static int indexOf(CharSequence str, char... ch) {
		return indexOf(str, 0, ch);
	}

	public static int indexOf(CharSequence str, int startIndex, char c) {
		int len = str.length();
		// A startIndex equal to the length is allowed and finds nothing, e.g. "abc" from 3 gives
		// -1, whereas 4 or a negative index makes __checkBounds throw IndexOutOfBoundsException.
		if (startIndex == len)
			return -1;
		__checkBounds(len, startIndex, startIndex);
		for (int i = startIndex; i < len; i++)
			if (str.charAt(i) == c)
				return i;
		return -1;
	}

	/**
	 * Returns the first position holding any of the given chars, scanning forward from startIndex
	 * inclusive; an empty ch array never matches.
	 */
	public static int indexOf(CharSequence str, int startIndex, char... ch) {
		int len = str.length();
		if (startIndex == len)
			return -1;
		__checkBounds(len, startIndex, startIndex);
		for (int i = startIndex; i < len; i++)
			for (char c : ch)
				if (str.charAt(i) == c)
					return i;
		return -1;
	}

	/**
	 * Starts at the last character; for an empty sequence the start is -1, which the overload
	 * reports as not found instead of a bounds error.
	 */
	public static int lastIndexOf(CharSequence str, char... ch) {
		return lastIndexOf(str, str.length() - 1, ch);
	}

	public static int lastIndexOf(CharSequence str, int startIndex, char c) {
		if (startIndex == -1)
			return -1;
		__checkBounds(str.length(), startIndex, startIndex);
		for (int i = startIndex; i >= 0; i--)
			if (str.charAt(i) == c)
				return i;
		return -1;
	}

	public static int lastIndexOf(CharSequence str, int startIndex, char... ch) {
		if (startIndex == -1)
			return -1;
		__checkBounds(str.length(), startIndex, startIndex);
		for (int i = startIndex; i >= 0; i--)
			for (char c : ch)
				if (str.charAt(i) == c)
					return i;
		return -1;
	}

	public static String unquote(String str) {
		int len = str.length() - 1;
		// len is the last index, so only strings of three or more characters are touched: "''"
		// stays unchanged rather than becoming empty, and mixed quotes are left as they are.
		if (len >= 2) {
			char fc = str.charAt(0);
			char lc = str.charAt(len);
			if (fc == '\'' && lc == '\'') {
				str = str.substring(1, len);
			} else if (fc == '\"' && lc == '\"') {
				str = str.substring(1, len);
			}
		}
		return str;
	}

	/**
	 * Generalises unquote to any left/right pair, e.g. unwrap("[a]", '[', ']') gives "a"; the same
	 * three-character minimum applies.
	 */
	public static String unwrap(String str, char leftSymbol, char rightSymbol) {
		int len = str.length() - 1;
		if (len >= 2) {
			char fc = str.charAt(0);
			char lc = str.charAt(len);
			boolean applicable = fc == leftSymbol && lc == rightSymbol;
			if (applicable) {
				str = str.substring(1, len);
			}
		}
		return str;
	}

	/**
	 * Counts only the unbroken run of ch at one end and stops at the first other char: for "xxaxx"
	 * and 'x' both directions give 2, not the total of 4.
	 */
	public static int charsCount(CharSequence str, boolean fromLastToFirst, char ch) {
		int cnt = 0, sl = str.length();
		if (fromLastToFirst) {
			for (int i = sl - 1; i >= 0; i--)
				if (str.charAt(i) == ch)
					cnt++;
				else
					break;
		} else {
			for (int i = 0; i < sl; i++)
				if (str.charAt(i) == ch)
					cnt++;
				else
					break;
		}
		return cnt;
	}

	public static int leadingCharsCount(CharSequence str, char ch) {
		return charsCount(str, false, ch);
	}

	public static int trailingCharsCount(CharSequence str, char ch) {
		return charsCount(str, true, ch);
	}

	/**
	 * Pad String with characters
	 *
	 * @param s
	 * @param length To what length pad String
	 * @param with   What character use for padding
	 * @param left true if pad to left, false if pad to right
	 */
	public static String pad(final String s, final int length, final char with, final boolean left) {
		if (s == null) return null;
		int add = length - s.length();    // may overflow int size...
		// A target length not above the current length returns s itself, so the method never
		// truncates; e.g. pad("7", 3, '0', true) inserts two zeros to give "007".
		if (add > 0) {
			StringBuilder str = new StringBuilder(s);
			char ch[] = new char[add];
			Arrays.fill(ch, with);
			if (left) {
				str.insert(0, ch);
			} else {// right
				str.append(ch);
			}
			return str.toString();
		} else {
			return s;
		}
	}

	/**
	 * A cnt of zero or less yields an empty string.
	 */
	public static String repeat(String str, int cnt) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cnt; i++)
			sb.append(str);
		return sb.toString();
	}

	/**
	 * Removes runs of any of the given chars from the chosen ends; an empty chars array removes
	 * nothing.
	 */
	public static String trimChars(String str, boolean left, boolean right, char... chars) {
		int idx = 0, len = str.length();
		if (left) {
			char sc;
			for (int i = 0; i < len; i++) {
				sc = str.charAt(i);
				boolean applicable = false;
				for (char c : chars)
					if (sc == c) {
						applicable = true;
						break;
					}
				if (applicable)
					idx++;
				else
					break;
			}
			if (idx != 0)
				str = str.substring(idx);
		}
		if (right) {
			// The right pass re-reads the length because the left pass may already have shortened
			// str; idx ends on the first trailing char to cut, e.g. "--a--" with '-' becomes "a--"
			// and then "a".
			idx = len = str.length();
			char sc;
			for (int i = len - 1; i >= 0; i--) {
				sc = str.charAt(i);
				boolean applicable = false;
				for (char c : chars)
					if (sc == c) {
						applicable = true;
						break;
					}
				if (applicable)
					idx = i;
				else
					break;
			}
			if (idx != len)
				str = str.substring(0, idx);
		}

		return str;
	}

	/**
	 * Single-char variant with the same two passes; a string made only of ch becomes empty.
	 */
	public static String trimChars(String str, boolean left, boolean right, char ch) {
		int idx = 0, len = str.length();
		if (left) {
			for (int i = 0; i < len; i++)
				if (str.charAt(i) == ch)
					idx++;
				else
					break;
			if (idx != 0)
				str = str.substring(idx);
		}
		if (right) {
			idx = len = str.length();
			for (int i = len - 1; i >= 0; i--)
				if (str.charAt(i) == ch)
					idx = i;
				else
					break;
			if (idx != len)
				str = str.substring(0, idx);
		}

		return str;
	}

	public static String trim(String str, char ch) {
		return trimChars(str, true, true, ch);
	}

	public static String trim(String str, char... ch) {
		return trimChars(str, true, true, ch);
	}

	public static String trimLeading(String str, char ch) {
		return trimChars(str, true, false, ch);
	}

	public static String trimLeading(String str, char... ch) {
		return trimChars(str, true, false, ch);
	}

	public static String trimTrailing(String str, char ch) {
		return trimChars(str, false, true, ch);
	}

	public static String trimTrailing(String str, char... ch) {
		return trimChars(str, false, true, ch);
	}

	/**
	 * Implodes the specified iterable to string.
	 *
	 * @param array     the array
	 * @param divider   the divider
	 * @param converter the converter
	 * @param <T>       the generic type
	 * @return the string
	 */
	public static <T> String implode(Iterable<T> array, String divider, Converter<T, String> converter) {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		// The divider goes only between elements, so an empty iterable gives "" and a single
		// element gives just its converted form.
		for (T el: array) {
			if (!first) {
				result.append(divider);
			}
			result.append(converter.convert(el));
			first = false;	
		}
		return result.toString();
	}
	
	public static <T> String implode(Iterable<T> array, String divider) {
		return implode(array, divider, (Converter<T, String>) defaultConverter);
	}
	
	public static <T> String implode(T[] array, String divider, final Converter<T, String> toString) {
		return implode(Arrays.asList(array), divider, toString);
	}

	public static <T> String implode(T[] array, String divider) {
		return implode(array, divider, (Converter<T, String>) defaultConverter);
	}
	
	/**
	 * Each entry becomes key + glue + value in keySet iteration order, and the pieces are then
	 * joined with divider, e.g. entries a→1 and b→2 with "=" and "," give "a=1,b=2" when the
	 * converters keep them as is.
	 */
	public static <K,V> String implode(Map<K, V> map, String glue, String divider, Converter<K, String> keyConverter, Converter<V, String> valConverter){
		String[] array = new String[map.size()];
		int i = 0;
		for (K k:map.keySet()){
			array[i] = keyConverter.convert(k) + glue + valConverter.convert(map.get(k));
			i++;
		}
		return StrUtils.implode(array, divider);
	}

	public static <K,V> String implode(Map<K, V> map, String glue, String divider) {
		return implode(map, glue, divider, (Converter<K, String>) defaultConverter, (Converter<V, String>) defaultConverter);
	}
	
	/**
	 * Split string using specified delimiter and return the specified collection object putRes
	 * 	with all split parts.
	 * 	Split parts are passed through partProcessor, or trimmed if it is null.
	 *
	 * @param <T> the generic type
	 * @param chain         the chain
	 * @param splitter      the splitter
	 * @param putRes        the put res
	 * @param partProcessor the part processor
	 * @return the t
	 */
	public static <T extends Collection<String>> T split(String chain, String splitter, T putRes, Converter<String, String> partProcessor) {
		// String.split treats splitter as a regular expression, so characters such as '.' or '|'
		// need escaping, and it drops trailing empty parts; an empty chain still yields one empty
		// part.
		for (String word : chain.split(splitter))
			putRes.add(partProcessor == null ? word.trim() : partProcessor.convert(word));
		return putRes;
	}

	/**
	 * Split string using specified delimiter and return the specified collection object putRes
	 * 	with all split parts.
	 * 	Split parts are trimmed.
	 *
	 * @param <T>   the generic type
	 * @param chain    string to be splen
	 * @param splitter string to be used as delimiter,
	 * 		   delimiter can be single character, or a string
	 * @param putRes   object to which put split parts
	 * @return the t the collection with split parts o the string
	 */
	public static <T extends Collection<String>> T split(String chain, String splitter, T putRes) {
		return split(chain, splitter, putRes, null);
	}

	/**
	 * Split string using specified delimiter,
	 * 	store split parts to List and return it
	 * 	Split parts are trimmed.
	 *
	 * @param chain
	 * @param splitter
	 * @return the list of work (or words)
	 */
	public static List<String> split(String chain, String splitter) {
		return split(chain, splitter, new ArrayList<String>());
	}

	public static String replaceCharsEntities(String text) {
		return replaceCharsEntities(text, null);
	}

	/**
	 * Replace HTML-encoded symbols with native ones
	 *
	 * @param text
	 * @param errProcessor custom error processor to process unknown encoded symbols
	 * @return
	 */
	public static String replaceCharsEntities(String text, UnknownEntityProcessor errProcessor) {
		// Tracks whether any '&' was seen, so the untouched input can be returned when there is
		// nothing to decode.
		boolean hasEncodedChars = false;
		UnknownEntityProcessor pErr;
		if (errProcessor == null) {
			pErr = defaultUnknownEntityProcessor;
		} else {
			pErr = errProcessor;
		}
		int len = text.length();
		StringBuilder sb = new StringBuilder(len);
		int idx = 0;
		// While collect is true, the characters from idx onward belong to an entity and are not
		// copied to sb until it ends.
		boolean collect = false;
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			if (!collect) {
				if (c == '&') { // default symbol as html encoded indicator only
					hasEncodedChars = true;
					collect = true;
					idx = i;
				} else
					sb.append(c);
			} else {
				switch (c) {
					case ';':
						collect = false;
						try {
							char ec;
							int code;
							// Numeric form: "&#65;" and "&#x41;" both decode to 'A'. Only a
							// lowercase x selects hex, so "&#X41;" fails to parse and goes to the
							// error processor.
							if (text.charAt(idx + 1) == '#') { // decimal or hex code
								if (text.charAt(idx + 2) == 'x') { // hex
									code = Integer.parseInt(text.substring(idx + 3, i), 16);
								} else { // decimal
									code = Integer.parseInt(text.substring(idx + 2, i));
								}
								// The cast keeps only the low 16 bits of code.
								ec = (char) code;
							} else {
								// Named form looks up the text between '&' and ';' in Chars. Any
								// exception from this lookup or from parsing is caught below, and
								// the raw segment goes to pErr.
								ec = Chars.valueOf(text.substring(idx + 1, i)).getChar();
							}
							sb.append(ec);
						} catch (Exception e) {
							// finish is i + 1, so the closing ';' is included and the default
							// processor copies "&bogus;" through unchanged.
							sb.append(pErr.proceed(text, idx, i + 1));
						}
						break;
					// A second '&' or a space ends the entity without decoding. The segment up to
					// and including this char goes to pErr and collection stops, so that '&' does
					// not start a new entity; e.g. "&&amp;" comes out unchanged.
					case '&': // unfinished encoded chars
					case ' ':
						sb.append(pErr.proceed(text, idx, i + 1));
						collect = false;
						break;
				}
			}
		}
		// Reaching the end while still collecting passes the tail from idx through pErr, so the
		// default processor loses no input.
		if (collect) { // unfinished encoded chars at the end of the text
			sb.append(pErr.proceed(text, idx, len));
		}
		return hasEncodedChars ? sb.toString() : text;
	}

	/**
	 * Only the first char is upper-cased, via Character.toUpperCase; null and empty strings are
	 * returned as given.
	 */
	public static String capitalize(String str) {
		if (str == null || str.length() == 0)
			return str;
		char fc = str.charAt(0);
		if (!Character.isUpperCase(fc)) {
			str = Character.toUpperCase(fc) + str.substring(1);
		}
		return str;
	}

	/**
	 * Returns the unresolved segment verbatim, so undecodable entities keep their original form.
	 */
	public static final UnknownEntityProcessor defaultUnknownEntityProcessor = new UnknownEntityProcessor() {
		@Override
		public String proceed(String text, int start, int finish) {
			return text.substring(start, finish);
		}
	};

	/**
	 * Receives the whole text plus the half-open range [start, finish) of an entity that could not
	 * be decoded, and returns the text to put in its place.
	 */
	public interface UnknownEntityProcessor {

		String proceed(String text, int start, int finish);
	}

	/**
	 * Each constant supplies its own transform, where upper- and lower-casing use the default
	 * locale; toString returns the lowercase name given to the constructor, not the constant name.
	 */
	public enum TextTransform {
		UPPERCASE("uppercase") {
			@Override
			public String transform(String text) {
				return text.toUpperCase();
			}
		},
		LOWERCASE("lowercase") {
			@Override
			public String transform(String text) {
				return text.toLowerCase();
			}
		},
		NONE("none") {
			@Override
			public String transform(String text) {
				return text;
			}
		};

		private TextTransform(String originalName) {
			this.originalName = originalName;
		}

		public abstract String transform(String text);

		public String getOriginalName() {
			return originalName;
		}

		@Override
		public String toString() {
			return originalName;
		}

		private final String originalName;
	}

	/**
	 * end is an inclusive index and must stay below seqLen; the search methods pass the same value
	 * as start and end to check a single position.
	 */
	static void __checkBounds(int seqLen, int start, int end) {
		if (start < 0)
			throw new IndexOutOfBoundsException("Index out of range:" + start);
		if (end >= seqLen)
			throw new IndexOutOfBoundsException("Index out of range:" + end);
		if (end < start)
			throw new IndexOutOfBoundsException("Index out of range:" + (end - start));
	}

}
