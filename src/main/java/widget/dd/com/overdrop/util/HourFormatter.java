/*
 * Spells a clock value from 0 to 59 in English words from two lookup tables.
 */
package widget.dd.com.overdrop.util;

/**
 * Writes an hour or a minute in English words; tens and units join with "-", e.g. 21 gives
 * "twenty-one". Hour 0 reads as "twelve".
 */
public class HourFormatter {
    private static final String[] UNITS = {"twelve", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty"};

    public static String toWords(int value) {
        if (value < 20) {
            return UNITS[value];
        }
        // TENS ends at fifty, so this branch covers 20 to 59; 45 gives TENS[4] "forty" plus
        // "-five", and 30 gives just "thirty".
        return TENS[value / 10] + (value % 10 == 0 ? "" : "-" + UNITS[value % 10]);
    }
}
