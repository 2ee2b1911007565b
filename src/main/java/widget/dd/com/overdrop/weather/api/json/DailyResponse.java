/*
 * Gson model for the daily forecast block; getData stays null when the JSON omits data.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyResponse {
	@SerializedName("data")
	@Expose
	private List<DailyWeather> data = null;

	public List<DailyWeather> getData() {
		return data;
	}
}
