/*
 * Renders every widget style under Robolectric against one computed forecast and judges each by
 * the strings its ShadowCanvas recorded; each widget is itself the Canvas it draws on. Styles 0 to
 * 35 come from WidgetManager after each is saved under its own widget id, and 36 is an
 * ErrorWidget. Every style must draw text, and those that take weather must show it unless they
 * are icon-only. Failures are gathered and reported together. The canvases are kept by style for
 * later checks on a missing summary, clock times, the day names of style 11 and the leftmost day
 * of style 26.
 */
package widget.dd.com.overdrop.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import weatherstub.ForecastServer;
import widget.dd.com.overdrop.AppHost;
import widget.core.com.overdrop.base.WidgetSurface;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.ForecastResponse;
import widget.dd.com.overdrop.widget.WidgetDataStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetStylesTest {

    /**
     * Returns every string recorded as drawn on the canvas, in draw order, read back through its
     * Robolectric shadow.
     */
    private static List<String> texts(Canvas canvas) {
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void everyStyleRendersItsTextAndTheWeatherItIsHanded() {
        Context context = RuntimeEnvironment.getApplication();
        // names fixed from Monday are right on a Monday: draw on another day
        for (String zone : new String[]{"Etc/GMT+12", "Etc/GMT-14"}) {
            // Stops at the first zone where it is not Monday, so the zone changes only on a
            // Monday. Etc/GMT+12 is UTC−12 and Etc/GMT-14 is UTC+14; they are 26 hours apart, so
            // it can't be Monday in both.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) break;
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
        }
        AppHost.sendBatteryState(80);
        // Built by a direct call rather than over HTTP, in "ca" units (°C, km/h) and English, with
        // no block excluded.
        ForecastResponse forecast = new Gson().fromJson(ForecastServer.forecast(45.46, 9.19,
                System.currentTimeMillis() / 1000, "ca", "en", Collections.emptyList()), ForecastResponse.class);
        List<Integer> silent = new ArrayList<>();
        Map<Integer, Canvas> canvases = new HashMap<>();
        for (int style = 0; style <= 36; style++) {
            WidgetSurface widget;
            if (style == 36) {
                widget = new ErrorWidget();
            } else {
                // Each style gets its own id, 1000 plus its number; for example, style 7 is saved
                // under 1007.
                WidgetDataStore.saveWidgetId(context, 1000 + style, style);
                widget = WidgetManager.getInstance().getWidget(context, 1000 + style);
            }
            assertNotNull("style " + style, widget);
            if (widget instanceof WeatherDataListener) {
                ((WeatherDataListener) widget).onCurrentWeather(forecast.getCurrently());
                ((WeatherDataListener) widget).onDailyLoaded(forecast.getDaily());
            }
            widget.resize(widget.getSurfaceWidth(), widget.getSurfaceHeight());
            assertNotNull(widget.render());
            canvases.put(style, (Canvas) widget);
            String drawn = String.join(" ", texts((Canvas) widget)).toLowerCase();
            // For example, 21.6 °C matches as "22°", "Partly cloudy" as "partly cloudy", and the
            // icon "partly-cloudy-day" as "partly".
            boolean showsWeather = drawn.contains(Math.round(forecast.getCurrently().getTemperature()) + "°")
                    || drawn.contains(forecast.getCurrently().getSummary().toLowerCase())
                    || drawn.contains(forecast.getCurrently().getIconName().split("-")[0]);
            // styles 1, 3 and 16 show the weather as an icon only
            boolean iconOnly = style == 1 || style == 3 || style == 16;
            // Styles that don't take weather only have to draw some text.
            if (drawn.isEmpty() || (widget instanceof WeatherDataListener && !iconOnly && !showsWeather)) {
                silent.add(style);
            }
        }
        assertTrue("styles that drew no text or not the weather: " + silent, silent.isEmpty());

        // a forecast without a summary: Weather Style 1 shows "?" where the summary goes
        WidgetSurface styleOne = (WidgetSurface) canvases.get(35);
        ((WeatherDataListener) styleOne).onCurrentWeather(new Gson().fromJson("{\"temperature\":20}", CurrentWeather.class));
        // Gson leaves the summary null, since the JSON holds only a temperature.
        styleOne.render();
        assertTrue(texts(canvases.get(35)).contains("?"));

        // the clocks of Battery Bubble, Delicate, Double Line and Soft Colors show hours and minutes
        for (int style : new int[]{1, 3, 5, 20}) {
            String drawn = String.join(" ", texts(canvases.get(style)));
            // Finds one digit, a colon and two digits anywhere in the text, so 9:05 and 21:05 both
            // pass.
            assertTrue("style " + style + ": " + drawn, Pattern.compile("\\d:\\d\\d").matcher(drawn).find());
        }
        // Material Weather names the next three days; Zyde moves today's row left
        Calendar day = Calendar.getInstance();
        // "%ta" is the short day name in US English, such as "Tue", made "TUE" so it compares with
        // the capitals the styles draw.
        String today = String.format(Locale.US, "%ta", day).toUpperCase();
        List<String> next = new ArrayList<>();
        // day moves forward on each pass, giving WED THU FRI on a Tuesday, and style 11 must draw
        // them as consecutive strings in that order.
        for (int n = 1; n <= 3; n++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            next.add(String.format(Locale.US, "%ta", day).toUpperCase());
        }
        String material = String.join(" ", texts(canvases.get(11)));
        assertTrue(material, material.contains(String.join(" ", next)));
        ShadowCanvas zyde = shadowOf(canvases.get(26));
        ShadowCanvas.TextHistoryEvent marked = null;
        for (int i = 0; i < zyde.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent row = zyde.getDrawnTextEvent(i);
            // Keeps the three-capital text with the smallest x, and the first one drawn on a tie;
            // if there is none, marked stays null.
            if (row.text.matches("[A-Z]{3}") && (marked == null || row.x < marked.x)) {
                marked = row;
            }
        }
        assertEquals(today, marked.text);
    }
}
