/*
 * Lets the user pick a city from a bundled list and returns it to the caller. On creation every
 * row of the world_cities table is read into cities and shown through a CityAdapter. Each edit of
 * the search box filters that master list into a new list for the adapter. Picking a row puts the
 * city text, latitude and longitude in a result intent with RESULT_OK and closes the screen.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.City_Model;

import database.CityDatabaseHelper;
import adapter.CityAdapter;

public class SearchCityActivity extends AppCompatActivity {

    RecyclerView cityRecyclerView;
    EditText searchEditText;
    TextView noDataText;
    CityAdapter cityAdapter;
    CityDatabaseHelper dbHelper;

    /**
     * Master list filled once by loadCities. Filtering never changes it, so shortening the query
     * brings back earlier matches.
     */
    ArrayList<City_Model> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);

        searchEditText = findViewById(R.id.editSearch);
        cityRecyclerView = findViewById(R.id.cityRecyclerView);
        noDataText = findViewById(R.id.noDataText);

        // Cities are read before the adapter is built, so the adapter receives the already-filled
        // list.
        loadCities();
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityAdapter(this, cities, new CityCallback() {
            @Override
            public void onCitySelected(City_Model city) {
                Intent resultIntent = new Intent();
                // The caller reads these three extras by the keys city, lat and lng.
                resultIntent.putExtra("city", city.getCity_country());
                resultIntent.putExtra("lat", city.getLat());
                resultIntent.putExtra("lng", city.getLng());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        cityRecyclerView.setAdapter(cityAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                filterCities(query);
            }
        });
    }

    /**
     * Matches substrings of the city text, ignoring case. A query that is empty or only spaces
     * trims to empty and matches every city; a query with no matches shows noDataText. For
     * example, the query "par" keeps any entry containing "Par" or "PAR".
     */
    private void filterCities(String query) {
        ArrayList<City_Model> filteredList = new ArrayList<>();
        for (City_Model city : cities) {
            if (city.getCity_country().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(city);
            }
        }
        cityAdapter.updateList(filteredList);
        noDataText.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadCities() {
        // Any failure while opening or reading is swallowed, leaving cities with whatever rows
        // were added before it.
        try {
            dbHelper = new CityDatabaseHelper(this);
            dbHelper.createDatabase();
            dbHelper.openDatabase();

            // Opens a second connection at the helper's path rather than using the one from
            // openDatabase; both are closed once the cities are read.
            SQLiteDatabase cityDatabase = SQLiteDatabase.openDatabase(
                            CityDatabaseHelper.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Columns are read by position, so the table's first three columns must be the city
            // text, latitude and longitude in that order.
            Cursor cursor = cityDatabase.rawQuery("SELECT * FROM world_cities", null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    City_Model city = new City_Model(
                            cursor.getString(0),
                            cursor.getDouble(1),
                            cursor.getDouble(2)
                    );
                    cities.add(city);
                } while (cursor.moveToNext());
                cursor.close();
            }
            cityDatabase.close();
            dbHelper.close();

            cityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


}
