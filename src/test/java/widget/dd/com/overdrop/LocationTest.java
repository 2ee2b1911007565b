/*
 * Checks two fallbacks. A new observer must be added to LocationTracker even while another thread
 * holds the tracker's lock. With a geocoder that answers null, choosing a typed city returns the
 * stored place instead. The forecast for the stored place is loaded first from the forecast
 * server, so a known latitude exists to compare against.
 */
package widget.dd.com.overdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.activity.CityActivity;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;
import widget.overdrop.location.AddressListener;
import widget.overdrop.location.LocationTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.NoGeocodingBackend.class)
public class LocationTest {

    /**
     * A device without a geocoding backend, where Geocoder answers null.
     */
    @Implements(Geocoder.class)
    public static class NoGeocodingBackend {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return null;
        }
    }

    @Test
    public void aFirstObserverAndAGeocoderWithoutBackendFallBackToTheKnownPlace() throws Exception {
        // the first observer is added while a worker thread processes a location
        LocationTracker tracker = BaseApplication.getInstance().getLocationTracker();
        AddressListener observer = address -> { };
        Thread adding = new Thread(() -> tracker.addObserver(observer));
        // The test thread holds the tracker's monitor for up to 5 seconds while the other thread
        // adds. The assertion passes only if addObserver returns without taking that monitor.
        synchronized (tracker) {
            adding.start();
            adding.join(5000);
        }
        assertFalse("the first observer waits for the location being processed", adding.isAlive());
        // Removed so the observer plays no part in the rest of the test.
        tracker.removeObserver(observer);

        AppHost.startWeatherServer();
        AppConfig.setFreeVersion(true);
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("the stored place's forecast", 10, list.getAdapter().getItemCount());

        // Read before the search, as the place the fallback must return.
        double known = AppConfig.configDatabase.getLatitude();
        CityActivity city = AppHost.launch(CityActivity.class);
        AppHost.run(300);
        AppCompatAutoCompleteTextView field = city.findViewById(R.id.place_search_dialog_location_ET);
        field.setText("London");
        AppHost.run(500);
        // Calls the field's click listener for row 0 directly, as a pick from the drop-down would.
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        assertTrue(city.isFinishing());
        Address chosen = shadowOf(city).getResultIntent().getParcelableExtra("ChoosenAddress");
        assertEquals("the known place", known, chosen.getLatitude(), 1e-6);
    }
}
