/*
 * Any broadcast delivered to this receiver triggers CityTimesUpdater.updateSunTimes, whatever the
 * intent's action and extras.
 */
package zalvaro.sunrise.sunset.cal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sunrise.util.CityTimesUpdater;

public class SunTimeUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CityTimesUpdater.updateSunTimes(context);
    }
}
