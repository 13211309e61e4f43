/*
 * Home-screen widget provider showing today's sunrise and sunset for the stored location, or for
 * London when none is stored. Each redraw reads the location from SunriseStore.getTimezoneInfo and
 * computes both times with SunCalculator. It then pushes one RemoteViews to every instance of this
 * provider. onReceive redraws on any broadcast before handing it to the base class, so the
 * in-widget button, which broadcasts back here, refreshes the widget. onEnabled and onDisabled
 * keep SunriseStore's horizontalBlackBackLayout flag in step with whether any instance is placed.
 */
package zalvaro.sunrise.sunset.cal.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import format.TimeZoneLookup;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.activity.CalculatedDataActivity;
import zalvaro.sunrise.sunset.cal.cronjobHelper.newAlarmBroadcastreciver;

import calculator.GeoLocation;
import calculator.SunCalculator;

import app.sunrise.util.SunriseStore;

public class HorizontalBlackBackWidget extends AppWidgetProvider {

    /**
     * Static state, rewritten on every redraw and shared by all instances of this provider within
     * the process.
     */
    static String timeZoneId;
    private static double longitude;
    private static double latitude;
    static String countryName;

    private static PendingIntent createActionPendingIntent(Context context, String action) {
        // The intent targets this provider itself, so a tap on the update button arrives in
        // onReceive and redraws.
        Intent intent = new Intent(context, HorizontalBlackBackWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 53, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void updateWidget(Context context) {
        RemoteViews views = buildRemoteViews(context);
        ComponentName componentName = new ComponentName(context, HorizontalBlackBackWidget.class);
        // Updating by ComponentName sends the same views to every placed instance, so all copies
        // show identical data.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }

    private static RemoteViews buildRemoteViews(Context context) {

        @SuppressLint({"NewApi", "LocalSuppress"}) RemoteViews baseView = new RemoteViews(context.getPackageName(), R.layout.widget_horizontalblackback_layout);
        // Tapping anywhere on the widget's root opens CalculatedDataActivity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 121, new Intent(context, CalculatedDataActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        baseView.setOnClickPendingIntent(R.id.horizontalblackbackparentid, pIntent);

        ArrayList<String> timezoneInfo= SunriseStore.getTimezoneInfo(context);
        // A non-empty list must hold the zone ID, latitude and longitude as text at indexes 0, 1
        // and 2. Text that is not a number makes parseDouble throw and abort the redraw.
        if (timezoneInfo.size() > 0){
            timeZoneId = timezoneInfo.get(0);
            latitude = Double.parseDouble(timezoneInfo.get(1));
            longitude = Double.parseDouble(timezoneInfo.get(2));
        }

        else{
            // No stored location, fall back to London
            timeZoneId = "Europe/London";
            countryName = "United Kingdom";
            latitude = 51.5074;
            longitude = -0.1278;
        }
        baseView.setViewVisibility(R.id.widgetalert, View.GONE);
        baseView.setViewVisibility(R.id.main, View.VISIBLE);
        // The displayed zone label is looked up from the coordinates, while the sun times below
        // are computed with timeZoneId.
        String timezoneDisplayName = TimeZoneLookup.zoneIdAt(latitude, longitude);

        // This is the device's current date in its default zone and locale, not necessarily the
        // date at the stored location.
        String formattedDate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

        Calendar cal = Calendar.getInstance();
        GeoLocation geoLocation = new GeoLocation(latitude, longitude);
        SunCalculator sunCalculator = new SunCalculator(geoLocation, timeZoneId);

        String officialSunrise = sunCalculator.getSunrise(cal);
        String officialSunset = sunCalculator.getSunset(cal);
        Log.d(" tz main", " tz main" + timezoneDisplayName);
        baseView.setTextViewText(R.id.timeZone, timezoneDisplayName);
        baseView.setTextViewText(R.id.date, formattedDate);
        baseView.setTextViewText(R.id.sunrise, officialSunrise);
        baseView.setImageViewResource(R.id.image, R.drawable.wid_sun);
        baseView.setTextViewText(R.id.sunset, officialSunset);
        baseView.setTextViewText(R.id.textrise, context.getResources().getString(R.string.sunrise));
        baseView.setTextViewText(R.id.textset, context.getResources().getString(R.string.sunset));


        // Set up the manual update button
        baseView.setOnClickPendingIntent(R.id.pbWidget, createActionPendingIntent(context, "com.example.myapp.action.UPDATE_CLICK"));

        return baseView;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last instance is removed; onEnabled sets the flag back to true when the
        // first one is placed.
        SunriseStore.setDefaultBoolean(false, context, SunriseStore.horizontalBlackBackLayout);
    }

    @Override
    public void onEnabled(Context context) {
        SunriseStore.setDefaultBoolean(true, context, SunriseStore.horizontalBlackBackLayout);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
        // An APPWIDGET_UPDATE broadcast is drawn twice: once above, and again when super
        // dispatches it to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
    }
}
