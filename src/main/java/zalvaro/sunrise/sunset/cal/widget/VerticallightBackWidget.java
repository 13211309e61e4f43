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

/**
 * The light vertical widget: the vertical black widget's content and update flow on a light
 * layout, with its own request codes and stored flag.
 */
public class VerticallightBackWidget extends AppWidgetProvider {

    private static PendingIntent createActionPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, VerticallightBackWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 54, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void updateWidget(Context context) {
        RemoteViews views = buildRemoteViews(context);
        ComponentName componentName = new ComponentName(context, VerticallightBackWidget.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }

    private static RemoteViews buildRemoteViews(Context context) {
        RemoteViews baseView = new RemoteViews(context.getPackageName(), R.layout.widget_verticallightbacklayout);
        PendingIntent pIntent = PendingIntent.getActivity(context, 414, new Intent(context, CalculatedDataActivity.class), PendingIntent.FLAG_IMMUTABLE);
        baseView.setOnClickPendingIntent(R.id.verticallightbackparentid, pIntent);
        // [timezone id, latitude, longitude], London when nothing is stored
        ArrayList<String> timezoneInfo = SunriseStore.getTimezoneInfo(context);
        double latitude = Double.parseDouble(timezoneInfo.get(1));
        double longitude = Double.parseDouble(timezoneInfo.get(2));

        baseView.setViewVisibility(R.id.widgetalert, View.GONE);
        baseView.setViewVisibility(R.id.main, View.VISIBLE);

        String timeZone = TimeZoneLookup.zoneIdAt(latitude, longitude);
        Calendar cal = Calendar.getInstance();
        SunCalculator sunCalculator = new SunCalculator(new GeoLocation(latitude, longitude), timezoneInfo.get(0));

        baseView.setTextViewText(R.id.timeZone, timeZone);
        baseView.setTextViewText(R.id.date, new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));
        baseView.setTextViewText(R.id.sunrise, sunCalculator.getSunrise(cal));
        baseView.setImageViewResource(R.id.image, R.drawable.wid_sun);
        baseView.setTextViewText(R.id.sunset, sunCalculator.getSunset(cal));
        baseView.setTextViewText(R.id.textrise, context.getResources().getString(R.string.sunrise));
        baseView.setTextViewText(R.id.textset, context.getResources().getString(R.string.sunset));

        baseView.setOnClickPendingIntent(R.id.pbWidget, createActionPendingIntent(context, "com.example.myapp.action.UPDATE_CLICK"));
        return baseView;
    }

    @Override
    public void onDisabled(Context context) {
        SunriseStore.setDefaultBoolean(false, context, SunriseStore.verticalLightBackLayout);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        SunriseStore.setDefaultBoolean(true, context, SunriseStore.verticalLightBackLayout);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
        newAlarmBroadcastreciver.refreshWidgets(context);
    }
}
