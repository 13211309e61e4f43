/*
 * Lists the user's saved cities with today's date, sunrise and sunset. The list is stored as JSON
 * under key "cityList" in the "cityPrefs" preferences. loadCityList reads it, recomputes every
 * entry for today in the device's default time zone, and writes it back. Tapping the add row opens
 * SearchCityActivity with request code 101, and onActivityResult appends the returned city and
 * saves. onPause saves again, and onResume switches between the list and the empty-state view.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import adapter.PlaceTimesAdapter;
import calculator.GeoLocation;
import calculator.SunCalculator;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.MultipleTimeModel;

public class LocationListActivity extends AppCompatActivity {
    RecyclerView cityRecyclerView;
    PlaceTimesAdapter cityAdapter;
    /**
     * The list shown by cityAdapter and written by saveCityList; it is null until loadCityList
     * runs in onCreate.
     */
    List<MultipleTimeModel> cities;
    RelativeLayout addLocationLayout;
    LinearLayout mainLayout;
    TextView noDataView;


    /**
     * Turns a 24-hour "HH:mm" string into 12-hour form in the default locale, so "18:05" becomes
     * "6:05 PM" in English. Parsing is lenient, so "25:10" comes out as "1:10 AM". Input that
     * cannot be parsed is returned unchanged.
     */
    public static String formatTime(String timeStr) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
            Date time24 = inputFormat.parse(timeStr); // throws ParseException

            SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
            return outputFormat.format(time24);
        } catch (ParseException e) {
            e.printStackTrace();
            return timeStr; // fallback if parsing fails
        }
    }

    //method for fetch and save cities
    private void loadCityList() {
        SharedPreferences prefs = getSharedPreferences("cityPrefs", MODE_PRIVATE);
        String json = prefs.getString("cityList", null);
        Gson gsonHelper = new Gson();
        // Gson returns null for a null string, and the branch below turns that into an empty list.
        cities = gsonHelper.fromJson(json, new TypeToken<List<MultipleTimeModel>>() {}.getType());

        if (cities == null) {
            cities = new ArrayList<>();
        } else {
            // Recalculate sunrise/sunset times
            List<MultipleTimeModel> updatedList = new ArrayList<>();

            // One instant is used for every city, so all rows share the same date, formatted as
            // day, short month and year.
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String formattedDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);

            for (MultipleTimeModel city : cities) {
                double lat = city.getLat();
                double lng = city.getLng();
                // Stored coordinates feed SunCalculator with the device's default zone, not the
                // city's own, so the times are on the phone's local clock.
                SunCalculator calculator = new SunCalculator(new GeoLocation(lat, lng), TimeZone.getDefault());
                String sunriseTime = calculator.getSunrise(calendar);
                String sunsetTime = calculator.getSunset(calendar);

                // A new entry replaces each stored one, keeping name and coordinates but
                // refreshing date and times. The rebuilt list is then saved so the stored JSON
                // matches the screen.
                MultipleTimeModel updatedCity = new MultipleTimeModel(
                        city.getCity(),
                        formattedDate,
                        formatTime(sunriseTime),
                        formatTime(sunsetTime),
                        lat, lng
                );
                updatedList.add(updatedCity);
            }
            cities = updatedList;
            saveCityList();
        }

        // Only mainLayout is toggled here; noDataView is handled in onResume, which runs after
        // onCreate.
        mainLayout.setVisibility(cities.isEmpty() ? View.GONE : View.VISIBLE);
        cityAdapter = new PlaceTimesAdapter(cities);
        cityRecyclerView.setAdapter(cityAdapter);
    }
    //method for save user selected cities in list
    private void saveCityList() {
        SharedPreferences prefs = getSharedPreferences("cityPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gsonHelper = new Gson();
        String json = gsonHelper.toJson(cities);
        editor.putString("cityList", json);
        editor.apply();
    }

    //method for calculate clicked city data for sunrise and sunset
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the city search with RESULT_OK are handled, and missing "lat" or "lng"
        // extras default to 0.0. Nothing checks for duplicates, so adding the same city twice
        // gives two rows. onResume runs right after this returns, which updates the empty-state
        // views.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String cityName = data.getStringExtra("city");
            double lat = data.getDoubleExtra("lat", 0.0);
            double lng = data.getDoubleExtra("lng", 0.0);
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SunCalculator calculator = new SunCalculator(new GeoLocation(lat, lng), TimeZone.getDefault());
            String sunriseTime = calculator.getSunrise(calendar);
            String sunsetTime = calculator.getSunset(calendar);
            String formattedDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
            MultipleTimeModel multipleTimeModel = new MultipleTimeModel(cityName, formattedDate,
                    formatTime(sunriseTime), formatTime(sunsetTime), lat, lng);
            cities.add(multipleTimeModel);
            cityAdapter.notifyDataSetChanged();
            saveCityList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        addLocationLayout = findViewById(R.id.addLocation);
        cityRecyclerView = findViewById(R.id.recycleview);
        mainLayout = findViewById(R.id.mainrowlayout);
        noDataView = findViewById(R.id.noData);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadCityList();

        //open city search to add a city
        addLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocationListActivity.this, SearchCityActivity.class);
                startActivityForResult(intent, 101);
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Saved again when leaving so the stored list matches the one in memory.
        saveCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on cities being set by loadCityList in onCreate, so a first city added through
        // onActivityResult reveals the list here.
        if (!cities.isEmpty()) {
            mainLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
