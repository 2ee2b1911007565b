/*
 * Draws a weather panel on a 1080 by 486 surface. The upper half holds the current-weather icon
 * with rain, pressure and wind rows beside it, plus the city and temperature on the right. The
 * lower half has five equal columns, each with an icon, a short day name and a min | max range.
 * onCurrentWeather and onDailyLoaded only store values, and refresh draws whatever was last
 * stored, falling back to the constructor's placeholders. Each refresh also reloads every bitmap.
 * getParts reports the whole surface as one part.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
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

public final class ForecastWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    private final float cornerRadius = 50f;
    private final int greyColor = Color.parseColor("#BDBDBD");
    private final int horizontalInset;
    private final int topInset;
    private final int bottomInset;
    private final int offsetY;
    private final int labelOffset;
    private final int smallGap;
    private final int labelInset;
    private final int gapB;
    private final int labelGap;
    private final int margin;
    /**
     * dayRects, days and dayIcons are parallel five-entry arrays indexed by column from left to
     * right.
     */
    private Rect[] dayRects = new Rect[5];
    private Rect infoRect;
    private String tempText = "24°";
    private String rainText = "15%";
    private String pressureText = "1.600 bar";
    private String windText = "3 km/h";
    private String cityName = "Los Angeles";
    /**
     * The labels are read once at construction with a trailing ": ", and refresh measures that
     * suffix as part of the label width when it places each value.
     */
    private String rainLabel = getResourceString(R.string.rain) + ": ";
    private String pressureLabel = getResourceString(R.string.pressure) + ": ";
    private String windLabel = getResourceString(R.string.wind) + ": ";

    private Paint backgroundPaint = createFillPaint(COLOR_WHITE);
    private Paint iconPaint = createFillPaint(COLOR_WHITE);
    private TextPaint dayNamePaint = createTextPaintDefault(greyColor, 35);
    private TextPaint dayTempPaint = createTextPaintDefault(COLOR_BLACK, 30);
    private TextPaint infoPaint = createTextPaintDefault(COLOR_BLACK, 35);
    private TextPaint valuePaint = createTextPaintDefault(greyColor, 35);
    private TextPaint cityPaint = createTextPaintDefault(greyColor, 35);
    private TextPaint tempPaint = createTextPaintDefault(COLOR_BLACK, 110);

    private CornerPathEffect cornerEffect = new CornerPathEffect(cornerRadius);

    private int columnWidth;
    private int columnHeight;
    private Bitmap iconBitmap;
    private DayForecast[] days;
    private Bitmap[] dayIcons;
    private int iconId;
    private Rect textBounds;
    private int sideLength;

    public ForecastWidget() {
        super(1080, 486);
        this.horizontalInset = 65;
        this.topInset = 30;
        this.bottomInset = 60;
        this.offsetY = -5;
        this.labelOffset = 35;
        this.smallGap = 10;
        this.labelInset = 25;
        this.gapB = 25;
        this.labelGap = 15;
        this.margin = 45;
        dayNamePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        dayTempPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        infoPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        valuePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        cityPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        tempPaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        backgroundPaint.setPathEffect(cornerEffect);
        // 1080 / 5 gives columns 216 wide. columnHeight = 216 - 130 = 86, which sets the icon
        // height.
        columnWidth = getSurfaceWidth() / 5;
        columnHeight = columnWidth - 130;


        days = new DayForecast[5];
        dayIcons = new Bitmap[5];

        int left = 0;
        for (int i = 0; i < 5; i++) {
            // offsetY is -5, so subtracting it pushes each column down 5 px. Columns start 5 below
            // half height and end at 491, 5 past the surface bottom; their left edges are 0, 216,
            // 432, 648 and 864.
            int top = (int) (this.getHalfHeight() - offsetY);
            int right = left + columnWidth;
            dayRects[i] = new Rect(left, top, right, getSurfaceHeight() - offsetY);
            left = right;
            days[i] = new DayForecast();
            // Placeholder names come from relative days 1 to 5, cut to three characters and then
            // capitalized. substring(0, 3) throws if a name is shorter than three characters.
            days[i].dayName = StringUtil.capitalize(DateFormatter.getRelativeDayName(i + 1).substring(0, 3));
        }
        textBounds = new Rect();

        // With a half height of 243, sideLength is 248. infoRect then spans x 45 to 223 and y 35
        // to 213.
        sideLength = (int) (this.getHalfHeight() - (float) offsetY);
        infoRect = new Rect(margin, labelOffset, (sideLength - labelOffset + smallGap), sideLength - labelOffset);
    }

    @Override
    public void refresh() {
        drawRect(0, 0, getSurfaceWidth(), getSurfaceHeight(), backgroundPaint);
        for (int i = 0; i < 5; i++) {
            // All five icons are reloaded on every refresh. Placeholder days carry iconRes 0 until
            // onDailyLoaded runs.
            dayIcons[i] = loadBitmap(days[i].iconRes);
            Log.d("Android P Weather", "" + days[i].iconRes);
            // The 65 px insets leave 216 - 130 = 86 px of width, equal to columnHeight, so each
            // icon fills an 86 px square starting 5 px below the column top.
            Rect imageRect = new Rect(
                    dayRects[i].left + horizontalInset,
                    dayRects[i].top + 5,
                    dayRects[i].right - horizontalInset,
                    dayRects[i].top + columnHeight + 5);


            drawBitmap(dayIcons[i], null, imageRect, iconPaint);

            // The day name hangs 30 px below its icon.
            drawAlignedText(days[i].dayName, Alignment.CENTER_TOP, dayRects[i].centerX(), imageRect.bottom + topInset, dayNamePaint);
            // temperature range at the bottom of the column
            drawAlignedText(days[i].temperatureRange, Alignment.CENTER_BOTTOM, dayRects[i].centerX(), dayRects[i].bottom - bottomInset - offsetY, dayTempPaint);
        }

        // iconId is 0 until onCurrentWeather supplies one.
        iconBitmap = loadBitmap(iconId);
        drawBitmap(iconBitmap, null, infoRect, iconPaint);

        // All labels share one x. Pressure is centered vertically, rain hangs from the top and
        // wind sits on the bottom, each labelInset inside infoRect.
        int infoLabelX = infoRect.right + labelInset;
        drawAlignedText(pressureLabel, Alignment.LEFT_CENTER, infoLabelX, infoRect.centerY(), infoPaint);
        drawAlignedText(rainLabel, Alignment.TOP_LEFT, infoLabelX, infoRect.top + labelInset, infoPaint);
        drawAlignedText(windLabel, Alignment.BOTTOM_LEFT, infoLabelX, infoRect.bottom - labelInset, infoPaint);

        // textBounds is reused, so each measurement must come right before the value it
        // positions. Values start labelGap past the label's measured width.
        infoPaint.getTextBounds(pressureLabel, 0, pressureLabel.length(), textBounds);
        // Values use BOTTOM_LEFT while the labels use other anchors, so each value's bottom is
        // computed to match its label's. Pressure uses centerY plus half the label height, rain
        // uses the label top plus its height, and wind uses the same bottom line.
        drawAlignedText(pressureText, Alignment.BOTTOM_LEFT, infoLabelX + textBounds.width() + labelGap, infoRect.centerY() + textBounds.height() / 2, valuePaint);

        infoPaint.getTextBounds(rainLabel, 0, rainLabel.length(), textBounds);
        drawAlignedText(rainText, Alignment.BOTTOM_LEFT, infoLabelX + textBounds.width() + labelGap, infoRect.top + labelInset + textBounds.height(), valuePaint);

        infoPaint.getTextBounds(windLabel, 0, windLabel.length(), textBounds);
        drawAlignedText(windText, Alignment.BOTTOM_LEFT, infoLabelX + textBounds.width() + labelGap, infoRect.bottom - labelInset, valuePaint);

        // The location name is fetched on each refresh, replacing the placeholder city.
        cityName = getLocationName();
        drawAlignedText(cityName, Alignment.BOTTOM_RIGHT, getSurfaceWidth() - margin, infoRect.bottom - labelInset, cityPaint);

        // Temperature and city are right-aligned at 1035. The temperature hangs from the rain
        // label's top line and the city rests on the wind label's bottom line.
        drawAlignedText(tempText, Alignment.TOP_RIGHT, getSurfaceWidth() - margin, infoRect.top + labelInset, tempPaint);
    }

    @Override
    public void onCurrentWeather(CurrentWeather current) {
        // These values are only stored here and are drawn on the next refresh.
        this.iconId = current.getClimaconId(IconMapper.IconStyle.MATERIAL);
        this.tempText = current.getTemperature() + "°";
        // rainText holds the precipitation probability and is drawn beside the rain label.
        this.rainText = UnitConverter.formatPercent(current.getPrecipProbability());
        this.pressureText = UnitConverter.formatPressure(current.getPressure());
        this.windText = UnitConverter.formatWindSpeed(current.getWindSpeed());
    }

    @Override
    public void onDailyLoaded(DailyResponse daily) {
        // the columns show the entries after the first one
        for (int i = 0; i < 5; i++) {
            // The loop reads indices 1 through 5, so the daily list needs at least six entries or
            // get throws. The live day names use the "EEE" pattern rather than the capitalized
            // relative names.
            String dayName = DateFormatter.formatTimestamp(daily.getData().get(i + 1).getTime(), "EEE");
            int iconRes = daily.getData().get(i + 1).getClimaconId(IconMapper.IconStyle.MATERIAL);
            // For example, a min of 18 and a max of 27 produce "18° | 27°".
            String temperatureRange = String.format(Locale.getDefault(), "%d°" + " | " + "%d°",
                    daily.getData().get(i + 1).getTemperatureMin(),
                    daily.getData().get(i + 1).getTemperatureMax());
            // Each column gets a fresh DayForecast, and its icon bitmap is loaded on the next
            // refresh.
            days[i] = new DayForecast(iconRes, dayName, temperatureRange);
        }
    }

    @Override
    public WidgetUpdate[] getParts() {
        // The whole surface is one part, keyed b1.
        WidgetUpdate b1 = new WidgetUpdate(0, 0,
                getSurfaceWidth(),
                getSurfaceHeight(), "b1");
        return new WidgetUpdate[]{b1};
    }

    @Override
    public void onReset() {

    }

    /**
     * Holds one column's data. The no-argument constructor gives a placeholder with icon id 0,
     * "Mon" and "18° | 27°".
     */
    private class DayForecast {

        private DayForecast() {
            this(0, "Mon", "18° | 27°");
        }

        private DayForecast(int iconRes, String dayName, String temperatureRange) {
            // Weather icon resource
            this.iconRes = iconRes;
            // Short day name
            this.dayName = dayName;
            // Temperature range from min to max
            this.temperatureRange = temperatureRange;
        }

        private int iconRes;
        private String dayName;
        private String temperatureRange;
    }
}
