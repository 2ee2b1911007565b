/*
 * Stateless singleton that maps forecast icon strings to WeatherCondition values; the model
 * classes share its one instance to classify their icon field.
 */
package widget.dd.com.overdrop.weather.api.json;

import widget.dd.com.overdrop.weather.WeatherCondition;

public final class WeatherConditionParser {

    public final static WeatherConditionParser instance = new WeatherConditionParser();

    /**
     * Private, so the instance field remains the only object of this class.
     */
    private WeatherConditionParser() {
    }

    /**
     * Matches exact, case-sensitive strings. The day variants map to the plain CLEAR and
     * PARTLY_CLOUDY values, so "clear-day" gives CLEAR while "clear-night" gives CLEAR_NIGHT.
     */
    public final WeatherCondition parseCondition(String icon) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        if (icon != null) {
            switch (icon) {
                case "partly-cloudy-night":
                    return WeatherCondition.PARTLY_CLOUDY_NIGHT;
                case "thunderstorm":
                    return WeatherCondition.THUNDERSTORM;
                case "cloudy":
                    return WeatherCondition.CLOUDY;
                case "clear-day":
                    return WeatherCondition.CLEAR;
                case "tornado":
                    return WeatherCondition.TORNADO;
                case "fog":
                    return WeatherCondition.FOG;
                case "hail":
                    return WeatherCondition.HAIL;
                case "rain":
                    return WeatherCondition.RAIN;
                case "snow":
                    return WeatherCondition.SNOW;
                case "wind":
                    return WeatherCondition.WIND;
                case "sleet":
                    return WeatherCondition.SLEET;
                case "clear-night":
                    return WeatherCondition.CLEAR_NIGHT;
                case "partly-cloudy-day":
                    return WeatherCondition.PARTLY_CLOUDY;
            }
        }
        // Reached for null or unmatched input, such as "Rain" with a capital letter, so callers
        // always get a value.
        return WeatherCondition.ERROR;
    }
}
