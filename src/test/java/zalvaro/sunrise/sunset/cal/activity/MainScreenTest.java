/*
 * Robolectric tests for the main screen, CalculatedDataActivity, with Tokyo saved as the place.
 * They cover the shown place and times, the screen and extras each menu entry starts, the reload
 * after the change-location screen returns, and the alarms that the sunset-lead and
 * daily-notification entries arm or cancel. Each test saves the location in SunriseStore before
 * setting up the activity, so the screen is built with that place already stored. Expected times
 * are recomputed with the same sunrise-sunset library for the same coordinates and zone, so the
 * assertions do not depend on the run date. Alarms are read through Robolectric's AlarmManager
 * shadow, and the sunset alarm is picked out by its request code 123.
 */
package zalvaro.sunrise.sunset.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.Service.SunsetService;
import zalvaro.sunrise.sunset.cal.randomNotification.NotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    /**
     * Reference calculator for the coordinates and zone the tests store. It derives the expected
     * sunrise and sunset strings and the alarm trigger times.
     */
    private final SunriseSunsetCalculator tokyo = new SunriseSunsetCalculator(new Location("35.6762", "139.6503"), "Asia/Tokyo");

    /**
     * Saves Tokyo first, then lets setupActivity run the activity through create, start and resume
     * with that place already stored.
     */
    private CalculatedDataActivity openTokyo() {
        SunriseStore.saveLocation(app, "Asia/Tokyo", "35.6762", "139.6503");
        return Robolectric.setupActivity(CalculatedDataActivity.class);
    }

    private String text(CalculatedDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredPlaceAndItsTimes() {
        CalculatedDataActivity activity = openTokyo();
        // Today is taken in Tokyo's zone, so the expected strings are computed for Tokyo's
        // calendar date.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Asia/Tokyo", text(activity, R.id.txtPlace));
        assertEquals("Sunrise  " + tokyo.getOfficialSunriseForDate(today), text(activity, R.id.txtSunrise));
        assertEquals("Sunset  " + tokyo.getOfficialSunsetForDate(today), text(activity, R.id.txtSunset));
        // The static sunCalculator field is checked as well, so after setup it must return the
        // same sunset string for today as the reference calculator.
        assertEquals(tokyo.getOfficialSunsetForDate(today), CalculatedDataActivity.sunCalculator.getSunset(today));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        CalculatedDataActivity activity = openTokyo();
        // Each pair is a menu item id and the activity class it must start. Every click leaves one
        // started intent, which the loop consumes before the next click.
        Object[][] entries = {{R.id.details, TimingDetailsActivity.class}, {R.id.upcoming, UpcomingDataActivity.class},
                {R.id.weather, WeatherActivity.class}, {R.id.my_places, LocationListActivity.class},
                {R.id.change_location, AddNewLocation.class}, {R.id.privacy_policy, PrivacyPolicy.class}};
        for (Object[] entry : entries) {
            // clickMenuItem returns the result of the activity's menu handling, so true means the
            // activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem((Integer) entry[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // Only the details and weather entries are checked for extras. The details intent
            // carries the longitude under the key spelled longtitude plus the zone id, and the
            // weather intent carries the stored zone id under countryName.
            if (entry[0].equals(R.id.details)) {
                assertEquals("139.6503", started.getStringExtra("longtitude"));
                assertEquals("Asia/Tokyo", started.getStringExtra("timeZone"));
            } else if (entry[0].equals(R.id.weather)) {
                assertEquals("Asia/Tokyo", started.getStringExtra("countryName"));
            }
        }
    }

    @Test
    public void aNewPlaceFromChangeLocationIsShown() {
        CalculatedDataActivity activity = openTokyo();
        shadowOf(activity).clickMenuItem(R.id.change_location);
        Intent request = shadowOf(activity).getNextStartedActivity();
        SunriseStore.saveLocation(app, "Australia/Sydney", "-33.8688", "151.2093");
        // The returned intent is empty, so the new place can only come from the store; that is why
        // Sydney is saved before receiveResult delivers RESULT_OK.
        shadowOf(activity).receiveResult(request, CalculatedDataActivity.RESULT_OK, new Intent());
        assertEquals("Australia/Sydney", text(activity, R.id.txtPlace));
    }

    @Test
    public void aSunsetLeadArmsTheAlarmBeforeTheNextSunsetAndOffCancelsIt() {
        CalculatedDataActivity activity = openTokyo();
        // The sunset_30 entry must store the sunset value 2 and arm one alarm 30 minutes before a
        // sunset.
        shadowOf(activity).clickMenuItem(R.id.sunset_30);
        assertEquals(2, SunriseStore.getNotificationValue(app, SunriseStore.sunsetLabel));
        ScheduledAlarm alarm = sunsetAlarm();
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        long sunset = tokyo.getOfficialSunsetCalendarForDate(day).getTimeInMillis();
        // If today's sunset minus the 30-minute lead has already passed, tomorrow's sunset is
        // expected instead. For example, at 18:00 with sunset at 18:20, the lead time of 17:50 is
        // past, so tomorrow's sunset less 30 minutes is used.
        if (sunset - 30 * 60_000 <= System.currentTimeMillis()) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            sunset = tokyo.getOfficialSunsetCalendarForDate(day).getTimeInMillis();
        }
        assertEquals(sunset - 30 * 60_000, alarm.getTriggerAtMs());
        // The alarm must start SunsetService and carry request code 123, the code that sunsetAlarm
        // filters on.
        assertEquals(SunsetService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(123, shadowOf(alarm.operation).getRequestCode());

        // sunset_off must store 4 and cancel the alarm with request code 123, leaving none
        // scheduled.
        shadowOf(activity).clickMenuItem(R.id.sunset_off);
        assertEquals(4, SunriseStore.getNotificationValue(app, SunriseStore.sunsetLabel));
        assertNull(sunsetAlarm());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent has request code 123, or null when no
     * such alarm is scheduled.
     */
    private ScheduledAlarm sunsetAlarm() {
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getRequestCode() == 123).findFirst().orElse(null);
    }

    @Test
    public void theNotificationSettingStartsAndStopsTheDailyChain() {
        // The notification permission is granted before the activity is created, because setup
        // alone is expected to arm the morning alarm.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CalculatedDataActivity activity = openTokyo();
        // The earliest scheduled alarm after setup must be the morning notification, sent to
        // NotificationReceiver with TIME_OF_DAY set to MORNING.
        ScheduledAlarm morning = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(morning);
        Intent intent = shadowOf(morning.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("MORNING", intent.getStringExtra("TIME_OF_DAY"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(morning.getTriggerAtMs());
        // The morning trigger must fall between 05:00 and 09:59 in the device's default zone.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 5 && at.get(Calendar.HOUR_OF_DAY) < 10);

        // daily_notifications toggles the setting. The first click turns it off and must leave no
        // alarm of any kind, and the second click turns it back on.
        shadowOf(activity).clickMenuItem(R.id.daily_notifications);
        assertFalse(SunriseStore.areNotificationsEnabled(app));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        shadowOf(activity).clickMenuItem(R.id.daily_notifications);
        // The main looper is idled before the checks, so re-arming that is posted to the main
        // thread rather than done inline is also covered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SunriseStore.areNotificationsEnabled(app));
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
