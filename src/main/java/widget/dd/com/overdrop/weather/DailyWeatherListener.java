/*
 * Callback invoked with a parsed daily forecast response once it loads.
 */
package widget.dd.com.overdrop.weather;

import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public interface DailyWeatherListener {
	void onDailyLoaded(DailyResponse forecast);
}
