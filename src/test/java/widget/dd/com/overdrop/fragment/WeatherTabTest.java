/*
 * Runs the weather tab against the weather server AppHost starts, with the location permission
 * granted, and checks the forecast list, the day card animation, the hourly chart's drawing, the
 * header's GIF switch and the error shown when a refresh fails. Loading, image decoding and
 * refreshes finish asynchronously, so each check waits with runUntil or run before reading the
 * views. The steps share one screen and build on each other: the GIF switch needs the first GIF
 * loaded, and the failing refresh needs the server stopped, so it comes last.
 */
package widget.dd.com.overdrop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import android.content.Intent;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.view.HourlyChart;

@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {

    /**
     * Reads a TextView's text inside a list row; the id must name a TextView in that row, or the
     * lookup or cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredCitysForecastRefreshesAndShowsAConnectionError() {
        AppHost.startWeatherServer();
        // the user has granted the location permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        AppConfig.setFreeVersion(true);
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() > 0);

        // 1 header + 1 today + 7 days + 1 powered-by card = 10 rows.
        assertEquals("header, today, 7 days and the powered-by card", 10, list.getAdapter().getItemCount());
        View header = AppHost.row(list, 0).itemView;
        assertTrue(text(header, R.id.city_position).startsWith(AppConfig.configDatabase.getCityName() + " | "));
        assertTrue(text(header, R.id.current_temp).endsWith("°"));
        // Today's row shows two temperatures, such as "24° | 15°", each allowed a minus sign.
        assertTrue(text(AppHost.row(list, 1).itemView, R.id.temperature).matches("-?\\d+° \\| -?\\d+°"));
        assertFalse(text(AppHost.row(list, 2).itemView, R.id.day).isEmpty());
        // a day card shows its daily summary whole, without the full stop
        String summary = text(AppHost.row(list, 2).itemView, R.id.summary);
        assertTrue(summary, java.util.Arrays.asList("Clear", "Partly cloudy", "Overcast", "Rain", "Snow", "Sleet",
                "Windy", "Foggy").contains(summary));
        // a tap opens a day card's details, the next closes them on its last frame, a third opens them again
        list.scrollToPosition(2);
        // Scrolling and a short run let the list lay out position 2, so
        // findViewHolderForAdapterPosition returns its holder.
        AppHost.run(300);
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        View details = card.findViewById(R.id.hide_layout);
        card.performClick();
        AppHost.run(1000);
        assertEquals(View.VISIBLE, details.getVisibility());
        card.performClick();
        Animation collapse = details.getAnimation();
        // Steps the collapse by hand, first at its start time and then one second later, so it
        // reaches its last frame, where the details are hidden.
        long start = AnimationUtils.currentAnimationTimeMillis();
        collapse.getTransformation(start, new Transformation());
        collapse.getTransformation(start + 1000, new Transformation());
        assertEquals(View.GONE, details.getVisibility());
        card.performClick();
        AppHost.run(1000);
        assertEquals(View.VISIBLE, details.getVisibility());

        // the hourly chart draws no points yet, and equal temperatures on one line
        HourlyChart chart = AppHost.row(list, 1).itemView.findViewById(R.id.hourly_chart);
        // An empty list must draw without error.
        chart.setData(new ArrayList<>());
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        ArrayList<HourlyChart.DataPoint> flat = new ArrayList<>();
        // Twenty-four points all at 20 give a spread of 20 − 20 = 0; any y scaled by that spread
        // would come out 0 / 0 = NaN, which the loop below checks every drawn label against.
        for (int hour = 0; hour < 24; hour++) {
            flat.add(new HourlyChart.SimpleDataPoint(20, String.valueOf(hour), R.drawable.ic_sun, false));
        }
        chart.setData(flat);
        Canvas drawn = new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888));
        chart.draw(drawn);
        for (int i = 0; i < shadowOf(drawn).getTextHistoryCount(); i++) {
            assertFalse("text at y NaN", Float.isNaN(shadowOf(drawn).getDrawnTextEvent(i).y));
        }

        // Waits for the served GIF to decode into the header before GIFs are switched off.
        AppHost.runUntil(() -> ((ImageView) AppHost.row(list, 0).itemView.findViewById(R.id.gif_background)).getDrawable() instanceof GifDrawable);
        assertTrue("the served gif", ((ImageView) AppHost.row(list, 0).itemView.findViewById(R.id.gif_background)).getDrawable() instanceof GifDrawable);

        // gifs off: the settings broadcast reloads and the header shows the theme's placeholder
        AppConfig.configDatabase.setLoadGifEnabled(false);
        // The broadcast makes the tab reload, so the header picks up the stored flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("WeatherRefreshAction"));
        // the old image is cleared first, so wait for the new one to be set
        AppHost.runUntil(() -> {
            android.graphics.drawable.Drawable shown = ((ImageView) AppHost.row(list, 0).itemView.findViewById(R.id.gif_background)).getDrawable();
            return shown != null && !(shown instanceof GifDrawable);
        });
        ImageView gif = AppHost.row(list, 0).itemView.findViewById(R.id.gif_background);
        assertTrue(gif.getDrawable() != null && !(gif.getDrawable() instanceof GifDrawable));

        // server stopped: a pull fetches again, fails, shows the message and stops the spinner
        AppHost.stopWeatherServer();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        // setRefreshing does not call the refresh listener, so the test fetches the private
        // mListener field and calls onRefresh itself, as a pull would.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TextView message = main.findViewById(R.id.text_loading);
        AppHost.runUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.check_connection), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertFalse(swipe.isRefreshing());
    }
}
