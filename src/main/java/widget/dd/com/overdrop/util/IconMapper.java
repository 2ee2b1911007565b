/*
 * Maps a weather condition to a drawable resource id for one of three icon styles. getIconRes
 * picks the method for the style. Each of those methods starts from a fallback cloud icon and
 * overwrites it in a switch, so any condition without a case gets the fallback. IconStyle also
 * records whether a style's icons may be tinted.
 */
package widget.dd.com.overdrop.util;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.weather.WeatherCondition;

public class IconMapper {

    public enum IconStyle {
        /**
         * Only MATERIAL is marked tintable.
         */
        CLIMACONS(false), MATERIAL(true), STATUS_BAR(false);

        private boolean tintable;

        IconStyle(final boolean tintable) {
            this.tintable = tintable;
        }

        public boolean isTintable() {
            return tintable;
        }
    }

    /**
     * A null style matches no branch and returns 0, which the Android resources API treats as no
     * resource.
     */
    public static int getIconRes(final IconStyle iconStyle, final WeatherCondition _condition) {


        if (iconStyle == IconStyle.CLIMACONS) {
            return getClimaconsIcon(_condition);
        } else if (iconStyle == IconStyle.MATERIAL) {
            return getMaterialIcon(_condition);
        } else if (iconStyle == IconStyle.STATUS_BAR) {
            return getStatusBarIcon(_condition);
        }

        return 0;
    }

    private static int getClimaconsIcon(final WeatherCondition condition) {

        // The fallback for any condition the switch does not list.
        int icon = R.drawable.cloud_info;

        // Switching on an enum needs a non-null condition; a null one throws NullPointerException
        // here.
        switch (condition) {
            case CLEAR:
                icon = R.drawable.ic_sun;
                break;
            case CLEAR_NIGHT:
                icon = R.drawable.ic_moon;
                break;
            case PARTLY_CLOUDY:
                icon = R.drawable.ic_cloud_sun;
                break;
            case PARTLY_CLOUDY_NIGHT:
                icon = R.drawable.ic_cloud_moon;
                break;
            case RAIN:
                icon = R.drawable.ic_cloud_rain;
                break;
            case SNOW:
            // SLEET shares the snow icon in every style.
            case SLEET:
                icon = R.drawable.ic_cloud_snow;
                break;
            case WIND:
                icon = R.drawable.ic_cloud_wind;
                break;
            case FOG:
                icon = R.drawable.ic_cloud_fog;
                break;
            case CLOUDY:
                icon = R.drawable.ic_cloud;
                break;
        }

        return icon;
    }

    private static int getMaterialIcon(final WeatherCondition condition) {
        // CLOUDY has no case in this method, so it gets this default.
        int icon = R.drawable.cloudy_weather;

        switch (condition) {
            case CLEAR:
                icon = R.drawable.clear_day;
                break;
            case CLEAR_NIGHT:
                icon = R.drawable.clear_night;
                break;
            case PARTLY_CLOUDY:
                icon = R.drawable.partly_cloudy;
                break;
            case PARTLY_CLOUDY_NIGHT:
                icon = R.drawable.partly_cloudy_night;
                break;
            case RAIN:
                icon = R.drawable.rainy_weather;
                break;
            case SNOW:
            case SLEET:
                icon = R.drawable.snow_weather;
                break;
            case WIND:
                icon = R.drawable.windy_weather;
                break;
            case FOG:
                icon = R.drawable.haze_weather;
                break;
        }

        return icon;
    }

    private static int getStatusBarIcon(final WeatherCondition condition) {
        // Both partly cloudy cases set the same icon as this default, and CLOUDY falls through to
        // it too.
        int drawableRes = R.drawable.cloud_status;

        switch (condition) {
            case CLEAR:
                drawableRes = R.drawable.sun_status;
                break;
            case CLEAR_NIGHT:
                drawableRes = R.drawable.moon_status;
                break;
            case PARTLY_CLOUDY:
                drawableRes = R.drawable.cloud_status;
                break;
            case PARTLY_CLOUDY_NIGHT:
                drawableRes = R.drawable.cloud_status;
                break;
            case RAIN:
                drawableRes = R.drawable.rain_status;
                break;
            case SNOW:
            case SLEET:
                drawableRes = R.drawable.snow_status;
                break;
            case WIND:
                drawableRes = R.drawable.wind_status;
                break;
            case FOG:
                drawableRes = R.drawable.fog_status;
                break;
        }

        return drawableRes;
    }
}
