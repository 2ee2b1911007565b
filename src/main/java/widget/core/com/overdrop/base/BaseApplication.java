/*
 * Application subclass that holds the process-wide services the widgets use: a static instance,
 * the settings database, a Geocoder, analytics and the location tracker. The instance is published
 * in attachBaseContext and again in onCreate, while the services are built in onCreate, so
 * getLocationTracker and getAnalytics return null until onCreate has run. Address lookups go
 * through the Geocoder and fall back to the secondary address stored in WidgetConfigDatabase.
 * Small helpers convert dp to pixels and load bitmaps, typefaces and drawables from the app's
 * resources and assets.
 */
package widget.core.com.overdrop.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.overdrop.location.LocationTracker;
import widget.dd.com.overdrop.theme.ThemeHelper.Theme;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.WidgetManager;

public class BaseApplication extends Application {
    /**
     * Set in attachBaseContext, so getInstance returns null only before the framework attaches the
     * base context.
     */
    private static BaseApplication instance;
    private WidgetConfigDatabase configDatabase;
    private Geocoder geocoder;
    private Theme themeStyle;
    private FirebaseAnalytics analytics;
    private LocationTracker locationTracker;
    private boolean adsEnabled;
    public BaseApplication() {
        adsEnabled = false;
    }
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Used whenever geocoding yields nothing; returns null when no secondary address has been
     * stored.
     */
    private Address getFallbackAddress() {
        return configDatabase.getSecondaryAddress();
    }

    /**
     * A null or empty list goes to the fallback, so get(0) is only reached when at least one match
     * exists.
     */
    private Address firstOrFallback(List<Address> addresses) {
        return addresses != null && addresses.size() > 0 ? addresses.get(0) : getFallbackAddress();
    }

    /**
     * Scales by the screen density and rounds to the nearest pixel: at density 1.5, 3dp gives 4.5,
     * rounded to 5; at density 2.0, 16dp gives 32.
     */
    public int dpToPx(float dp) {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        return Math.round(px);
    }

    /**
     * Returns whatever BitmapFactory gives, which is null when the resource cannot be decoded.
     */
    protected Bitmap loadBitmap(int id) {
        return BitmapFactory.decodeResource(getApplicationContext().getResources(), id);
    }

    /**
     * The name is resolved under the assets font/ directory, so "x.ttf" is read from
     * assets/font/x.ttf.
     */
    protected Typeface loadTypeface(String fileName) {
        AssetManager assets = getApplicationContext().getAssets();
        return Typeface.createFromAsset(assets, "font/" + fileName);
    }

    /**
     * Synchronized on the application object, so this method and getAddressFromName never run
     * Geocoder lookups at the same time; a lookup may block on network I/O, and other callers wait
     * for it.
     */
    public synchronized Address getAddressFromCoordinates(double latitude, double longitude) {
        Address result;

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);
            // Takes the first of up to 5 matches. With no match (an empty or null list), or on
            // IOException, it falls back to the secondary address, which may be null.
            result = firstOrFallback(addresses);
        } catch (IOException e) {
            e.printStackTrace();
            result = getFallbackAddress();
        }

        return result;
    }

    protected Drawable loadDrawable(int id) {
        Context context = getApplicationContext();

        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Same flow as getAddressFromCoordinates but looks up a place name; no match or an IOException
     * yields the stored secondary address, which may be null.
     */
    public synchronized Address getAddressFromName(String cityName) {
        Address result;

        try {
            List<Address> addresses = geocoder.getFromLocationName(cityName, 5);
            result = firstOrFallback(addresses);
        } catch (IOException e) {
            e.printStackTrace();
            result = getFallbackAddress();
        }

        return result;
    }

    /**
     * WidgetConfigDatabase.getInstance returns a shared singleton, so the helper made here is the
     * same one onCreate assigns later.
     */
    public WidgetConfigDatabase getConfigDatabase() {
        // Made here when a manifest receiver is built before onCreate, as Robolectric does.
        if (configDatabase == null) {
            configDatabase = WidgetConfigDatabase.getInstance(getApplicationContext());
        }
        return configDatabase;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate and before any ContentProvider is created, so code reached in
        // that window can already call getInstance.
        BaseApplication.instance = this;
    }

    public Intent getBatteryIntent() {
        Context appContext = getApplicationContext();
        // Passing a null receiver registers nothing and just returns the latest sticky broadcast
        // matching WidgetManager.batteryFilter, or null if none has been sent.
        return appContext.registerReceiver(null, WidgetManager.batteryFilter);
    }

    public LocationTracker getLocationTracker() {
        return locationTracker;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;
        // Assigned first because the theme read below and getFallbackAddress depend on it.
        configDatabase = WidgetConfigDatabase.getInstance(getApplicationContext());
        Fabric.with(this, new Crashlytics());
        analytics = FirebaseAnalytics.getInstance(this);
        // The locale is captured once at startup; a later change of the device locale does not
        // affect this Geocoder.
        geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        //Setup AdMob for ad requests
        if (AppConfig.shouldShowAds()) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }

        // Null when no theme has been saved, since getTheme returns null for an unset value.
        themeStyle = configDatabase.getTheme();
        locationTracker = LocationTracker.getInstance(this);
    }
}
