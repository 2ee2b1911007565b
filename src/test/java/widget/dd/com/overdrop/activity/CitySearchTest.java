/*
 * Runs a city search end to end: typing and picking a place, reloading the weather tab for it,
 * picking it again from the recent list, swiping it away, and leaving with back. Each CityActivity
 * is a fresh launch, and the saved places in AppConfig.configDatabase carry over between them.
 */
package widget.dd.com.overdrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.adapter.PlacesAutoCompleteAdapter;
import widget.dd.com.overdrop.fragment.WeatherFragment;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

    /**
     * Launches the search screen and gives its setup 300 ms of looper time.
     */
    private static CityActivity open() {
        CityActivity city = AppHost.launch(CityActivity.class);
        AppHost.run(300);
        return city;
    }

    /**
     * Types the text, waits 500 ms for suggestions, then fires the click for the first row as if
     * it were tapped.
     */
    private static void choose(CityActivity city, String typed) {
        AppCompatAutoCompleteTextView field = city.findViewById(R.id.place_search_dialog_location_ET);
        field.setText(typed);
        AppHost.run(500);
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
    }

    @Test
    public void aCityIsFoundByNamePickedAgainFromTheRecentListAndSwipedAway() {
        AppHost.startWeatherServer();
        AppConfig.setFreeVersion(true);

        // an unknown name, with no place known yet, leaves the screen as it was
        CityActivity city = open();
        choose(city, "Atlantis");
        assertFalse(city.isFinishing());

        AppCompatAutoCompleteTextView field = city.findViewById(R.id.place_search_dialog_location_ET);
        field.setText("lon");
        PlacesAutoCompleteAdapter suggestions = (PlacesAutoCompleteAdapter) field.getAdapter();
        // The filter runs off the main thread, so the count is polled until suggestions arrive;
        // "lon" matches only London.
        AppHost.runUntil(() -> suggestions.getCount() > 0);
        assertEquals(1, suggestions.getCount());
        assertEquals("London", suggestions.getPrediction(0).getPrimaryText(null).toString());

        choose(city, "London");
        assertTrue(city.isFinishing());
        Intent result = shadowOf(city).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("London", ((Address) result.getParcelableExtra("ChoosenAddress")).getLocality());
        // The extra defaults to true here, so false proves it was set.
        assertFalse(result.getBooleanExtra("isgpsposition", true));
        assertFalse("the weather no longer follows the GPS", AppConfig.configDatabase.isGpsLocation());
        // The picked place replaces the GPS as the weather location and is stored by its latitude.
        assertEquals(51.5073509, AppConfig.configDatabase.getLatitude(), 1e-6);

        // the weather tab reloads for the chosen place
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.run(2000);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Hands the search result straight to each WeatherFragment with request code 868 and
            // RESULT_OK.
            if (fragment instanceof WeatherFragment) fragment.onActivityResult(868, Activity.RESULT_OK, result);
        }
        RecyclerView forecast = main.findViewById(R.id.recyclerView);
        // Row 0 holds the place header, and polling stops once it names London.
        AppHost.runUntil(() -> forecast.getAdapter().getItemCount() > 0
                && ((TextView) AppHost.row(forecast, 0).itemView.findViewById(R.id.city_position)).getText().toString().startsWith("London"));
        String header = ((TextView) AppHost.row(forecast, 0).itemView.findViewById(R.id.city_position)).getText().toString();
        assertTrue(header, header.startsWith("London | "));

        // the recent list picks it again, and a swipe removes it
        CityActivity again = open();
        RecyclerView recent = again.findViewById(R.id.city_recycler);
        // The recent list holds the one place chosen above.
        assertEquals(1, recent.getAdapter().getItemCount());
        // A tap on the row returns that place at once.
        AppHost.row(recent, 0).itemView.performClick();
        assertTrue(again.isFinishing());
        assertEquals("London", ((Address) shadowOf(again).getResultIntent().getParcelableExtra("ChoosenAddress")).getLocality());

        CityActivity third = open();
        RecyclerView list = third.findViewById(R.id.city_recycler);
        // The list's first item decoration is its ItemTouchHelper. Its callback is read from the
        // mCallback field and called with a left swipe, since no touch gestures run here.
        ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
        ReflectionHelpers.<ItemTouchHelper.Callback>getField(swipe, "mCallback").onSwiped(AppHost.row(list, 0), ItemTouchHelper.LEFT);
        assertEquals(0, list.getAdapter().getItemCount());
        // The swipe deletes the place from the database too, not just from the list.
        assertTrue(AppConfig.configDatabase.getSavedLocations().isEmpty());

        // back cancels
        third.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
    }
}
