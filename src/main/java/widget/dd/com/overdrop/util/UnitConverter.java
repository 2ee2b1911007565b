/*
 * Formats humidity, wind speed and pressure for display, in the units stored in the config
 * database. The speed conversions round to two decimals.
 */
package widget.dd.com.overdrop.util;

import java.util.Locale;

public class UnitConverter {

    public static String formatPercent(final double relativeHumidity) {
        // Truncates rather than rounds. Example: 0.876 gives "87%".
        String relativeHumidityString = String.valueOf((int) (relativeHumidity * 100D));
        return relativeHumidityString + "%";
    }

    public static double kmhToMph(final double kmh) {
        // Example: 10 km/h gives 6.21 mph.
        return Math.round(kmh / 1.609344 * 100d) / 100d;
    }

    public static double mphToKmh(final double mph) {
        return Math.round(mph * 1.609344 * 100d) / 100d;
    }

    public static double kmhToMs(final double kmh) {
        // Example: 36 km/h gives 10.0 m/s.
        return Math.round(kmh / 3.6f * 100d) / 100d;
    }

    public static String formatWindSpeed(final double kmh) {

        String windSpeed;
        String country = AppConfig.configDatabase.getUnits();
        String windUnitUser = AppConfig.configDatabase.getWindUnit();

        // With units "ca" the input is treated as km/h; with any other units it is treated as mph
        // and converted. Example: 10 with km/h selected gives "16.09 km/h". An unknown wind unit
        // gives "".
        if (country.equals("ca")) {
            switch (windUnitUser.toLowerCase()) {
                case "km/h":
                    windSpeed = kmh + " km/h";
                    break;
                case "mph":
                    windSpeed = kmhToMph(kmh) + " mph";
                    break;
                case "m/s":
                    windSpeed = kmhToMs(kmh) + " m/s";
                    break;
                default:
                    windSpeed = "";
                    break;
            }
        } else {
            switch (windUnitUser.toLowerCase()) {
                case "km/h":
                    windSpeed = mphToKmh(kmh) + " km/h";
                    break;
                case "mph":
                    windSpeed = kmh + " mph";
                    break;
                case "m/s":
                    windSpeed = kmhToMs(mphToKmh(kmh)) + " m/s";
                    break;
                default:
                    windSpeed = "";
                    break;
            }
        }

        return windSpeed;
    }

    public static String formatPressure(double pressureInHpa) {

        String pressureUser = AppConfig.configDatabase.getPressureUnit();
        // "bar" is matched case-sensitively, hPa and psi case-insensitively, and the unit is
        // printed as stored. Example: 1013.25 gives "1.013 bar" or "14.696 psi". Any other unit
        // returns the bare number.
        if (pressureUser.equals("bar")) {
            return "" + String.format(Locale.US, "%.3f", hpaToBar(pressureInHpa)) + " " + pressureUser;
        } else if (pressureUser.equalsIgnoreCase("hPa")) {
            return "" + String.format(Locale.US, "%.2f", pressureInHpa) + " " + pressureUser;
        } else if (pressureUser.equalsIgnoreCase("psi")) {
            return "" + String.format(Locale.US, "%.3f", hpaToPsi(pressureInHpa)) + " " + pressureUser;
        } else {
            return String.valueOf(pressureInHpa);
        }
    }

    private static double hpaToBar(final double hPa) {
        return hPa / 1000D;
    }

    private static double hpaToPsi(final double hPa) {
        return hPa * 0.0145037738D;
    }
}
