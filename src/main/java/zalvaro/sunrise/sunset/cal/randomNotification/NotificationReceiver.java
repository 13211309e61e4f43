/*
 * Shows at most one reminder per time-of-day tag per day and keeps a morning/evening alarm chain
 * running. onReceive reads the TIME_OF_DAY extra and checks a per-day flag in the
 * notification_prefs SharedPreferences. It then posts the notification, records the flag and books
 * the opposite slot through scheduleExactAlarm. A MORNING delivery books EVENING between 16:00 and
 * 19:59, and an EVENING delivery books MORNING between 05:00 and 09:59. Booking happens only when
 * SunriseStore.areNotificationsEnabled returns true; otherwise
 * NotificationToggler.requestExactAlarmPermission is called instead.
 */
package zalvaro.sunrise.sunset.cal.randomNotification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import reminder.ReminderTextProvider;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.activity.CalculatedDataActivity;

import app.sunrise.util.NotificationToggler;
import app.sunrise.util.SunriseStore;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Written in onReceive and read right afterwards to choose between booking the next alarm and
     * asking for permission.
     */
    boolean exactAlarmPermitted;
    /**
     * The key is the tag, an underscore and today's date as yyyy-MM-dd in the device's default
     * zone. A flag therefore blocks its tag only until the date changes.
     */
    private boolean wasNotificationSentToday(Context context, String timeOfDay) {
        SharedPreferences prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);

        // Get today's date in YYYY-MM-DD format
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Check if a notification for this time was already sent today
        return prefs.getBoolean(timeOfDay + "_" + today, false);
    }

    /**
     * Must build exactly the same key as wasNotificationSentToday. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    private void markNotificationSentToday(Context context, String timeOfDay) {
        SharedPreferences prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(timeOfDay + "_" + today, true);
        editor.apply();
    }

    /**
     * Schedules an exact alarm for a random time within the specified range.
     */
    @SuppressLint("ScheduleExactAlarm")
    public void scheduleExactAlarm(Context context, String timeOfDay, int from, int to, int reqCodeRetry) {
        // Requires from < to, because the hour is from plus nextInt(to - from), which throws when
        // the span is zero or negative. The hour to is never picked, so 16 and 20 give a time from
        // 16:00 to 19:59.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Without POST_NOTIFICATIONS the method returns before any alarm is set. The dialog
        // (request code 105) can appear only when the caller passes an Activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // If not granted, show permission dialog when an activity is available
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 105);
            }
            return;
        }

        Calendar calendar = Calendar.getInstance();
        Random random = new Random();

        // Generate a random time between `from` and `to` hours
        int randomHour = from + random.nextInt(to - from);
        int randomMinute = random.nextInt(60);

        calendar.set(Calendar.HOUR_OF_DAY, randomHour);
        calendar.set(Calendar.MINUTE, randomMinute);
        calendar.set(Calendar.SECOND, 0);

        // Ensure it's set for the next day if the time has already passed
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // Example: run at 17:30 with a pick of 16:45, that time has passed, so the alarm moves
            // to 16:45 tomorrow; a pick of 18:10 stays today.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent retryIntent = new Intent(context, NotificationReceiver.class);
        retryIntent.putExtra("TIME_OF_DAY", timeOfDay);
        // Extras are ignored when Android matches PendingIntents, so the request code (100 for
        // MORNING, 102 for EVENING) keeps the two slots apart. Reusing a code yields the same
        // PendingIntent, and setExact then replaces that slot's earlier alarm.
        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, reqCodeRetry, retryIntent,
                PendingIntent.FLAG_IMMUTABLE);

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), retryPendingIntent);

        Log.d("Receiver", timeOfDay + " alarm at: " + new Date(calendar.getTimeInMillis()).toString());
    }

    private void showNotification(Context context, String title, String message) {
        // On Android O and later a notification whose channel does not exist is not shown, so this
        // ID must match the channel created below.
        String CHANNEL_ID = "CHANNEL_ID";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.sun_noti)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);


        Intent intent = new Intent(context, CalculatedDataActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // For Android O and above, create a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel for random notifications");
            // Creating a channel whose ID already exists adds no duplicate, so this can run on
            // every notification.
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 makes each new notification from this method replace the one still
        // showing instead of stacking.
        notificationManager.notify(0, builder.build());
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String timeOfDay = intent.getStringExtra("TIME_OF_DAY");

        // Ensure we have a valid time value, else default it
        if (timeOfDay == null) {
            // A missing extra becomes DEFAULT. It gets the generic title and its own daily flag,
            // but books no follow-up alarm.
            timeOfDay = "DEFAULT";
        }

        Log.d("Receiver", "Notification received at: " + new Date().toString());

        // Check if already sent today
        if (wasNotificationSentToday(context, timeOfDay)) {
            Log.d("Receiver", "Notification already sent for " + timeOfDay + " today.");
            // Returning here also skips the booking step below, which the delivery that first
            // showed today's notification for this tag already reached.
            return;
        }

        // Show notification
        String title;
        switch (timeOfDay) {
            case "MORNING":
                title = "\ud83c\udf05 Morning Activity";
                break;
            case "EVENING":
                title = "\ud83c\udf19 Evening Activity";
                break;
            default:
                title = "Today's Activity!";
                break;
        }

        String message = ReminderTextProvider.getMessageFor(timeOfDay);
        showNotification(context, title, message);
        Log.d("Receiver", "Notification sent for " + timeOfDay);

        // Mark the notification as sent
        markNotificationSentToday(context, timeOfDay);
        // The sent flag is written only after showNotification returns, so an exception while
        // posting leaves today's flag unset.
        exactAlarmPermitted = SunriseStore.areNotificationsEnabled(context);
        Log.d("Receiver","Permission check for exact alarm Receiver "+exactAlarmPermitted);

        // Only schedule new alarms if exact alarm permission is granted
        if (exactAlarmPermitted) {
            // Only MORNING and EVENING continue the chain, each booking the other slot.
            if (timeOfDay.equals("MORNING")) {
                scheduleExactAlarm(context, "EVENING", 16, 20, 102); // Schedule evening alarm
            } else if (timeOfDay.equals("EVENING")) {
                scheduleExactAlarm(context, "MORNING", 5, 10, 100); // Schedule morning alarm
            }
        } else {
            // Ask for the exact alarm permission
            NotificationToggler.requestExactAlarmPermission(context);
        }
    }
}
