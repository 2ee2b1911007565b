/*
 * Connects the weather screen to the shared location tracker and to the forecast service. The
 * constructor takes the app-wide config database and tracker from BaseApplication and registers
 * the address and UI observers at once, so location events can arrive before any other call.
 * loadWeather starts a forecast request whose results go to the callbacks object. weatherItems is
 * a list that those callbacks fill and the caller reads back.
 */
package widget.dd.com.overdrop.fragment.data;

import java.util.ArrayList;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.overdrop.location.AddressListener;
import widget.overdrop.location.LocationTracker;
import widget.overdrop.location.LocationUiListener;
import widget.dd.com.overdrop.weather.WeatherCallbacks;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.weather.api.WeatherApi;

public final class WeatherDataLoader {

    private final WidgetConfigDatabase database;
    /**
     * Created empty and never replaced, so getWeatherItems always hands out this same list, and
     * changes made through it are seen by every holder.
     */
    private final ArrayList<Object> weatherItems;
    private final LocationTracker locationTracker;
    private final WeatherCallbacks weatherCallbacks;
    private final AddressListener locationObserver;
    private final LocationUiListener locationUiObserver;

    public WeatherDataLoader(WeatherCallbacks weatherCallbacks,
                             AddressListener locationObserver,
                             LocationUiListener locationUiObserver) {
        this.weatherCallbacks = weatherCallbacks;
        this.locationObserver = locationObserver;
        this.locationUiObserver = locationUiObserver;
        database = BaseApplication.getInstance().getConfigDatabase();
        locationTracker = BaseApplication.getInstance().getLocationTracker();
        // Both observers are registered here, and registerListeners adds them again after
        // unregisterListeners.
        registerListeners();
        weatherItems = new ArrayList<>();
    }

    public final ArrayList<Object> getWeatherItems() {
        return weatherItems;
    }

    /**
     * Reads the unit setting from the database on each call, so a unit change applies to the next
     * request. The callbacks object must also implement WeatherDataListener, or the cast throws
     * ClassCastException.
     */
    public final void loadWeather(double latitude, double longitude) {
        WeatherApi.fetchForecast(latitude, longitude, database.getUnits(), (WeatherDataListener) weatherCallbacks);
    }

    public final void startLocationUpdates() {
        locationTracker.startLocationUpdates();
    }

    public final void registerListeners() {
        locationTracker.addObserver(locationObserver);
        locationTracker.addUiObserver(locationUiObserver);
    }

    public final void unregisterListeners() {
        // Removes both observers; registerListeners restores them.
        locationTracker.removeObserver(locationObserver);
        locationTracker.removeUiObserver(locationUiObserver);
    }
}
