/*
 * Renders a weather card. At the top is a photo for the current condition under a gradient overlay
 * across its 337 px, with the weekday, time, date and a battery label with a progress bar. Below
 * an amber divider come the condition, rain, wind, feels-like and temperature texts next to a
 * condition icon. The weather callbacks only store strings, the icon id and the photo resource,
 * and refresh reads them, so new data appears on the next redraw. While drawing, refresh records
 * the date, time and battery rectangles, which getParts returns along with the fixed lower weather
 * area.
 */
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

public final class WeatherStyleOneWidget extends WidgetCanvas implements
        WidgetParts, WidgetRenderer {

    private static final int whiteTransparent = Color.parseColor("#5FFFFFFF");
    private static final int whiteTranslucent = Color.parseColor("#BEFFFFFF");
    private static final int amberColor = Color.parseColor("#fbc02d");

    /**
     * Placeholder weather texts, drawn until onCurrentWeather and onDailyLoaded supply real
     * values.
     */
    private String conditionText = "Clear Sky";
    private String rainText = "45%";
    private String windText = "20 m/s";
    private String feelsLikeText = "20°";
    private String temperatureText = "20°";
    private String tempRange = "25° | 34°";
    private String batteryLabel;
    private String feelsLikeLabel;
    private String rainLabel;
    private String windLabel;

    private Paint backgroundPaint = createFillPaint(COLOR_WHITE);
    private Paint photoPaint;

    private TextPaint dayPaint;
    private TextPaint datePaint;
    private TextPaint batteryPaint;
    private TextPaint tempPaint;
    private TextPaint conditionTextPaint;
    private TextPaint detailPaint;

    private DateFormatter weekdayFormat;
    private DateFormatter hourFormat;
    private DateFormatter monthFormat;

    private Rect iconBounds;
    private Rect dayBounds;
    private Rect dateBounds;
    private Rect batteryBounds;
    private Rect detailBounds;

    private Rect dateRect;
    private Rect timeRect;
    private Rect batteryRect;

    private Rect dividerRect;
    private Paint dividerPaint;

    private Paint barPaint;
    private Paint gradientPaint;

    private Bitmap photoBitmap;

    private int photoRes;
    /**
     * Drawable id for the condition icon; it stays 0 until the first onCurrentWeather call.
     */
    private int climaconsIcon;

    public WeatherStyleOneWidget() {
        this(1080, 585);
    }

    private WeatherStyleOneWidget(int width, int height) {
        super(width, height);

        backgroundPaint.setPathEffect(new CornerPathEffect(40));

        photoPaint = createFillPaintWithMode(COLOR_BLACK, 3);
        dayPaint = createTextPaintDefault(COLOR_WHITE, 70);
        Typeface boldTypeface = loadTypeface("gilroy-extrabold.otf");
        dayPaint.setTypeface(boldTypeface);

        weekdayFormat = new DateFormatter("EEEE", Locale.getDefault());

        dayBounds = new Rect();
        hourFormat = new DateFormatter("HH");
        hourFormat.setSeparator(":");
        monthFormat = new DateFormatter("MMMM, dd", Locale.getDefault());

        datePaint = createTextPaintDefault(whiteTranslucent, 40);
        Typeface bodyTypeface = loadTypeface("louis_george_cafe_bold.ttf");
        datePaint.setTypeface(bodyTypeface);
        batteryPaint = createTextPaintDefault(whiteTranslucent, 40);
        batteryPaint.setTypeface(bodyTypeface);

        dateBounds = new Rect();
        batteryLabel = getResourceString(R.string.battery);

        barPaint = createFillPaint(whiteTransparent);
        batteryBounds = new Rect();

        // A 10 px wide bar at x 55, running from y 387 to 50 px above the bottom, which on the 585
        // high default surface is y 535. Its top and bottom anchor the lower text block and the
        // icon box.
        dividerRect = new Rect(
                55, 387, 65,
                getSurfaceHeight() - 50
        );
        dividerPaint = createFillPaint(amberColor);
        conditionTextPaint = createTextPaintDefault(COLOR_BLACK, 45);
        conditionTextPaint.setTypeface(boldTypeface);

        detailPaint = createTextPaintDefault(Color.GRAY, 35);
        detailPaint.setTypeface(bodyTypeface);
        rainLabel = getResourceString(R.string.rain) + ": ";
        windLabel = getResourceString(R.string.wind) + ": ";

        detailBounds = new Rect();
        feelsLikeLabel = getResourceString(R.string.feels_like_temperature) + ": ";
        tempPaint = createTextPaintDefault(COLOR_BLACK, 80);
        tempPaint.setTypeface(boldTypeface);

        // The icon box is square, with each side equal to the divider height plus 60 (208 on the
        // default surface). It reaches 30 px past the divider at the top and bottom and ends 170
        // px from the right edge.
        int right = getSurfaceWidth() - 200;
        iconBounds = new Rect(
                right - dividerRect.height() - 30,
                dividerRect.top - 30,
                right + 30,
                dividerRect.bottom + 30
        );
        photoRes = R.drawable.weather_style1_clear_day;

        batteryRect = new Rect();
        dateRect = new Rect();
        timeRect = new Rect();

        gradientPaint = createFillPaintWithMode(COLOR_WHITE, 3);
        // Fades from left to right across the full width between the two given colours, and is
        // drawn over the photo band only.
        gradientPaint.setShader(new LinearGradient(0, 0,
                getSurfaceWidth(), 0, 0x64000000, 0x00000000, Shader.TileMode.MIRROR));
    }

    @Override
    public void refresh() {
        // white background
        photoBitmap = loadBitmap(photoRes);
        drawRect(0, 0, getSurfaceWidth(), getSurfaceHeight(), backgroundPaint);

        // weather image
        drawBitmap(photoBitmap, null, new Rect(
                0, 0, getSurfaceWidth(), 337
        ), photoPaint);

        // gradient overlay
        drawRect(0, 0, getSurfaceWidth(), 337.545f, gradientPaint);

        // release
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            // Recycling right after the draw means no decoded photo is kept between refreshes;
            // refresh loads it again each time, so this has to stay after drawBitmap.
            photoBitmap.recycle();
        }

        String weekday = weekdayFormat.formatNow();
        drawAlignedText(weekday, Alignment.TOP_LEFT, 55, 35, dayPaint);
        dayPaint.getTextBounds(weekday, 0, weekday.length(), dayBounds);
        // dateRect covers the weekday text from the top edge down to 15 px below it.
        dateRect.set(55, 0, dayBounds.width() + 55, dayBounds.height() + 35 + 15);

        int top = dayBounds.height() + 15 + 35;
        String line = hourFormat.formatTime() + " • " + monthFormat.formatNow();
        drawAlignedText(line, Alignment.TOP_LEFT, 55, top, datePaint);
        datePaint.getTextBounds(line, 0, line.length(), dateBounds);
        // timeRect covers the time and date line plus 25 px below it.
        timeRect.set(55, top, dateBounds.width() + 55,
                dateBounds.height() + top + 25);

        // An 85 px gap separates the battery line from the date line.
        top += dateBounds.height() + 85;

        line = batteryLabel + " " + getBatteryPercent();
        drawAlignedText(line, Alignment.TOP_LEFT, 55, top, batteryPaint);
        batteryPaint.getTextBounds(line.toLowerCase(), 0, line.toLowerCase().length(), batteryBounds);

        // battery bar from x = 350 to the right margin
        int progress = lerp(getBatteryLevel(), 350, getSurfaceWidth() - 100);
        // The bar is centred on the middle of the battery text and is 6 px thick.
        int lineY = batteryBounds.height() / 2 + top;
        drawRect(350, lineY - 3, getSurfaceWidth() - 100, lineY + 3, barPaint);
        // The filled part reuses batteryPaint, so it has the same translucent white as the label
        // text.
        drawRect(350, lineY - 3, progress, lineY + 3, batteryPaint);

        // batteryRect spans the label and the bar, with 25 px of padding above and below.
        batteryRect.set(55, top - 25, getSurfaceWidth() - 100,
                top + batteryBounds.height() + 25);

        top = dividerRect.top;

        int width = dividerRect.width();
        // Text starts 30 px right of the divider: 55 + 10 + 30 = 95.
        int start = 55 + width + 30;

        drawRect(dividerRect, dividerPaint);
        drawAlignedText(conditionText, Alignment.TOP_LEFT, start, top, conditionTextPaint);

        line = rainLabel + rainText + " " + windLabel + windText;
        // The rain and wind line is bottom-aligned to the divider's bottom, and the feels-like
        // line goes above it, one line height plus 10 px higher.
        drawAlignedText(line, Alignment.BOTTOM_LEFT, start, dividerRect.bottom, detailPaint);
        detailPaint.getTextBounds(line, 0, line.length(), detailBounds);

        lineY = dividerRect.bottom - (detailBounds.height()) - 10;
        drawAlignedText(feelsLikeLabel + feelsLikeText, Alignment.BOTTOM_LEFT, start, lineY, detailPaint);

        int right = getSurfaceWidth() - 55;
        // The temperature is top-right aligned 10 px below the divider's top, and the daily range
        // bottom-right aligned 10 px above its bottom, both 55 px from the right edge.
        drawAlignedText(temperatureText, Alignment.TOP_RIGHT, right, top + 10, tempPaint);
        drawAlignedText(tempRange, Alignment.BOTTOM_RIGHT, right, dividerRect.bottom - 10, detailPaint);

        // draw climacons
        drawDrawable(climaconsIcon, Color.GRAY, iconBounds);
    }

    @Override
    public void onCurrentWeather(CurrentWeather model) {
        conditionText = model.getShortSummary(20);
        rainText = UnitConverter.formatPercent(model.getPrecipProbability());
        windText = UnitConverter.formatWindSpeed(model.getWindSpeed());
        // The apparent temperature is rounded to whole degrees, while the temperature is used as
        // it is returned.
        feelsLikeText = (int) Math.round(model.getApparentTemperature()) + "°";
        temperatureText = model.getTemperature() + "°";

        // use climacons icon set
        climaconsIcon = model.getClimaconId(IconMapper.IconStyle.CLIMACONS);

        // get background asset
        switch (model.getWeatherCondition()) {
            // A condition without a case here keeps the photo chosen before, which at first is the
            // clear-day one.
            case CLEAR:
                photoRes = R.drawable.weather_style1_clear_day;
                break;
            case CLEAR_NIGHT:
                photoRes = R.drawable.weather_style1_clear_night;
                break;
            case RAIN:
                photoRes = R.drawable.weather_style1_rain;
                break;
            case SNOW:
            case SLEET:
                photoRes = R.drawable.weather_style1_snow;
                break;
            case PARTLY_CLOUDY:
                photoRes = R.drawable.weather_style1_cloudy_day;
                break;
            case PARTLY_CLOUDY_NIGHT:
                photoRes = R.drawable.weather_style1_cloudy_night;
                break;
            case FOG:
                photoRes = R.drawable.weather_style1_fog;
                break;
            case WIND:
                photoRes = R.drawable.weather_style1_wind;
                break;
        }
    }

    @Override
    public void onDailyLoaded(DailyResponse model) {
        // Only the first day's entry is used, giving the min and max for the range.
        DailyWeather dailyWeather = model.getData().get(0);
        tempRange = dailyWeather.getTemperatureMin() + "° | " +
                dailyWeather.getTemperatureMax() + "°";
    }

    @Override
    public WidgetUpdate[] getParts() {
        // The b1 region is fixed: everything below the 337 px photo band, where the weather texts
        // and icon are drawn.
        return new WidgetUpdate[]{
                new WidgetUpdate(0, 337, getSurfaceWidth(), getSurfaceHeight(), "b1"),
                new WidgetUpdate(batteryRect, "e1"),
                new WidgetUpdate(dateRect, "d1"),
                new WidgetUpdate(timeRect, "c1")
        };
    }

    @Override
    public void onReset() {

    }
}
