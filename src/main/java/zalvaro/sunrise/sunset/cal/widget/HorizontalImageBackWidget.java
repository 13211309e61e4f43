/*
 * Widget provider with an image background that shows today's sunrise and sunset, plus fixed AM
 * and PM labels. The location comes from SunriseStore.getTimezoneInfo, or from London coordinates
 * when nothing is stored. Each redraw builds one RemoteViews and applies it to every placed
 * instance of this provider. onReceive redraws on any broadcast, including the provider's own
 * update-button intent, before passing it to the base class. onEnabled and onDisabled set
 * SunriseStore's horizontalImageBackLayout flag to match whether an instance exists.
 */
package zalvaro.sunrise.sunset.cal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

public class HorizontalImageBackWidget extends AppWidgetProvider {
    /**
     * Static fields overwritten on each redraw and shared by every instance of this provider in
     * the process.
     */
    static String timeZoneId;
    /**
     * Copied from timeZoneId after each location step in buildRemoteViews, so it holds the zone
     * used by the latest redraw.
     */
    static String lastTimeZoneId;
    private static double latitude,longitude;
    static String countryName;
    private static PendingIntent createActionPendingIntent(Context context, String action) {
        // Because the broadcast is aimed at this provider, pressing the button comes back through
        // onReceive and rebuilds the views.
        Intent intent = new Intent(context, HorizontalImageBackWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 52, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void updateWidget(Context context) {
        RemoteViews views = buildRemoteViews(context);
        ComponentName componentName = new ComponentName(context, HorizontalImageBackWidget.class);
        // The ComponentName form pushes the same views to every instance at once.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }
    private static RemoteViews buildRemoteViews(Context context) {
        RemoteViews baseView = new RemoteViews(context.getPackageName(), R.layout.widegt_horizontalimageback_layout);
        PendingIntent pIntent = PendingIntent.getActivity(context, 212, new Intent(context, CalculatedDataActivity.class), PendingIntent.FLAG_IMMUTABLE);
        baseView.setOnClickPendingIntent(R.id.horizontalimagebackparentid, pIntent);
        ArrayList<String> timezoneInfo= SunriseStore.getTimezoneInfo(context);
        // Stored entries must be zone ID, latitude and longitude as text at indexes 0 to 2. A
        // malformed number makes parseDouble throw.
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
        lastTimeZoneId = timeZoneId;
        baseView.setViewVisibility(R.id.widgetalert, View.GONE);
        baseView.setViewVisibility(R.id.main, View.VISIBLE);
        // The label comes from the coordinates via TimeZoneLookup, while SunCalculator below works
        // from timeZoneId.
        String timezoneDisplayName = TimeZoneLookup.zoneIdAt(latitude, longitude);

        // Formatted with the device's default zone and locale, so this is the phone's date rather
        // than the location's.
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
        baseView.setTextViewText(R.id.am, "AM");
        baseView.setTextViewText(R.id.pm, "PM");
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
        // Called once the last instance is removed; the true value is written back in onEnabled
        // when an instance is placed again.
        SunriseStore.setDefaultBoolean(false,context,SunriseStore.horizontalImageBackLayout);
    }

    @Override
    public void onEnabled(Context context) {
        SunriseStore.setDefaultBoolean(true,context,SunriseStore.horizontalImageBackLayout);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
        // Because the redraw happens before super dispatches, an APPWIDGET_UPDATE is drawn here
        // and again in onUpdate.
        super.onReceive(context, intent);}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
    }
}
