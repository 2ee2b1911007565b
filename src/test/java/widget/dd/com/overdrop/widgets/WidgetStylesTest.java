package widget.dd.com.overdrop.widgets;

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
import java.util.Collections;
import java.util.List;

import weatherstub.ForecastServer;
import widget.dd.com.overdrop.AppHost;
import widget.core.com.overdrop.base.WidgetSurface;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.weather.api.json.ForecastResponse;
import widget.dd.com.overdrop.widget.WidgetDataStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetStylesTest {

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
        AppHost.sendBatteryState(80);
        ForecastResponse forecast = new Gson().fromJson(ForecastServer.forecast(45.46, 9.19,
                System.currentTimeMillis() / 1000, "ca", "en", Collections.emptyList()), ForecastResponse.class);
        List<Integer> silent = new ArrayList<>();
        for (int style = 0; style <= 36; style++) {
            WidgetSurface widget;
            if (style == 36) {
                widget = new ErrorWidget();
            } else {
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
            String drawn = String.join(" ", texts((Canvas) widget)).toLowerCase();
            boolean showsWeather = drawn.contains(Math.round(forecast.getCurrently().getTemperature()) + "°")
                    || drawn.contains(forecast.getCurrently().getSummary().toLowerCase())
                    || drawn.contains(forecast.getCurrently().getIconName().split("-")[0]);
            // styles 1, 3 and 16 show the weather as an icon only
            boolean iconOnly = style == 1 || style == 3 || style == 16;
            if (drawn.isEmpty() || (widget instanceof WeatherDataListener && !iconOnly && !showsWeather)) {
                silent.add(style);
            }
        }
        assertTrue("styles that drew no text or not the weather: " + silent, silent.isEmpty());
    }
}
