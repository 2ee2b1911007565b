/*
 * Builds Address objects from the rows of GeoDataApi.PLACES. Name lookups filter the rows by
 * substring, and position lookups pick the single closest row.
 */
package widget.dd.com.overdrop;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.location.places.GeoDataApi;

/**
 * The host's geocoding backend, which Robolectric lacks: it answers from the same small list of
 * places as the places stand-in. A name matches a place whose name contains it; a position gives
 * the place nearest to it, within one degree.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    /**
     * Each row holds name, admin area, country, latitude and longitude at indexes 0 to 4; the name
     * serves as both feature name and locality.
     */
    private static Address address(Object[] place) {
        Address address = new Address(Locale.getDefault());
        address.setFeatureName((String) place[0]);
        address.setLocality((String) place[0]);
        address.setAdminArea((String) place[1]);
        address.setCountryName((String) place[2]);
        address.setLatitude((Double) place[3]);
        address.setLongitude((Double) place[4]);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : GeoDataApi.PLACES) {
            // Trimmed, case-blind substring match: "lon" matches "London", a blank name matches
            // nothing, and results stop at maxResults.
            if (!name.trim().isEmpty() && ((String) place[0]).toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))
                    && found.size() < maxResults) {
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Object[] nearest = null;
        // Starting at 1 keeps only places closer than one degree, measured as a straight line over
        // latitude and longitude; on a tie the earlier row stays.
        double best = 1;
        for (Object[] place : GeoDataApi.PLACES) {
            double distance = Math.hypot((Double) place[3] - latitude, (Double) place[4] - longitude);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<>();
        // At most one address comes back, whatever positive maxResults is asked for.
        if (nearest != null && maxResults > 0) {
            found.add(address(nearest));
        }
        return found;
    }
}
