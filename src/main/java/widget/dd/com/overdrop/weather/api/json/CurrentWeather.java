/*
 * Holds the current-conditions block that Gson fills from JSON and turns its raw values into
 * display values. The icon string is run through WeatherConditionParser to get a WeatherCondition,
 * which IconMapper maps to a drawable for a chosen icon style. Text getters substitute
 * placeholders when values are missing, and the temperature is rounded to a whole degree.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.weather.WeatherCondition;

public class CurrentWeather {
	
	@SerializedName("summary")
	@Expose
	private String summary;
	@SerializedName("icon")
	@Expose
	private String icon;
	@SerializedName("precipProbability")
	@Expose
	private double precipProbability;
	@SerializedName("temperature")
	@Expose
	private double temperature;
	@SerializedName("apparentTemperature")
	@Expose
	private double apparentTemperature;
	@SerializedName("humidity")
	@Expose
	private double humidity;
	@SerializedName("pressure")
	@Expose
	private double pressure;
	@SerializedName("windSpeed")
	@Expose
	private double windSpeed;
	@SerializedName("cloudCover")
	@Expose
	private double cloudCover;
	@SerializedName("uvIndex")
	@Expose
	private double uvIndex;

	public Integer getClimaconId(IconMapper.IconStyle iconStyle) {
		return IconMapper.getIconRes(iconStyle, WeatherConditionParser.instance.parseCondition(icon));
	}

	public String getSummary() {
		return summary != null ? summary : "?";
	}

	public String getShortSummary(int length) {
		// Cuts the summary to length characters and appends an ellipsis; for example, "Partly
		// Cloudy" with length 5 gives "Partl…". A null summary yields "?".
		return getSummary().length() <= length ? getSummary() : getSummary().substring(0, length).concat("\u2026");
	}

	public Integer getDefaultIcon() {
		return getClimaconId(IconMapper.IconStyle.CLIMACONS);
	}

	public WeatherCondition getWeatherCondition() {
		return WeatherConditionParser.instance.parseCondition(icon);
	}

	public String getIconName() {
		// Strips the day and night suffixes and turns dashes into spaces, so "partly-cloudy-night"
		// becomes "partly cloudy"; a missing icon gives an empty name.
		return icon != null ? icon.replace("-day", "").replace("-night", "").replace("-", " ") : "";
	}

	public double getPrecipProbability() {
		return precipProbability;
	}

	public long getTemperature() {
		// Rounds half up to a whole degree, so 21.5 becomes 22 and -2.5 becomes -2.
		return Math.round(temperature);
	}

	public double getApparentTemperature() {
		return apparentTemperature;
	}

	public double getHumidity() {
		return humidity;
	}

	public double getPressure() {
		return pressure;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public double getCloudCover() {
		return cloudCover;
	}

	public double getUvIndex() {
		return uvIndex;
	}

}
