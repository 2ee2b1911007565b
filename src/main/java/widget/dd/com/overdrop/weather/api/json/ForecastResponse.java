/*
 * Gson root model for a forecast reply, holding the current, hourly and daily blocks; each getter
 * returns null when its block is absent from the JSON.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForecastResponse {
	@SerializedName("currently")
	@Expose
	private CurrentWeather currently;
	@SerializedName("hourly")
	@Expose
	private HourlyResponse hourly;
	@SerializedName("daily")
	@Expose
	private DailyResponse daily;
	
	public CurrentWeather getCurrently() {
		return currently;
	}
	
	public HourlyResponse getHourly() {
		return hourly;
	}
	
	public DailyResponse getDaily() {
		return daily;
	}
}
