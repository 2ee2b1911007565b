/*
 * Gson model for one day of the forecast. It exposes the day's time, condition, summary and
 * measurements, with the minimum and maximum temperatures rounded to whole degrees. Its icon
 * string goes through WeatherConditionParser, and then through IconMapper to get a drawable in the
 * requested style.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.weather.WeatherCondition;

public class DailyWeather {
	@SerializedName("time")
	@Expose
	private long time;
	@SerializedName("summary")
	@Expose
	private String summary;
	@SerializedName("icon")
	@Expose
	private String icon;
	@SerializedName("precipProbability")
	@Expose
	private double precipProbability;
	@SerializedName("humidity")
	@Expose
	private double humidity;
	@SerializedName("pressure")
	@Expose
	private double pressure;
	@SerializedName("windSpeed")
	@Expose
	private double windSpeed;
	@SerializedName("uvIndex")
	@Expose
	private double uvIndex;
	@SerializedName("temperatureMin")
	@Expose
	private double temperatureMin;
	@SerializedName("temperatureMax")
	@Expose
	private double temperatureMax;

	/**
	 * Math.round rounds half up, so 18.5 becomes 19 and -0.5 becomes 0.
	 */
	private long roundToLong(double value) {
		return Math.round(value);
	}
	
	public long getTime() {
		return time;
	}
	
	public Integer getClimaconId(IconMapper.IconStyle iconStyle) {
		return IconMapper.getIconRes(iconStyle, WeatherConditionParser.instance.parseCondition(icon));
	}
	
	public String getSummary() {
		// A missing summary shows as "?", so callers never handle null text.
		return summary != null ? summary : "?";
	}
	
	public WeatherCondition getWeatherCondition() {
		// A null or unknown icon gives WeatherCondition.ERROR rather than null.
		return WeatherConditionParser.instance.parseCondition(icon);
	}
	
	public double getPrecipProbability() {
		return precipProbability;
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
	
	public double getUvIndex() {
		return uvIndex;
	}
	
	public long getTemperatureMin() {
		return roundToLong(temperatureMin);
	}
	
	public long getTemperatureMax() {
		return roundToLong(temperatureMax);
	}

}
