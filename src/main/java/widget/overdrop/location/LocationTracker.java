/*
 * Process-wide tracker that turns fused-location fixes into an Address, saves coordinates, city
 * name and addresses into WidgetConfigDatabase, and pushes the address to every AddressListener.
 * Adding the first observer starts a permission check, then a settings check, then fused updates
 * that feed onLocationChanged. Each location, real or a "dummy" built from stored coordinates, is
 * processed on its own thread and ends in notifyAddress. Removing the last observer stops fused
 * updates.
 */
package widget.overdrop.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import widget.dd.com.overdrop.alarm.PermissionHelper;
import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.location.AddressKt;

public class LocationTracker implements LocationListener {
    private static LocationTracker instance;
    private FusedLocationProviderClient fusedClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private SettingsClient settingsClient;
    /**
     * Read once, when the singleton is built, so BaseApplication must already exist by the first
     * getInstance call.
     */
    private WidgetConfigDatabase settings = BaseApplication.getInstance().getConfigDatabase();
    /**
     * Fused results arrive here and go to onLocationChanged; a result without a last location is
     * replaced by a dummy built from stored coordinates.
     */
    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult result) {
            if(result != null && result.getLastLocation() != null) {
                Location location = result.getLastLocation();
                onLocationChanged(location);
            } else {
                onLocationChanged(dummyLocation());
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // When the provider reports no location, observers still get the stored position
            // instead of waiting.
            if (!locationAvailability.isLocationAvailable()) {
                Location location = dummyLocation();
                onLocationChanged(location);
            }
            super.onLocationAvailability(locationAvailability);
        }
    };


    /**
     * Guards both observer lists and startLocationUpdates; processLocation synchronizes on the
     * instance instead, a different monitor.
     */
    private final Object lock = new Object();

    /**
     * Address observers; the size of this list drives the starting and stopping of fused updates.
     */
    private List<AddressListener> observers = new ArrayList<>();
    /**
     * UI observers, kept in a separate list that does not affect updates.
     */
    private List<LocationUiListener> uiObservers = new ArrayList<>();


    private LocationTracker(Context context) {
            fusedClient =  LocationServices.getFusedLocationProviderClient(context);
            settingsClient = LocationServices.getSettingsClient(context);
            locationRequest = new LocationRequest();
            // The units are milliseconds and meters: an update about every 50 s, never faster than
            // every 25 s, and only after moving at least 20 m.
            locationRequest.setInterval(50000L);
            locationRequest.setFastestInterval(25000L);
            locationRequest.setSmallestDisplacement(20.0f);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build();
    }

    /**
     * The context is used only on the first call; later callers get the existing instance whatever
     * context they pass.
     */
    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        return instance;
    }

    private void notifyAddress(Address address) {
        synchronized (lock) {
            // Callbacks run while the lock is held, so an observer calling addObserver or
            // removeObserver from here reenters the same monitor on the same thread without
            // blocking.
            for (AddressListener observer: observers) {
                observer.onAddressChanged(address);
                Log.d("GPSTracker", "number of observers: " + observers.size());
            }
        }
    }

    /**
     * Synchronized, so the per-location threads write settings one at a time, though not
     * necessarily in arrival order.
     */
    private synchronized void processLocation(Location newLocation) {
        if (newLocation == null) {
            return;
        }
        // The "dummy" provider marks a location built by dummyLocation from stored coordinates.
        boolean isDummy = newLocation.getProvider().equals("dummy");
        double latitude;
        double longitude;
        Address address;
        // Live coordinates are used only when isGpsLocation() is set and the fix is real; otherwise
        // the stored ones are reused.
        if (settings.isGpsLocation() && !isDummy) {
            // For example, with isGpsLocation() true and a real fix at 45.0, 9.0, those values
            // become both the GPS and the current coordinates; with it false, the stored pair is
            // resolved instead.
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
            address = BaseApplication.getInstance().getAddressFromCoordinates(latitude, longitude);
            settings.setGpsLatitude(latitude);
            settings.setGpsLongitude(longitude);
            settings.setHomeAddress(address);
        } else {
            latitude = settings.getLatitude();
            longitude = settings.getLongitude();
            address = BaseApplication.getInstance().getAddressFromCoordinates(latitude, longitude);
        }
        if (address == null) { // no address was found for the coordinates
            // The fallback carries the stored city name as locality, plus the stored coordinates.
            address = fallbackAddress();
        }
        // Both branches end here, so the current latitude and longitude are always rewritten, in
        // the stored case with the values just read.
        settings.setCityName(AddressKt.formatAddress(address));
        settings.setLatitude(latitude);
        settings.setLongitude(longitude);
        settings.setSecondaryAddress(address);
        notifyAddress(address);
    }

    private void onSettingsResult(LocationSettingsResponse locationSettingsResponse) {
        requestUpdates();
    }

    private void onSettingsFailure(Exception e) {
        // A resolvable failure is only logged; no resolution dialog is started, and observers get
        // the stored location instead.
        if (e instanceof ResolvableApiException) {
            e.printStackTrace();
        }
        Location location = dummyLocation();
        onLocationChanged(location);
    }

    private void handleLocation(Location location) {
        Log.d("GPSTracker", "onLocationChanged");
        processLocation(location);
    }

    private Location dummyLocation() {
        Location location = new Location("dummy");
        location.setLatitude(settings.getLatitude());
        location.setLongitude(settings.getLongitude());
        return location;
    }

    private Address fallbackAddress() {
        Address address = new Address(Locale.getDefault());
        address.setLocality(settings.getCityName());
        address.setLatitude(settings.getLatitude());
        address.setLongitude(settings.getLongitude());
        return address;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Each location gets a fresh thread, so address lookup and database writes stay off the
        // caller's thread.
        new Thread(() -> handleLocation(location)).start();
    }


    /**
     * Without permission, observers get the stored location at once. With it, updates start only
     * after the settings check succeeds. It holds the lists' lock, as addObserver does when it
     * calls this, never the instance monitor that processLocation holds while it notifies.
     */
    public void startLocationUpdates() throws SecurityException {
        synchronized (lock) {
            if (PermissionHelper.instance.checkLocationPermission()) {
                try {
                    Task<LocationSettingsResponse> result = settingsClient.checkLocationSettings(locationSettingsRequest);
                    result.addOnSuccessListener((LocationSettingsResponse success) -> onSettingsResult(success));
                    result.addOnFailureListener((Exception e) -> onSettingsFailure(e));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Location location = dummyLocation();
                onLocationChanged(location);
            }
        }
    }

    public void addObserver(AddressListener observer) {
        synchronized (lock) {
            // Updates start before the observer is appended, but any resulting notification first
            // needs this lock, which is held until the append below, so the new observer is
            // included.
            if (observers.size() == 0) {
                startLocationUpdates();
            }
            // Duplicates, judged by equals, are ignored, so one listener is notified once per
            // address.
            if (observers.indexOf(observer) == -1) {
                observers.add(observer);
                Log.d("GPSTracker", "observer attached");
            }
        }
    }

    public void addUiObserver(LocationUiListener observer) {
        synchronized (lock) {
            if (uiObservers.indexOf(observer)  == -1) {
                uiObservers.add(observer);
                Log.d("GPSTracker", "UIobserver attached");
            }
        }
    }

    public void requestUpdates() throws SecurityException {
        // Looper.myLooper() is the calling thread's looper; from the settings success listener
        // that is the main thread, where Task listeners run by default.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    public void removeObserver(AddressListener observer) {
        synchronized (lock) {
            if (observers.remove(observer)) {
                Log.d("GPSTracker", "observer detached");
            }
            // Runs even if the observer was never registered, so removing an unknown listener from
            // an empty list still calls stopUpdates.
            if (observers.size() == 0) {
                stopUpdates();
            }
        }
    }

    public void removeUiObserver(LocationUiListener observer) {
        synchronized (lock) {
            if (uiObservers.remove(observer)) {
                Log.d("GPSTracker", "UIobserver detached");
            }
        }
    }

    public void stopUpdates() {
        synchronized (lock) {
            fusedClient.removeLocationUpdates(locationCallback);
            Log.d("GPSTracker", "Gps Stopped");
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d("GPSTracker", "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d("GPSTracker", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d("GPSTracker", "onStatusChanged " + s);
    }
}
