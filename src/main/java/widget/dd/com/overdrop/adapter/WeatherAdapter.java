/*
 * Feeds a RecyclerView weather screen from one mixed list whose element types are fixed by
 * position. Index 0 is the CurrentWeather for the animated header card. Index 1 is today's
 * DailyWeather, shown with current details and an hourly temperature chart. The last element is
 * the List<HourlyWeather> that the chart reads, and it is displayed as the attribution row; every
 * element in between is a DailyWeather day card. getItemViewType maps positions to four view
 * types, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts items by
 * position and fills the views. Each holder styles itself through ThemeHelper and handles its own
 * clicks.
 */
package widget.dd.com.overdrop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeListener;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;
import widget.dd.com.overdrop.util.AnimationUtil;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper.IconStyle;
import widget.dd.com.overdrop.util.UnitConverter;
import widget.dd.com.overdrop.view.HourlyChart;
import widget.dd.com.overdrop.view.icon.DefaultIconDrawer;
import widget.dd.com.overdrop.weather.WeatherCondition;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyWeather;
import widget.dd.com.overdrop.weather.api.json.HourlyWeather;

/**
 * Uses the generic RecyclerView.ViewHolder as its holder type so that the four unrelated holder
 * classes below can be returned from one onCreateViewHolder and cast back in onBindViewHolder.
 */
public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; their values only need to be distinct from one another.
     */
    private static final int TYPE_DAY = 1;
    private static final int TYPE_GIF = 3;
    private static final int TYPE_WEATHER = 0;
    private static final int TYPE_POWERED_BY = 2;
    /**
     * Resolves theme colour resource ids in every holder's theme callback and is handed to
     * ThemeHelper when the header image is loaded.
     */
    private Context context;
    /**
     * The caller's list is kept as is, so its positional layout (header, today, day cards, hourly
     * list last) must hold for every element the adapter reads.
     */
    private List<Object> items;
    private OnSearchClickListener listener;
    /**
     * Placed before the current summary on the header card, as "city | summary".
     */
    private String cityName;
    /**
     * Passed through to ThemeHelper.loadWeatherGif each time the header card is bound.
     */
    private ThemeListener themeListener;


    /**
     * Only stores the references; nothing is inflated or bound until RecyclerView asks for
     * holders.
     */
    public WeatherAdapter(Context context, List<Object> mItems, String city,
                          OnSearchClickListener listener, ThemeListener themeListener) {
        this.items = mItems;
        this.context = context;
        this.listener = listener;
        this.cityName = city;
        this.themeListener = themeListener;
    }

    /**
     * Delegates to ThemeHelper, which picks the header image for the given condition and puts it
     * into the supplied ImageView.
     */
    private void loadIcon(WeatherCondition condition, ImageView gifBackground) {
        ThemeHelper.loadWeatherGif(context, condition, gifBackground, themeListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        int type = getItemViewType(position);
        // Runs on every bind, whatever the type, so the list's last element must be a List.
        // Because generics are erased, this cast checks only for List; an element of another class
        // fails only when the chart loop reads it as HourlyWeather.
        List<HourlyWeather> hourlyWeathers = (List<HourlyWeather>) items.get(items.size() - 1);
        if (type == TYPE_DAY) {
            DailyWeather day = (DailyWeather) object;
            WeatherViewHolder dayHolder = (WeatherViewHolder) holder;
            // Joins the minimum and maximum as the getters return them, e.g. 12 and 20 give "12° |
            // 20°".
            String temperatures = day.getTemperatureMin() + "° | "
                    + day.getTemperatureMax() + "°";
            Double humidityDouble = day.getHumidity();
            // Humidity arrives as a fraction and is scaled to percent; intValue then truncates, so
            // 0.635 becomes 63.5 and is shown as "63%".
            humidityDouble = humidityDouble * 100;
            // A humidity of -1 scales to -100 and is shown as "?" instead of a percentage.
            String humidity = humidityDouble.intValue() != -100 ?
                    String.valueOf(humidityDouble.intValue()) + "%" : "?";
            String summary = day.getSummary();
            // Drops the last character of the summary, e.g. "Light rain." becomes "Light rain". An
            // empty summary makes substring(0, -1) throw StringIndexOutOfBoundsException.
            summary = summary.substring(0, summary.length() - 1);
            dayHolder.summaryText.setText(summary);
            dayHolder.temperatureText.setText(temperatures);
            dayHolder.humidityText.setText(humidity);
            dayHolder.chanceValue.setText(UnitConverter.formatPercent(day.getPrecipProbability()));
            dayHolder.pressureValue.setText(UnitConverter.formatPressure(day.getPressure()));
            // Math.round rounds halves upward, so a UV index of 5.5 is shown as 6 and 2.4 as 2.
            dayHolder.uvIndexValue.setText(String.valueOf(Math.round(day.getUvIndex())));
            dayHolder.windValue.setText(UnitConverter.formatWindSpeed(day.getWindSpeed()));
            Log.d("Prova epoch", "onBindViewHolder: " + day.getTime());
            dayHolder.dayText.setText(DateFormatter.formatTimestamp(day.getTime(), "EEEE dd"));
            // Day cards use ThemeHelper's static icon for the condition, unlike the header, which
            // loads an animated image.
            ThemeHelper.loadWeatherIcon(context, dayHolder.icon, day.getWeatherCondition());
        } else if (type == TYPE_WEATHER) {
            TodayViewHolder todayHolder = (TodayViewHolder) holder;
            // The today card mixes two sources: the day's minimum and maximum come from this
            // DailyWeather at index 1, while every other value comes from the CurrentWeather at
            // index 0.
            DailyWeather today = (DailyWeather) object;
            CurrentWeather current = (CurrentWeather) items.get(0);
            String temperatures = today.getTemperatureMin() + "° | "
                    + today.getTemperatureMax() + "°";
            String humidity = UnitConverter.formatPercent(current.getHumidity());
            String chance = UnitConverter.formatPercent(current.getPrecipProbability());
            String cloudCover = UnitConverter.formatPercent(current.getCloudCover());
            // Rounded to a whole degree, e.g. 17.6 gives "18°".
            String feelsLike = Math.round(current.getApparentTemperature()) + "°";
            String uvIndex = String.valueOf(Math.round(current.getUvIndex()));
            todayHolder.temperatureText.setText(temperatures);
            String pressure = UnitConverter.formatPressure(current.getPressure());
            todayHolder.pressureText.setText(pressure);
            todayHolder.humidityText.setText(humidity);
            todayHolder.precipProbability.setText(chance);
            String windSpeed = UnitConverter.formatWindSpeed(current.getWindSpeed());
            todayHolder.windSpeed.setText(windSpeed);
            todayHolder.cloudCover.setText(cloudCover);
            todayHolder.uvIndex.setText(uvIndex);
            todayHolder.feelsLike.setText(feelsLike);

            // The chart is rebuilt from scratch on each bind, so theme changes to iconType take
            // effect here the next time the card is bound.
            ArrayList<HourlyChart.DataPoint> dataPoints = new ArrayList<>();
            int size = hourlyWeathers.size();
            // In short mode, integer halving keeps the first half of the hours, so 48 or 49
            // entries both give 24 points. Otherwise every entry is drawn and any "24" in the
            // subtitle's current text is replaced with size - 1, so 49 entries yield "48".
            if (AppConfig.isShortHourlyForecast()) {
                size = size / 2;
            } else {
                // The subtitle names the number of hours covered by the chart
                String text = todayHolder.chartSubtitle.getText().toString()
                        .replace("24", String.valueOf(size - 1));
                todayHolder.chartSubtitle.setText(text);
            }
            // Reads entries from the start of the hourly list, so the earliest hours are always
            // the ones kept in short mode.
            for (int i = 0; i < size; i++) {
                HourlyWeather hourly = hourlyWeathers.get(i);
                // Math.round returns a long that is held as a double and then cast to int: 21.5
                // gives 22, and -3.5 gives -3 because halves round toward positive infinity.
                double temperature = Math.round(hourly.getTemperature());
                String summaryTemp = String.format(Locale.getDefault(), "%d°", (int) temperature);
                String timeFormat;
                // Checked for every entry: the stored value "HH" selects the "HH" pattern, and any
                // other value, including null, which "HH".equals treats as unequal, selects "hh
                // a".
                if ("HH".equals(AppConfig.configDatabase.getHourFormat())) {
                    timeFormat = "HH";
                } else {
                    timeFormat = "hh a";
                }
                String hour = DateFormatter.formatTimestamp(hourly.getTime(), timeFormat);
                // Each point carries the whole-degree temperature, the hour label, the icon id for
                // the holder's current icon style and that style's tint flag; the label set next
                // is the "22°" text drawn on the chart.
                HourlyChart.SimpleDataPoint dataPoint = new HourlyChart.SimpleDataPoint((int) temperature, hour,
                        hourly.getClimaconId(todayHolder.iconType), todayHolder.iconType.isTintable());
                dataPoint.setLabel(summaryTemp);
                dataPoints.add(dataPoint);
            }

            // Replaces whatever data the recycled chart held before.
            todayHolder.hourlyChart.setData(dataPoints);
        } else if (type == TYPE_GIF) {
            WeatherAdapter.GifViewHolder gifViewHolder = (WeatherAdapter.GifViewHolder) holder;
            // Position 0 is always the GIF type, so this is the same CurrentWeather that the today
            // branch reads from index 0.
            CurrentWeather currentWeather = (CurrentWeather) object;
            // The temperature is concatenated as the getter returns it, without the rounding used
            // for "feels like".
            String actualTemperature = currentWeather.getTemperature() + "°";
            WeatherCondition condition = currentWeather.getWeatherCondition();
            // Uses the cityName field as last set, so a name changed through setCityName appears
            // here only on the next bind.
            String cityPosition = cityName + " | " + currentWeather.getSummary();
            gifViewHolder.currentTemp.setText(actualTemperature);
            gifViewHolder.cityPosition.setText(cityPosition);
            loadIcon(condition, gifViewHolder.gifBackground);
            // GONE also removes the icon from layout, so the header row closes up when the
            // location is not GPS-based.
            int status = AppConfig.configDatabase.isGpsLocation() ? View.VISIBLE : View.GONE;
            gifViewHolder.gpsIcon.setVisibility(status);
        }

    }

    /**
     * Does not notify the adapter, so the header shows the new name only when position 0 is bound
     * again, for example after setItems.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Swaps the list reference and asks RecyclerView to rebind everything; the new list must
     * follow the same positional layout.
     */
    public void setItems(List<Object> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts every element, including the header, the today card and the trailing hourly list
        // that is shown as the attribution row.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == TYPE_DAY) {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_weather, parent, false);
            return new WeatherViewHolder(layoutView);
        } else if (viewType == TYPE_WEATHER) {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_today_weather, parent, false);
            return new TodayViewHolder(layoutView);
        } else if (viewType == TYPE_POWERED_BY) {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.powered_by_dark_sky_card, parent, false);
            return new PoweredByViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_weather_gif, parent, false);
            return new WeatherAdapter.GifViewHolder(layoutView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_GIF;
        } else if (position == 1) {
            return TYPE_WEATHER;
        } else if (position + 1 == items.size()) {
            return TYPE_POWERED_BY;
        }
        return TYPE_DAY;
    }

    /**
     * Called when the search button on the header card is tapped.
     */
    public interface OnSearchClickListener {
        void onSearchClick();
    }

    /**
     * Day card with a collapsible details section and an arrow animation that follows the expand
     * state.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder
            implements android.view.View.OnClickListener, ThemeSelectionListener {
        private ImageView icon;
        private ImageView humidityIcon;
        private ImageView temperatureIcon;
        private TextView dayText;
        private TextView summaryText;
        private TextView humidityText;
        private TextView temperatureText;
        private LinearLayout wrapperLayout;
        private View separator;
        private LinearLayout hideLayout;
        private TextView chanceLabel;
        private TextView chanceValue;
        private TextView pressureLabel;
        private TextView pressureValue;
        private TextView uvIndexLabel;
        private TextView uvIndexValue;
        private TextView windLabel;
        private TextView windValue;
        private LottieAnimationView arrowIcon;
        /**
         * Belongs to the holder, not to the bound day; onBindViewHolder leaves it and the details
         * section's visibility untouched.
         */
        private boolean expanded = false;


        /**
         * Looks up every view once, makes the whole card the click target, then asks ThemeHelper
         * to style it.
         */
        WeatherViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            humidityIcon = itemView.findViewById(R.id.humidity_icon);
            temperatureIcon = itemView.findViewById(R.id.temperature_icon);
            dayText = itemView.findViewById(R.id.day);
            separator = itemView.findViewById(R.id.separator);
            summaryText = itemView.findViewById(R.id.summary);
            humidityText = itemView.findViewById(R.id.humidity);
            temperatureText = itemView.findViewById(R.id.temperature);
            wrapperLayout = itemView.findViewById(R.id.wrapper_layout);
            chanceLabel = itemView.findViewById(R.id.chance_text);
            chanceValue = itemView.findViewById(R.id.chance_value);
            pressureLabel = itemView.findViewById(R.id.pressure_text);
            pressureValue = itemView.findViewById(R.id.pressure_value);
            uvIndexLabel = itemView.findViewById(R.id.uv_index_text);
            uvIndexValue = itemView.findViewById(R.id.uv_index_value);
            windLabel = itemView.findViewById(R.id.wind_text);
            windValue = itemView.findViewById(R.id.wind_value);
            hideLayout = itemView.findViewById(R.id.hide_layout);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            itemView.setOnClickListener(this);

            ThemeHelper.applyTheme(this);

        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
            dayText.setTextColor(ContextCompat.getColor(context, theme.getPrimaryTextColor()));
            summaryText.setTextColor(ContextCompat.getColor(context, theme.getResultsTextColor()));
            separator.setBackgroundResource(theme.getSeparatorColor());
            humidityText.setTextColor(ContextCompat.getColor(context, theme.getResultsTextColor()));
            temperatureText.setTextColor(ContextCompat.getColor(context, theme.getResultsTextColor()));
            humidityIcon.setColorFilter(ContextCompat.getColor(context, theme.getSecondaryValueColor()));
            temperatureIcon.setColorFilter(ContextCompat.getColor(context, theme.getSecondaryValueColor()));
            humidityIcon.setImageResource(theme.getHumidityIcon());
            temperatureIcon.setImageResource(theme.getTempIcon());
            chanceLabel.setTextColor(ContextCompat.getColor(context, theme.getAccentTextColor()));
            chanceValue.setTextColor(ContextCompat.getColor(context, theme.getDefaultTextColor()));
            pressureLabel.setTextColor(ContextCompat.getColor(context, theme.getAccentTextColor()));
            pressureValue.setTextColor(ContextCompat.getColor(context, theme.getDefaultTextColor()));
            uvIndexLabel.setTextColor(ContextCompat.getColor(context, theme.getAccentTextColor()));
            uvIndexValue.setTextColor(ContextCompat.getColor(context, theme.getDefaultTextColor()));
            windLabel.setTextColor(ContextCompat.getColor(context, theme.getAccentTextColor()));
            windValue.setTextColor(ContextCompat.getColor(context, theme.getDefaultTextColor()));
            // Sets the arrow animation that onClick later plays forward or finishes.
            arrowIcon.setAnimation(theme.getArrowAnimation());
        }

        @Override
        public void onClick(View v) {
            expanded = !expanded;
            if (expanded) {
                AnimationUtil.show(hideLayout);
                AnimationUtil.startLottie(arrowIcon);
            } else {
                AnimationUtil.hide(hideLayout);
                AnimationUtil.finishLottie(arrowIcon);
            }
        }
    }

    /**
     * Today card holding current conditions, a collapsible section and the hourly chart; its icon
     * style drives the chart icons.
     */
    public class TodayViewHolder extends RecyclerView.ViewHolder
            implements android.view.View.OnClickListener, ThemeSelectionListener {
        private TextView temperatureText;
        private TextView pressureText;
        private TextView humidityText;
        private TextView precipProbability;
        private TextView windSpeed;
        private TextView cloudCover;
        private TextView title;
        private TextView subtitle;
        private TextView temperatureLabel;
        private TextView pressureLabel;
        private TextView precipLabel;
        private TextView windLabel;
        private TextView cloudLabel;
        private TextView humidityLabel;
        private TextView upcomingDays;
        private TextView upcomingSubtitle;
        private ImageView temperatureIcon;
        private ImageView pressureIcon;
        private ImageView precipIcon;
        private ImageView windIcon;
        private ImageView cloudIcon;
        private ImageView humidityIcon;
        private LinearLayout hideLayout;
        private TextView feelsLike;
        private TextView uvIndex;
        private TextView feelsLikeLabel;
        private TextView uvIndexLabel;
        private ImageView uvIndexIcon;
        private ImageView feelsLikeIcon;
        private TextView chartTitle;
        private TextView chartSubtitle;
        private LottieAnimationView arrowIcon;
        private HourlyChart hourlyChart;
        /**
         * Read by onBindViewHolder to choose each hourly point's icon id and whether that icon may
         * be tinted.
         */
        private IconStyle iconType;
        /**
         * Like the day card's flag, it stays with the holder across rebinds.
         */
        private boolean expanded = false;

        /**
         * Looks up views, gives the chart its icon drawer, sets the default icon style, applies
         * the theme, then makes the whole card clickable.
         */
        TodayViewHolder(View itemView) {
            super(itemView);
            chartTitle = itemView.findViewById(R.id.title_chart);
            chartSubtitle = itemView.findViewById(R.id.subtitle_chart);
            temperatureText = itemView.findViewById(R.id.temperature);
            pressureText = itemView.findViewById(R.id.pressure);
            humidityText = itemView.findViewById(R.id.humidity);
            precipProbability = itemView.findViewById(R.id.precip_probability);
            windSpeed = itemView.findViewById(R.id.wind_speed);
            cloudCover = itemView.findViewById(R.id.cloud_cover);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            temperatureLabel = itemView.findViewById(R.id.temperature_text);
            pressureLabel = itemView.findViewById(R.id.pressure_text);
            precipLabel = itemView.findViewById(R.id.precip_text);
            windLabel = itemView.findViewById(R.id.wind_text);
            cloudLabel = itemView.findViewById(R.id.cloud_text);
            humidityLabel = itemView.findViewById(R.id.humidity_text);
            upcomingDays = itemView.findViewById(R.id.upcoming_days);
            upcomingSubtitle = itemView.findViewById(R.id.upcoming_subtitle);
            temperatureIcon = itemView.findViewById(R.id.temperature_icon);
            pressureIcon = itemView.findViewById(R.id.pressure_icon);
            precipIcon = itemView.findViewById(R.id.precip_icon);
            windIcon = itemView.findViewById(R.id.wind_icon);
            cloudIcon = itemView.findViewById(R.id.cloud_icon);
            humidityIcon = itemView.findViewById(R.id.humidity_icon);
            hideLayout = itemView.findViewById(R.id.hide_layout);
            feelsLike = itemView.findViewById(R.id.feels_like);
            uvIndex = itemView.findViewById(R.id.uv_index);
            feelsLikeLabel = itemView.findViewById(R.id.feels_like_text);
            uvIndexLabel = itemView.findViewById(R.id.uv_index_text);
            uvIndexIcon = itemView.findViewById(R.id.uv_index_icon);
            feelsLikeIcon = itemView.findViewById(R.id.feels_like_icon);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            hourlyChart = itemView.findViewById(R.id.hourly_chart);
            hourlyChart.setIconChart(new DefaultIconDrawer());
            // Set before applyTheme, so a theme callback that runs during applyTheme replaces
            // MATERIAL with the theme's own icon set instead of being overwritten.
            iconType = IconStyle.MATERIAL;

            ThemeHelper.applyTheme(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
            title.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            subtitle.setTextColor(ContextCompat.getColor(context, theme.getSubtitleColor()));
            chartTitle.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            chartSubtitle.setTextColor(ContextCompat.getColor(context,
                    theme.getSubtitleColor()));
            temperatureLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            pressureLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            precipLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            windLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            cloudLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            humidityLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            temperatureText.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            pressureText.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            precipProbability.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            windSpeed.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            cloudCover.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            humidityText.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            upcomingDays.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            upcomingSubtitle.setTextColor(ContextCompat.getColor(context,
                    theme.getSubtitleColor()));
            temperatureIcon.setColorFilter(ContextCompat.getColor
                    (context, theme.getIconColor()));
            temperatureIcon.setImageResource(theme.getTempIcon());
            pressureIcon.setColorFilter(ContextCompat.getColor
                    (context, theme.getIconColor()));
            pressureIcon.setImageResource(theme.getPressureIcon());
            precipIcon.setColorFilter(ContextCompat.getColor(context,
                    theme.getIconColor()));
            precipIcon.setImageResource(theme.getChanceIcon());
            windIcon.setColorFilter(ContextCompat.getColor(context,
                    theme.getIconColor()));
            windIcon.setImageResource(theme.getWindIcon());
            cloudIcon.setColorFilter(ContextCompat.getColor(context,
                    theme.getIconColor()));
            cloudIcon.setImageResource(theme.getCloudCoverIcon());
            humidityIcon.setColorFilter(ContextCompat.getColor(context,
                    theme.getIconColor()));
            humidityIcon.setImageResource(theme.getHumidityIcon());
            feelsLike.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            feelsLikeLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            feelsLikeIcon.setColorFilter(ContextCompat.getColor
                    (context, theme.getIconColor()));
            feelsLikeIcon.setImageResource(theme.getFeelsLikeIcon());
            uvIndex.setTextColor(ContextCompat.getColor(context,
                    theme.getResultsTextColor()));
            uvIndexLabel.setTextColor(ContextCompat.getColor(context,
                    theme.getPrimaryTextColor()));
            uvIndexIcon.setColorFilter(ContextCompat.getColor
                    (context, theme.getIconColor()));
            uvIndexIcon.setImageResource(theme.getUvIcon());
            arrowIcon.setAnimation(theme.getArrowAnimation());
            // Only stored here; the chart's points are built in onBindViewHolder, so a new icon
            // set shows after the next bind.
            iconType = theme.getIconSet();

            // These theme values go to the chart as the theme returns them, without ContextCompat
            // resolution.
            hourlyChart.setXValuesTextColor(theme.getMutedTextColor());
            hourlyChart.setYValuesTextColor(theme.getSecondaryTextColor());
            hourlyChart.setLineColor(theme.getLineChartColor());
            hourlyChart.setStartColorArea(theme.getChartStartColor());
            hourlyChart.setEndColorArea(theme.getChartEndColor());
            hourlyChart.setStartColorGrids(theme.getGridStartColor());
            hourlyChart.setEndColorGrids(theme.getGridEndColor());
            hourlyChart.setIconTint(theme.getIconColor());
        }

        @Override
        public void onClick(View v) {
            // While the arrow is animating, the click is ignored and the expanded flag stays as it
            // was.
            if (arrowIcon.isAnimating()) {
                return;
            }
            expanded = !expanded;
            if (expanded) {
                AnimationUtil.show(hideLayout);
                AnimationUtil.startLottie(arrowIcon);
            } else {
                AnimationUtil.hide(hideLayout);
                AnimationUtil.finishLottie(arrowIcon);
            }

        }
    }

    /**
     * Header card showing the current temperature, city and summary over a condition-specific
     * image, with a search button and a GPS indicator.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder
            implements android.view.View.OnClickListener, ThemeSelectionListener {
        private android.widget.ImageView gifBackground;
        private android.widget.TextView currentTemp;
        private android.widget.TextView cityPosition;
        private android.widget.TextView windSpeed;
        private android.widget.Button searchButton;
        private android.widget.ImageView gpsIcon;

        GifViewHolder(android.view.View itemView) {
            super(itemView);
            gifBackground = itemView.findViewById(R.id.gif_background);
            currentTemp = itemView.findViewById(R.id.current_temp);
            cityPosition = itemView.findViewById(R.id.city_position);
            windSpeed = itemView.findViewById(R.id.wind_speed);
            searchButton = itemView.findViewById(R.id.search_city);
            gpsIcon = itemView.findViewById(R.id.gps_icon);
            // Only the search button reacts to taps; the rest of the header card is not clickable.
            searchButton.setOnClickListener(this);
            ThemeHelper.applyTheme(this);
        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
            // Every header text and icon uses the theme's white text colour, since they sit on top
            // of the background image.
            cityPosition.setTextColor(ContextCompat.getColor(context, theme.getWhiteTextColor()));
            currentTemp.setTextColor(ContextCompat.getColor(context, theme.getWhiteTextColor()));
            // The tint list is stored on the view itself, so it also applies to the background
            // drawable set on the next line.
            searchButton.setBackgroundTintList(ColorStateList
                    .valueOf(ContextCompat.getColor(context, theme.getWhiteTextColor())));
            searchButton.setBackgroundResource(theme.getSearchIcon());
            gpsIcon.setImageResource(theme.getPositionIcon());
            gpsIcon.setColorFilter(ContextCompat.getColor(context, theme.getWhiteTextColor()));
        }

        @Override
        public void onClick(android.view.View v) {
            listener.onSearchClick();
        }
    }

    /**
     * Attribution row bound to the last list element; it shows static content and opens the
     * forecast web page when tapped.
     */
    public class PoweredByViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {


        PoweredByViewHolder(android.view.View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(android.view.View v) {
            android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            // Latitude and longitude are joined with a comma, e.g. 45.46 and 9.19 give
            // "45.46,9.19".
            String latlong = String.valueOf(AppConfig.configDatabase.getLatitude() +
                    "," + AppConfig.configDatabase.getLongitude());
            i.setData(android.net.Uri.parse("https://darksky.net/forecast/" + latlong));
            // If no installed app handles the view intent, startActivity throws
            // ActivityNotFoundException, and nothing here catches it.
            v.getContext().startActivity(i);
        }
    }


}
