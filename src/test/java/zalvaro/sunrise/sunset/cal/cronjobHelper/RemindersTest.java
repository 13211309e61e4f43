/*
 * Robolectric tests for the reminder broadcasts: the sunset alarm receiver, the morning and
 * evening daily notification chain, a dated reminder scheduled by NotificationReminder, and the
 * random reminder channel. Each test runs with the JVM default zone set to Tokyo and Tokyo saved
 * as the place, and the zone is restored afterwards. Each broadcast is sent and the main looper
 * idled, and then the posted notifications and the next scheduled alarm are read from
 * Robolectric's shadows. The sunset and morning receivers are also checked for the alarm they arm
 * next.
 */
package zalvaro.sunrise.sunset.cal.cronjobHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.Service.SunsetService;
import zalvaro.sunrise.sunset.cal.randomNotification.NotificationReceiver;
import zalvaro.sunrise.sunset.cal.randomnoti.RandomNotificationReceiver;

/** A device in Tokyo with Tokyo stored as its place. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    /**
     * Saved in inTokyo and restored in restoreZone, because the default zone is process-wide state
     * shared by every test.
     */
    private TimeZone deviceZone;

    @Before
    public void inTokyo() {
        deviceZone = TimeZone.getDefault();
        // The device zone matches the stored place, so the dates and hours from
        // Calendar.getInstance() in the assertions are Tokyo's.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        SunriseStore.saveLocation(app, "Asia/Tokyo", "35.6762", "139.6503");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Sends the broadcast, then idles the main looper so the receiver has handled it before the
     * test reads any result.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Resolves the small icon's resource id to its resource type name, so a drawable icon gives
     * "drawable".
     */
    private String iconType(Notification notification) {
        return app.getResources().getResourceTypeName(notification.getSmallIcon().getResId());
    }

    @Test
    public void aSunsetAlarmPostsItsTextAndReArmsBeforeTheNextSunset() {
        // With the sunset value 2 stored, the receiver must re-arm with a 30-minute lead, since
        // the trigger plus 30 minutes must equal a sunset time.
        SunriseStore.setNotificationCount(app, SunriseStore.sunsetLabel, 2);
        send(new Intent(app, SunsetService.class));
        String sunset = new SunriseSunsetCalculator(new Location("35.6762", "139.6503"), "Asia/Tokyo")
                .getOfficialSunsetForDate(Calendar.getInstance());
        // The post uses notification id 600, and its title names the stored zone and today's
        // sunset.
        assertEquals("Sunset in Asia/Tokyo at " + sunset, title(shadowOf(notifications).getNotification(600)));

        ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(123, shadowOf(next.operation).getRequestCode());
        Calendar at = Calendar.getInstance();
        // Adding the 30-minute lead back to the trigger must give tomorrow's date at the same
        // HH:mm as today's sunset string. For example, a trigger at 18:01 gives 18:31.
        at.setTimeInMillis(next.getTriggerAtMs() + 30 * 60_000);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(sunset, String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
    }

    @Test
    public void theMorningNotificationComesOnceADayAndArmsTheEvening() {
        Intent morning = new Intent(app, NotificationReceiver.class).putExtra("TIME_OF_DAY", "MORNING");
        send(morning);
        // The morning notification is posted under id 0 and must carry a body text.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("\ud83c\udf05 Morning Activity", title(posted));
        assertNotNull(posted.extras.getString(Notification.EXTRA_TEXT));
        ScheduledAlarm evening = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals("EVENING", shadowOf(evening.operation).getSavedIntent().getStringExtra("TIME_OF_DAY"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(evening.getTriggerAtMs());
        // The evening alarm armed by the morning broadcast must fall between 16:00 and 19:59
        // device time.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 16 && at.get(Calendar.HOUR_OF_DAY) < 20);

        // Once the posted notifications are cleared, a second morning broadcast on the same day
        // must post nothing at all.
        notifications.cancelAll();
        send(morning);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withTheSettingOffItAsksForExactAlarmsInstead() {
        // With notifications disabled and exact alarms not allowed, an evening broadcast must open
        // the exact-alarm settings screen and arm nothing.
        SunriseStore.setNotificationsEnabled(app, false);
        shadowOf(alarms).setCanScheduleExactAlarms(false);
        send(new Intent(app, NotificationReceiver.class).putExtra("TIME_OF_DAY", "EVENING"));
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aReminderFiresAtItsDateAndTimeAndPostsTheDaysSunset() {
        // The time is given as HH:mm and the date as dd/MM/yyyy. The trigger must match 24 Dec
        // 2026 at 18:45 device time, compared to the whole second.
        NotificationReminder.scheduleAlarm(app, 1, "18:45", "24/12/2026", 7);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.set(2026, Calendar.DECEMBER, 24, 18, 45, 0);
        assertEquals(expected.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        // Sending the alarm's saved intent delivers what the alarm would deliver when it fires.
        // The post must name the stored place and use a drawable small icon.
        send(shadowOf(alarm.operation).getSavedIntent());
        assertTrue(title(shadowOf(notifications).getNotification(0)).startsWith("Sunset in Asia/Tokyo at "));
        assertEquals("drawable", iconType(shadowOf(notifications).getNotification(0)));
    }

    @Test
    public void aRandomReminderPostsOnItsOwnChannel() {
        // This receiver reads the key timeOfDay rather than TIME_OF_DAY. It must post on
        // random_channel and create that channel.
        send(new Intent(app, RandomNotificationReceiver.class).putExtra("timeOfDay", "EVENING"));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("random_channel", posted.getChannelId());
        assertEquals("drawable", iconType(posted));
        assertNotNull(notifications.getNotificationChannel("random_channel"));
    }
}
