/*
 * Fetches a forecast from a weather HTTP API and hands its parts to a WeatherDataListener. The
 * public methods differ only in where the coordinates and units come from, either arguments or the
 * stored config, and all of them end in requestForecast. requestForecast builds the service, logs
 * an unfiltered request URL with the key removed, and enqueues a call that excludes minutely and
 * flags data. On success, the daily, current and hourly parts are each passed to the listener and
 * saved as JSON in the config database, and a refresh listener is notified last. On a transport
 * failure the listener's onReset is called.
 */
package widget.dd.com.overdrop.weather.api;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.weather.WeatherCallbacks;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.weather.WeatherRefreshListener;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;
import widget.dd.com.overdrop.weather.api.json.ForecastResponse;
import widget.dd.com.overdrop.weather.api.json.HourlyResponse;

public class WeatherApi {
    /**
     * Fetched once, when the class loads. It serves both as the source of stored location and
     * units and as the cache for the fetched JSON.
     */
    private static WidgetConfigDatabase settings = BaseApplication.getInstance()
            .getConfigDatabase();

    // Return the weather service
    private static ForecastService createService(String token) {
        // The system property weather.api.url overrides the default host. Because RetrofitClient
        // keeps its first client, the URL and token built on the first call are used for every
        // later request.
        String baseUrl = System.getProperty("weather.api.url", "https://api.darksky.net/forecast/") + token;

        return RetrofitClient.getClient(baseUrl).create(ForecastService.class);
    }

    public static void fetchForecast(Double latitude, Double longitude,
                                String units, final WeatherDataListener listener) {

        requestForecast(latitude, longitude, getApiKey(), units,
                Locale.getDefault().getLanguage(), listener);
    }

    public static void fetchForecastWithStoredUnits(Double latitude,
                                                    Double longitude,
                              final WeatherDataListener listener) {

        fetchForecast(latitude, longitude, settings
                .getUnits(), listener);
    }

    public static void fetchSavedLocationForecast(final WeatherDataListener listener) {
        Double latitude = settings.getLatitude();
        Double longitude = settings.getLongitude();

        requestForecast(latitude, longitude, getApiKey(), settings.getUnits(),
                Locale.getDefault().getLanguage(), listener);
    }


    private static String getApiKey() {
        // Retrofit rejects a base URL that does not end in "/", and this value is appended last to
        // the base URL.
        return "DARK_SKY_API_KEY/";
    }

    private static void requestForecast(Double latitude, Double longitude, String apiKey,
                                        String units, String language,
                                        final WeatherDataListener listener) {

        ForecastService apiService = createService(apiKey);
        Call<ForecastResponse> allInfoCall;

        // This call is never executed; it only supplies a URL for the log line below.
        Call<ForecastResponse> call = apiService.getForecast(latitude, longitude);
        // The request URL carries the API key, so it is left out of the log
        Log.i("API", call.request().url().toString().replace(apiKey, ""));

        // Only this call is sent, with minutely and flags excluded from the response.
        allInfoCall = apiService.getFilteredForecast(latitude, longitude, units, language,
                "minutely,flags");
        allInfoCall.enqueue(new Callback<ForecastResponse>() {
            @Override
            public void onResponse(Call<ForecastResponse> call, Response<ForecastResponse> response) {

                if (response.isSuccessful()) {
                    Gson gson = new Gson();

                    // A successful response with no body reaches no listener method at all.
                    if (response.body() == null)
                        return;

                    DailyResponse daily = response.body().getDaily();
                    CurrentWeather currently = response.body().getCurrently();
                    HourlyResponse hourly = response.body().getHourly();

                    if (daily != null) {
                        listener.onDailyLoaded(daily);

                        String dailyJson = gson.toJson(daily);
                        settings.setDailyWeatherJson(dailyJson);
                    }

                    if (currently != null) {
                        listener.onCurrentWeather(currently);

                        String currentJson = gson.toJson(currently);
                        settings.setCurrentWeatherJson(currentJson);
                    }

                    if (hourly != null) {
                        // Hourly data is delivered and cached only when the listener also
                        // implements WeatherCallbacks.
                        if (listener instanceof WeatherCallbacks) {
                            ((WeatherCallbacks) listener).onHourlyLoaded(hourly);

                            String hourlyJson = gson.toJson(hourly);
                            settings.setHourlyWeatherJson(hourlyJson);
                        }
                    }

                    // Runs after all available parts have been delivered and cached.
                    if (listener instanceof WeatherRefreshListener) {
                        ((WeatherRefreshListener) listener).onRefresh();
                    }
                } else {
                    // A non-success HTTP status is only logged; the listener gets no callback.
                    Log.e("rest error", String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ForecastResponse> call, Throwable t) {
                Log.d("Weather API", "error loading from API");
                Log.d("Weather API", String.valueOf(t.getMessage()));
                // Only transport-level failures reach here, and they reset the listener.
                listener.onReset();
            }
        });
    }
}
