package reminder;

import zalvaro.sunrise.sunset.cal.randomnoti.RandomNotificationReceiver;

/**
 * The line under a daily activity notification's title, from RandomNotificationReceiver's morning
 * and evening messages.
 */
public class ReminderTextProvider {

    public static String getMessageFor(String timeOfDay) {
        return RandomNotificationReceiver.messageFor(timeOfDay);
    }
}
