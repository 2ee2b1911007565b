/*
 * Weather states parsed from icon strings; ERROR covers unrecognized or missing icons.
 */
package widget.dd.com.overdrop.weather;

public enum WeatherCondition {
    CLEAR, CLEAR_NIGHT, PARTLY_CLOUDY, PARTLY_CLOUDY_NIGHT, RAIN, SLEET, SNOW, WIND, FOG, CLOUDY, THUNDERSTORM, HAIL, TORNADO, ERROR
}
