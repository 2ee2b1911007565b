/*
 * Callback for a parsed current-conditions result, plus a reset notification.
 */
package widget.dd.com.overdrop.weather;

import widget.dd.com.overdrop.weather.api.json.CurrentWeather;

public interface CurrentWeatherListener {
	void onCurrentWeather(CurrentWeather currentWeather);
	void onReset();
}
