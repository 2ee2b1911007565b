package widget.dd.com.overdrop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {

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

        assertEquals("header, today, 7 days and the powered-by card", 10, list.getAdapter().getItemCount());
        View header = AppHost.row(list, 0).itemView;
        assertTrue(text(header, R.id.city_position).startsWith(AppConfig.configDatabase.getCityName() + " | "));
        assertTrue(text(header, R.id.current_temp).endsWith("°"));
        assertTrue(text(AppHost.row(list, 1).itemView, R.id.temperature).matches("-?\\d+° \\| -?\\d+°"));
        assertFalse(text(AppHost.row(list, 2).itemView, R.id.day).isEmpty());
        // a day card shows its daily summary whole, without the full stop
        String summary = text(AppHost.row(list, 2).itemView, R.id.summary);
        assertTrue(summary, java.util.Arrays.asList("Clear", "Partly cloudy", "Overcast", "Rain", "Snow", "Sleet",
                "Windy", "Foggy").contains(summary));
        AppHost.runUntil(() -> ((ImageView) AppHost.row(list, 0).itemView.findViewById(R.id.gif_background)).getDrawable() instanceof GifDrawable);
        assertTrue("the served gif", ((ImageView) AppHost.row(list, 0).itemView.findViewById(R.id.gif_background)).getDrawable() instanceof GifDrawable);

        // gifs off: the settings broadcast reloads and the header shows the theme's placeholder
        AppConfig.configDatabase.setLoadGifEnabled(false);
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
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TextView message = main.findViewById(R.id.text_loading);
        AppHost.runUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.check_connection), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertFalse(swipe.isRefreshing());
    }
}
