/*
 * Formats dates and times from a pattern, folding in the user's date and hour formats from the
 * config database. The constructor stores the adjusted pattern and builds a SimpleDateFormat.
 * applyPattern rewrites that formatter, so formatTime, formatClock and formatHour each leave it on
 * their own pattern, and formatNow uses whichever was applied last. Static helpers turn day
 * offsets and indexes into English day names and format timestamps given in seconds.
 */
package widget.dd.com.overdrop.util;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter implements Serializable {

    /**
     * The adjusted pattern from construction. formatTime and formatClock use it as the hour part
     * when no hour format is stored.
     */
    private String pattern;
    private SimpleDateFormat formatter;
    private String separator = " ";

    public DateFormatter(final String pattern) {
        this(pattern, Locale.US);
    }

    public DateFormatter(final String pattern, final Locale locale) {
        this.pattern = adjustPattern(pattern);
        this.formatter = new SimpleDateFormat(this.pattern, locale);
    }

    public static String getRelativeDayName(final int offset) {

        final Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so mod 7 maps Saturday to 0. Example:
        // Friday (6) with offset 2 gives 8 % 7 = 1, which is Sunday. A negative sum stays negative
        // and falls through to the empty default.
        int relativeDay = (calendar.get(Calendar.DAY_OF_WEEK) + offset) % 7;

        switch (relativeDay) {
            case 0:
                return "Saturday";
            case 1:
                return "Sunday";
            case 2:
                return "Monday";
            case 3:
                return "Tuesday";
            case 4:
                return "Wednesday";
            case 5:
                return "Thursday";
            case 6:
                return "Friday";
            default:
                return "";
        }
    }

    /**
     * @param timestamp in seconds
     */
    public static String formatTimestamp(final long timestamp, final String pattern) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // Converts seconds to the milliseconds Calendar expects.
        calendar.setTimeInMillis(timestamp * 1000);

        String text = DateFormat.format(pattern, calendar).toString();

        return StringUtil.capitalizeWords(text);
    }

    /**
     * Index 0 is Monday here, unlike getRelativeDayName, where Sunday is 1.
     */
    public static String getDayName(final int index) {

        switch (index) {
            case 0:
                return "Monday";
            case 1:
                return "Tuesday";
            case 2:
                return "Wednesday";
            case 3:
                return "Thursday";
            case 4:
                return "Friday";
            case 5:
                return "Saturday";
            case 6:
                return "Sunday";
            default:
                return "";
        }
    }

    private String adjustPattern(String pattern) {

        char[] chars = pattern.toCharArray();

        // Only numeric day-month-year patterns are replaced; a pattern containing MMMM, which
        // spells out the month name, is left alone.
        if (pattern.contains("dd") && pattern.contains("MM")
                && !pattern.contains("MMMM") && pattern.contains("yyyy")) {

            char c = '/';

            for (int i = 0; i < chars.length; i++) {

                // The first character that is not d, M or y is taken as the separator. If there is
                // none, '/' is kept.
                if (chars[i] != 'd' && chars[i] != 'M'
                        && chars[i] != 'y') {
                    c = chars[i];
                    break;
                }
            }

            // Example: "dd.MM.yyyy" yields '.', so a stored format of "MM/dd/yyyy" becomes
            // "MM.dd.yyyy".
            pattern = AppConfig.configDatabase.getDateFormat();
            pattern = pattern.replace('/', c);
        }

        return pattern;
    }

    public String formatNow() {
        return formatter.format(new Date());
    }

    public void applyPattern(final String pattern) {
        // A null or empty pattern leaves the formatter unchanged. An invalid pattern is logged,
        // and the previous pattern stays in effect.
        if (pattern == null || pattern.equals("")) {
            return;
        }
        try {
            formatter.applyPattern(adjustPattern(pattern));
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }

    public String formatHour() {
        applyPattern(AppConfig.configDatabase.getHourFormat());
        return formatNow();
    }

    public void setSeparator(final String separator) {
        if (separator == null) {
            return;
        }

        this.separator = separator;
    }

    public String formatTime() {

        if (AppConfig.configDatabase.getHourFormat() == null) {
            // Example: construction pattern "HH" with separator ":" gives "HH:mm".
            applyPattern(this.pattern + separator + "mm");
        } else if ("hh".equals(AppConfig.configDatabase.getHourFormat())) {
            // Only the exact 12-hour format "hh" gets the am/pm marker; formatClock never adds it.
            applyPattern(AppConfig.configDatabase.getHourFormat() + separator + "mm a");
        } else {
            applyPattern(AppConfig.configDatabase.getHourFormat() + separator + "mm");
        }

        return formatNow();
    }

    public String formatClock() {

        if (AppConfig.configDatabase.getHourFormat() == null) {
            applyPattern(this.pattern + separator + "mm");
        } else
            applyPattern(AppConfig.configDatabase.getHourFormat() + separator + "mm");

        return formatNow();
    }
}
