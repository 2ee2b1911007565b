/*
 * Callback that receives each address LocationTracker resolves and stores.
 */
package widget.overdrop.location;

import android.location.Address;

public interface AddressListener {

    void onAddressChanged(Address address);

}
