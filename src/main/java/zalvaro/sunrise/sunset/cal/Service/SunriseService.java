/*
 * Posts a sunrise notification and keeps it recurring. On each broadcast, onReceive reads the
 * stored zone and coordinates and computes today's sunrise. It then resolves a city name and
 * re-arms the same broadcast for tomorrow at that clock time, minus the user's lead time. Last, it
 * shows the notification through showNotification.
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

public class SunriseService extends BroadcastReceiver {

    //show alarm notification for sunrise
    public void showNotification(Context context, String body, int id, Intent intent, String time) {
        // The title is body + " at " + time, so body X and time 06:42 give "X at 06:42". Tapping
        // opens intent, wrapped by TaskStackBuilder with id as the request code. Android O and
        // later require a channel; this one is named after the app and uses the notification id as
        // its channel id.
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
            // Lights are set before createNotificationChannel, since a channel's settings are
            // fixed once it is registered.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Posting again with the same id replaces the earlier notification instead of adding
            // another.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                notificationManager.notify(id, notification);
            }
        }else {
            // Before Android O there are no channels, and the compat builder gives the same title,
            // icon and tap action.
            PendingIntent resultIntent;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            resultIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification;
            // The builder is built before setOngoing(true) is called, so that later call has no effect on
            // the notification already built.
            notification = builder.setAutoCancel(true).setContentTitle(body+" at "+time)
                    .setSmallIcon(NotificationReminder.getNotificationIcon()).setContentIntent(resultIntent).setOngoing(false).build();
            builder.setOngoing(true);
            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Entries are read by position. Index 0 is the zone handed to SunCalculator and is also
        // the fallback city name; indexes 1 and 2 are latitude and longitude as text.
        ArrayList<String> data = SunriseStore.getTimezoneInfo(context);
        GeoLocation location = new GeoLocation(data.get(1), data.get(2));
        SunCalculator calculator = new SunCalculator(location, data.get(0));
        String sunrise_time = calculator.getSunrise(Calendar.getInstance());
        double latitude = Double.parseDouble(data.get(1));
        double longitude = Double.parseDouble(data.get(2));
        Intent openAppIntent = new Intent(context, CalculatedDataActivity.class);
        Resources res = context.getResources();
        String cityname = null;
        // If the lookup throws or returns null, cityname stays null, and the check below then uses
        // the timezone entry data.get(0) as the city name.
        try {
            cityname = SunriseStore.lookupCityName(latitude, longitude, context);
        }catch (Exception e){}
        if (cityname == null) {
            cityname = data.get(0);
        }
        String textsunrise = res.getString(R.string.sunrise) + " " + res.getString(R.string.in) + " " + cityname;
        // Takes tomorrow's date and replaces only hour and minute, so seconds come from now: at
        // 14:05:33 with sunrise "06:42" this yields tomorrow 06:42:33.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Split input string by ':'
        String[] parts = sunrise_time.split(":");
        // Needs text with a ':' and numeric parts on both sides; otherwise parts[1] or parseInt
        // throws and no alarm is set.
        String hoursPart = parts[0];
        String minutesPart = parts[1];
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hoursPart));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minutesPart));
        //custome notifiacation for sunrise
        int notificationValue = SunriseStore.getNotificationValue(context, SunriseStore.sunriseLabel);
        // Lead time: 1 moves the alarm 10 minutes earlier, 2 moves it 30 minutes and 3 moves it an
        // hour; any other value keeps the exact sunrise. For example, 06:42 with 2 becomes 06:12.
        // Calendar.add rolls back over midnight, so 00:20 with 2 becomes 23:50 the day before.
        if (notificationValue == 1) {
            calendar.add(Calendar.MINUTE, -10);
        } else if(notificationValue==2) {
            calendar.add(Calendar.MINUTE, -30);
        }else if(notificationValue==3){
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
        Log.d("TAG","newcal..."+calendar.getTime());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wrapping the received intent again, with request code 124, makes the alarm resend this
        // same broadcast. An alarm set with a matching PendingIntent replaces the previous alarm
        // rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 124, intent, PendingIntent.FLAG_IMMUTABLE);
        Log.d("TAG"," time"+sunrise_time);
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d("TAG"," sunriseTime "+sunrise_time);
        // Shown at once under id 500 with today's sunrise time, not the time just scheduled.
        showNotification(context, textsunrise, 500, openAppIntent,sunrise_time);
    }
}
