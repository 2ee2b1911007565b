/*
 * Checks HourFormatter, StringUtil, DateFormatter and UnitConverter against values stored in
 * AppConfig.configDatabase. Each test sets the stored format or unit it depends on first, so
 * results don't depend on test order.
 */
package widget.dd.com.overdrop.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The words, dates and units that the widgets draw.
 */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    @Test
    public void hoursAndMinutesInWords() {
        // Hour 0 reads as "twelve", and values up to 59 are covered, so the same words serve
        // minutes.
        assertEquals("twelve", HourFormatter.toWords(0));
        assertEquals("seven", HourFormatter.toWords(7));
        assertEquals("nineteen", HourFormatter.toWords(19));
        assertEquals("twenty", HourFormatter.toWords(20));
        assertEquals("fifty-nine", HourFormatter.toWords(59));
    }

    @Test
    public void textIsCapitalizedAndNormalized() {
        assertEquals("Mon", StringUtil.capitalize("mon"));
        assertEquals("", StringUtil.capitalize(""));
        // Each word is lowered and then capitalized: "WED" becomes "Wed", "DEC" becomes "Dec".
        assertEquals("Wed, Dec 16", StringUtil.normalize("WED, DEC 16"));
    }

    @Test
    public void datesFollowTheStoredFormats() {
        // UTC fixes timestamp 0 at Thursday 1 January 1970, the basis of the "Thu 01" check.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppConfig.configDatabase.setDateFormat("MM/dd/yyyy");
        DateFormatter numeric = new DateFormatter("dd.MM.yyyy");
        // Both formatters give the same text although their patterns order day and month
        // differently, so the stored "MM/dd/yyyy" decides the order.
        assertEquals(new DateFormatter("MM.dd.yyyy").formatNow(), numeric.formatNow());
        assertEquals("Thu 01", DateFormatter.formatTimestamp(0, "EEE dd"));
        // Day index 0 names Monday, not the weekday of timestamp 0.
        assertEquals("Monday", DateFormatter.getDayName(0));

        DateFormatter clock = new DateFormatter("HH", Locale.US);
        clock.setSeparator(":");
        AppConfig.configDatabase.setHourFormat("hh");
        // With "hh" a time such as "03:15 PM" splits on ":" or space into 3 parts; with "HH",
        // "15:15" splits into 2.
        assertEquals("a 12-hour clock has its marker", 3, clock.formatTime().split("[: ]").length);
        AppConfig.configDatabase.setHourFormat("HH");
        assertEquals(2, clock.formatTime().split(":").length);
    }

    @Test
    public void unitsFollowTheStoredUnits() {
        AppConfig.configDatabase.setUnits("ca");
        AppConfig.configDatabase.setWindUnit("mph");
        // The expected values match 10 km/h: 10 × 0.6214 ≈ 6.21 mph and 10 / 3.6 ≈ 2.78 m/s.
        assertEquals("6.21 mph", UnitConverter.formatWindSpeed(10));
        AppConfig.configDatabase.setWindUnit("m/s");
        assertEquals("2.78 m/s", UnitConverter.formatWindSpeed(10));
        AppConfig.configDatabase.setPressureUnit("bar");
        // 1013.25 hPa is 1.01325 bar, shown to three places; in psi it is about 14.696.
        assertEquals("1.013 bar", UnitConverter.formatPressure(1013.25));
        AppConfig.configDatabase.setPressureUnit("psi");
        assertEquals("14.696 psi", UnitConverter.formatPressure(1013.25));
        assertEquals("45%", UnitConverter.formatPercent(0.45));
    }
}
