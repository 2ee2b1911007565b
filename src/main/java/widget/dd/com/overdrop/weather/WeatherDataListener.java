/*
 * Groups current-conditions and daily-forecast callbacks so one object receives both.
 */
package widget.dd.com.overdrop.weather;

public interface WeatherDataListener extends CurrentWeatherListener, DailyWeatherListener {}
