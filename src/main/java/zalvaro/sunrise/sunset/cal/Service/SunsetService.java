/*
 * Posts a sunset notification and keeps it recurring, like the sunrise receiver but with sunset
 * times, request code 123 and notification id 600. Each broadcast computes today's sunset from the
 * stored zone and coordinates and finds a city name. It then re-arms the same broadcast for
 * tomorrow at that clock time, less the user's lead time, and posts the notification.
 */
package zalvaro.sunrise.sunset.cal.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;

import app.sunrise.util.SunriseStore;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.activity.CalculatedDataActivity;
import zalvaro.sunrise.sunset.cal.cronjobHelper.NotificationReminder;

import calculator.GeoLocation;
import calculator.SunCalculator;

public class SunsetService extends BroadcastReceiver {

    //show notification of sunset
    public static void showNotification(Context context, String body, int id, Intent intent, String time) {
        // The method is static, so it can be called without a receiver instance. The title is body
        // + " at " + time, and tapping opens intent through a TaskStackBuilder whose request code
        // is id. On Android O and later the notification goes into a channel whose id is id as
        // text, such as "600".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            PendingIntent resultIntent;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            resultIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_IMMUTABLE);

            String channelId = String.valueOf(id);
            NotificationChannel channel = new NotificationChannel(channelId,context.getString(R.string.app_name),NotificationManager.IMPORTANCE_DEFAULT);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(body+" at "+time)
                    .setSmallIcon(NotificationReminder.getNotificationIcon())
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(resultIntent)
                    .build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Lights are configured before the channel is registered, because registration fixes
            // its settings.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Without a NotificationManager nothing is posted; reusing the same id replaces the
            // earlier notification.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                notificationManager.notify(id, notification);
            }
        }else {
            //create an intent that you want to start when the user clicks the notification
            PendingIntent resultIntent;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            resultIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_IMMUTABLE);
            // This branch sets no ongoing flag before build, and the setOngoing(true) after build
            // does not reach the notification already built.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification;
            notification = builder.setAutoCancel(true).setContentTitle(body + " at " + time)
                    .setSmallIcon(NotificationReminder.getNotificationIcon()).setContentIntent(resultIntent).build();
            builder.setOngoing(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are only logged, and the times used below are recomputed, so a missing extra
        // changes nothing further down.
        String sunsetTimeExtra = intent.getStringExtra("sunsettime");
        Log.d("TAG"," sunsetTimeinservice"+sunsetTimeExtra);
        String isday_sunset = intent.getStringExtra("isdaySunset");
        Log.d("TAG",""+isday_sunset);
        Intent openAppIntent = new Intent(context, CalculatedDataActivity.class);
        Resources res = context.getResources();
        // Index 0 is the zone for SunCalculator and the fallback city name. Indexes 1 and 2 are
        // latitude and longitude as text, parsed again as doubles for the city lookup; non-numeric
        // text throws NumberFormatException there.
        ArrayList<String> data = SunriseStore.getTimezoneInfo(context);
        GeoLocation location = new GeoLocation(data.get(1), data.get(2));
        Log.d("TAG","location "+location);
        Log.d("TAG","data "+data);
        SunCalculator calculator = new SunCalculator(location, data.get(0));
        Log.d("TAG","calculator "+calculator);
        // Today's sunset time drives both the alarm and the notification text.
        String sunset_time = calculator.getSunset(Calendar.getInstance());
        Log.d("TAG","sunrisetime_service "+sunset_time);
        Log.d("TAG","data"+data);
        double latitude = Double.parseDouble(data.get(1));
        double longitude = Double.parseDouble(data.get(2));
        String cityname = null;
        // A lookup that throws is swallowed, leaving cityname null so the zone entry is shown
        // instead.
        try {
            cityname = SunriseStore.lookupCityName(latitude, longitude, context);
        }catch (Exception e){}
        if (cityname == null) {
            cityname = data.get(0);
        }
        String sunsetPrefix = res.getString(R.string.sunset) + " " + res.getString(R.string.in);
        String textsunset = sunsetPrefix + " " + cityname;
        Log.d("TAG","textsunrise "+textsunset);
        Log.d("TAG"," Sunset: "+sunsetPrefix);
        // Tomorrow's date keeps the current seconds, and only hour and minute come from the
        // sunset, so "18:20" at 09:00:15 becomes tomorrow 18:20:15. The text must hold a ':' with
        // numbers on both sides, or parsing throws before any alarm is set.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Split input string by ':'
        String[] parts = sunset_time.split(":");
        String hoursPart = parts[0];
        String minutesPart = parts[1];
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hoursPart));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minutesPart));
        //custome notifiacation for sunset
        int notificationValue = SunriseStore.getNotificationValue(context, SunriseStore.sunsetLabel);
        // Values 1, 2 and 3 move the alarm 10 minutes, 30 minutes and one hour earlier; other
        // values keep the exact sunset, so 18:20 with 3 gives 17:20.
        if (notificationValue == 1) {
            calendar.add(Calendar.MINUTE, -10);
        } else if(notificationValue==2) {
            calendar.add(Calendar.MINUTE, -30);
        }else if(notificationValue==3){
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The received intent is wrapped again so the alarm resends this broadcast; a matching
        // PendingIntent replaces the earlier alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // Posted at once under id 600, showing today's sunset rather than the alarm time.
        showNotification(context, textsunset, 600, openAppIntent, sunset_time);
    }
}
