/*
 * Vertical widget provider that shows today's sunrise and sunset for the saved location, falling
 * back to London coordinates when nothing is saved. buildRemoteViews reads the location, computes
 * both times with SunCalculator and fills the layout. updateWidget then applies the result to
 * every instance of this provider. onReceive rebuilds on any incoming broadcast, which covers the
 * update button's intent to this provider, then lets the base class dispatch it. onEnabled and
 * onDisabled keep SunriseStore's verticalBlackBackLayout flag in line with whether an instance is
 * placed.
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

public class VerticalBlackBackWidget extends AppWidgetProvider {

    private static PendingIntent createActionPendingIntent(Context context, String action) {
        // The button's broadcast is addressed to this provider, so a tap goes through onReceive
        // and triggers a redraw.
        Intent intent = new Intent(context, VerticalBlackBackWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 51, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void updateWidget(Context context) {
        RemoteViews views = buildRemoteViews(context);
        ComponentName componentName = new ComponentName(context, VerticalBlackBackWidget.class);
        // Using the ComponentName applies these views to every placed copy of the widget together.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }

    /**
     * Static values replaced on every redraw and shared by all instances of this provider within
     * the process.
     */
    static String timeZoneId;
    private static double longitude,latitude;
    static String countryName;
    private static RemoteViews buildRemoteViews(Context context) {

        @SuppressLint({"NewApi", "LocalSuppress"}) RemoteViews baseView = new RemoteViews(context.getPackageName(), R.layout.widget_verticalblackback_layout);

        PendingIntent pIntent = PendingIntent.getActivity(context, 313, new Intent(context, CalculatedDataActivity.class), PendingIntent.FLAG_IMMUTABLE);
        baseView.setOnClickPendingIntent(R.id.verticalblackbackparentid, pIntent);
        // The list is logged before use to help trace what location the widget drew.
        ArrayList<String> timezoneInfo= SunriseStore.getTimezoneInfo(context);Log.d(" data", " data" + timezoneInfo);
        // When present, indexes 0, 1 and 2 must be the zone ID, latitude and longitude as text.
        // Unparsable coordinates make parseDouble throw and abort the redraw.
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

        // The shown label is derived from the coordinates, whereas the sunrise and sunset are
        // computed with timeZoneId.
        String timezoneDisplayName = TimeZoneLookup.zoneIdAt(latitude, longitude);

        // Uses the device's default zone and locale, so the date may differ from the date at the
        // stored location.
        String formattedDate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

        Calendar cal = Calendar.getInstance();
        GeoLocation geoLocation = new GeoLocation(latitude, longitude);
        SunCalculator sunCalculator = new SunCalculator(geoLocation, timeZoneId);

        String officialSunrise = sunCalculator.getSunrise(cal);
        String officialSunset = sunCalculator.getSunset(cal);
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
    public void onDisabled(Context context)
    {
        // Runs after the last instance is removed; onEnabled restores true when the first instance
        // is added.
        SunriseStore.setDefaultBoolean(false,context,SunriseStore.verticalBlackBackLayout);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        SunriseStore.setDefaultBoolean(true,context,SunriseStore.verticalBlackBackLayout);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
        // Drawing before super dispatches means an APPWIDGET_UPDATE is rendered here and once more
        // in onUpdate.
        super.onReceive(context, intent);}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
    }
}
