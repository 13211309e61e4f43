/*
 * Robolectric tests for the sun-time screens, with Tokyo stored before each test. They check the
 * details screen's twelve times for one date and its day-by-day navigation, whole-day counting
 * across a clock change, and the thirty-day upcoming list with its CSV export. They also check the
 * weather screen and the privacy policy page with and without a network. The export is captured by
 * a nested ContentProvider registered under the media authority. It turns MediaStore inserts into
 * real files under the public Documents directory so the test can read the CSV back. The details
 * expectations are fixed strings for fixed dates, so they do not depend on the day the tests run.
 */
package zalvaro.sunrise.sunset.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.R;

@RunWith(RobolectricTestRunner.class)
public class SunTimesScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeTokyo() {
        SunriseStore.saveLocation(app, "Asia/Tokyo", "35.6762", "139.6503");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the details screen with a date in dd-MMM-yyyy form, the coordinates as strings under
     * latitude and longtitude, and the zone id.
     */
    private TimingDetailsActivity openDetails(String date) {
        Intent intent = new Intent(app, TimingDetailsActivity.class).putExtra("date", date)
                .putExtra("latitude", "35.6762").putExtra("longtitude", "139.6503").putExtra("timeZone", "Asia/Tokyo");
        return Robolectric.buildActivity(TimingDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowTheTwelveTimesOfTheStoredPlaceAndDate() {
        TimingDetailsActivity details = openDetails("21-Jun-2026");
        // The ids run through the day in order, from morning astronomical twilight to evening
        // astronomical twilight, and are paired by index with the expected strings.
        int[] ids = {R.id.astronomical_twilight, R.id.nautical_twilight, R.id.civil_twilight, R.id.sunrise,
                R.id.golden_hour, R.id.solar_noon, R.id.solar_noon_evening, R.id.golden_hour_evening, R.id.sunset,
                R.id.civil_twilight_evening, R.id.nautical_twilight_evening, R.id.astronomical_twilight_evening};
        // Times for 21 June 2026 in Tokyo, in 12-hour form with AM or PM. Both solar noon fields
        // show 11:43 AM.
        String[] expected = {"2:37 AM", "3:18 AM", "3:56 AM", "4:26 AM", "5:04 AM", "11:43 AM", "11:43 AM",
                "6:22 PM", "7:00 PM", "7:30 PM", "8:08 PM", "8:49 PM"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(details, ids[i]));
        }
        // The coordinates line joins the two labelled values with a comma and uses the label
        // spelled Longtitude.
        assertEquals("Latitude 35.6762,Longtitude 139.6503", text(details, R.id.latlang));
    }

    @Test
    public void buttonsAndSwipesMoveOneDay() {
        TimingDetailsActivity details = openDetails("31-Dec-2026");
        // Next from 31 Dec 2026 rolls over into the new year, giving 01-Jan-2027, and recomputes
        // sunrise for that day.
        details.findViewById(R.id.nextClick).performClick();
        assertEquals("01-Jan-2027", text(details, R.id.date));
        assertEquals("6:51 AM", text(details, R.id.sunrise));
        // Two previous clicks from 01 Jan step back to 30 Dec.
        details.findViewById(R.id.previousClick).performClick();
        details.findViewById(R.id.previousClick).performClick();
        assertEquals("30-Dec-2026", text(details, R.id.date));

        // A right-to-left swipe on timing2, from x 400 to x 100 over 40 ms, counts as next and
        // moves 30 Dec to 31 Dec.
        View timing = details.findViewById(R.id.timing2);
        long now = SystemClock.uptimeMillis();
        timing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        timing.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250, 100, 0));
        timing.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("31-Dec-2026", text(details, R.id.date));
    }

    @Test
    public void wholeDaysAreCountedAcrossAClockChange() {
        // The default zone is process-wide, so it is switched to Europe/London only inside try and
        // restored in finally to keep it out of later tests.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            // London moves its clocks forward on 29 March 2026, so midnight 28 March to midnight
            // 30 March lasts 47 hours. The count of whole days must still be 2.
            assertEquals(2, SunriseStore.daysBetween("28/03/2026", "30/03/2026"));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** Receives what the export writes through MediaStore, as a file at the real Documents path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds the file from the latest insert. openFile writes to it, so each export must call
         * insert before openFile.
         */
        private File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            return Uri.withAppendedPath(uri, file.getName());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Ignores the uri and mode and opens the last inserted file write-only, creating it if
            // it is missing.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thirtyDaysAreListedAndExported() throws Exception {
        // The main screen is set up with the stored place first; the upcoming screen is then built
        // with tokyo.csv as its export file name.
        Robolectric.setupActivity(CalculatedDataActivity.class);
        UpcomingDataActivity upcoming = Robolectric.buildActivity(UpcomingDataActivity.class,
                new Intent(app, UpcomingDataActivity.class).putExtra("fileName", "tokyo.csv")).setup().get();
        RecyclerView list = upcoming.findViewById(R.id.recycleview);
        // The adapter may not be set right after setup, so the loop sleeps 50 ms and idles the
        // looper up to 100 times, about 5 seconds, until an adapter appears.
        for (int wait = 0; wait < 100 && list.getAdapter() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(30, list.getAdapter().getItemCount());

        // Registers MediaProvider under the media authority so the export's MediaStore writes land
        // as files. Write permission is granted before the export item is clicked.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(upcoming).clickMenuItem(R.id.export);
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStoragePublicDirectory("Documents/Sunrise"), "tokyo.csv").toPath());
        // 31 lines: one header line and one row for each of the 30 listed days.
        assertEquals(31, lines.size());
        assertEquals("Day of the week,Date of the month,Sunrise Time,Sunset Time", lines.get(0));
        // A row holds a three-letter weekday, a two-digit day with a month abbreviation, and
        // sunrise and sunset as hour:minute. The line itself is passed as the failure message.
        assertTrue(lines.get(1), lines.get(1).matches("\\w{3},\\d\\d \\w{3},\\d{1,2}:\\d\\d,\\d{1,2}:\\d\\d"));
        // A second export to the same name must report Already exists instead of success.
        shadowOf(upcoming).clickMenuItem(R.id.export);
        assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weatherShowsItsPlaceOrHidesThePlaceRow() {
        // With countryName set, the place row is visible and shows that value. Without the extra,
        // the row is gone.
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app, WeatherActivity.class).putExtra("countryName", "Tokyo")).setup().get();
        assertEquals("Tokyo", text(weather, R.id.txtLocation));
        assertEquals("Its Cloudy", text(weather, R.id.txtWeatherName_main));
        assertEquals("5", text(weather, R.id.txtTemp_main));
        assertEquals(View.VISIBLE, weather.findViewById(R.id.linLocation).getVisibility());

        weather = Robolectric.setupActivity(WeatherActivity.class);
        assertEquals(View.GONE, weather.findViewById(R.id.linLocation).getVisibility());
    }

    @Test
    public void privacyPolicyLoadsOnlineAndOffersAReloadOffline() {
        PrivacyPolicy policy = Robolectric.setupActivity(PrivacyPolicy.class);
        // When online, the web view's last loaded URL must end with privacy_policy.php.
        String url = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("privacy_policy.php"));

        // With no active network the screen shows a dialog. Pressing its positive button and
        // idling must show a different dialog, which the test checks by identity against the
        // first.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        policy = Robolectric.setupActivity(PrivacyPolicy.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
