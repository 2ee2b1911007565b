/*
 * Combines hourly, current and daily weather callbacks into one listener type.
 */
package widget.dd.com.overdrop.weather;

public interface WeatherCallbacks extends HourlyWeatherListener, WeatherDataListener {}
