/*
 * Posts a reminder with a randomly picked morning or evening message each time its broadcast
 * arrives. onReceive reads the timeOfDay extra, and messageFor picks a line from the matching
 * fixed array. sendReminderNotification then posts it on the high-importance random_channel
 * channel, but only if POST_NOTIFICATIONS is granted. Nothing is scheduled here.
 */
package zalvaro.sunrise.sunset.cal.randomnoti;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import zalvaro.sunrise.sunset.cal.R;

import java.util.Random;

public class RandomNotificationReceiver extends BroadcastReceiver {
    private static final String[] morningMessages = {
            "\ud83c\udf1e Start your day with positive vibes!",
            "\ud83c\udf04 Perfect time to enjoy the sunrise!",
            "\u2615 Time for a morning coffee & sunrise view!",
            "\ud83d\udeb6 Morning walk during golden hour is refreshing!",
            "\ud83c\udf24\ufe0f Today's weather looks great for an outdoor activity!"
    };

    private static final String[] eveningMessages = {
            "\ud83c\udf06 Don't miss today's beautiful sunset!",
            "\ud83c\udf19 A peaceful evening walk awaits you!",
            "\ud83d\udcf8 Perfect time for golden hour photography!",
            "\u2728 Look up! The stars will be out soon!",
            "\ud83c\udf04 Upcoming sunset timings available in the app!"
    };

    /**
     * Every index from 0 to length-1 is equally likely; an empty array would make nextInt throw.
     */
    private static String pickRandomMessage(String[] messages) {
        Random random = new Random();
        return messages[random.nextInt(messages.length)];
    }

    /**
     * Only an exact MORNING match picks the morning set; EVENING and any other value get the
     * evening set. timeOfDay must be non-null, since equals is called on it.
     */
    public static String messageFor(String timeOfDay) {
        if (timeOfDay.equals("MORNING")) {
            return pickRandomMessage(morningMessages);
        } else {
            return pickRandomMessage(eveningMessages);
        }
    }

    /**
     * The builder is made before the permission check, but when POST_NOTIFICATIONS is missing no
     * channel is created and nothing is posted.
     */
    private void sendReminderNotification(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "random_channel")
                .setSmallIcon(R.drawable.random_noti_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Each post uses a random notification ID, so reminders pile up beside earlier ones rather
        // than replacing them, unless two IDs happen to collide.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Check if permission is granted before sending notification
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted, handle it (do not crash)
            return;
        }
        // Android O and later drop a notification whose channel does not exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, this channel's IMPORTANCE_HIGH decides how the notification
            // is presented; setPriority applies only on older versions.
            NotificationChannel channel = new NotificationChannel("random_channel", "Reminders", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // Now send the notification
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key is camel-case timeOfDay; a broadcast without it passes null on to messageFor.
        String timeOfDay = intent.getStringExtra("timeOfDay");

        String message = messageFor(timeOfDay);

        Log.d("timeOfDay", "timeOfDay "+timeOfDay);
        sendReminderNotification(context, "\ud83c\udf05 Sunrise & Sunset Reminder", message);
    }
}
