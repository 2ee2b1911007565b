/*
 * Weather screen that a WeatherPresenter drives through the WeatherView methods, showing results
 * in a RecyclerView through WeatherAdapter. setupViews builds the adapter and registers
 * RefreshReceiver, and onViewsReady starts loading and installs RefreshListener for pulls. The
 * presenter reports back through showAddress, showWeatherItems, showMessage and hideLoading. The
 * city picker, opened from the adapter's search click, returns an address and a GPS flag that
 * later pulls use. Lifecycle callbacks are forwarded to the presenter, and looked-up views are
 * cached by id until onDestroyView.
 */
package widget.dd.com.overdrop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.overdrop.ResourceIds;
import widget.dd.com.overdrop.activity.CityActivity;
import widget.dd.com.overdrop.adapter.WeatherAdapter;
import widget.dd.com.overdrop.alarm.PermissionHelper;
import widget.dd.com.overdrop.fragment.presenter.WeatherPresenter;
import widget.dd.com.overdrop.fragment.view.WeatherView;
import widget.dd.com.overdrop.location.AddressKt;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeListener;

public final class WeatherFragment extends BaseFragment implements WeatherView, ThemeListener {
    public static final Companion Companion = new Companion();
    private final WeatherPresenter presenter;
    private WeatherAdapter adapter;
    private RefreshReceiver refreshReceiver;
    /**
     * Formatted address shown as the city name. Each new adapter gets it in setupViews.
     */
    private String addressText;
    /**
     * True while weather follows the device location. It is set from the picker's result.
     */
    private boolean gpsPosition;
    /**
     * Last address chosen in the picker or reported by the presenter. RefreshListener uses it when
     * gpsPosition is false.
     */
    private Address address;
    /**
     * Lazily created view cache keyed by Integer view id; see findCachedView.
     */
    private HashMap viewCache;

    /**
     * Only sets the presenter's force flag from the broadcast extra, which defaults to true when
     * missing. It does not start a load itself.
     */
    private final class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                boolean refrehWeather = intent.getBooleanExtra("canRefrehWeatherExtra", true);
                WeatherFragment.getPresenter(WeatherFragment.this).setForceRefresh(refrehWeather);
            }
        }

    }

    /**
     * Request code 868 is matched in onActivityResult.
     */
    private final void launchCityPicker() {
        this.startActivityForResult(new Intent(this.getContext(), CityActivity.class), 868);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and 868 is the city picker's request code.
        if(resultCode == -1 && requestCode == 868 && data != null) {
            this.address = (Address)data.getParcelableExtra("ChoosenAddress");
            // A missing flag means GPS mode. The flag is stored even if the address below turns
            // out null.
            this.gpsPosition = data.getBooleanExtra("isgpsposition", true);
            Address chosenAddress = this.address;
            if(chosenAddress != null) {
                this.addressText = AddressKt.formatAddress(chosenAddress);
                double latitude = chosenAddress.getLatitude();
                double longitude = chosenAddress.getLongitude();
                WeatherAdapter currentAdapter = this.adapter;
                if(currentAdapter != null) {
                    currentAdapter.setCityName(this.addressText);
                }

                // The adapter shows the new name before the fetch for the chosen coordinates
                // starts.
                this.presenter.refreshWeather(latitude, longitude);
            }

        }
    }

    /**
     * The presenter gets this fragment as its view. gpsPosition starts true, so loads use the
     * device location until a city is picked.
     */
    public WeatherFragment() {
        this.presenter = new WeatherPresenter((WeatherView) this);
        this.addressText = "";
        this.gpsPosition = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter and drops the receiver registered in setupViews.
        this.presenter.onDestroy();
        Context context = this.getContext();
        if(context != null) {
            context.unregisterReceiver((BroadcastReceiver)this.refreshReceiver);
        }
    }

    @Override
    public void showAddress(Address address) {
        // Storing the address too means a later non-GPS pull refreshes this place.
        this.addressText = AddressKt.formatAddress(address);
        this.address = address;
        WeatherAdapter currentAdapter = this.adapter;
        if(currentAdapter != null) {
            currentAdapter.setCityName(this.addressText);
        }
    }

    @Override
    public void showMessage(int message) {
        // message is a string resource id, resolved through getText(message).
        TextView loadingText = (TextView)this.findCachedView(ResourceIds.Id.text_loading);
        if(loadingText != null) {
            loadingText.setText((CharSequence)this.getText(message));
            loadingText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showWeatherItems(List<? extends Object> datumList) {
        WeatherAdapter currentAdapter = this.adapter;
        if(currentAdapter != null) {
            currentAdapter.setItems((List)datumList);
        }

    }

    /**
     * Each view is null before the layout exists, so every update is guarded.
     */
    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        LottieAnimationView animationView = (LottieAnimationView)this.findCachedView(ResourceIds.Id.weather_loading_animation);
        if(animationView != null) {
            animationView.setAnimation(theme.getLoadingAnimation());
        }

        LinearLayout backgroundLayout = (LinearLayout) this.findCachedView(ResourceIds.Id.background_layout);
        if(backgroundLayout != null) {
            backgroundLayout.setBackgroundResource(theme.getBackgroundColor());
        }

        TextView loadingText = (TextView)this.findCachedView(ResourceIds.Id.text_loading);
        if(loadingText != null) {
            Context context = this.getContext();
            loadingText.setTextColor(ContextCompat.getColor(context, theme.getPrimaryTextColor()));
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(ResourceIds.Id.swiperefresh);
        if(refreshLayout != null) {
            // Posting defers the check until the layout's queued work has run. The view is looked
            // up again because onDestroyView may have cleared the cache by then.
            refreshLayout.post(new Runnable() {
                @Override
                public final void run() {
                    SwipeRefreshLayout currentLayout = (SwipeRefreshLayout) WeatherFragment.this.findCachedView(ResourceIds.Id.swiperefresh);
                    if(currentLayout != null && currentLayout.isRefreshing()) {
                        SwipeRefreshLayout layoutToStop = (SwipeRefreshLayout) WeatherFragment.this.findCachedView(ResourceIds.Id.swiperefresh);
                        if(layoutToStop != null) {
                            layoutToStop.setRefreshing(false);
                        }
                    }

                }
            });
        }

    }

    /**
     * Hides the message, then hides the loading animation through showOfflineState.
     */
    @Override
    public void hideError() {
        TextView loadingText = (TextView)this.findCachedView(ResourceIds.Id.text_loading);
        if(loadingText != null) {
            // 8 is View.GONE, so the text takes no space.
            loadingText.setVisibility(8);
        }

        this.showOfflineState();
    }

    @Override
    public void showOfflineState() {
        LottieAnimationView animationView = (LottieAnimationView)this.findCachedView(ResourceIds.Id.weather_loading_animation);
        if(animationView != null) {
            animationView.setVisibility(8);
        }

    }

    @Override
    public boolean isGpsEnabled() {
        // The answer comes from PermissionHelper's permission check, not from a location-setting
        // check.
        return PermissionHelper.instance.checkAllPermissions();
    }

    @Override
    public void requestGpsEnable() {
        PermissionHelper permissionHelper = PermissionHelper.instance;
        FragmentActivity activity = this.getActivity();
        // Permissions are requested through the host activity.
        permissionHelper.requestPermissions((Activity) activity);
    }

    /**
     * Starts a load by asking the presenter for the current location. It runs on view setup and on
     * GPS-mode pulls.
     */
    public final void loadWeather() {
        this.presenter.requestLocation();
    }

    @Override
    public void onThemeChanged() {
        // Only logs.
        Log.d("WeatherFragment", "Gif Loaded");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The adapter starts with no items and the current addressText, so a rebuilt view keeps
        // the city name.
        ArrayList<Object> items = new ArrayList<>();
        this.adapter = new WeatherAdapter(this.getContext(), ((List)items), this.addressText, (WeatherAdapter.OnSearchClickListener)(new WeatherAdapter.OnSearchClickListener() {
            @Override
            public final void onSearchClick() {
                WeatherFragment.this.launchCityPicker();
            }
        }), (ThemeListener)this);
        // The RecyclerView is used without a null check, so weather_fragment must contain it.
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(ResourceIds.Id.recyclerView);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
        RecyclerView adapterView = (RecyclerView)this.findCachedView(ResourceIds.Id.recyclerView);
        adapterView.setAdapter((RecyclerView.Adapter)this.adapter);
        // The loading text stays until hideError hides it or showMessage replaces it.
        this.showMessage(R.string.loading_weather_data);
        // Registered once, when a context is available; a view made again keeps it. It is
        // unregistered in onDestroy().
        Context context = this.getContext();
        if(context != null && this.refreshReceiver == null) {
            this.refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter("WeatherRefreshAction");
            context.registerReceiver((BroadcastReceiver)this.refreshReceiver, filter);
        }

    }

    @Override
    protected void onViewsReady() {
        // The first load is requested before the pull listener is installed.
        this.loadWeather();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(ResourceIds.Id.swiperefresh);
        if(refreshLayout != null) {
            refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) (new RefreshListener(this)));
        }

    }

    @Override
    public void clearViews() {
        // Called from onDestroyView, so views from a torn-down layout are never handed out again.
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Caches looked-up views by id so repeated lookups skip findViewById.
    @Override
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id that findViewById cannot find is stored as null, which the next call treats as a
        // miss and searches again. With no root view, nothing is cached and null is returned.
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), foundView);
            view = foundView;
        }

        return view;
    }

    /**
     * Each lifecycle step is forwarded to the presenter after the superclass runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    /**
     * These static accessors let RefreshListener and RefreshReceiver reach the fragment's private
     * state.
     */
    public static final WeatherPresenter getPresenter(WeatherFragment fragment) {
        return fragment.presenter;
    }

    public static final void startCityPicker(WeatherFragment fragment) {
        fragment.launchCityPicker();
    }

    public static final boolean isGpsPosition(WeatherFragment fragment) {
        return fragment.gpsPosition;
    }

    public static final Address getAddress(WeatherFragment fragment) {
        return fragment.address;
    }

    public static final WeatherAdapter getAdapter(WeatherFragment fragment) {
        return fragment.adapter;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
