/*
 * Draws three rounded gradient cards side by side on a 1920 by 1067 surface: a calendar card with
 * weekday and day of month, a battery card with charge percent and an icon chosen by level, and a
 * time card with the clock. The constructor attaches shaders, typeface and icons once. Each
 * refresh picks the battery icon, paints the cards, then text, then icons, so later draws land on
 * top of the cards. getParts reports each card rectangle under its own key so the cards can be
 * updated separately.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;

public final class BatteryTimeWidget extends WidgetCanvas implements WidgetParts
{

    /**
     * These strings are overwritten on every refresh from the formatters and battery state and are
     * read only within that call.
     */
    private String dayName, batteryValue, dateValue, timeValue;
    private DateFormatter dayOfMonthFormatter = new DateFormatter("dd");
    private DateFormatter hourFormatter = new DateFormatter("HH");
    private DateFormatter dayFormatter = new DateFormatter("EEEE");
    private TextPaint labelPaint = createTextPaintDefault(COLOR_WHITE, 93);
    private Paint calendarPaint = createFillPaint(COLOR_WHITE);
    private Paint batteryPaint = createFillPaint(COLOR_WHITE);
    private Paint timePaint = createFillPaint(COLOR_WHITE);
    /**
     * The three cards share top 160 and bottom 907 and are about 587 wide with 80 px gaps between
     * them (587 to 667, 1253 to 1333).
     */
    private RectF calendarRect = new RectF(0, 160,
            587, 907);
    private RectF batteryRect = new RectF(667, 160,
            1253, 907);
    private RectF timeRect = new RectF(1333, 160,
            1920, 907);
    /**
     * Each gradient runs vertically over the full surface height, so a card shows only the slice
     * between y 160 and 907.
     */
    private Shader calendarShader = new LinearGradient(0, 0, 0, getSurfaceHeight(), pinkGradient(), null,
            Shader.TileMode.MIRROR);
    private Shader batteryShader = new LinearGradient(0, 0, 0, getSurfaceHeight(), blueGradient(), null,
            Shader.TileMode.MIRROR);
    private Shader timeShader = new LinearGradient(0, 0, 0, getSurfaceHeight(), orangeGradient(), null,
            Shader.TileMode.MIRROR);
    /**
     * The icon squares are about 320 px, placed near each card's top and roughly centered on its
     * x: the battery icon center is 960, the same as the battery card's.
     */
    private RectF calendarIconRect = new RectF(133, 200,
            464, 520);
    private RectF batteryIconRect = new RectF(800, 200,
            1120, 520);
    private RectF timeIconRect = new RectF(1467, 200,
            1787, 520);
    private Typeface typeface = loadTypeface("ikaros-regular.otf");
    private Bitmap calendarIcon;
    private Bitmap batteryIcon;
    private Bitmap clockIcon;

    public BatteryTimeWidget()
    {
        // Java runs the field initializers after this super call, so getSurfaceHeight in the
        // shader fields already sees 1067.
        super(1920, 1067);

        hourFormatter.setSeparator(":");
        Matrix matrix = new Matrix();
        // Only the calendar gradient is rotated, 20 degrees about the origin; the battery and time
        // gradients stay vertical.
        matrix.setRotate(20);
        calendarShader.setLocalMatrix(matrix);
        calendarPaint.setShader(calendarShader);
        batteryPaint.setShader(batteryShader);
        timePaint.setShader(timeShader);
        labelPaint.setTypeface(typeface);

        // The battery bitmap loaded here is replaced on the first refresh by the level-based
        // choice.
        calendarIcon = loadBitmap(R.drawable.calendar);
        batteryIcon = loadBitmap(R.drawable.battery);
        clockIcon = loadBitmap(R.drawable.clock);
    }

    private static final int[] pinkGradient()
    {
        return new int[]{Color.parseColor("#cc2b5e"), Color.parseColor("#753a88")};
    }

    private static final int[] blueGradient()
    {
        return new int[]{Color.parseColor("#a8c0ff"), Color.parseColor("#3f2b96")};
    }

    private static final int[] orangeGradient()
    {
        return new int[]{Color.parseColor("#FF5F6D"), Color.parseColor("#FFC371")};
    }

    @Override
    public void refresh()
    {
        int batteryLevel = getBatteryLevel();
        // Levels map to icons as 76–100 battery4, 51–75 battery3, 26–50 battery2 and 16–25
        // battery1. Anything else, including 15 or less, negatives and values above 100, falls
        // through to the plain battery icon. For example, 50 fails the first two tests and matches
        // 26–50, giving battery2.
        if (batteryLevel <= 100 && batteryLevel > 75)
        {
            batteryIcon = loadBitmap(R.drawable.battery4);
        } else if (batteryLevel <= 75 && batteryLevel > 50)
        {
            batteryIcon = loadBitmap(R.drawable.battery3);
        } else if (batteryLevel <= 50 && batteryLevel > 25)
        {
            batteryIcon = loadBitmap(R.drawable.battery2);
        } else if (batteryLevel <= 25 && batteryLevel > 15)
        {
            batteryIcon = loadBitmap(R.drawable.battery1);
        } else
        {
            batteryIcon = loadBitmap(R.drawable.battery);
        }

        // The cards are drawn before any text or icon so that nothing is painted over them.
        drawRoundRect(calendarRect, 53, 53, calendarPaint);
        drawRoundRect(batteryRect, 53, 53, batteryPaint);
        drawRoundRect(timeRect, 53, 53, timePaint);

        dayName = dayFormatter.formatNow();
        drawAlignedText(dayName, Alignment.CENTER, calendarRect.centerX(), calendarRect.centerY() + 213, labelPaint);

        dateValue = dayOfMonthFormatter.formatNow();
        drawAlignedText(dateValue, Alignment.CENTER, calendarRect.centerX(), calendarRect.centerY() + 107, labelPaint);

        drawAlignedText(batteryLabel, Alignment.CENTER, batteryRect.centerX(), batteryRect.centerY() + 213, labelPaint);
        batteryValue = getBatteryPercent();
        drawAlignedText(batteryValue, Alignment.CENTER, batteryRect.centerX(), batteryRect.centerY() + 107, labelPaint);

        timeValue = hourFormatter.formatClock();
        drawAlignedText(timeValue, Alignment.CENTER, timeRect.centerX(), timeRect.centerY() + 107, labelPaint);
        drawAlignedText(timeLabel, Alignment.CENTER, timeRect.centerX(), timeRect.centerY() + 213, labelPaint);

        // All three icons are drawn with calendarPaint rather than their own card paints.
        drawBitmap(calendarIcon, null, calendarIconRect, calendarPaint);
        drawBitmap(batteryIcon, null, batteryIconRect, calendarPaint);
        drawBitmap(clockIcon, null, timeIconRect, calendarPaint);
    }

    @Override
    public WidgetUpdate[] getParts()
    {
        // The keys d1, e1 and c1 pair with the calendar, battery and time cards respectively.
        WidgetUpdate d1 = new WidgetUpdate(calendarRect, "d1");
        WidgetUpdate e1 = new WidgetUpdate(batteryRect, "e1");
        WidgetUpdate c1 = new WidgetUpdate(timeRect, "c1");
        return new WidgetUpdate[]{d1, e1, c1};
    }

    /**
     * Although declared after the methods, these are initialized during construction, before
     * refresh can read them.
     */
    private String batteryLabel = "Battery";
    private String timeLabel = "Time";
}
