/*
 * Maps each home-screen widget instance, keyed by its app widget id, to a lazily built
 * WidgetSurface, and holds the catalog of selectable styles. getWidget reads the style number
 * saved by WidgetDataStore for that id, builds the matching surface class once and keeps it in an
 * in-memory map, so later calls for the same id get the same object back. removeWidget tears down
 * a cached surface through destroyWidget before dropping it from the map. The styles array lists
 * the style numbers that getWidget's switch turns into surfaces, with the name, preview and
 * description shown for each. All of this state lives in one process-wide instance reached through
 * getInstance.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;
import android.util.Log;

import java.util.Map;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetSurface;
import widget.dd.com.overdrop.widget.WidgetDataStore;
import widget.dd.com.overdrop.widgets.GradientClockWidget2;
import widget.dd.com.overdrop.widgets.ForecastWidget2;
import widget.dd.com.overdrop.widgets.DialWidget;
import widget.dd.com.overdrop.widgets.CardStackWidget;
import widget.dd.com.overdrop.widgets.WeekdayWidget;
import widget.dd.com.overdrop.widgets.TimeInfoWidget;
import widget.dd.com.overdrop.widgets.DateTimeLayout;
import widget.dd.com.overdrop.widgets.ForecastLayout;
import widget.dd.com.overdrop.widgets.ForecastWidget;
import widget.dd.com.overdrop.widgets.ForecastWidgetDark;
import widget.dd.com.overdrop.widgets.ForecastWidgetLight;
import widget.dd.com.overdrop.widgets.DateWidget;
import widget.dd.com.overdrop.widgets.SearchWidget;
import widget.dd.com.overdrop.widgets.ClockWidget;
import widget.dd.com.overdrop.widgets.CircleWidget;
import widget.dd.com.overdrop.widgets.BatteryTimeWidget;
import widget.dd.com.overdrop.widgets.ClockTextWidget;
import widget.dd.com.overdrop.widgets.BigClockWidget;
import widget.dd.com.overdrop.widgets.GradientClockWidget;
import widget.dd.com.overdrop.widgets.BatteryInfoWidget;
import widget.dd.com.overdrop.widgets.CalendarCircleWidget;
import widget.dd.com.overdrop.widgets.WeatherStyleOneWidget;
import widget.dd.com.overdrop.widgets.ClockWeatherWidget;
import widget.dd.com.overdrop.widgets.WeatherTextLayout;
import widget.dd.com.overdrop.widgets.SearchBarLayout;
import widget.dd.com.overdrop.widgets.GradientClockLayout;
import widget.dd.com.overdrop.widgets.WeatherDetailsLayout;
import widget.dd.com.overdrop.widgets.WeatherCardWidget;
import widget.dd.com.overdrop.widgets.ClockWidget2;
import widget.dd.com.overdrop.widgets.ForecastWidget3;
import widget.dd.com.overdrop.widgets.DateTempWidget;
import widget.dd.com.overdrop.widgets.CompactDateTempWidget;
import widget.dd.com.overdrop.widgets.DayOfWeekWidget;
import widget.dd.com.overdrop.widgets.ClockWidget3;
import widget.dd.com.overdrop.widgets.WeatherWidget;
import widget.dd.com.overdrop.widgets.QuickStatsWidget;
import widget.dd.com.overdrop.pro.R;

/**
 * Single shared registry; the map is an instance field, so every caller must go through
 * getInstance to see the same cached surfaces.
 */
public class WidgetManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, which also keeps every
     * cached surface alive.
     */
    private static WidgetManager instance;

    /**
     * Matches the system broadcast sent when the battery state changes; it is built once and
     * shared as a constant, so callers can reuse the same filter instead of allocating one each
     * time.
     */
    public static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /**
     * Returns the shared instance, building it on the first call; later calls return that same
     * object.
     */
    public static WidgetManager getInstance() {
        if (instance == null) instance = new WidgetManager();
        return instance;
    }

    /**
     * Cache of built surfaces keyed by app widget id. An id appears here only after getWidget has
     * built a surface for it, and it leaves only through removeWidget, so a surface keeps its
     * in-memory state across updates for the same id.
     */
    private Map<Integer, WidgetSurface> widgetMap = new ArrayMap<>();

    // Creates and caches the widget for the stored style on first request
    public WidgetSurface getWidget(Context context, int appWidgetId) {
        // The cache is checked before the style is read. A cached surface is returned as is, even
        // if the style stored for this id has since changed, so a restyled widget needs
        // removeWidget first to get its new class.
        WidgetSurface widgetSurface = widgetMap.get(appWidgetId);
        // Style number saved for this widget; it picks the surface class below. For example, a
        // stored 35 builds a WeatherStyleOneWidget and a stored 0 builds a GradientClockWidget2.
        int styleId = WidgetDataStore.loadWidgetId(context, appWidgetId);
        Log.d("WidgetUtil","WidgetId: "+styleId);
        Log.d("WidgetUtil","AppWidgetId: "+appWidgetId);
        Log.d("WidgetUtil","Map Size: "+widgetMap.size());
        // Only an uncached id reaches the switch, so each id is built at most once until it is
        // removed.
        if (widgetSurface == null) {
            Log.d("WidgetUtil","Widget is null");
            // Each case puts a new surface under the id. A style number with no case, such as a
            // negative value or 36, puts nothing, so the lookup after the switch returns null and
            // the caller gets no surface.
            switch (styleId) {
                case 0:
                    widgetMap.put(appWidgetId, new GradientClockWidget2());
                    break;
                case 1:
                    widgetMap.put(appWidgetId, new ForecastWidget2());
                    break;
                case 2:
                    widgetMap.put(appWidgetId, new DialWidget());
                    break;
                case 3:
                    widgetMap.put(appWidgetId, new CardStackWidget());
                    break;
                case 4:
                    widgetMap.put(appWidgetId, new WeekdayWidget());
                    break;
                case 5:
                    widgetMap.put(appWidgetId, new TimeInfoWidget());
                    break;
                case 6:
                    widgetMap.put(appWidgetId, new DateTimeLayout());
                    break;
                case 7:
                    widgetMap.put(appWidgetId, new ForecastLayout());
                    break;
                case 8:
                    widgetMap.put(appWidgetId, new WeatherTextLayout());
                    break;
                case 9:
                    widgetMap.put(appWidgetId, new GradientClockLayout());
                    break;
                case 10:
                    widgetMap.put(appWidgetId, new ClockWidget2());
                    break;
                case 11:
                    widgetMap.put(appWidgetId, new ForecastWidget3());
                    break;
                case 12:
                    widgetMap.put(appWidgetId, new DateTempWidget());
                    break;
                case 13:
                    widgetMap.put(appWidgetId, new DayOfWeekWidget());
                    break;
                case 14:
                    widgetMap.put(appWidgetId, new ClockWidget3());
                    break;
                case 15:
                    widgetMap.put(appWidgetId, new WeatherWidget());
                    break;
                case 16:
                    widgetMap.put(appWidgetId, new QuickStatsWidget());
                    break;
                case 17:
                    widgetMap.put(appWidgetId, new SearchWidget());
                    break;
                case 18:
                    widgetMap.put(appWidgetId, new ClockWidget());
                    break;
                case 19:
                    widgetMap.put(appWidgetId, new CircleWidget());
                    break;
                case 20:
                    widgetMap.put(appWidgetId, new BatteryTimeWidget());
                    break;
                case 21:
                    widgetMap.put(appWidgetId, new BigClockWidget());
                    break;
                case 22:
                    widgetMap.put(appWidgetId, new GradientClockWidget());
                    break;
                case 23:
                    widgetMap.put(appWidgetId, new BatteryInfoWidget());
                    break;
                case 24:
                    widgetMap.put(appWidgetId, new CalendarCircleWidget());
                    break;
                case 25:
                    widgetMap.put(appWidgetId, new SearchBarLayout());
                    break;
                case 26:
                    widgetMap.put(appWidgetId, new ClockWeatherWidget());
                    break;
                case 27:
                    widgetMap.put(appWidgetId, new CompactDateTempWidget());
                    break;
                case 28:
                    widgetMap.put(appWidgetId, new ForecastWidget());
                    break;
                case 29:
                    widgetMap.put(appWidgetId, new ForecastWidgetDark());
                    break;
                case 30:
                    widgetMap.put(appWidgetId, new ForecastWidgetLight());
                    break;
                case 31:
                    widgetMap.put(appWidgetId, new WeatherDetailsLayout());
                    break;
                case 32:
                    widgetMap.put(appWidgetId, new WeatherCardWidget());
                    break;
                case 33:
                    widgetMap.put(appWidgetId, new DateWidget());
                    break;
                case 34:
                    widgetMap.put(appWidgetId, new ClockTextWidget());
                    break;
                case 35:
                    widgetMap.put(appWidgetId, new WeatherStyleOneWidget());
                    break;
            }
            // Reads the new surface back from the map rather than from a local variable, so this
            // yields null when no case matched.
            return widgetMap.get(appWidgetId);
        } else{
            // Reaching here means a surface built by an earlier call for this id is reused with
            // whatever state it holds.
            Log.d("WidgetUtil","Widget is restored");
        }
        return widgetSurface;
    }

    /**
     * Unregisters the cached surface's source and forgets the surface. Returns true only if a
     * surface was cached for this id, and false for an unknown or already removed id.
     */
    public boolean removeWidget(int appWidgetId) {
        Log.d("WidgetUtil", "The widget with id " + appWidgetId + " is removed from map");
        // Must run before the remove below, because destroyWidget finds the surface through the
        // map; removing first would leave the source registered with nothing left to unregister
        // it.
        destroyWidget(appWidgetId);
        return widgetMap.remove(appWidgetId) != null;
    }

    /**
     * Stops the cached surface's source without removing the map entry, so a later getWidget for
     * the same id returns that same surface rather than building a new one.
     */
    public void destroyWidget(int appWidgetId) {
        // Every cached surface must also be a WidgetCanvas for this cast to succeed; otherwise it
        // throws ClassCastException.
        WidgetCanvas canvas = (WidgetCanvas) widgetMap.get(appWidgetId);
        // An id with no cached surface is a no-op rather than an error.
        if (canvas != null) {
            canvas.unregisterSource();
        }
    }

    /**
     * Catalog of selectable styles, in the order listed here. Each entry's first argument is the
     * number getWidget switches on, so the entry with 26 yields a ClockWeatherWidget. The string
     * is the display name, the drawable is the preview, an optional string resource is the
     * description, and the last flag marks featured styles. Adding a style needs both an entry
     * here and a matching case in getWidget, or choosing it produces no surface.
     */
    public final WidgetStyle[] styles = {


            new WidgetStyle(35, "Weather Style 1", R.drawable.weatherstyle1, false),
            new WidgetStyle(34, "Swash", R.drawable.swash, false),
            new WidgetStyle(33, "At A Glance", R.drawable.ataglance, true),
            new WidgetStyle(31, "Info Bar", R.drawable.infobar, false),
            new WidgetStyle(32, "Info Bar Dark", R.drawable.infobardark, false),
            new WidgetStyle(28, "Android P Weather", R.drawable.androidpweather, true),
            new WidgetStyle(29, "Android P Weather Dark", R.drawable.androidpweatherdark, false),
            new WidgetStyle(30, "Android P Weather Transparent", R.drawable.androidpweathertransparent, false),
            new WidgetStyle(26, "Zyde", R.string.Zyde_description,R.drawable.zyde, false),
            new WidgetStyle(14, "Multi Dots", R.drawable.multidots, true),
            new WidgetStyle(1, "Battery Bubble", R.drawable.batterybubble, true),
            new WidgetStyle(25, "Gradient Search", R.drawable.gradientsearch, true),
            new WidgetStyle(13, "Minix", R.drawable.minix, true),
            new WidgetStyle(2, "Battery Pop", R.drawable.batterypop, false),
            new WidgetStyle(11, "Material Weather", R.drawable.materialweather, false),
            new WidgetStyle(12, "Material Weather 2",R.string.material2_description, R.drawable.materialweather2, true),
            new WidgetStyle(27, "Material Weather 2 Dark", R.string.material2_description, R.drawable.materialweather2dark, false),
            new WidgetStyle(7, "Feel Simple", R.drawable.feelsimple, false),
            new WidgetStyle(4, "Dotty Battery", R.drawable.dottybattery, false),
            new WidgetStyle(5, "Double Line", R.drawable.doubleline, false),
            new WidgetStyle(23, "Uniform", R.drawable.uniform, true),
            new WidgetStyle(24, "Vertical Info", R.drawable.verticalinfo, true),
            new WidgetStyle(19, "Smoothie Pink", R.drawable.smoothiepink, false),
            new WidgetStyle(9, "Gradient Time", R.drawable.gradienttime, true),
            new WidgetStyle(3, "Delicate", R.drawable.delicate, true),
            new WidgetStyle(18, "Simplistic", R.string.Simplistic_description, R.drawable.simplistic, true ),
            new WidgetStyle(16, "Oblik", R.string.Oblik_description, R.drawable.oblik, true),
            new WidgetStyle(20, "Soft Colors", R.drawable.softcolors, true),
            new WidgetStyle(6, "Faded", R.drawable.faded, true),
            new WidgetStyle(10, "Linear", R.drawable.linear, true),
            new WidgetStyle(21, "The Big 1", R.drawable.thebig1, true),
            new WidgetStyle(22, "The Big 2", R.drawable.thebig2, true),
            new WidgetStyle(0, "Attractive", R.drawable.attractive, true)


    };
}
