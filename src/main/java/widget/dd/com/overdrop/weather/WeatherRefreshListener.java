/*
 * Full weather listener that also receives a refresh notification through onRefresh.
 */
package widget.dd.com.overdrop.weather;

public interface WeatherRefreshListener extends WeatherCallbacks {
	void onRefresh();
}
