/*
 * Draws a large lowercase weekday initial in the accent colour at the centre of a 1920 by 853
 * surface, then the time as word labels and the long date centred over it. Each refresh reformats
 * the current time. The formatters and typefaces are created once, in the constructor.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class BigClockWidget extends WidgetCanvas {

    private static final int accentColor = Color.parseColor("#ffff5454");

    private String timeText;
    private String dateText;
    private String dayInitial;

    private TextPaint hourPaint = createTextPaintDefault(COLOR_WHITE, 133);
    private TextPaint datePaint = createTextPaintDefault(COLOR_WHITE, 53);
    private TextPaint initialPaint = createTextPaintDefault(accentColor, 1067);

    private DateFormatter hourFormat;
    private DateFormatter minuteFormat;
    private DateFormatter dateFormat;
    private DateFormatter dayFormat;

    private Typeface boldTypeface;
    private Typeface lightTypeface;

    public BigClockWidget() {
        this(1920, 853);
    }

    private BigClockWidget(int width, int height) {
        super(width, height);

        hourFormat = new DateFormatter("HH");
        minuteFormat = new DateFormatter("mm");
        dateFormat = new DateFormatter("MMMM dd, EEEE");
        dayFormat = new DateFormatter("EEEE");

        boldTypeface = loadTypeface("league_spartan_bold.otf");
        lightTypeface = loadTypeface("timber.otf");

        hourPaint.setTypeface(boldTypeface);
        datePaint.setTypeface(boldTypeface);
        initialPaint.setTypeface(lightTypeface);
    }

    @Override
    public void refresh() {
        // Takes the first letter of the weekday name, so "Monday" gives "m"; it is drawn first so
        // the time and date text paint over it.
        dayInitial = dayFormat.formatNow().substring(0, 1).toLowerCase();
        drawAlignedText(dayInitial, Alignment.CENTER,
                getHalfWidth(), getHalfHeight(), initialPaint);

        timeText = getHourLabelFromString(hourFormat.formatNow()) + " " +
                getMinuteLabel(minuteFormat.formatNow());
        // The time line sits 67 px above the centre, and the date goes 133 px below that, a step
        // equal to the hour paint's size.
        drawAlignedText(timeText, Alignment.CENTER,
                getHalfWidth(), getHalfHeight() - 67, hourPaint);

        dateText = dateFormat.formatNow();
        drawAlignedText(dateText, Alignment.CENTER, getHalfWidth(), getHalfHeight() - 67 + 133, datePaint);
    }
}
