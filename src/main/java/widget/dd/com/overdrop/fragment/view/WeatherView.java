/*
 * Display operations the presenter calls to show the address, forecast items and the loading,
 * error and offline states, and to check for and request GPS.
 */
package widget.dd.com.overdrop.fragment.view;

import android.location.Address;

import java.util.List;

public interface WeatherView {

    void showAddress(Address address);

    void showWeatherItems(List<?> weatherItems);

    void showLoading();

    void hideLoading();

    void hideError();

    void showOfflineState();

    boolean isGpsEnabled();

    void requestGpsEnable();

    void showMessage(int stringRes);
}
