/*
 * Serves weather either from the network or from JSON cached in the config database, depending on
 * how long ago the last network request was stamped. Cached data is parsed with Gson and handed to
 * the listener piece by piece, while network results reach the listener through WeatherApi.
 */
package widget.dd.com.overdrop.alarm;

import android.util.Log;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.weather.WeatherCallbacks;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.weather.WeatherRefreshListener;
import widget.dd.com.overdrop.weather.api.WeatherApi;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;
import widget.dd.com.overdrop.weather.api.json.HourlyResponse;

public final class WeatherLoader {
    public static final WeatherLoader instance = new WeatherLoader();

    private WeatherLoader() {
    }

    public final void loadWeather(double lat, double lon, WeatherDataListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        WidgetConfigDatabase database = AppConfig.configDatabase;
        Intrinsics.checkNotNullExpressionValue(database, "DATABASE");
        // Example: with cache time 1,000,000 and interval 600,000, a call at 1,600,000 gives
        // elapsed 600,000, which is not greater, so the database is used; a call at 1,600,001 goes
        // to the network. The interval must be in milliseconds like System.currentTimeMillis.
        long elapsed = now - database.getCacheTime();
        String message;
        if (elapsed > database.getUpdateInterval()) {
            // Stamping before the request means calls within the next interval read the database
            // even while this fetch is still running.
            AppConfig.configDatabase.setCacheTime(System.currentTimeMillis());
            // Exactly 0.0 for both coordinates selects the saved-location forecast instead of
            // these coordinates.
            if (lat == 0.0D && lon == 0.0D) {
                WeatherApi.fetchSavedLocationForecast(listener);
            } else {
                WeatherApi.fetchForecastWithStoredUnits(lat, lon, listener);
            }

            message = "Loaded Weather From API";
        } else {
            String savedCurrentWeather = database.getCurrentWeatherJson();
            String savedForecastWeather = database.getDailyWeatherJson();
            // Gson returns null for null JSON, so missing cached data simply skips that callback.
            CurrentWeather currentWeather = gson.fromJson(savedCurrentWeather, CurrentWeather.class);
            DailyResponse dailyResponse = gson.fromJson(savedForecastWeather, DailyResponse.class);
            if (currentWeather != null) {
                listener.onCurrentWeather(currentWeather);
            }

            if (dailyResponse != null) {
                listener.onDailyLoaded(dailyResponse);
            }

            if (listener instanceof WeatherCallbacks) {
                HourlyResponse hourlyResponse = gson.fromJson(database.getHourlyWeatherJson(), HourlyResponse.class);
                if (hourlyResponse != null) {
                    ((WeatherCallbacks)listener).onHourlyLoaded(hourlyResponse);
                    // onRefresh fires only after hourly data was delivered, and only for listeners
                    // that are also WeatherCallbacks.
                    if (listener instanceof WeatherRefreshListener) {
                        ((WeatherRefreshListener)listener).onRefresh();
                    }
                }
            }

            message = "Loaded Weather From Database";
        }

        Log.d("BaseWeatherWidget", message);
    }
}
