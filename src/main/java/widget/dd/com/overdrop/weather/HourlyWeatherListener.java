/*
 * Callback invoked with a parsed hourly forecast response once it loads.
 */
package widget.dd.com.overdrop.weather;

import widget.dd.com.overdrop.weather.api.json.HourlyResponse;

public interface HourlyWeatherListener {
	void onHourlyLoaded(HourlyResponse forecast);
}
