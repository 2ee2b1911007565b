/*
 * Gson model for one hourly forecast point: its time, its raw temperature and an icon drawable
 * looked up through WeatherConditionParser and IconMapper.
 */
package widget.dd.com.overdrop.weather.api.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import widget.dd.com.overdrop.util.IconMapper;

public class HourlyWeather {
	@SerializedName("time")
	@Expose
	private long time;
	@SerializedName("icon")
	@Expose
	private String icon;
	@SerializedName("temperature")
	@Expose
	private double temperature;
	
	public long getTime() {
		return time;
	}
	
	public Integer getClimaconId(IconMapper.IconStyle iconStyle) {
		return IconMapper.getIconRes(iconStyle, WeatherConditionParser.instance.parseCondition(icon));
	}
	
	/**
	 * Unlike the current and daily getters, this returns the temperature unrounded.
	 */
	public double getTemperature() {
		return temperature;
	}
}
