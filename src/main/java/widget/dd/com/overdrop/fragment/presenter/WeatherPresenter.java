/*
 * Drives the weather screen from location and forecast events. Address changes from the tracker go
 * through onAddressChanged into refreshWeather, which asks the loader for a forecast only when the
 * place changed, the 30-minute interval passed or a refresh was forced. The forecast callbacks
 * then rebuild the loader's shared item list, which onRefresh pushes to the view. onStart and
 * onStop add and remove the tracker observers, and errors reset the timer so the next request goes
 * through.
 */
package widget.dd.com.overdrop.fragment.presenter;

import android.location.Address;

import widget.dd.com.overdrop.fragment.data.WeatherDataLoader;
import widget.dd.com.overdrop.fragment.view.WeatherView;
import widget.overdrop.location.AddressListener;
import widget.overdrop.location.LocationUiListener;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.weather.WeatherRefreshListener;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;
import widget.dd.com.overdrop.weather.api.json.HourlyResponse;

public final class WeatherPresenter implements AddressListener, LocationUiListener, WeatherRefreshListener {

    private final WeatherDataLoader weatherLoader;
    private final WeatherView weatherView;

    private double latitude;
    private double longitude;
    private long lastUpdateTime;
    private final int refreshIntervalMs = 30 * 60000; //Refresh every 30 minutes
    /**
     * Starts true so the first refreshWeather call fetches even when the coordinates equal the
     * initial 0.0, 0.0.
     */
    private boolean forceRefresh;

    public WeatherPresenter(WeatherView weatherView) {
        this.weatherView = weatherView;
        this.weatherLoader = new WeatherDataLoader(this, this, this);
        forceRefresh = true;
    }

    private boolean isRefreshDue(long lastUpdateTime, long timeNow) {
        return timeNow - lastUpdateTime > refreshIntervalMs;
    }

    /**
     * A true result also records the time and coordinates and clears forceRefresh, so a second
     * call for the same place right after returns false. Example: with the last update at
     * 1,000,000 ms and now at 2,900,000 ms, the gap is 1,900,000, which is more than 1,800,000, so
     * a refresh is due.
     */
    private boolean shouldRefresh(double latitude, double longitude) {
        boolean shouldRefresh;
        long timeNow = System.currentTimeMillis();
        shouldRefresh = this.latitude != latitude || this.longitude != longitude;
        shouldRefresh = shouldRefresh || isRefreshDue(lastUpdateTime, timeNow);
        shouldRefresh = shouldRefresh || forceRefresh;

        if (shouldRefresh) {
            lastUpdateTime = timeNow;
            this.latitude = latitude;
            this.longitude = longitude;
            forceRefresh = false;
        }
        return shouldRefresh;
    }

    @Override
    public void onRefresh() {
        weatherView.hideLoading();
        weatherView.hideError();
        weatherView.showWeatherItems(weatherLoader.getWeatherItems());
    }

    public final void refreshWeather(double latitude, double longitude) {
        if (shouldRefresh(latitude, longitude)) {
            weatherLoader.loadWeather(latitude, longitude);
        } else {
            weatherView.hideLoading();
        }
    }

    public void onStart() {
        // A forecast that arrived before the views were made is shown now.
        if (!weatherLoader.getWeatherItems().isEmpty()) {
            onRefresh();
        }
        weatherLoader.registerListeners();
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {
        weatherLoader.unregisterListeners();
    }

    @Override
    public final void onReset() {
        // Handled the same as a failed request: a message, the offline state and a cleared timer.
        onWeatherError();
    }

    @Override
    public void onAddressChanged(Address address) {
        weatherView.showAddress(address);
        refreshWeather(address.getLatitude(), address.getLongitude());
    }

    @Override
    public void onCurrentWeather(CurrentWeather currently) {
        // Inserted at index 0 so the current conditions come before the daily entries.
        weatherLoader.getWeatherItems().add(0, currently);
    }

    /**
     * Clears the list before adding the days, so current and hourly data survive only when they
     * arrive after the daily data.
     */
    @Override
    public void onDailyLoaded(DailyResponse daily) {
        weatherLoader.getWeatherItems().clear();
        weatherLoader.getWeatherItems().addAll(daily.getData());
    }

    @Override
    public void onHourlyLoaded(HourlyResponse hourly) {
        // The whole hourly list is appended as one element, not spread into the list.
        weatherLoader.getWeatherItems().add(hourly.getData());
    }

    public void onWeatherError() {
        weatherView.showMessage(R.string.check_connection);
        weatherView.hideLoading();
        weatherView.showOfflineState();
        // With the time at 0 the interval check passes, so the next refreshWeather fetches again
        // even for the same place.
        lastUpdateTime = 0;
    }

    public final void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        // Runs the refresh check with the last stored coordinates; passing false still fetches if
        // the interval has passed.
        refreshWeather(latitude, longitude);
    }

    public void requestLocation() {
        if (!weatherView.isGpsEnabled()) {
            weatherView.requestGpsEnable();
        }
        weatherView.showLoading();
        // Registers the observers again so that address updates from the tracker reach this
        // presenter.
        weatherLoader.registerListeners();
    }
}
