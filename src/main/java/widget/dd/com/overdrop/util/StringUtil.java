/*
 * String helpers for display text: word capitalization, letter spacing and case normalization.
 * Each returns "" for null or empty input.
 */
package widget.dd.com.overdrop.util;

public class StringUtil {

    /**
     * Only the first character and any character after a plain space are uppercased. Example: "mon
     * dec" becomes "Mon Dec". Tabs and hyphens do not start a new word.
     */
    public static String capitalizeWords(final String str) {
        if (str == null || str.equals("")) return "";
        char[] strChars = str.toCharArray();
        int limit = strChars.length;

        for (int i = 0; i < limit; i++) {
            if (i == 0)
                strChars[0] = Character.toUpperCase(strChars[0]);
            if (strChars[i] == ' ' && i + 1 < limit)
                strChars[i + 1] = Character.toUpperCase(strChars[i + 1]);
        }

        return new String(strChars);
    }

    public static String spaceLetters(final String str) {
        if (str == null || str.equals("")) return "";

        char[] letters = str.toCharArray();
        // n letters need n - 1 spaces between them. Example: "abc" becomes "a b c", which has
        // length 5.
        char[] result = new char[letters.length * 2 - 1];

        for (int i = 0; i < letters.length; i++) {
            int j = i * 2;
            result[j] = letters[i];

            if (j + 1 < result.length)
                result[j + 1] = ' ';
        }

        return new String(result);
    }

    /**
     * Uppercases the first character only, so "mon" becomes "Mon".
     */
    public static String capitalize(final String str) {
        if (str == null || str.equals("")) return "";
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Lowercases the text, then capitalizes each word, so "MON, dec 16" becomes "Mon, Dec 16".
     */
    public static String normalize(final String str) {
        if (str == null) return "";
        return capitalizeWords(str.toLowerCase());
    }
}
