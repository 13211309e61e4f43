/*
 * Runs when an alarm set by scheduleAlarm fires. onReceive saves the context, loadSunTimes
 * recomputes today's sunrise and sunset for the stored location into static fields, and
 * showReminder chooses the sunrise or sunset message and hands it to postNotification. Those
 * static fields are state shared with showReminder, so loadSunTimes must run first, and the
 * instance context must be set before postNotification uses it. cancelAlarm removes an alarm by
 * rebuilding the same broadcast PendingIntent from its request id.
 */
package zalvaro.sunrise.sunset.cal.cronjobHelper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.sunrise.util.SunriseStore;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.activity.CalculatedDataActivity;

import calculator.GeoLocation;
import calculator.SunCalculator;

public class NotificationReminder extends BroadcastReceiver {
    /**
     * Filled by loadSunTimes and read when building notifications; being static, they hold
     * whatever the most recent call computed.
     */
    public static String timeZoneId;
    public static String sunriseTime;
    public static String sunsetTime;
    public static String sunsetTimeShort;
    public static String dateText;
    public static String countryName;
    static Calendar calendar;
    /**
     * Set at the start of onReceive; postNotification and the notification intent use this field
     * rather than a parameter.
     */
    Context context;
    private static Locale locale;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat displayDateFormat;

    /**
     * The rebuilt intent targets the same receiver with the same request id, and PendingIntent
     * matching ignores extras, so it finds the alarm scheduleAlarm registered under id; the alarm
     * is cancelled first, then the PendingIntent itself.
     */
    public static void cancelAlarm(Context context, int id) {
        Intent intent = new Intent(context, NotificationReminder.class);

        PendingIntent sender =
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        sender.cancel();
    }

    /**
     * what 0 or 3 selects sunrise and any other value selects sunset. The "multiple" path, which
     * every alarm from scheduleAlarm takes, always posts; the other path posts only when the
     * stored notification value for that event is non-zero.
     */
    private void showReminder(int what, Context context, String multiple) {
        int sunrise = SunriseStore.getNotificationValue(context, SunriseStore.sunriseLabel);
        int sunset = SunriseStore.getNotificationValue(context, SunriseStore.sunsetLabel);
        ArrayList<String> listTimezone = SunriseStore.getTimezoneInfo(context);
        // Index 0 holds the time zone id, 1 the latitude and 2 the longitude, the same layout
        // loadSunTimes reads.
        double latitude = Double.parseDouble(listTimezone.get(1));
        double longitude = Double.parseDouble(listTimezone.get(2));
        String locationName = null;
        try {
            locationName = SunriseStore.lookupCityName(latitude, longitude, context);
        } catch (Exception ex) {
        }
        // If the city lookup throws or returns null, the time zone id, such as Europe/London,
        // becomes the place name in the message.
        if (locationName == null) locationName = listTimezone.get(0);
        Intent notificationIntent = new Intent(this.context, CalculatedDataActivity.class);

        Resources resources = context.getResources();
        String sunriseForLocation = resources.getString(R.string.sunrise) + " " + resources.getString(R.string.in);
        String sunsetForLocation = resources.getString(R.string.sunset) + " " + resources.getString(R.string.in);
        if (multiple.equals("multiple")) {
            if (what == 0 || what == 3) {
                sunriseForLocation = sunriseForLocation + " " + locationName;
                try {
                    // 500 and 600 keep sunrise and sunset apart: on Android O and later they
                    // become channel ids, and on earlier versions PendingIntent request codes.
                    postNotification(sunriseForLocation, 500, notificationIntent, sunriseTime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                sunsetForLocation = sunsetForLocation + " " + locationName;
                try {
                    // Sunset uses the 12-hour short form built in loadSunTimes, while sunrise uses
                    // the calculator's string unchanged.
                    postNotification(sunsetForLocation, 600, notificationIntent, sunsetTimeShort);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (what == 0 || what == 3) {
                // The reset comes after sunrise was read at the top, so the check below still sees
                // the value from before the reset.
                if (what == 3)
                    SunriseStore.setNotificationCount(context, SunriseStore.sunriseLabel, 0);
                if (sunrise != 0) {
                    sunriseForLocation = sunriseForLocation + " " + locationName;

                    try {
                        postNotification(sunriseForLocation, 500, notificationIntent, sunriseTime);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                if (what == 2)
                    SunriseStore.setNotificationCount(context, SunriseStore.sunsetLabel, 0);

                if (sunset != 0) {
                    sunsetForLocation = sunsetForLocation + " " + locationName;
                    try {
                        postNotification(sunsetForLocation, 600, notificationIntent, sunsetTimeShort);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Static so it can run without a receiver instance; each call rewrites the static time fields,
     * the shared formats and the calendar.
     */
    public static void loadSunTimes(Context context) {
        ArrayList<String> listTimezone = SunriseStore.getTimezoneInfo(context);
        double latitude = 0;
        double longitude = 0;
        if (listTimezone.size() > 0) {
            timeZoneId = listTimezone.get(0);
            latitude = Double.parseDouble(listTimezone.get(1));
            longitude = Double.parseDouble(listTimezone.get(2));
        } else {
            // With no stored location it falls back to central London coordinates and zone, and
            // countryName is assigned only on this path.
            timeZoneId = "Europe/London";
            countryName = "United Kingdom";
            latitude = 51.5074;
            longitude = -0.1278;
        }

        locale = new Locale(SunriseStore.getSelectedLanguage(context));
        calendar = Calendar.getInstance();
        GeoLocation geoLocation = new GeoLocation(latitude, longitude);
        SunCalculator calculator = new SunCalculator(geoLocation, timeZoneId);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
        displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", locale);
        dateText = dateFormat.format(new Date());

        // The formatted date is split back into parts to set the calendar; a month part of "03"
        // becomes Calendar month 2 because Calendar months start at 0. Only the date fields are
        // set, so the time of day stays at the current moment.
        String[] arraySplit = dateText.split("/");
        String day = arraySplit[0];
        String month = arraySplit[1];
        String year = arraySplit[2];
        calendar.set(Integer.parseInt(year),
                Integer.parseInt(month) - 1,
                Integer.parseInt(day));

        // This assumes getSunset returns "HH:mm", because it is reparsed below. On a parse
        // failure, sunsetTimeShort keeps its previous value.
        sunriseTime = calculator.getSunrise(calendar);
        sunsetTime = calculator.getSunset(calendar);


        // For example, a sunset of "18:45" parses and reformats to "6:45", a 12-hour time with no
        // AM/PM marker.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date sunset = null;
        try {
            sunset = timeFormat.parse(sunsetTime);
            SimpleDateFormat shortFormat = new SimpleDateFormat("h:mm");
            sunsetTimeShort = shortFormat.format(sunset);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Drawable resource ids of the small notification icons
    public static int getNotificationIcon() {
        // Lollipop and later use the white icon; earlier versions use the other one.
        boolean whiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return whiteIcon ? R.drawable.notification_icon_white : R.drawable.notification_icon;
    }

    /**
     * args must be "dd/MM/yyyy" and time "HH:mm"; a time of "06:12" sets hour 6, minute 12 and
     * second 0, while milliseconds keep their value from the current instant.
     */
    public static void scheduleAlarm(Context context, int sunEvent, String time, String args, int id) {

        String[] arraySplit = args.split("/");
        String day = arraySplit[0];
        String month = arraySplit[1];
        String year = arraySplit[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year),
                Integer.parseInt(month) - 1,
                Integer.parseInt(day));
        String[] timeParts = time.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
        calendar.set(Calendar.SECOND, 0);
        ComponentName receiver = new ComponentName(context, NotificationReminder.class);
        PackageManager pm = context.getPackageManager();

        // Enables this receiver component in case it was disabled, without killing the app
        // process.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReminder.class);

        // Only 0 and 1 are stored; for any other sunEvent the extra is absent, so onReceive reads
        // the default 0 and shows a sunrise reminder.
        if (sunEvent == 0) {
            intent.putExtra("set_which", 0);
        } else if (sunEvent == 1) {
            intent.putExtra("set_which", 1);
        }


        intent.putExtra("multiple", "multiple");
        // Reusing an id with FLAG_UPDATE_CURRENT updates the extras of an alarm already scheduled
        // under that id, and cancelAlarm needs the same id to remove it.
        PendingIntent sender = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP counts wall-clock time and wakes the device; setAndAllowWhileIdle lets the
        // alarm fire during Doze, though not at an exact minute.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

    }

    /**
     * On Android O and later the title joins the message and the time, and a high-importance
     * channel keyed by uniqueID is registered on each call, which has no effect when that channel
     * already exists. Earlier versions show the app name as the title and the message as the text,
     * without the time.
     */
    public void postNotification(String str, int uniqueID, Intent notificationIntent, String time) {
        Notification notification;
        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            String channelId = String.valueOf(uniqueID);
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(str + " at " + time)
                    .setSmallIcon(getNotificationIcon())
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            if (null == notificationManager) return;
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            Toast.makeText(context, "2nd Case", Toast.LENGTH_SHORT).show();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(notificationIntent);
            // Before O, uniqueID is the request code, so sunrise and sunset keep separate
            // PendingIntents.
            PendingIntent pi = stackBuilder.getPendingIntent(uniqueID, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                            .setAutoCancel(true)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(str)
                            .setOngoing(false)
                            .setSmallIcon(getNotificationIcon())
                            .setContentIntent(pi);
            notification = builder.build();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) return;
        }
        // Both branches notify with id 0, so a new reminder replaces any reminder still on screen.
        notificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        loadSunTimes(context);
        // A missing set_which defaults to sunrise.
        int what = intent.getIntExtra("set_which", 0);
        String multiple = intent.getStringExtra("multiple");
        showReminder(what, context, multiple);
    }

}
