// Stand-in for the Places GeoDataApi (its server can't be had): predictions are the places of a
// small list whose name contains the query, those inside the bounds first.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A plain class here; in Play services, GeoDataApi is an interface.
 */
public class GeoDataApi {
    /**
     * Name, region, country, latitude, longitude.
     */
    public static final Object[][] PLACES = {
            {"New York", "New York", "United States", 40.7127753, -74.0059728},
            {"London", "England", "United Kingdom", 51.5073509, -0.1277583},
            {"Paris", "Île-de-France", "France", 48.856614, 2.3522219},
            {"Berlin", "Berlin", "Germany", 52.5200066, 13.404954},
            {"Rome", "Lazio", "Italy", 41.9027835, 12.4963655},
            {"Milan", "Lombardy", "Italy", 45.4642035, 9.189982},
            {"Madrid", "Community of Madrid", "Spain", 40.4167754, -3.7037902},
            {"Tokyo", "Tokyo", "Japan", 35.6803997, 139.7690174},
            {"Sydney", "New South Wales", "Australia", -33.8688197, 151.2092955},
            {"San Francisco", "California", "United States", 37.7749295, -122.4194155},
            {"Toronto", "Ontario", "Canada", 43.653226, -79.3831843},
            {"Munich", "Bavaria", "Germany", 48.1351253, 11.5819805},
    };

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds) {
        return new PendingResult<AutocompletePredictionBuffer>() {
            private boolean canceled;

            @Override
            public AutocompletePredictionBuffer await() {
                List<AutocompletePrediction> inside = new ArrayList<>();
                List<AutocompletePrediction> outside = new ArrayList<>();
                String wanted = query.toLowerCase(Locale.ROOT);
                for (Object[] place : PLACES) {
                    String name = (String) place[0];
                    if (name.toLowerCase(Locale.ROOT).contains(wanted)) {
                        boolean in = bounds == null || bounds.contains(new LatLng((Double) place[3], (Double) place[4]));
                        (in ? inside : outside).add(new AutocompletePrediction(name));
                    }
                }
                inside.addAll(outside);
                return new AutocompletePredictionBuffer(inside);
            }

            @Override
            public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
                // The timeout is ignored, and the answer is computed at once.
                return await();
            }

            @Override
            public void cancel() {
                canceled = true;
            }

            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback) {
                // The callback runs at once on the caller's thread, even after cancel; the real
                // result arrives later on the main thread.
                callback.onResult(await());
            }

            @Override
            public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback, long time, TimeUnit unit) {
                setResultCallback(callback);
            }
        };
    }
}
