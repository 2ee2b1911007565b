/*
 * Surface type that also receives weather data callbacks through WeatherDataListener.
 */
package widget.core.com.overdrop.base;

import widget.dd.com.overdrop.weather.WeatherDataListener;

public interface WidgetRenderer extends WidgetSurface, WeatherDataListener {
}
