/*
 * Draws a five-day forecast card on a 1080 by 486 canvas with a fully transparent background and
 * white and grey text. The constructor computes the layout once: five equal columns across the
 * lower half, a square current-conditions box at top left, and placeholder days. Each refresh
 * draws the column icons, day names and min/max temperatures. It also draws the current icon with
 * rain, pressure and wind pairs, the location and the large temperature. onCurrentWeather and
 * onDailyLoaded only store data for the next refresh, and getParts reports one full-surface
 * region.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetCanvas.Alignment;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.StringUtil;
import widget.dd.com.overdrop.util.UnitConverter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

import java.util.Locale;

/**
 * Rendering for the five-day forecast widget
 */
public final class ForecastWidgetLight extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    /**
     * Radius for the CornerPathEffect set on the background paint.
     */
    private final float cornerRadius = 50;

    private final int whiteColor = Color.parseColor("#ffffff"),
            greyColor = Color.parseColor("#cccccc"),
            transparentColor = Color.parseColor("#00ffffff");
    /**
     * offsetY is -5, so subtracting it shifts positions 5 pixels down.
     */
    private final int horizontalInset = 65, dayGap = 30, temperatureOffset = 60, offsetY = -5,
            smallGap = 35, gapA = 10, gapB = 25, labelInset = 25, labelGap = 15, margin = 45;

    private Rect[] dayRects = new Rect[5];

    private int currentIcon;

    private String temperatureText = "24°",
            rainText = "15%",
            pressureText = "1.600 bar",
            windText = "3 km/h",
            locationText = "Los Angeles";
    /**
     * Resource strings are read once at construction; the trailing ": " is part of each measured
     * label width, so values begin after it.
     */
    private String rainLabel = getResourceString(R.string.rain) + ": ",
            pressureLabel = getResourceString(R.string.pressure) + ": ",
            windLabel = getResourceString(R.string.wind) + ": ";

    /**
     * The background color has zero alpha, so the full-surface background rectangle leaves the
     * canvas visually unchanged under normal blending.
     */
    private Paint backgroundPaint = createFillPaint(transparentColor), iconPaint = createFillPaint(COLOR_WHITE);
    private TextPaint
            dayNamePaint = createTextPaintDefault(whiteColor, 35),
            dayTempPaint = createTextPaintDefault(greyColor, 30),
            infoPaint = createTextPaintDefault(greyColor, 35),
            valuePaint = createTextPaintDefault(whiteColor, 35),
            locationPaint = createTextPaintDefault(greyColor, 35),
            temperaturePaint = createTextPaintDefault(whiteColor, 110);

    private int columnWidth, columnHeight, panelHeight;

    private DayForecast[] days;
    private Bitmap[] dayIcons;
    private Bitmap currentIconBitmap;
    private Rect textBounds, infoRect;

    private CornerPathEffect cornerEffect;

    public ForecastWidgetLight() {
        this(1080, 486);
    }

    private ForecastWidgetLight(int width, int height) {
        super(width, height);
        dayNamePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        dayTempPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        infoPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        valuePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        locationPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        temperaturePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));

        cornerEffect = new CornerPathEffect(cornerRadius);
        backgroundPaint.setPathEffect(cornerEffect);

        // For a 1080-wide canvas a column is 216 wide. The icon height 216 - 130 = 86 matches the
        // icon width 216 - 65 * 2, giving square day icons.
        columnWidth = getSurfaceWidth() / 5;
        columnHeight = columnWidth - 130;

        days = new DayForecast[5];
        dayIcons = new Bitmap[5];

        int cursorX = 0;
        for (int i = 0; i < 5; i++) {
            // With half height 243 each column spans y 248 to 491, the bottom lying 5 pixels past
            // the canvas edge.
            dayRects[i] = new Rect(
                    cursorX,
                    (int) (getHalfHeight() - offsetY),
                    columnWidth + cursorX,
                    getSurfaceHeight() - offsetY
            );
            cursorX = cursorX + columnWidth;
            // The placeholder "Mon" is overwritten with capitalized three-letter relative day
            // names for offsets 1 to 5, so columns show labels even without daily data.
            days[i] = new DayForecast();
            days[i].dayName = StringUtil.capitalize(
                    DateFormatter.getRelativeDayName(i + 1).substring(0, 3)
            );
        }
        textBounds = new Rect();
        panelHeight = (int) (getHalfHeight() - offsetY);
        // panelHeight 248 yields (45, 35, 223, 213), a 178 by 178 box for the current icon.
        infoRect = new Rect(
                margin,
                smallGap,
                panelHeight - smallGap + 10,
                panelHeight - smallGap
        );

    }

    @Override
    public void refresh() {
        Rect iconRect;

        // Drawn with the corner effect, so the rectangle's corners are rounded.
        drawRect(0, 0, getSurfaceWidth(), getSurfaceHeight(), backgroundPaint);

        for (int i = 0; i < 5; i++) {
            // Each refresh reloads the bitmaps from the icon ids stored in days.
            dayIcons[i] = loadBitmap(days[i].icon);
            Log.d("Android P Weather", "" + days[i].icon);
            // Column 0 gets (65, 253, 151, 339), an 86-pixel square placed 5 below the column top.
            iconRect = new Rect(
                    dayRects[i].left + horizontalInset,
                    dayRects[i].top - offsetY,
                    dayRects[i].right - horizontalInset,
                    columnHeight + dayRects[i].top - offsetY
            );

            drawBitmap(dayIcons[i], null, iconRect, iconPaint);

            // The name is top-aligned dayGap under the icon. The temperatures are bottom-aligned
            // at column bottom - 60 + 5, which is 436 on the default canvas.
            drawAlignedText(
                    days[i].dayName,
                    Alignment.CENTER_TOP,
                    dayRects[i].centerX(),
                    iconRect.bottom + dayGap,
                    dayNamePaint
            );

            drawAlignedText(
                    days[i].temperatures,
                    Alignment.CENTER_BOTTOM,
                    dayRects[i].centerX(),
                    dayRects[i].bottom - temperatureOffset - offsetY,
                    dayTempPaint
            );
        }

        currentIconBitmap = loadBitmap(currentIcon);
        drawBitmap(
                currentIconBitmap,
                null,
                infoRect,
                iconPaint
        );

        // All three labels share this x. Their y positions are 60 for rain (top), 124 for pressure
        // (center) and 188 for wind (bottom) on the default canvas.
        int left = infoRect.right + labelInset;

        drawAlignedText( // pressure label
                pressureLabel,
                Alignment.LEFT_CENTER,
                left,
                infoRect.centerY(),
                infoPaint
        );

        drawAlignedText( // rain label
                rainLabel,
                Alignment.TOP_LEFT,
                left,
                infoRect.top + labelInset,
                infoPaint
        );

        drawAlignedText( // wind label
                windLabel,
                Alignment.BOTTOM_LEFT,
                left,
                infoRect.bottom - labelInset,
                infoPaint
        );

        // The measured label width plus labelGap sets where each value begins. The pressure
        // value's bottom is half the label height below the line the pressure label is centered
        // on.
        infoPaint.getTextBounds(pressureLabel, 0, pressureLabel.length(), textBounds);

        drawAlignedText( // pressure value
                pressureText,
                Alignment.BOTTOM_LEFT,
                left + textBounds.width() + labelGap,
                infoRect.centerY() + textBounds.height() / 2,
                valuePaint
        );

        infoPaint.getTextBounds(rainLabel, 0, rainLabel.length(), textBounds);
        // A bottom at top + labelInset + label height matches the bottom of the top-aligned rain
        // label.
        drawAlignedText( // rain value
                rainText,
                Alignment.BOTTOM_LEFT,
                left + textBounds.width() + labelGap,
                infoRect.top + labelInset + textBounds.height(),
                valuePaint
        );

        // The wind value shares the wind label's bottom line, so only its width is needed.
        infoPaint.getTextBounds(windLabel, 0, windLabel.length(), textBounds);

        drawAlignedText( // wind value
                windText,
                Alignment.BOTTOM_LEFT,
                left + textBounds.width() + labelGap,
                infoRect.bottom - labelInset,
                valuePaint
        );

        // Refreshed from getLocationName on every draw. The location is right-aligned on the wind
        // row's bottom line, and the large temperature is right-aligned from the rain row's top
        // line.
        locationText = getLocationName();

        drawAlignedText( // location
                locationText,
                Alignment.BOTTOM_RIGHT,
                getSurfaceWidth() - margin,
                infoRect.bottom - labelInset,
                locationPaint
        );

        drawAlignedText( // temperature
                temperatureText,
                Alignment.TOP_RIGHT,
                getSurfaceWidth() - margin,
                infoRect.top + labelInset,
                temperaturePaint
        );

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        // Nothing is drawn here; the formatted strings and icon id wait for the next refresh.
        currentIcon = weather.getClimaconId(IconMapper.IconStyle.MATERIAL);
        temperatureText = weather.getTemperature() + "°";
        rainText = UnitConverter.formatPercent(weather.getPrecipProbability());
        pressureText = UnitConverter.formatPressure(weather.getPressure());
        windText = UnitConverter.formatWindSpeed(weather.getWindSpeed());

    }

    @Override
    public void onDailyLoaded(DailyResponse weather) {
        // Daily entries 1 through 5 fill the five columns and entry 0 is skipped, so at least six
        // entries are required.
        for (int i = 0; i < 5; i++) {
            String dayName = DateFormatter.formatTimestamp(weather.getData().get(i + 1).getTime(), "EEE");
            int icon = weather.getData().get(i + 1).getClimaconId(IconMapper.IconStyle.MATERIAL);
            // Because %d needs integral values, min and max must be integer types; 18 and 27 would
            // give "18° | 27°".
            String temperatures = String.format(
                    Locale.getDefault(),
                    "%d° | %d°",
                    weather.getData().get(i + 1).getTemperatureMin(),
                    weather.getData().get(i + 1).getTemperatureMax()
            );

            days[i] = new DayForecast(icon, dayName, temperatures);

        }
    }

    @Override
    public WidgetUpdate[] getParts() {
        // The card is reported as one part covering the full canvas, with no per-column regions.
        return new WidgetUpdate[]{
                new WidgetUpdate(0, 0, getSurfaceWidth(), getSurfaceHeight(), "b1"),
        };
    }

    /**
     * Holds one column's icon id, day label and preformatted min/max string.
     */
    private class DayForecast {
        private int icon;
        private String temperatures, dayName;

        /* Placeholder forecast */
        private DayForecast() {
            this(0, "Mon", "18° | 27°");
        }

        private DayForecast(int icon, String dayName, String temperatures) {
            this.icon = icon;
            this.dayName = dayName;
            this.temperatures = temperatures;
        }
    }

}
