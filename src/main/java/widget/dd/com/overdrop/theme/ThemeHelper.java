/*
 * Picks colours, drawables, animations and GIF placeholders for the app's visual themes, then
 * applies them to weather icons, weather GIFs and settings rows. Each public entry point reads the
 * stored theme through getCurrentTheme and hands it to a private worker. The worker accepts a null
 * theme and falls back to built-in resources. GIFs arrive in two steps: GifApi fetches a
 * theme-specific JSON list, and its callback picks the item named after the weather condition and
 * passes it to Glide with a placeholder. The nested Theme classes hold no state, so getThemeByName
 * builds a fresh instance per call, and the only shared state is the static Resources field.
 */
package widget.dd.com.overdrop.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.CheckBox;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.Locale;

import widget.core.com.overdrop.base.BaseApplication;
import widget.overdrop.gifapi.GifApi;
import widget.overdrop.gifapi.GifItem;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.IconMapper.IconStyle;
import widget.dd.com.overdrop.view.ThemedCheckBoxPreference;
import widget.dd.com.overdrop.view.ThemedListPreference;
import widget.dd.com.overdrop.view.ThemedPreference;
import widget.dd.com.overdrop.view.ThemedPreferenceCategory;
import widget.dd.com.overdrop.weather.WeatherCondition;

/**
 * Static-only holder; its nested classes are the concrete themes that getThemeByName can return.
 */
public class ThemeHelper {

    /**
     * Captured once, when the class is first loaded, so BaseApplication.getInstance() must already
     * return the running application before any ThemeHelper member is touched. Every colour lookup
     * in this class goes through this field.
     */
    private static Resources resources = BaseApplication.getInstance().getResources();


    /**
     * Builds the path of a theme's GIF list by appending the theme's GIF name and ".json" to a
     * fixed repository prefix. Example: a SpaceTheme gives
     * "exampleuser/examplefiles/raw/HEAD/spaceTheme.json". A DarkTheme inherits "amoledgif" and so
     * shares the AMOLED list.
     */
    private static String getGifsUrl(Theme theme)
    {
        // A null theme uses "gifsLink", the same name the base Theme returns, so having no theme
        // and keeping the default both resolve to one list.
        String weatherTheme =
                theme != null ?
                        theme.getGifName()
                        : "gifsLink";
        // concat adds "/" before the name and ".json" after it with no escaping, so a GIF name
        // must be usable as a path segment as it stands.
        return "exampleuser/examplefiles" + "/raw/HEAD" + "/".concat(weatherTheme).concat(".json");
    }

    /**
     * Reads the theme from the configuration store on every call rather than caching it, so a
     * theme change shows up on the next load. Every caller below tolerates a null result.
     */
    private static Theme getCurrentTheme() {
        return AppConfig.configDatabase.getTheme();

    }
    /**
     * Maps a stored theme name to a new Theme instance, using exact, case-sensitive matching. An
     * unknown name returns null, which the loaders treat as no theme. A null name throws
     * NullPointerException from the String switch, so callers must pass a non-null value.
     */
    public static Theme getThemeByName(String theme) {
        switch (theme) {
            case "Amoled":
                return new AmoledTheme();
            case "Dark":
                return new DarkTheme();
            case "Space":
                return new SpaceTheme();
            case "Ataraxia":
                return new AtaraxiaTheme();
        }
        // Reached for any name outside the four cases, for example "amoled" in lower case.
        return null;
    }

    /**
     * Public entry point for the small condition icon; it resolves the stored theme and delegates.
     */
    public static void loadWeatherIcon(Context context, ImageView imageView, WeatherCondition weatherCondition) {
        Theme currentTheme = getCurrentTheme();
        loadIconForTheme(context, imageView, weatherCondition, currentTheme);
    }

    /**
     * Loads the icon through Glide from a drawable resource id that IconMapper picks for the
     * theme's icon set and the condition.
     */
    private static void loadIconForTheme(Context context, ImageView imageView,
                                         WeatherCondition weatherCondition, Theme currentTheme) {
        if (currentTheme != null) {
            // Boxing the id with Integer.valueOf selects Glide's load(Integer) overload, so the
            // number is treated as a resource id.
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(IconMapper.getIconRes(currentTheme.getIconSet(),
                    weatherCondition))).into(imageView);

            // Only CLIMACONS icons get the theme's icon colour as a tint and have their padding
            // cleared; MATERIAL icons keep their own colours and the view's padding. Every
            // concrete theme in this class reports CLIMACONS, while the base Theme default is
            // MATERIAL.
            if (currentTheme.getIconSet() == IconStyle.CLIMACONS) {
                imageView.setColorFilter(resources.getColor(currentTheme.getIconColor()));
                imageView.setPadding(0, 0, 0, 0);
            }

        } else {
            // With no stored theme the MATERIAL set is used, matching the base Theme default, and
            // no tint or padding change is made.
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(IconMapper.getIconRes(IconStyle.MATERIAL,
                    weatherCondition))).into(imageView);
        }
    }

    /**
     * Starts the asynchronous GIF load and returns before anything is shown. The listener's
     * onThemeChanged fires only once Glide has a drawable ready. That never happens if the list
     * has no entry for the condition.
     */
    public static void loadWeatherGif(Context context, WeatherCondition weatherCondition, ImageView imageView, ThemeListener listener) {
        Theme currentTheme = getCurrentTheme();

        loadGifForTheme(context, weatherCondition, imageView, currentTheme, listener);
    }


    /**
     * The theme is captured here, so the callback uses the theme read at request time even if the
     * stored theme changes before the list arrives.
     */
    private static void loadGifForTheme(Context context, WeatherCondition weatherCondition, ImageView imageView, Theme currentTheme, ThemeListener listener) {
        // The lambda runs when GifApi delivers the list. The URL and the placeholder both come
        // from the same captured theme, so they cannot disagree.
        GifApi.fetchGifs(getGifsUrl(currentTheme), gifItems -> loadWeatherImage(weatherCondition, currentTheme, context, listener, imageView, gifItems));
    }

    /**
     * Takes a preference row that has been bound and recolours its text and widgets for the stored
     * theme.
     */
    public static void applyPreferenceTheme(Preference pref, PreferenceViewHolder holder) {
        Theme currentTheme = getCurrentTheme();
        applyPreferenceThemeTo(pref, holder, currentTheme);
    }

    /**
     * The type checks run in order and the first match wins. A preference of none of the listed
     * types, or a null theme, leaves the row as laid out. Each branch uses the android.R.id views
     * it looks up without null checks, so the row layout must contain them.
     */
    private static void applyPreferenceThemeTo(Preference pref, PreferenceViewHolder holder, Theme currentTheme) {
        if (currentTheme != null) {
            // Category headers only get their title recoloured; no summary is looked up for them.
            if (pref instanceof ThemedPreferenceCategory) {

                TextView categoryTitle = (TextView) holder.findViewById(android.R.id.title);
                categoryTitle.setTextColor(resources.getColor(currentTheme.getCategoryColor()));

            } else if (pref instanceof ThemedListPreference || pref instanceof ThemedPreference) {
                // Plain and list preferences share the same title and summary colours.
                TextView title = (TextView) holder.findViewById(android.R.id.title);
                TextView summary = (TextView) holder.findViewById(android.R.id.summary);

                title.setTextColor(resources.getColor(currentTheme.getTitleTextColor()));
                summary.setTextColor(resources.getColor(currentTheme.getSummaryTextColor()));

            } else if (pref instanceof ThemedCheckBoxPreference) {
                // Checkbox rows also need an android.R.id.checkbox view in their layout.
                CheckBox checkBox = (CheckBox) holder.findViewById(android.R.id.checkbox);
                TextView title = (TextView) holder.findViewById(android.R.id.title);
                TextView summary = (TextView) holder.findViewById(android.R.id.summary);

                title.setTextColor(resources.getColor(currentTheme.getTitleTextColor()));
                summary.setTextColor(resources.getColor(currentTheme.getSummaryTextColor()));
                // ColorStateList.valueOf builds a single-colour list, so checked, unchecked and
                // pressed states all get the same background tint.
                checkBox.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(currentTheme.getSwitchTintColor())));

            }
        }
    }

    /**
     * Hands the stored theme to a fragment that reacts to theme selection.
     */
    public static void applyTheme(ThemeSelectionListener fragment) {
        Theme currentTheme = getCurrentTheme();
        applyThemeTo(fragment, currentTheme);
    }

    public static void applyThemeTo(ThemeSelectionListener fragment, Theme currentTheme) {
        // With a null theme the fragment is not called at all and keeps whatever appearance it
        // already had.
        if (currentTheme != null) {
            fragment.setOnThemeSelectedListener(currentTheme);
        }
    }


    // Loads the gif matching the weather condition, with the theme's placeholder while it loads
    private static void loadWeatherImage(WeatherCondition weatherCondition, Theme currentTheme, Context context, ThemeListener listener, ImageView imageView, List<GifItem> gifItems) {

        // Converts the condition to the naming used in the GIF list. It is lowercased in the root
        // locale, so the result does not depend on the device language, and underscores then
        // become spaces. A condition printing as PARTLY_CLOUDY_NIGHT becomes "partly cloudy
        // night". weatherCondition must be non-null.
        String weatherString = weatherCondition.toString().toLowerCase(Locale.ROOT);
        weatherString = weatherString.replace("_", " ");

        // Linear scan: the first item whose name matches is used and the method returns, so later
        // duplicates are ignored. An empty list or no match loads nothing and never calls the
        // listener.
        for (GifItem item : gifItems) {
            // The comparison is exact and case-sensitive, so list names must be lower case with
            // spaces to match.
            if (item.getName().equals(weatherString)) {
                RequestListener<Drawable> requestListener;

                // Stays 0 for any condition without a case in the switch below. That 0 is then
                // passed to Glide as the placeholder or as the model.
                int placeHolderId = 0;

                // A null theme picks the same drawables the base Theme returns by default, so no
                // theme and a theme without overrides get identical placeholders.
                boolean useTheme = currentTheme != null;

                // With a theme, the theme's getter decides the placeholder; without one, the
                // built-in drawable named in each case is used.
                switch (weatherCondition) {
                    case PARTLY_CLOUDY:
                        placeHolderId = useTheme ? currentTheme.getPartlyCloudyPlaceholder()
                                : R.drawable.partylcloudy_placeholder_new;
                        break;
                    case CLEAR:
                        placeHolderId = useTheme ? currentTheme.getClearPlaceholder() : R.drawable.clear_pleaceholder;
                        break;
                    case CLOUDY:
                        placeHolderId = useTheme ? currentTheme.getCloudyPlaceholder() :
                                R.drawable.cloudy_placeholder;
                        break;
                    case PARTLY_CLOUDY_NIGHT:
                        placeHolderId = useTheme ? currentTheme.getPartlyCloudyNightPlaceholder() :
                                R.drawable.partlycloudy_night_placeholder;
                        break;
                    case FOG:
                        placeHolderId = useTheme ? currentTheme.getFogPlaceholder() :
                                R.drawable.fog_placeholder;
                        break;
                    case CLEAR_NIGHT:
                        placeHolderId = useTheme ? currentTheme.getClearNightPlaceholder()
                                : R.drawable.clear_nigh_placeholder;
                        break;
                    case RAIN:
                        placeHolderId = useTheme ? currentTheme.getRainPlaceholder() :
                                R.drawable.rain_placeholder;
                        break;
                    // Sleet has no placeholder of its own and shares the snow one.
                    case SNOW:
                    case SLEET:
                        placeHolderId = useTheme ? currentTheme.getSnowPlaceholder() :
                                R.drawable.snow_placeholder;
                        break;
                    case WIND:
                        placeHolderId = useTheme ? currentTheme.getWindPlaceholder() :
                                R.drawable.wind_placeholder;
                        break;
                }

                // Both branches below assign the builder and the listener, so neither is null at
                // the into call.
                RequestBuilder<Drawable> reqBuilder = null;

                // The setting is read at load time. With GIFs on, the remote URL is loaded and the
                // placeholder shows until it arrives. With GIFs off, the placeholder drawable
                // itself becomes the final image.
                if (AppConfig.configDatabase.isGifEnabled()) {
                    // The application context ties the request to the app's lifetime rather than
                    // an activity or fragment, so Glide does not cancel it when the starting
                    // screen stops. HIGH priority puts it ahead of normal-priority requests in
                    // Glide's queue.
                    reqBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext()).load(item.getUrl()).apply(new RequestOptions().placeholder(placeHolderId).priority(Priority.HIGH));

                    // onThemeChanged is called only from onResourceReady, so a failed GIF load
                    // never notifies the listener.
                    requestListener = new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Called once the drawable is ready, before Glide sets it on the view.
                            listener.onThemeChanged();

                            // Returning false lets Glide put the drawable into the ImageView;
                            // returning true would leave the view unchanged.
                            return false;
                        }

                    };
                } else {
                    // Loads the local placeholder resource as the image itself, with no separate
                    // placeholder option.
                    reqBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext()).load(Integer.valueOf(placeHolderId));

                    // Same callbacks as the GIF branch, so the listener is notified whether the
                    // final image is a GIF or a static drawable.
                    requestListener = new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            listener.onThemeChanged();

                            return false;
                        }

                    };
                }

                // The listener must be attached before into, which starts the request and replaces
                // any earlier Glide request on this view.
                reqBuilder.listener(requestListener).into(imageView);

                // Stops after the first match, so each call starts at most one Glide request.
                return;
            }
        }
    }


    /**
     * Space-styled theme that takes its text, icon and switch colours from the amoled palette and
     * its backgrounds, charts and bars from Space colours. It extends Theme directly, so it
     * defines every abstract getter itself and inherits nothing from AmoledTheme.
     */
    public static class SpaceTheme extends Theme {

        @Override
        public int getPrimaryTextColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getSecondaryTextColor() {
            return R.color.amoledSecondaryText;
        }

        /**
         * The chart line and the grid start use the same colour, and the grid end matches the
         * chart end.
         */
        @Override
        public int getLineChartColor() {
            return R.color.SpaceLineChart;
        }

        @Override
        public int getChartStartColor() {
            return R.color.SpaceStartColorChart;
        }

        @Override
        public int getChartEndColor() {
            return R.color.SpaceEndColorChart;
        }

        @Override
        public int getGridStartColor() {
            return R.color.SpaceLineChart;
        }

        @Override
        public int getGridEndColor() {
            return R.color.SpaceEndColorChart;
        }

        @Override
        public int getLoadingAnimation() {
            return R.raw.loading_anim_suncloud_white;
        }

        @Override
        public int getTempIcon() {
            return R.drawable.ic_temp_space;
        }

        @Override
        public int getPressureIcon() {
            return R.drawable.ic_pressure_space;
        }

        @Override
        public int getChanceIcon() {
            return R.drawable.ic_chance_space;
        }

        @Override
        public int getWindIcon() {
            return R.drawable.ic_wind_space;
        }

        @Override
        public int getCloudCoverIcon() {
            return R.drawable.ic_cloudcover_space;
        }

        @Override
        public int getHumidityIcon() {
            return R.drawable.ic_humidity_space;
        }

        @Override
        public int getUvIcon() {
            return R.drawable.ic_uv_space;
        }

        @Override
        public int getFeelsLikeIcon() {
            return R.drawable.ic_tempfeel_space;
        }

        @Override
        public int getSearchIcon() {
            return R.drawable.ic_search_space;
        }

        @Override
        public int getPositionIcon() {
            return R.drawable.ic_location_space;
        }

        @Override
        public int getCityIcon() {
            return R.drawable.ic_city_space;
        }

        @Override
        public int getWeatherIcon() {
            return R.drawable.ic_weather_space;
        }

        @Override
        public int getWidgetIcon() {
            return R.drawable.ic_widget_space;
        }

        @Override
        public int getSettingsIcon() {
            return R.drawable.ic_settings_space;
        }

        @Override
        public int getBackArrowIcon() {
            return R.drawable.ic_back_space;
        }

        /**
         * Makes getGifsUrl select spaceTheme.json as this theme's GIF list.
         */
        @Override
        public String getGifName() {
            return "spaceTheme";
        }

        /**
         * Clear day and clear night share one drawable, as do partly cloudy day and night below,
         * so those placeholders do not change with time of day.
         */
        @Override
        public int getClearPlaceholder() {
            return R.drawable.clear_space_placeholder;
        }

        @Override
        public int getClearNightPlaceholder() {
            return R.drawable.clear_space_placeholder;
        }

        @Override
        public int getRainPlaceholder() {
            return R.drawable.rain_space_placeholder;
        }

        @Override
        public int getSnowPlaceholder() {
            return R.drawable.snow_space_placeholder;
        }

        @Override
        public int getWindPlaceholder() {
            return R.drawable.wind_space_palceholder;
        }

        @Override
        public int getFogPlaceholder() {
            return R.drawable.fog_space_placeholder;
        }

        @Override
        public int getCloudyPlaceholder() {
            return R.drawable.space_cloudy2_placeholder;
        }

        @Override
        public int getPartlyCloudyPlaceholder() {
            return R.drawable.partly_space_placeholder;
        }

        @Override
        public int getPartlyCloudyNightPlaceholder() {
            return R.drawable.partly_space_placeholder;
        }

        /**
         * CLIMACONS makes loadIconForTheme tint icons with getIconColor, here the amoled white.
         */
        @Override
        public IconStyle getIconSet() {
            return IconStyle.CLIMACONS;
        }

        @Override
        public int getSubtitleColor() {
            return R.color.amoledSecondaryText;
        }

        @Override
        public int getIconColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getBackgroundColor() {
            return R.color.SpaceBgColor;
        }

        @Override
        public int getHintColor() {
            return R.color.SpaceValueTextColor;
        }

        @Override
        public int getValueTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getWidgetBackgroundColor() {
            return R.color.SpaceWidgetBg;
        }

        @Override
        public int getResultsTextColor() {
            return R.color.SpaceValueTextColor;
        }

        @Override
        public int getSeparatorColor() {
            return R.color.SpaceSeparator;
        }

        @Override
        public int getWhiteTextColor() {
            return R.color.amoledGifText;
        }

        @Override
        public int getBottomBarBackground() {
            return R.color.SpaceBottomBg;
        }

        @Override
        public int getBottomBarActiveColor() {
            return R.color.amoledBottomBarActive;
        }

        @Override
        public int getBottomBarInactiveColor() {
            return R.color.SpaceBottomInactive;
        }

        @Override
        public int getBottomBarSeparatorColor() {
            return R.color.SpaceBottomSeparator;
        }

        @Override
        public int getSearchBarColor() {
            return R.color.SpaceSearchBarColor;
        }

        @Override
        public int getNavBarColor() {
            return R.color.SpaceBottomBg;
        }

        @Override
        public int getSplashTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getCategoryColor() {
            return R.color.SpaceCategoryColor;
        }

        @Override
        public int getTitleTextColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getSummaryTextColor() {
            return R.color.SpaceValueTextColor;
        }

        @Override
        public int getSwitchTintColor() {
            return R.color.amoledWhite;
        }

        /**
         * These derived getters call other getters instead of naming a colour, so changing
         * getSummaryTextColor here also changes the secondary value and accent colours.
         */
        @Override
        public int getSecondaryValueColor() {
            return getSummaryTextColor();
        }

        @Override
        public int getArrowAnimation() {
            return R.raw.arrow_anim_white;
        }

        @Override
        public int getAccentTextColor() {
            return getSummaryTextColor();
        }

        @Override
        public int getDefaultTextColor() {
            return getTitleTextColor();
        }

        /**
         * Follows getSecondaryTextColor, the amoled secondary text colour.
         */
        @Override
        public int getMutedTextColor() {
            return getSecondaryTextColor();
        }

    }

    /**
     * Grey variant of AmoledTheme. It overrides text, background, bar and preference colours but
     * inherits the AMOLED icons, chart colours, loading animation, GIF name and placeholders.
     * Because it inherits getGifName, its GIFs come from the AMOLED list. getSecondaryTextColor
     * and getMutedTextColor also keep the amoled secondary text colour.
     */
    public static class DarkTheme extends AmoledTheme {

        @Override
        public int getPrimaryTextColor() {
            return R.color.DarkTextColor;
        }

        @Override
        public int getSubtitleColor() {
            return R.color.DarkSecondaryTextColor;
        }

        /**
         * Tint for the CLIMACONS icons, which this theme inherits as its icon set.
         */
        @Override
        public int getIconColor() {
            return R.color.DarkTextColor;
        }

        @Override
        public int getBackgroundColor() {
            return R.color.DarkdBgColor;
        }

        @Override
        public int getHintColor() {
            return R.color.DarkdHint;
        }

        @Override
        public int getValueTextColor() {
            return R.color.DarkValueTextColor;

        }


        @Override
        public int getWidgetBackgroundColor() {
            return R.color.DarkWidgetBg;
        }

        @Override
        public int getResultsTextColor() {
            return R.color.DarkValueTextColor;
        }

        @Override
        public int getSeparatorColor() {
            return R.color.DarkSeparator;
        }

        @Override
        public int getWhiteTextColor() {
            return R.color.amoledGifText;
        }

        @Override
        public int getBottomBarBackground() {
            return R.color.DarkBottomBarBg;
        }

        @Override
        public int getBottomBarActiveColor() {
            return R.color.DarkBottomBarActive;
        }

        @Override
        public int getBottomBarInactiveColor() {
            return R.color.DarkBottomBarInactive;
        }

        @Override
        public int getBottomBarSeparatorColor() {
            return R.color.DarkSeparator;
        }

        @Override
        public int getSearchBarColor() {
            return R.color.DarkSearch;
        }

        @Override
        public int getNavBarColor() {
            return R.color.DarkdNavBar;
        }

        @Override
        public int getSplashTextColor() {
            return R.color.DarkTextColor;
        }

        @Override
        public int getCategoryColor() {
            return R.color.DarkCategoryColor;
        }

        @Override
        public int getTitleTextColor() {
            return R.color.DarkTextColor;
        }

        @Override
        public int getSummaryTextColor() {
            return R.color.DarkSecondaryTextColor;
        }

        @Override
        public int getSwitchTintColor() {
            return R.color.DarkTextColor;
        }

        /**
         * Set directly rather than through getSummaryTextColor as AmoledTheme does; both routes
         * resolve to the same Dark secondary colour here.
         */
        @Override
        public int getSecondaryValueColor() {
            return R.color.DarkSecondaryTextColor;
        }

        @Override
        public int getArrowAnimation() {
            return R.raw.arrow_anim_white;
        }

        /**
         * Dynamic dispatch reaches this class's getSummaryTextColor, the Dark secondary colour.
         * AmoledTheme's version makes the same call, so the result is the same either way.
         */
        @Override
        public int getAccentTextColor() {
            return getSummaryTextColor();
        }
        @Override
        public int getDefaultTextColor() {
            return getTitleTextColor();
        }
    }

    /**
     * Black-background theme built from amoled colour resources and AMOLED icon drawables.
     * DarkTheme extends it, so every getter here is what DarkTheme gets unless DarkTheme overrides
     * it.
     */
    public static class AmoledTheme extends Theme {
        @Override
        public int getPrimaryTextColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getSecondaryTextColor() {
            return R.color.amoledSecondaryText;
        }

        @Override
        public int getLineChartColor() {
            return R.color.lineChartColor;
        }

        @Override
        public int getChartStartColor() {
            return R.color.startColorAreaHourlyChart;
        }

        @Override
        public int getChartEndColor() {
            return R.color.endColorAreaHourlyChart;
        }

        @Override
        public int getGridStartColor() {
            return R.color.startColorGridsHourlyChart;
        }

        @Override
        public int getGridEndColor() {
            return R.color.endColorGridsHourlyChart;
        }

        @Override
        public int getLoadingAnimation() {
            return R.raw.loading_anim_suncloud_white;
        }

        @Override
        public int getTempIcon() {
            return R.drawable.ic_temp_amoled;
        }

        @Override
        public int getPressureIcon() {
            return R.drawable.ic_pressure_amoled;
        }

        @Override
        public int getChanceIcon() {
            return R.drawable.ic_chance_amoled;
        }

        @Override
        public int getWindIcon() {
            return R.drawable.ic_wind_amoled;
        }

        @Override
        public int getCloudCoverIcon() {
            return R.drawable.ic_cover_amoled;
        }

        @Override
        public int getHumidityIcon() {
            return R.drawable.ic_humidity_amoled;
        }

        @Override
        public int getUvIcon() {
            return R.drawable.uv_index_amoled;
        }

        @Override
        public int getFeelsLikeIcon() {
            return R.drawable.feels_like_amoled;
        }

        @Override
        public int getSearchIcon() {
            return R.drawable.ic_search_amoled;
        }

        @Override
        public int getPositionIcon() {
            return R.drawable.ic_position_amoled;
        }

        @Override
        public int getCityIcon() {
            return R.drawable.ic_city4_amoled;
        }

        @Override
        public int getWeatherIcon() {
            return R.drawable.ic_weather_amoled;
        }

        @Override
        public int getWidgetIcon() {
            return R.drawable.ic_widget_amoled;
        }

        @Override
        public int getSettingsIcon() {
            return R.drawable.ic_settings_amoled;
        }

        @Override
        public int getBackArrowIcon() {
            return R.drawable.ic_arrow_amoled;
        }

        /**
         * Selects amoledgif.json, which DarkTheme also uses because it does not override this
         * getter.
         */
        @Override
        public String getGifName() {
            return "amoledgif";
        }

        @Override
        public int getClearPlaceholder() {
            return R.drawable.placeholder_dark_clear;
        }

        @Override
        public int getClearNightPlaceholder() {
            return R.drawable.clear_nigh_amoled_placeholder;
        }

        @Override
        public int getRainPlaceholder() {
            return R.drawable.placeholder_dark_rain;
        }

        @Override
        public int getSnowPlaceholder() {
            return R.drawable.placeholder_dark_snow;
        }

        @Override
        public int getWindPlaceholder() {
            return R.drawable.placeholder_dark_wind;
        }

        @Override
        public int getFogPlaceholder() {
            return R.drawable.placeholder_dark_fog;
        }

        @Override
        public int getCloudyPlaceholder() {
            return R.drawable.placeholder_dark_cloud;
        }

        @Override
        public int getPartlyCloudyPlaceholder() {
            return R.drawable.placeholder_dark_partly;
        }

        @Override
        public int getPartlyCloudyNightPlaceholder() {
            return R.drawable.partylecloudy_night_amoled_placeholder;
        }

        /**
         * Every concrete theme in this class returns CLIMACONS, so loadIconForTheme tints icons
         * for each of them.
         */
        @Override
        public IconStyle getIconSet() {
            return IconStyle.CLIMACONS;
        }

        @Override
        public int getSubtitleColor() {
            return R.color.amoledSecondaryText;
        }

        @Override
        public int getIconColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getBackgroundColor() {
            return R.color.amoledBackground;
        }

        @Override
        public int getHintColor() {
            return R.color.amoledHint;
        }

        @Override
        public int getValueTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getWidgetBackgroundColor() {
            return R.color.amoledWidgetBg;
        }

        @Override
        public int getResultsTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getSeparatorColor() {
            return R.color.amoledSeparator;
        }

        @Override
        public int getWhiteTextColor() {
            return R.color.amoledGifText;
        }

        @Override
        public int getBottomBarBackground() {
            return R.color.amoledBottomBarBg;
        }

        @Override
        public int getBottomBarActiveColor() {
            return R.color.amoledBottomBarActive;
        }

        @Override
        public int getBottomBarInactiveColor() {
            return R.color.amoledBottomBarInactive;
        }

        @Override
        public int getBottomBarSeparatorColor() {
            return R.color.amoledBottomBarSeparator;
        }

        @Override
        public int getSearchBarColor() {
            return R.color.amoledSearch;
        }

        @Override
        public int getNavBarColor() {
            return R.color.amoledNavBar;
        }

        @Override
        public int getSplashTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getCategoryColor() {
            return R.color.amoledCategoryColor;
        }

        @Override
        public int getTitleTextColor() {
            return R.color.amoledWhite;
        }

        @Override
        public int getSummaryTextColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getSwitchTintColor() {
            return R.color.amoledWhite;
        }

        /**
         * Routed through getSummaryTextColor, so a subclass that overrides the summary colour gets
         * a matching secondary value colour unless it overrides this too, as DarkTheme does.
         */
        @Override
        public int getSecondaryValueColor() {
            return getSummaryTextColor();
        }

        @Override
        public int getArrowAnimation() {
            return R.raw.arrow_anim_white;
        }

        @Override
        public int getAccentTextColor() {
            return getSummaryTextColor();
        }

        @Override
        public int getDefaultTextColor() {
            return getTitleTextColor();
        }

        @Override
        public int getMutedTextColor() {
            return getSecondaryTextColor();
        }
    }

    /**
     * Light theme: text and icons use dark-on-light colour resources, and the loading and arrow
     * animations are the non-white variants. Its chart getters return packed ARGB values built
     * with Color.parseColor rather than colour resource ids.
     */
    public static class AtaraxiaTheme extends Theme {

        @Override
        public int getPrimaryTextColor() {
            return R.color.text_color;
        }

        @Override
        public int getSecondaryTextColor() {
            return R.color.text_color;
        }

        /**
         * Color.parseColor returns the colour value itself, so callers of these chart getters get
         * an ARGB int from this theme but an R.color id from the other themes.
         */
        @Override
        public int getLineChartColor() {
            return Color.parseColor("#8C97AA");
        }

        @Override
        public int getChartStartColor() {
            return Color.parseColor("#E9EEF3");
        }

        /**
         * The leading 00 is the alpha byte, so the chart fades to a fully transparent end colour;
         * the grid end below uses the same value.
         */
        @Override
        public int getChartEndColor() {
            return Color.parseColor("#00fafafa");
        }

        @Override
        public int getGridStartColor() {
            return Color.parseColor("#D6DDE8");
        }

        @Override
        public int getGridEndColor() {
            return Color.parseColor("#00fafafa");
        }

        @Override
        public int getLoadingAnimation() {
            return R.raw.loading_anim_suncloud;
        }

        @Override
        public int getTempIcon() {
            return R.drawable.ic_temp_ataraxia;
        }

        @Override
        public int getPressureIcon() {
            return R.drawable.ic_pressure_ataraxia;
        }

        @Override
        public int getChanceIcon() {
            return R.drawable.ic_change_ataraxia;
        }

        @Override
        public int getWindIcon() {
            return R.drawable.ic_wind_ataraxia;
        }

        @Override
        public int getCloudCoverIcon() {
            return R.drawable.ic_cloudcover_ataraxia;
        }

        @Override
        public int getHumidityIcon() {
            return R.drawable.ic_humidity_ataraxia;
        }

        @Override
        public int getUvIcon() {
            return R.drawable.ic_uvindex_ataraxia;
        }

        @Override
        public int getFeelsLikeIcon() {
            return R.drawable.ic_feels_like_ataraxia;
        }

        @Override
        public int getSearchIcon() {
            return R.drawable.ic_search_ataraxia;
        }

        @Override
        public int getPositionIcon() {
            return R.drawable.ic_position_ataraxia;
        }

        @Override
        public int getCityIcon() {
            return R.drawable.city_ataraxia;
        }

        @Override
        public int getWeatherIcon() {
            return R.drawable.weather_ataraxia;
        }

        @Override
        public int getWidgetIcon() {
            return R.drawable.ic_widget_ataraxia;
        }

        @Override
        public int getSettingsIcon() {
            return R.drawable.ic_settings_ataraxia;
        }

        @Override
        public int getBackArrowIcon() {
            return R.drawable.ic_back_arrow_ataraxia;
        }

        /**
         * Selects ataraxiaTheme.json as this theme's GIF list.
         */
        @Override
        public String getGifName() {
            return "ataraxiaTheme";
        }

        /**
         * Clear day uses the same drawable as partly cloudy.
         */
        @Override
        public int getClearPlaceholder() {
            return R.drawable.partly_cloudy_vuk;
        }

        @Override
        public int getClearNightPlaceholder() {
            return R.drawable.clear_nigh_ataraxia_placeholder;
        }

        @Override
        public int getRainPlaceholder() {
            return R.drawable.rain_vuk;
        }

        @Override
        public int getSnowPlaceholder() {
            return R.drawable.snow_vuk;
        }

        @Override
        public int getWindPlaceholder() {
            return R.drawable.wind_vuk;
        }

        @Override
        public int getFogPlaceholder() {
            return R.drawable.fog_vuk;
        }

        @Override
        public int getCloudyPlaceholder() {
            return R.drawable.cloudy_vuk;
        }

        @Override
        public int getPartlyCloudyPlaceholder() {
            return R.drawable.partly_cloudy_vuk;
        }

        @Override
        public int getPartlyCloudyNightPlaceholder() {
            return R.drawable.cloudy_night_ataraxia_placeholder;
        }

        @Override
        public IconStyle getIconSet() {
            // Gives CLIMACONS, so loadIconForTheme tints icons with getIconColor below.
            return IconStyle.CLIMACONS;
        }

        @Override
        public int getSubtitleColor() {
            return R.color.text_color_subtitle;
        }

        @Override
        public int getIconColor() {
            return R.color.colorIcons;
        }

        @Override
        public int getBackgroundColor() {
            return R.color.whiteBackground;
        }

        @Override
        public int getHintColor() {
            return R.color.text_color_hint;
        }

        @Override
        public int getValueTextColor() {
            return R.color.text_color_widget_description;
        }

        @Override
        public int getWidgetBackgroundColor() {
            return R.color.widgets_grey_color;
        }

        @Override
        public int getResultsTextColor() {
            return R.color.text_color_results;
        }

        @Override
        public int getSeparatorColor() {
            return R.color.separator_color;
        }

        @Override
        public int getWhiteTextColor() {
            return R.color.text_color_white;
        }

        @Override
        public int getBottomBarBackground() {
            return R.color.bottomBarBg;
        }

        @Override
        public int getBottomBarActiveColor() {
            return R.color.selectedTabBottomNavBar;
        }

        @Override
        public int getBottomBarInactiveColor() {
            return R.color.unselectedTabBottomNavBar;
        }

        @Override
        public int getBottomBarSeparatorColor() {
            return R.color.bottombar_separator_line;
        }

        @Override
        public int getSearchBarColor() {
            return R.color.widgets_grey_color;
        }

        @Override
        public int getNavBarColor() {
            return R.color.navbar_light_color;
        }

        @Override
        public int getSplashTextColor() {
            return R.color.text_color_splash;
        }

        @Override
        public int getCategoryColor() {
            return R.color.text_color;
        }

        @Override
        public int getTitleTextColor() {
            return R.color.text_color;
        }

        @Override
        public int getSummaryTextColor() {
            return R.color.text_color_results;
        }

        @Override
        public int getSwitchTintColor() {
            return R.color.text_color;
        }

        /**
         * Points at an amoled colour resource rather than one of this theme's own colours, and
         * getAccentTextColor follows it.
         */
        @Override
        public int getSecondaryValueColor() {
            return R.color.amoledValueTextColor;
        }

        @Override
        public int getArrowAnimation() {
            return R.raw.arrow_anim_grey;
        }

        @Override
        public int getAccentTextColor() {
            return getSecondaryValueColor();
        }

        @Override
        public int getDefaultTextColor() {
            return getTitleTextColor();
        }

        @Override
        public int getMutedTextColor() {
            return getSecondaryTextColor();
        }
    }

    /**
     * Contract for a theme. Most getters return Android resource ids (R.color, R.drawable, R.raw)
     * for a view to resolve; getGifName names the GIF list and getIconSet picks the icon family.
     * Icons, placeholders, GIF name and icon set have defaults here. Colours and animations are
     * abstract, and each concrete theme must supply them.
     */
    public abstract static class Theme {
        /**
         * No state is held, so instances are interchangeable and getThemeByName can create a new
         * one per call.
         */
        public Theme() {

        }

        /**
         * Colour getters have no default; the concrete themes return R.color ids, except
         * Ataraxia's chart getters, which return ARGB values.
         */
        public abstract int getPrimaryTextColor();

        public abstract int getSecondaryTextColor();

        public abstract int getLineChartColor();

        public abstract int getChartStartColor();

        public abstract int getChartEndColor();

        public abstract int getGridStartColor();

        public abstract int getGridEndColor();

        /**
         * The concrete themes return R.raw animation files here.
         */
        public abstract int getLoadingAnimation();

        /**
         * Default icon drawables; every concrete theme in this class overrides the whole group
         * with its own variants.
         */
        public int getTempIcon() {
            return R.drawable.ic_temperature;
        }

        public int getPressureIcon() {
            return R.drawable.ic_pressure;
        }

        public int getChanceIcon() {
            return R.drawable.ic_chance_rain;
        }

        public int getWindIcon() {
            return R.drawable.ic_wind;
        }

        public int getCloudCoverIcon() {
            return R.drawable.ic_cloud_cover;
        }

        public int getHumidityIcon() {
            return R.drawable.ic_humidity;
        }

        public int getUvIcon() {
            return R.drawable.uv_index;
        }

        public int getFeelsLikeIcon() {
            return R.drawable.feels_like;
        }

        public int getSearchIcon() {
            return R.drawable.ic_search;
        }

        public int getPositionIcon() {
            return R.drawable.ic_position;
        }

        public int getCityIcon() {
            return R.drawable.ic_city3;
        }

        public int getWeatherIcon() {
            return R.drawable.ic_weather_new;
        }

        public int getWidgetIcon() {
            return R.drawable.ic_widget2;
        }

        public int getSettingsIcon() {
            return R.drawable.ic_settings2;
        }

        public int getBackArrowIcon() {
            return R.drawable.ic_arrow;
        }

        /**
         * The same fallback name that getGifsUrl uses for a null theme.
         */
        public String getGifName() {
            return "gifsLink";
        }

        /**
         * Default placeholders: the same drawables loadWeatherImage picks when no theme is stored.
         */
        public int getClearPlaceholder() {
            return R.drawable.clear_pleaceholder;
        }

        public int getClearNightPlaceholder() {
            return R.drawable.clear_nigh_placeholder;
        }

        public int getRainPlaceholder() {
            return R.drawable.rain_placeholder;
        }

        public int getSnowPlaceholder() {
            return R.drawable.snow_placeholder;
        }

        public int getWindPlaceholder() {
            return R.drawable.wind_placeholder;
        }

        public int getFogPlaceholder() {
            return R.drawable.fog_placeholder;
        }

        public int getCloudyPlaceholder() {
            return R.drawable.cloudy_placeholder;
        }

        public int getPartlyCloudyPlaceholder() {
            return R.drawable.partylcloudy_placeholder_new;
        }

        public int getPartlyCloudyNightPlaceholder() {
            return R.drawable.partlycloudy_night_placeholder;
        }

        /**
         * The MATERIAL default means loadIconForTheme skips the tint and padding step for a theme
         * that keeps it.
         */
        public IconStyle getIconSet() {
            return IconStyle.MATERIAL;
        }

        public abstract int getSubtitleColor();

        /**
         * loadIconForTheme resolves this through Resources.getColor, so it must return a colour
         * resource id.
         */
        public abstract int getIconColor();

        public abstract int getBackgroundColor();

        public abstract int getHintColor();

        public abstract int getValueTextColor();

        public abstract int getWidgetBackgroundColor();

        public abstract int getResultsTextColor();

        public abstract int getSeparatorColor();

        public abstract int getWhiteTextColor();

        public abstract int getBottomBarBackground();

        public abstract int getBottomBarActiveColor();

        public abstract int getBottomBarInactiveColor();

        public abstract int getBottomBarSeparatorColor();

        public abstract int getSearchBarColor();

        public abstract int getNavBarColor();

        public abstract int getSplashTextColor();

        /**
         * applyPreferenceThemeTo resolves this, and the title, summary and switch tint getters
         * below, through Resources.getColor, so each must return a colour resource id.
         */
        public abstract int getCategoryColor();

        public abstract int getTitleTextColor();

        public abstract int getSummaryTextColor();

        public abstract int getSwitchTintColor();

        /**
         * Some themes define the secondary value, accent, default and muted colours through other
         * getters, so their values change when the summary, title or secondary text colours
         * change.
         */
        public abstract int getSecondaryValueColor();

        public abstract int getArrowAnimation();

        public abstract int getAccentTextColor();

        public abstract int getDefaultTextColor();

        /**
         * Last abstract getter; a new theme must implement it as well, or inherit it as DarkTheme
         * does from AmoledTheme.
         */
        public abstract int getMutedTextColor();
    }
}
