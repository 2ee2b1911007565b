/*
 * Lets the user pick the location the app uses: the stored home address at the top, a list of
 * recent locations, or a new place found by typing. A GoogleApiClient for the Places geo data API
 * is built in initContent, connected in onStart and disconnected in onStop, and onConnected calls
 * setupAutocomplete to attach suggestions to the search field. Each choice writes its coordinates
 * and a GPS flag to AppConfig.configDatabase, sets selectedAddress and calls the overridden
 * finish, which returns both as RESULT_OK extras. Back leaves with RESULT_CANCELED and no extras.
 */
package widget.dd.com.overdrop.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Places;
import com.google.gson.Gson;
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

public class CityActivity extends ThemedActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CityAdapter.OnCityClickListener {

    /**
     * Search bounds handed to PlacesAutoCompleteAdapter; being static, one instance is shared by
     * every CityActivity.
     */
    private static LatLngBounds worldBounds = new LatLngBounds(
            new LatLng(-85, 180), new LatLng(85, -180));
    public GoogleApiClient googleApiClient;
    @BindView(R.id.gps_location_layout)
    LinearLayout gpsLocationLayout;
    @BindView(R.id.place_search_dialog_location_ET)
    AppCompatAutoCompleteTextView locationET;
    @BindView(R.id.city_recycler)
    RecyclerView cityRecycler;
    @BindView(R.id.search_background)
    LinearLayout searchBackground;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.textView)
    TextView currentLocation;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.city_info)
    TextView cityInfo;
    @BindView(R.id.position_icon)
    ImageView positionIcon;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.location_text_sub)
    TextView locationTextSub;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.textView2)
    TextView otherLocations;
    @BindView(R.id.back_button)
    ImageButton backButton;
    @BindView(R.id.city_layout)
    LinearLayout cityLayout;
    /**
     * Created only in setupAutocomplete, so it stays null until the API client has connected.
     */
    private PlacesAutoCompleteAdapter placesAdapter;
    private Gson gson;
    /**
     * Recent locations, newest first; this same list backs recentAdapter and is written back to
     * the config database after each add or removal.
     */
    private ArrayList<Address> addresses;
    private CityAdapter recentAdapter;
    /**
     * Home address from the config database, or an empty Address for the default locale when none
     * is stored; the GPS row selects this value.
     */
    private Address currentAddress;
    private Address selectedAddress;
    /**
     * Returned by finish as "isgpsposition" and mirrored to setGpsLocation; set true only when the
     * GPS row is chosen.
     */
    private boolean isGpsPosition;
    private String logTag = "PlaceSearchDialog";
    /**
     * Runs when a suggestion is tapped; the prediction is used only for logging, and the address
     * itself comes from the field's current text in selectCurrentAddress.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AutocompletePrediction item = placesAdapter.getPrediction(position);
            // A missing prediction ends the click with no change.
            if (item == null) {
                return;
            }
            final CharSequence primaryText = item.getPrimaryText(null);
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
     * Stores only latitude and longitude, not the address text. onClick catches an
     * IllegalStateException from this path and shows the enable-GPS toast.
     */
    private void saveAddress(Address address) throws IllegalStateException {
        AppConfig.configDatabase.setLatitude(address.getLatitude());
        AppConfig.configDatabase.setLongitude(address.getLongitude());
    }

    /**
     * Checks the location permission through PermissionHelper, not whether a GPS provider is
     * switched on.
     */
    private boolean isGpsEnabled() {
        return PermissionHelper.instance.checkLocationPermission();
    }

    /**
     * Geocodes the typed text through BaseApplication.getAddressFromName and compares the result
     * with every saved address by exact latitude and longitude equality. A new place goes to index
     * 0, the list is saved and shown, GPS mode is turned off, its coordinates are stored and the
     * activity finishes. When it matches a saved entry nothing is stored and the screen stays
     * open. Any exception thrown along the way is printed and swallowed, which also leaves the
     * screen open.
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
                addresses.add(0, address);
                recentAdapter.setCities(addresses);

                AppConfig.configDatabase.setSavedLocations(addresses);
                isGpsPosition = false;
                AppConfig.configDatabase.setGpsLocation(isGpsPosition);
                saveAddress(address);
                selectedAddress = address;
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swiping a recent city left or right deletes it; the 0 drag flags and onMove returning false
     * turn off reordering.
     */
    private void setupSwipeToDelete() {
        ItemTouchHelper.SimpleCallback callback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                        // The position is used as an index into addresses, the same list handed to
                        // recentAdapter.
                        int pos = viewHolder.getAdapterPosition();
                        addresses.remove(pos);
                        // The stored list is rewritten on each swipe, so a deletion is kept the
                        // next time initContent reads getSavedLocations.
                        AppConfig.configDatabase.setSavedLocations(addresses);
                        recentAdapter.setCities(addresses);
                    }
                };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(cityRecycler);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(logTag, "Google API client suspended");
    }

    /**
     * Picking a recent city reuses its stored coordinates without geocoding and leaves the recent
     * list unchanged.
     */
    @Override
    public void onCityClick(Address address) {
        saveAddress(address);
        selectedAddress = address;
        isGpsPosition = false;
        AppConfig.configDatabase.setGpsLocation(isGpsPosition);
        finish();
    }

    /**
     * setupAutocomplete needs the connected client, so the search field offers suggestions only
     * after this callback.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e(logTag, "Google API client connected");
        setupAutocomplete();
    }

    /**
     * The search field then gets no adapter; the user sees only the toast with the error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(logTag, "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(
                this,
                "Could not connect to Google API Client: Error "
                        + connectionResult.getErrorCode(),
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Applies the theme's colors and icons to each bound view; text colors go through
     * getResources().getColor, while backgrounds take resource ids directly.
     */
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

    /**
     * Binds views first so the fields below are set, builds the Places client (connected later in
     * onStart), restores the GPS flag and saved locations, and fills the home-address header.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        gson = new Gson();
        isGpsPosition = AppConfig.configDatabase.isGpsLocation();
        // The cast requires getSavedLocations to return an ArrayList, since add(0, ...) and remove
        // are used on this list later.
        addresses = (ArrayList<Address>) AppConfig.configDatabase.getSavedLocations();
        recentAdapter = new CityAdapter(addresses, this);

        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityRecycler.setAdapter(recentAdapter);

        currentAddress = AppConfig.configDatabase.getHomeAddress();

        // With no stored home address an empty Address is used so the formatting below still runs;
        // if the formatted text is empty the not-found string is shown instead.
        if (currentAddress == null) {
            currentAddress = new Address(Locale.getDefault());
        }

        String addressString = AddressKt.formatAddress(currentAddress);

        if ("".equals(addressString)) {
            addressString = getString(R.string.position_not_found);
        }

        cityName.setText(addressString);

        // Builds "admin area, country": admin area "Bavaria" and country "Germany" give "Bavaria,
        // Germany", while a null country leaves a trailing ", ".
        String info = "";

        if (currentAddress.getAdminArea() != null) {
            info += currentAddress.getAdminArea() + ", ";
        }

        if (currentAddress.getCountryName() != null) {
            info += currentAddress.getCountryName();
        }

        cityInfo.setText(info);

        setupSwipeToDelete();

        gpsLocationLayout.setOnClickListener(this);
        // A method reference rather than this, so the back button never reaches onClick's switch.
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Every finish of this activity reports RESULT_OK with the chosen Address as the Parcelable
     * extra "ChoosenAddress" plus the GPS flag; onBackPressed avoids this by calling super.finish.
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

        locationET.setOnItemClickListener(itemClickListener);
        placesAdapter = new PlacesAutoCompleteAdapter(this, googleApiClient, worldBounds);
        // Suggestions start once at least three characters are typed.
        locationET.setThreshold(3);
        locationET.setAdapter(placesAdapter);
        locationET.setHint(R.string.search_place);
    }

    /**
     * Calls super.finish directly so the override above does not replace the canceled result with
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.finish();
    }

    /**
     * Only the GPS row is routed here. Without location permission a request is started and the
     * activity stays open; with it the home address is chosen in GPS mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gps_location_layout:
                if (isGpsEnabled()) {
                    try {
                        selectedAddress = currentAddress;
                        saveAddress(currentAddress);
                        isGpsPosition = true;
                        AppConfig.configDatabase.setGpsLocation(isGpsPosition);
                        finish();
                    } catch (IllegalStateException e) {
                        ToastUtil.show(this, getString(R.string.enable_gps));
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
            AdHelper.show(this, cityLayout, 1);
        }
    }

    @Override
    protected void onStart() {
        // The client is connected before super.onStart; the null check covers a start before
        // initContent has built it.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only a connected client is disconnected; onConnected runs again after the next onStart
        // connects it.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }
}
