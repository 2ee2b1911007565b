/*
 * Gson model for the hourly forecast block; getData stays null when the JSON omits data.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HourlyResponse {
	@SerializedName("data")
	@Expose
	private List<HourlyWeather> data = null;
	
	public List<HourlyWeather> getData() {
		return data;
	}
}
