/*
 * Refreshes widgets when its broadcast arrives. onReceive checks one stored boolean per widget
 * style and updates only the styles whose flag is set, ignoring the intent's contents.
 * refreshWidgets is a static shortcut that hands the whole refresh to
 * SunriseStore.refreshAllWidgets.
 */
package zalvaro.sunrise.sunset.cal.cronjobHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sunrise.util.SunriseStore;

import zalvaro.sunrise.sunset.cal.widget.HorizontalBlackBackWidget;
import zalvaro.sunrise.sunset.cal.widget.HorizontalImageBackWidget;
import zalvaro.sunrise.sunset.cal.widget.VerticalBlackBackWidget;
import zalvaro.sunrise.sunset.cal.widget.VerticallightBackWidget;

public class newAlarmBroadcastreciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks are independent, so one broadcast can update several widget styles.
        if (SunriseStore.getDefaultBoolean(context, SunriseStore.horizontalBlackBackLayout)) {
            HorizontalBlackBackWidget.updateWidget(context);
        }
        if (SunriseStore.getDefaultBoolean(context, SunriseStore.verticalBlackBackLayout)) {
            VerticalBlackBackWidget.updateWidget(context);
        }
        if (SunriseStore.getDefaultBoolean(context, SunriseStore.verticalLightBackLayout)) {
            VerticallightBackWidget.updateWidget(context);
        }
        if (SunriseStore.getDefaultBoolean(context, SunriseStore.horizontalImageBackLayout)) {
            HorizontalImageBackWidget.updateWidget(context);
        }
    }

    public static void refreshWidgets(Context context) {
        SunriseStore.refreshAllWidgets(context);
    }
}
