package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.UnitConverter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;
import widget.dd.com.overdrop.weather.api.json.DailyWeather;

/**
 * Card layout. A weather photo strip fills the top 337 px, with a gradient, the date lines and a
 * battery bar over it. Below it are an amber divider, condition text, details, temperatures and a
 * climacons icon.
 */
public final class WeatherStyleOneWidget extends WidgetCanvas implements
        WidgetParts, WidgetRenderer {

    private static final int whiteTransparent = Color.parseColor("#5FFFFFFF");
    private static final int whiteTranslucent = Color.parseColor("#BEFFFFFF");
    private static final int amberColor = Color.parseColor("#fbc02d");

    private String conditionText = "Clear Sky";
    private String humidity = "45%";
    private String windSpeed = "20 m/s";
    private String temperature = "20°";
    private String maxTemp = "20°";
    private String tempRange = "25° | 34°";
    private String batteryLabel;
    private String feelsLikeLabel;
    private String rainLabel;
    private String windLabel;

    private Paint backgroundPaint = createFillPaint(COLOR_WHITE);
    private Paint iconPaint;

    private TextPaint dayPaint;
    private TextPaint humidityPaint;
    private TextPaint windPaint;
    private TextPaint tempPaint;
    private TextPaint conditionTextPaint;
    private TextPaint detailPaint;

    private DateFormatter weekdayFormat;
    private DateFormatter hourFormat;
    private DateFormatter monthFormat;

    private Rect iconBounds;
    private Rect dayBounds;
    private Rect tempBounds;
    private Rect progressBounds;
    private Rect detailBounds;

    private Rect dateRect;
    private Rect conditionRect;
    private Rect topRect;

    private Rect bottomRowRect;
    private Paint dividerPaint;

    private Paint barPaint;
    private Paint gradientPaint;

    private Bitmap iconBitmap;

    private int iconRes;
    private int climaconsIcon;

    public WeatherStyleOneWidget() {
        this(1080, 585);
    }

    private WeatherStyleOneWidget(int width, int height) {
        super(width, height);

        // Rounds the corners of the background rectangle with a 40 px radius.
        backgroundPaint.setPathEffect(new CornerPathEffect(40));

        iconPaint = createFillPaintWithMode(COLOR_BLACK, 3);
        dayPaint = createTextPaintDefault(COLOR_WHITE, 70);
        Typeface googleSans = loadTypeface("gilroy-extrabold.otf");
        dayPaint.setTypeface(googleSans);

        weekdayFormat = new DateFormatter("EEEE", Locale.getDefault());

        dayBounds = new Rect();
        hourFormat = new DateFormatter("HH");
        hourFormat.setSeparator(":");
        monthFormat = new DateFormatter("MMMM, dd", Locale.getDefault());

        humidityPaint = createTextPaintDefault(whiteTranslucent, 40);
        Typeface sansSerif = loadTypeface("louis_george_cafe_bold.ttf");
        humidityPaint.setTypeface(sansSerif);
        windPaint = createTextPaintDefault(whiteTranslucent, 40);
        windPaint.setTypeface(sansSerif);

        tempBounds = new Rect();
        batteryLabel = getResourceString(R.string.battery);

        barPaint = createFillPaint(whiteTransparent);
        progressBounds = new Rect();

        // A 10 px wide vertical divider from y 387 to 50 px above the bottom. At the default
        // height of 585 that is y 535, so it is 148 tall.
        bottomRowRect = new Rect(
                55, 387, 65,
                getSurfaceHeight() - 50
        );
        dividerPaint = createFillPaint(amberColor);
        conditionTextPaint = createTextPaintDefault(COLOR_BLACK, 45);
        conditionTextPaint.setTypeface(googleSans);

        detailPaint = createTextPaintDefault(Color.GRAY, 35);
        detailPaint.setTypeface(sansSerif);
        rainLabel = getResourceString(R.string.rain) + ": ";
        windLabel = getResourceString(R.string.wind) + ": ";

        detailBounds = new Rect();
        feelsLikeLabel = getResourceString(R.string.feels_like_temperature) + ": ";
        tempPaint = createTextPaintDefault(COLOR_BLACK, 80);
        tempPaint.setTypeface(googleSans);

        int right = getSurfaceWidth() - 200;
        // The icon box is 30 px larger than the divider's span on every side. With the defaults
        // that is x 702–910, y 357–565.
        iconBounds = new Rect(
                right - bottomRowRect.height() - 30,
                bottomRowRect.top - 30,
                right + 30,
                bottomRowRect.bottom + 30
        );
        iconRes = R.drawable.weather_style1_clear_day;

        topRect = new Rect();
        dateRect = new Rect();
        conditionRect = new Rect();

        gradientPaint = createFillPaintWithMode(COLOR_WHITE, 3);
        // A horizontal fade from translucent black at x 0 to fully transparent at the right edge.
        // It darkens the left side, where the text is drawn.
        gradientPaint.setShader(new LinearGradient(0, 0,
                getSurfaceWidth(), 0, 0x64000000, 0x00000000, Shader.TileMode.MIRROR));
    }

    @Override
    public void refresh() {
        // white background
        iconBitmap = loadBitmap(iconRes);
        drawRect(0, 0, getSurfaceWidth(), getSurfaceHeight(), backgroundPaint);

        // weather image
        drawBitmap(iconBitmap, null, new Rect(
                0, 0, getSurfaceWidth(), 337
        ), iconPaint);

        // gradient overlay
        drawRect(0, 0, getSurfaceWidth(), 337.545f, gradientPaint);

        // release
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }

        String weekday = weekdayFormat.formatNow();
        drawAlignedText(weekday, Alignment.TOP_LEFT, 55, 35, dayPaint);
        dayPaint.getTextBounds(weekday, 0, weekday.length(), dayBounds);
        // The date area starts at y 0 and reaches 15 px below the weekday text.
        dateRect.set(55, 0, dayBounds.width() + 55, dayBounds.height() + 35 + 15);

        int top = dayBounds.height() + 15 + 35;
        String h = hourFormat.formatTime() + " • " + monthFormat.formatNow();
        drawAlignedText(h, Alignment.TOP_LEFT, 55, top, humidityPaint);
        humidityPaint.getTextBounds(h, 0, h.length(), tempBounds);
        // The time-and-month area has 25 px of padding below the text.
        conditionRect.set(55, top, tempBounds.width() + 55,
                tempBounds.height() + top + 25);

        top += tempBounds.height() + 85;

        h = batteryLabel + " " + getBatteryPercent();
        drawAlignedText(h, Alignment.TOP_LEFT, 55, top, windPaint);
        // Only the height of these bounds is used, to place the battery bar.
        windPaint.getTextBounds(h.toLowerCase(), 0, h.toLowerCase().length(), progressBounds);

        // battery bar from x = 350 to the right margin
        int progress = lerp(getBatteryLevel(), 350, getSurfaceWidth() - 100);
        // The bar is 6 px tall, centered half a text height below the battery label's top.
        int stroke = progressBounds.height() / 2 + top;
        drawRect(350, stroke - 3, getSurfaceWidth() - 100, stroke + 3, barPaint);
        // The filled part reuses windPaint, so it has the same translucent white as the label
        // text.
        drawRect(350, stroke - 3, progress, stroke + 3, windPaint);

        // The battery row area has 25 px of padding above and below. It spans the bar's full
        // width.
        topRect.set(55, top - 25, getSurfaceWidth() - 100,
                top + progressBounds.height() + 25);

        top = bottomRowRect.top;

        int width = bottomRowRect.width();
        // The text column begins 30 px right of the divider: 55 + 10 + 30 = 95.
        int start = 55 + width + 30;

        drawRect(bottomRowRect, dividerPaint);
        drawAlignedText(conditionText, Alignment.TOP_LEFT, start, top, conditionTextPaint);

        h = rainLabel + humidity + " " + windLabel + windSpeed;
        drawAlignedText(h, Alignment.BOTTOM_LEFT, start, bottomRowRect.bottom, detailPaint);
        detailPaint.getTextBounds(h, 0, h.length(), detailBounds);

        // The feels-like line sits above the rain/wind line by that line's height plus 10 px.
        stroke = bottomRowRect.bottom - (detailBounds.height()) - 10;
        drawAlignedText(feelsLikeLabel + temperature, Alignment.BOTTOM_LEFT, start, stroke, detailPaint);

        int left = getSurfaceWidth() - 55;
        drawAlignedText(maxTemp, Alignment.TOP_RIGHT, left, top + 10, tempPaint);
        drawAlignedText(tempRange, Alignment.BOTTOM_RIGHT, left, bottomRowRect.bottom - 10, detailPaint);

        // draw climacons
        drawDrawable(climaconsIcon, Color.GRAY, iconBounds);
    }

    @Override
    public void onCurrentWeather(CurrentWeather model) {
        conditionText = model.getShortSummary(20);
        humidity = UnitConverter.formatPercent(model.getPrecipProbability());
        windSpeed = UnitConverter.formatWindSpeed(model.getWindSpeed());
        // The apparent temperature is rounded to a whole number. getTemperature() is shown as
        // returned.
        temperature = (int) Math.round(model.getApparentTemperature()) + "°";
        maxTemp = model.getTemperature() + "°";

        // use climacons icon set
        climaconsIcon = model.getClimaconId(IconMapper.IconStyle.CLIMACONS);

        // get background asset
        switch (model.getWeatherCondition()) {
            case CLEAR:
                iconRes = R.drawable.weather_style1_clear_day;
                break;
            case CLEAR_NIGHT:
                iconRes = R.drawable.weather_style1_clear_night;
                break;
            case RAIN:
                iconRes = R.drawable.weather_style1_rain;
                break;
            case SNOW:
            case SLEET:
                iconRes = R.drawable.weather_style1_snow;
                break;
            case PARTLY_CLOUDY:
                iconRes = R.drawable.weather_style1_cloudy_day;
                break;
            case PARTLY_CLOUDY_NIGHT:
                iconRes = R.drawable.weather_style1_cloudy_night;
                break;
            case FOG:
                iconRes = R.drawable.weather_style1_fog;
                break;
            case WIND:
                iconRes = R.drawable.weather_style1_wind;
                break;
        }
    }

    @Override
    public void onDailyLoaded(DailyResponse model) {
        // Only the first day is read. An empty data list makes get(0) throw.
        DailyWeather dailyWeather = model.getData().get(0);
        tempRange = dailyWeather.getTemperatureMin() + "° | " +
                dailyWeather.getTemperatureMax() + "°";
    }

    @Override
    public WidgetUpdate[] getParts() {
        // "b1" covers everything below the photo strip, from y 337 to the bottom. The others are
        // the rectangles set by the last refresh().
        return new WidgetUpdate[]{
                new WidgetUpdate(0, 337, getSurfaceWidth(), getSurfaceHeight(), "b1"),
                new WidgetUpdate(topRect, "e1"),
                new WidgetUpdate(dateRect, "d1"),
                new WidgetUpdate(conditionRect, "c1")
        };
    }

    @Override
    public void onReset() {

    }
}
