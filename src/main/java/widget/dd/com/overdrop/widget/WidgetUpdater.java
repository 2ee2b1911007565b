/*
 * Renders widget images and pushes them to the home screen. updateAllWidgets gathers the ids of
 * all five provider classes and calls updateWidget for each one. updateWidget looks up the
 * WidgetSurface, falls back to an ErrorWidget, and hands the surface to buildWidgetViews. That
 * method fits the surface's aspect into the host-reported size, lays a click area over each part,
 * starts weather loading for renderers and passes the rendered bitmap to Glide's AppWidgetTarget.
 * The built RemoteViews then go to AppWidgetManager and stay in the static views field until the
 * next update.
 */
package widget.dd.com.overdrop.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import widget.core.com.overdrop.base.BaseApplication;
import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.core.com.overdrop.base.WidgetSettings;
import widget.core.com.overdrop.base.WidgetSurface;
import widget.dd.com.overdrop.database.InteractiveDatabase;
import widget.dd.com.overdrop.alarm.WeatherLoader;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.WeatherDataListener;
import widget.dd.com.overdrop.widgets.ErrorWidget;
import widget.dd.com.overdrop.widget.provider.MainWidget;
import widget.dd.com.overdrop.widget.provider.MainWidget2x2;
import widget.dd.com.overdrop.widget.provider.MainWidget2x4;
import widget.dd.com.overdrop.widget.provider.MainWidget4x1;
import widget.dd.com.overdrop.widget.provider.MainWidget4x2;

public class WidgetUpdater {

  private static final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.getInstance());
  private static final WidgetManager widgetManager = WidgetManager.getInstance();
  /**
   * Overwritten by each updateWidget call, so it holds only the most recently built views.
   */
  private static RemoteViews views;

  /**
   * Host sizes arrive in dp. Bundle.getInt gives 0 for an absent key, and the value is converted
   * with BaseApplication.dpToPx.
   */
  private static int getScaledDimension(Bundle options, String key) {
    final int size = options.getInt(key);

    return BaseApplication.getInstance().dpToPx(size);}

  /**
   * Tags containing UpdateWidget get the widget id appended to the action (tag UpdateWidget on
   * widget 17 gives UpdateWidget17) plus widgetId and dataAction extras, so each widget keeps its
   * own PendingIntent. Other tags share one action, and with the common request code 792 and
   * FLAG_UPDATE_CURRENT every widget gets the same PendingIntent for them.
   */
  private static PendingIntent getClickPendingIntent(Context context, int widgetId, WidgetUpdate part) {
    Intent intentClick = new Intent(context, MainWidget.class);
    intentClick.setAction(part.getTag());
    if (part.getTag().contains("UpdateWidget")) {
      intentClick.setAction(part.getTag() + widgetId);
      intentClick.putExtra("widgetId", widgetId);
      intentClick.putExtra("dataAction", part.getId());
    }
    return PendingIntent.getBroadcast(context, 792, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static RemoteViews buildWidgetViews(Context context, WidgetSurface widget, int widgetId) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main_widget);

    // Fits the surface's aspect into the host box. A 400x200 surface (aspect 2) in a 300x120 box
    // first gives 300x150, which is too tall, so the height becomes 120 and the width 240.
    int[] size = getWidgetSize(widgetId);
    float aspect = widget.getSurfaceWidth() / (float) widget.getSurfaceHeight();
    int widgetWidth = size[0];
    int widgetHeight = (int) (widgetWidth / aspect);

    if (size[1] < widgetHeight) {
      widgetHeight = size[1];
      widgetWidth = (int) (widgetHeight * aspect);
    }
    Log.d("UpdateManager", "Widget Resized. Width: " + widgetWidth + ", Height: " + widgetHeight);
    // Dividing surface coordinates by this gives widget pixels, for example 400 / 240 ≈ 1.667 in
    // the case above.
    float ratio = widget.getSurfaceWidth() / (float)widgetWidth;
    // The stored data action picks the variant before rendering, so the change shows in this
    // update's bitmap.
    if (widget instanceof WidgetSettings) {
      int dataAction = InteractiveDatabase.getInstance(context).getDataAction(widgetId);
      ((WidgetSettings) widget).setVariant(dataAction);
    }
    if (widget instanceof WidgetParts) {
      WidgetParts widgetParts = (WidgetParts)widget;
      // Clears the click container before one area is added per part.
      views.removeAllViews(R.id.widget_click);
      for (WidgetUpdate part: widgetParts.getParts()) {
        Log.d("ClickArea", "Added click Area");
        addClickArea(context, widgetId, views, widgetWidth, widgetHeight, part, ratio);
      }
    }
    if (widget instanceof WidgetRenderer) {
    WidgetRenderer renderer = (WidgetRenderer) widget;
      // A WidgetRenderer must also be a WidgetCanvas, or this cast throws ClassCastException. Its
      // coordinates feed the weather request.
      WidgetCanvas canvas = (WidgetCanvas) widget;
      fetchWeather(canvas.getLatitude(), canvas.getLongitude(), renderer);
    }
    // Resizing comes after the variant and click setup and before render, so the bitmap is drawn
    // at the fitted size.
    widget.resize(widgetWidth, widgetHeight);
    Bitmap bitmap = widget.render();
    // AppWidgetTarget pushes the views to the widget itself once Glide has the bitmap, separately
    // from the updateAppWidget call in updateWidget.
    com.bumptech.glide.Glide.with(context.getApplicationContext())
        .asBitmap()
        .load(bitmap)
            .into(new com.bumptech.glide.request.target.AppWidgetTarget(context, R.id.widget_content, views, widgetId));

    return views;
  }

  private static void fetchWeather(double latitude, double longitude, WeatherDataListener renderer) {
    WeatherLoader.instance.loadWeather(latitude, longitude, renderer);
  }

  public static void updateAllWidgets(Context context) {
    int[] appWidgetIds = getAllWidgetIds(context, appWidgetManager);
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetId);
    }
  }

  public static void updateWidget(Context context, int widgetId) {
    WidgetSurface widget = widgetManager.getWidget(context, widgetId);

    // Ids with no registered surface still get drawn, as an ErrorWidget.
    if (widget == null) {
      widget = new ErrorWidget();
    }
    views = buildWidgetViews(context, widget, widgetId);
    appWidgetManager.updateAppWidget(widgetId, views);
    Log.d("UpdateManager", "Widget Updated");

  }

  /**
   * Pads the click view so that only the part's rectangle is clickable, treating the widget as
   * centred in the host box. With a 240x120 widget in a 300x120 box, the margins are 30 and 0.
   * Bounds (40,20,200,100) at ratio 1.667 then give padding of left 54, top 12, right 150 and
   * bottom 60.
   */
  private static void addClickArea(Context context, int id, RemoteViews views, int widgetWidth, int widgetHeight, WidgetUpdate part, float ratio) {
    Rect size = part.getBounds();
    RemoteViews clickArea = new RemoteViews(context.getPackageName(), R.layout.widget_click_area2);
    int maxHeight = getWidgetSize(id)[1];
    int minWidth = getWidgetSize(id)[0];

    int verticalMargin = (int) ((maxHeight - widgetHeight) / 2f);
    int horizontalMargin = (int) ((minWidth - widgetWidth) / 2f);
    int left = (int) (size.left / ratio);
    int top = (int) (size.top / ratio);
    int right = (int) (widgetWidth - size.right / ratio);
    int bottom = (int) (widgetHeight - size.bottom / ratio);
    clickArea.setViewPadding(R.id.click_padding, left + horizontalMargin, top + verticalMargin, right + horizontalMargin, bottom + verticalMargin);
    clickArea.setOnClickPendingIntent(R.id.click_area, getClickPendingIntent(context, id, part));
    Log.d("UpdateManager", String.format("addClickAreaNew: MinW: %d, MaxH: %d", minWidth, maxHeight));
    views.addView(R.id.widget_click, clickArea);
  }

  /**
   * Returns {min width, max height}, each converted from the host's dp options.
   */
  private static int[] getWidgetSize(int appWidgetId) {
    Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
    int maxHeight = getScaledDimension(options, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
    int minWidth = getScaledDimension(options, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    return new int[]{minWidth, maxHeight};
  }

  /**
   * Concatenates in argument order. Empty arrays add nothing, and no arrays gives an empty result.
   */
  private static int[] concatIds(int[]... arrays) {
    // Determine the length of the result array
    int totalLength = 0;
    for (int[] array : arrays) {
      totalLength += array.length;
    }
    Log.d("Array Length", totalLength+"");

    // create the result array
    int[] result = new int[totalLength];

    // copy the source arrays into the result array
    int currentIndex = 0;
    for (int[] array : arrays) {
      for (int id : array) {
        Log.d("ID", id+"");
        result[currentIndex] = id;
        currentIndex++;
      }
    }

    return result;
  }

  /**
   * Ids come grouped by provider class in this order.
   */
  private static int[] getAllWidgetIds(Context context, AppWidgetManager appWidgetManager) {
    return concatIds(
            appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget2x2.class)),
            appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget2x4.class)),
            appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget4x1.class)),
            appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget4x2.class)),
            appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget.class))
    );
  }
}
