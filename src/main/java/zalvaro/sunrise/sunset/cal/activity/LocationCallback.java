/*
 * Callback pair that reports either a resolved Address or a failed location lookup.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.location.Address;

public interface LocationCallback {
    void onAddressResolved(Address address);
    void onLocationFailed();
}
