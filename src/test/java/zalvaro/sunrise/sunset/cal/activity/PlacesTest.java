/*
 * Robolectric tests for choosing and storing places. They cover the city search screen, the saved
 * places list, and the change-location screen with its coordinate checks, map taps and my-location
 * button. They also check that a date change refreshes the saved city times. The helpers force
 * RecyclerView layout so that rows exist as child views, and they idle the main looper so that
 * posted work, such as the map callback and broadcast handling, has run before the assertions.
 * State is read back from SunriseStore to confirm what the screens saved.
 */
package zalvaro.sunrise.sunset.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.MultipleTimeModel;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, which Robolectric otherwise leaves pending until
     * the looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. The 1000 by 2000 bounds
     * leave room for the few rows these tests read, so getChildAt(position) returns them.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Reads a row's label through the platform text1 id, so each row layout must contain a
     * TextView with android.R.id.text1.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void searchFiltersWithoutCaseAndReturnsTheTappedCity() {
        SearchCityActivity search = Robolectric.setupActivity(SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.editSearch)).setText("zzz");
        assertEquals(0, list(search, R.id.cityRecyclerView).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noDataText).getVisibility());

        ((EditText) search.findViewById(R.id.editSearch)).setText("TOKYO");
        RecyclerView list = list(search, R.id.cityRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.noDataText).getVisibility());
        // Tapping the row sets the activity result: the city label goes under city, and the
        // coordinates go in as double extras named lat and lng.
        list.getChildAt(0).performClick();
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("Tokyo, Japan", result.getStringExtra("city"));
        assertEquals(139.6503, result.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void anAddedPlaceIsListedAndStaysAfterReopening() {
        LocationListActivity places = Robolectric.setupActivity(LocationListActivity.class);
        // With no places saved, the list screen starts with its no-data view visible.
        assertEquals(View.VISIBLE, places.findViewById(R.id.noData).getVisibility());
        places.findViewById(R.id.addLocation).performClick();
        Intent request = shadowOf(places).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), request.getComponent().getClassName());
        // The reply has the same shape as the search screen's result: a city label plus lat and
        // lng as doubles.
        shadowOf(places).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("city", "Sydney, Australia").putExtra("lat", -33.8688).putExtra("lng", 151.2093));

        // A fresh activity instance must still list Sydney, which shows that the place was
        // persisted rather than kept only in the first instance.
        places = Robolectric.setupActivity(LocationListActivity.class);
        assertEquals(View.GONE, places.findViewById(R.id.noData).getVisibility());
        RecyclerView list = list(places, R.id.recycleview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sydney, Australia", row(list, 0));
    }

    /**
     * Idles after setup so that work posted during creation has run before any field is typed
     * into.
     */
    private AddNewLocation openChangeLocation() {
        AddNewLocation activity = Robolectric.setupActivity(AddNewLocation.class);
        idle();
        return activity;
    }

    /**
     * Types both coordinates and presses the add button, as a user would. The outcome appears as a
     * field error, a toast or a confirm dialog.
     */
    private static void add(AddNewLocation activity, String latitude, String longitude) {
        ((EditText) activity.findViewById(R.id.editLat)).setText(latitude);
        ((EditText) activity.findViewById(R.id.editLng)).setText(longitude);
        activity.findViewById(R.id.fab_Add_location).performClick();
    }

    @Test
    public void aChangedLocationIsStoredWithItsZoneAndReArmsTheReminders() {
        // Because the sunset value 2 is already stored, confirming the new place must leave
        // exactly one alarm with request code 123.
        SunriseStore.setNotificationCount(app, SunriseStore.sunsetLabel, 2);
        AddNewLocation activity = openChangeLocation();
        add(activity, "35.6762", "139.6503");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The zone id is found from the coordinates, Asia/Tokyo for 35.6762, 139.6503, and is
        // stored before the latitude and longitude strings.
        assertEquals(List.of("Asia/Tokyo", "35.6762", "139.6503"), SunriseStore.getTimezoneInfo(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getRequestCode() == 123).count());
    }

    @Test
    public void emptyMalformedOutOfRangeAndZeroCoordinatesAreRefused() {
        AddNewLocation activity = openChangeLocation();
        // An empty latitude sets an error on the field instead of showing a toast.
        add(activity, "", "139.6503");
        assertEquals("Enter a latitude", ((EditText) activity.findViewById(R.id.editLat)).getError().toString());
        // "-" does not parse as a number, so the validlatlon toast appears.
        add(activity, "-", "139.6503");
        assertEquals(app.getString(R.string.validlatlon), ShadowToast.getTextOfLatestToast());
        // Toasts are reset so the next assertion must see a new toast, not the earlier one with
        // the same text.
        ShadowToast.reset();
        // 95 lies outside the latitude range of -90 to 90 and gives the same validlatlon toast.
        add(activity, "95", "139.6503");
        assertEquals(app.getString(R.string.validlatlon), ShadowToast.getTextOfLatestToast());
        // Latitude 0 with this longitude passes the range check but gets the notfoundlatlon toast
        // instead.
        add(activity, "0", "139.6503");
        assertEquals(app.getString(R.string.notfoundlatlon), ShadowToast.getTextOfLatestToast());
        // None of the four attempts may reach the confirm dialog, and the stored zone must stay at
        // Europe/London, the value the store holds here before any save.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Europe/London", SunriseStore.getTimezoneInfo(app).get(0));
    }

    @Test
    public void typingTheMapAndMyLocationMoveTheSelection() {
        AddNewLocation activity = openChangeLocation();
        ((EditText) activity.findViewById(R.id.edit_searchCity)).setText("paris");
        RecyclerView cities = list(activity, R.id.recCityList);
        assertEquals(1, cities.getAdapter().getItemCount());
        cities.getChildAt(0).performClick();
        assertEquals("48.8566", ((EditText) activity.findViewById(R.id.editLat)).getText().toString());
        assertEquals("Europe/Paris", ((TextView) activity.findViewById(R.id.txtSelectedCity)).getText().toString());

        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.locationMap);
        // The map arrives through the fragment's async callback. It is caught in a one-element
        // array because a lambda can only assign through an effectively final reference, and the
        // idle that follows lets the callback run.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        idle();
        // Calls the screen's map click listener with Sydney's coordinates. The selected zone must
        // switch to Australia/Sydney, and the first marker must move to that latitude.
        map[0].onMapClickListener.onMapClick(new LatLng(-33.8688, 151.2093));
        assertEquals("Australia/Sydney", ((TextView) activity.findViewById(R.id.txtSelectedCity)).getText().toString());
        assertEquals(-33.8688, map[0].markers.get(0).getPosition().latitude, 1e-9);

        // The test simulates a GPS fix in Nairobi stamped with the current time and grants
        // fine-location permission before pressing the my-location button. After the idle, the
        // camera must have a target and the marker must sit at the fix's longitude.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(-1.2921);
        device.setLongitude(36.8219);
        device.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(device);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map[0].onMyLocationButtonClickListener.onMyLocationButtonClick();
        idle();
        assertNotNull(map[0].cameraTarget);
        assertEquals(36.8219, map[0].markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void aDateChangeGivesEverySavedPlaceTheNewDaysTimes() {
        // Saves a Tokyo entry with an old date and sunrise and sunset fields that are not times.
        // After ACTION_DATE_CHANGED is handled, both must be replaced.
        SunriseStore.saveCityTimes(app, Collections.singletonList(
                new MultipleTimeModel("Tokyo, Japan", "01 Jan 2020", "x", "y", 35.6762, 139.6503)));
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        MultipleTimeModel tokyo = SunriseStore.getMultipleTimes(app).get(0);
        // The date must equal today's date in dd MMM yyyy form in the default locale. The sunrise
        // must be two-digit hours and minutes followed by one more word.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()), tokyo.getDate());
        assertEquals(true, tokyo.getSunrise().matches("\\d\\d:\\d\\d \\S+"));
    }
}
