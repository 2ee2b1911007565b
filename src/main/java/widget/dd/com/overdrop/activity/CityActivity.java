package widget.dd.com.overdrop.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.a.e_2;
import com.google.android.gms.common.api.f;
import com.google.android.gms.location.places.i;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Locale;

import widget.dd.com.overdrop.adapter.CityAdapter;
import widget.dd.com.overdrop.adapter.PlacesAutoCompleteAdapter;
import widget.dd.com.overdrop.alarm.AdHelper;
import widget.dd.com.overdrop.alarm.PermissionHelper;
import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.location.AddressKt;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.ToastUtil;
import widget.dd.com.overdrop.pro.R;

/**
 * Picks the weather location from GPS, a recent city or place autocomplete, and returns the choice
 * through finish().
 */
public class CityActivity extends ThemedActivity implements
        View.OnClickListener, f.b_2, f.c_2, CityAdapter.OnCityClickListener {

    /**
     * Latitude span of -85 to 85, passed to the autocomplete adapter as its search bounds.
     */
    private static LatLngBounds worldBounds = new LatLngBounds(
            new LatLng(-85, 180), new LatLng(85, -180));
    public f googleApiClient;
    @BindView
    LinearLayout gpsLocationLayout;
    @BindView
    AppCompatAutoCompleteTextView locationET;
    @BindView
    RecyclerView cityRecycler;
    @BindView
    LinearLayout searchBackground;
    @BindView
    ImageView searchIcon;
    @BindView
    TextView currentLocation;
    @BindView
    TextView cityName;
    @BindView
    TextView cityInfo;
    @BindView
    ImageView positionIcon;
    @BindView
    TextView locationText;
    @BindView
    TextView locationTextSub;
    @BindView
    View separator;
    @BindView
    TextView otherLocations;
    @BindView
    ImageButton backButton;
    @BindView
    LinearLayout cityLayout;
    private PlacesAutoCompleteAdapter placesAdapter;
    private e_2 placesClient;
    private ArrayList<Address> addresses;
    private CityAdapter recentAdapter;
    private Address currentAddress;
    private Address selectedAddress;
    private boolean isGpsPosition;
    private String logTag = "PlaceSearchDialog";
    /**
     * A null prediction is ignored. The address is resolved from the field text, not from the
     * prediction; primaryText is only logged.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            com.google.android.gms.location.places.a_2 item = placesAdapter.getPrediction(position);
            if (item == null) {
                return;
            }
            final CharSequence primaryText = item.b(null);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);   // Hide keyboard
            }

            selectCurrentAddress();
            Log.i(logTag, "Autocomplete item selected: " + primaryText);
        }
    };

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Stores only the coordinates. The GPS branch of onClick turns an IllegalStateException from
     * here into an enable-GPS toast.
     */
    private void saveAddress(Address address) throws IllegalStateException {
        AppConfig.locationPrefs.saveLatitude(address.getLatitude());
        AppConfig.locationPrefs.saveLongitude(address.getLongitude());
    }

    private boolean isGpsEnabled() {
        return PermissionHelper.instance.checkLocationPermission();
    }

    /**
     * An address counts as already saved only when latitude and longitude are exactly equal. A
     * repeat does nothing and the screen stays open. Any exception from lookup or saving is only
     * printed.
     */
    private void selectCurrentAddress() {

        String locationAddress = locationET.getText().toString();
        try {
            Address address = BaseApplication.getInstance().getAddressFromName(locationAddress);
            boolean newLocation = true;
            for (Address searchAddress : addresses) {

                if (searchAddress.getLatitude() == address.getLatitude() &&
                        searchAddress.getLongitude() == address.getLongitude()) {
                    newLocation = false;
                }
            }

            if (newLocation) {
                // Inserted at index 0 so the newest city is listed first; the list is saved before
                // leaving.
                addresses.add(0, address);
                recentAdapter.setCities(addresses);

                AppConfig.locationPrefs.saveAddresses(addresses);
                isGpsPosition = false;
                AppConfig.locationPrefs.saveGpsPosition(isGpsPosition);
                saveAddress(address);
                selectedAddress = address;
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The swipe position indexes addresses directly, so the adapter rows must stay in the same
     * order as that list.
     */
    private void setupSwipeToDelete() {
        // 12: swipe left or right
        android.support.v7.widget.a.a_2.d_2 callback =
                new android.support.v7.widget.a.a_2.d_2(0, 12) {
                    @Override
                    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x target) {
                        return false;
                    }

                    @Override
                    public void a(RecyclerView.x viewHolder, int swipeDir) {
                        int pos = viewHolder.g();
                        // The list is persisted before the adapter is refreshed.
                        addresses.remove(pos);
                        AppConfig.locationPrefs.saveAddresses(addresses);
                        recentAdapter.setCities(addresses);
                    }
                };
        android.support.v7.widget.a.a_2 helper = new android.support.v7.widget.a.a_2(callback);
        helper.a(cityRecycler);
    }

    @Override
    public void a(int i) {
        Log.e(logTag, "Google API client suspended");
    }

    @Override
    public void onCityClick(Address address) {
        saveAddress(address);
        selectedAddress = address;
        isGpsPosition = false;
        AppConfig.locationPrefs.saveGpsPosition(isGpsPosition);
        finish();
    }

    @Override
    public void a(Bundle bundle) {
        Log.e(logTag, "Google API client connected");
        setupAutocomplete();
    }

    @Override
    public void a(com.google.android.gms.common.b_2 connectionResult) {
        Log.e(logTag, "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.c());

        Toast.makeText(
                this,
                "Could not connect to Google API Client: Error "
                        + connectionResult.c(),
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme currentTheme) {
        super.setOnThemeSelectedListener(currentTheme);

        cityLayout.setBackgroundResource(currentTheme.getBackgroundColor());
        locationText.setTextColor(getResources().getColor(currentTheme.getPrimaryTextColor()));
        locationTextSub.setTextColor(getResources().getColor(currentTheme.getSubtitleColor()));
        locationET.setHintTextColor(getResources().getColor(currentTheme.getHintColor()));
        locationET.setTextColor(getResources().getColor(currentTheme.getPrimaryTextColor()));
        searchBackground.setBackgroundResource(currentTheme.getSearchBarColor());
        searchIcon.setColorFilter(getResources().getColor(currentTheme.getIconColor()));
        searchIcon.setImageResource(currentTheme.getSearchIcon());
        currentLocation.setTextColor(getResources().getColor(currentTheme.getSubtitleColor()));
        cityName.setTextColor(getResources().getColor(currentTheme.getPrimaryTextColor()));
        cityInfo.setTextColor(getResources().getColor(currentTheme.getResultsTextColor()));
        positionIcon.setColorFilter(getResources().getColor(currentTheme.getIconColor()));
        positionIcon.setImageResource(currentTheme.getPositionIcon());
        separator.setBackgroundResource(currentTheme.getSeparatorColor());
        backButton.setColorFilter(getResources().getColor(currentTheme.getIconColor()));
        otherLocations.setTextColor(getResources().getColor(currentTheme.getSubtitleColor()));
        backButton.setImageResource(currentTheme.getBackArrowIcon());
        backButton.setColorFilter(getResources().getColor(currentTheme.getIconColor()));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city);
        // Views must be bound before any of the fields below are used.
        ButterKnife.a(this);

        googleApiClient = new f.a_2(this)
                .a(i.a)
                .a((f.b_2) this)
                .a((f.c_2) this)
                .b();
        placesClient = new e_2();
        isGpsPosition = AppConfig.locationPrefs.loadGpsPosition();
        // The cast requires the saved list to come back as an ArrayList.
        addresses = (ArrayList<Address>) AppConfig.locationPrefs.loadAddresses();
        recentAdapter = new CityAdapter(addresses, this);

        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityRecycler.setAdapter(recentAdapter);

        currentAddress = AppConfig.locationPrefs.loadCurrentAddress();

        // With no saved address, a blank one in the default locale lets the getters below run. An
        // empty formatted string shows "position not found".
        if (currentAddress == null) {
            currentAddress = new Address(Locale.getDefault());
        }

        String addressString = AddressKt.formatAddress(currentAddress);

        if ("".equals(addressString)) {
            addressString = getString(R.string.position_not_found);
        }

        cityName.setText(addressString);

        String info = "";

        // Builds "Area, Country", e.g. "Bavaria, Germany". With only an area a trailing ", "
        // remains; with neither the text is empty.
        if (currentAddress.getAdminArea() != null) {
            info += currentAddress.getAdminArea() + ", ";
        }

        if (currentAddress.getCountryName() != null) {
            info += currentAddress.getCountryName();
        }

        cityInfo.setText(info);

        setupSwipeToDelete();

        gpsLocationLayout.setOnClickListener(this);
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Always reports RESULT_OK with the chosen address and GPS flag. The extra keys must match
     * what the caller reads.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("ChoosenAddress", selectedAddress);
        data.putExtra("isgpsposition", isGpsPosition);
        setResult(RESULT_OK, data);
        super.finish();
    }

    public void setupAutocomplete() {

        // Called from the connection callback, so autocomplete exists only once the client has
        // connected.
        locationET.setOnItemClickListener(itemClickListener);
        placesAdapter = new PlacesAutoCompleteAdapter(this, googleApiClient, worldBounds);
        // Suggestions start after three typed characters.
        locationET.setThreshold(3);
        locationET.setAdapter(placesAdapter);
        locationET.setHint(R.string.search_place);
    }

    @Override
    public void onBackPressed() {
        // Calls super.finish() directly so the override does not replace this cancel with
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gps_location_layout:
                // Without location permission it only asks for it; the user has to tap again after
                // granting.
                if (isGpsEnabled()) {
                    try {
                        selectedAddress = currentAddress;
                        saveAddress(currentAddress);
                        isGpsPosition = true;
                        AppConfig.locationPrefs.saveGpsPosition(isGpsPosition);
                        finish();
                    } catch (IllegalStateException e) {
                        ToastUtil.showToast(this, getString(R.string.enable_gps));
                    }
                } else {
                    PermissionHelper.instance.requestPermissions(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.isAdsEnabled()) {
            // The ad is shown again on every resume while ads are enabled.
            AdHelper.show(this, cityLayout, 1);
        }
    }

    @Override
    protected void onStart() {
        if (googleApiClient != null) {
            googleApiClient.b();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (googleApiClient != null && googleApiClient.d()) {
            googleApiClient.c();
        }
        super.onStop();
    }
}
