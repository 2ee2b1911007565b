/*
 * Handles a swipe-to-refresh pull on WeatherFragment's list. It sets the presenter's force flag.
 * In GPS mode it then asks for a new location through loadWeather. Otherwise it refreshes weather
 * at the stored address's coordinates and, on the main thread, writes that address into the
 * adapter as the city name. It reads all fragment state through WeatherFragment's static
 * accessors.
 */
package widget.dd.com.overdrop.fragment;

import android.content.Context;
import android.location.Address;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.ui.helpers.ContextExtensionsKt;

import widget.dd.com.overdrop.adapter.WeatherAdapter;
import widget.dd.com.overdrop.location.AddressKt;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The fragment whose presenter, adapter and location state each pull works on.
     */
    final WeatherFragment fragment;

    @Override
    public final void onRefresh() {
        // A pull always fetches again, as a settings change does.
        WeatherFragment.getPresenter(this.fragment).setForceRefresh(true);
        // gpsPosition starts true and changes only when the city picker returns, so pulls use the
        // device location until a city is chosen.
        if(WeatherFragment.isGpsPosition(this.fragment)) {
            Log.d("WeatherFragment", "Lodading weather from gps position");
            this.fragment.loadWeather();
        } else {
            Log.d("WeatherFragment", "Lodading weather from non gps position");
            final Address address = WeatherFragment.getAddress(this.fragment);
            // With no stored address nothing is fetched, though the force flag stays set.
            if(address != null) {
                WeatherFragment.getPresenter(this.fragment).refreshWeather(address.getLatitude(), address.getLongitude());
                Context context = this.fragment.getContext();
                // A detached fragment has no context. The fetch has already been requested; only
                // the label update is skipped.
                if(context != null) {
                    // Shows the chosen address as the city name on the UI thread.
                    ContextExtensionsKt.runOnMainThread(context, (Function1)(new Function1() {
                        @Override
                        public Object invoke(Object receiver) {
                            this.refreshAddress((Context)receiver);
                            return Unit.INSTANCE;
                        }

                        public final void refreshAddress(Context receiver) {
                            WeatherAdapter currentAdapter = WeatherFragment.getAdapter(RefreshListener.this.fragment);
                            if(currentAdapter != null) {
                                currentAdapter.setCityName(AddressKt.formatAddress(address));
                            }

                        }
                    }));
                }
            }
        }

    }

    RefreshListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }
}
