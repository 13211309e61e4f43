/*
 * Lets the user choose a location by searching a city list, tapping a map, dragging two seek bars
 * or typing coordinates, and saves the typed coordinates with the time zone found at them.
 * onCreate loads every row of the world_cities table into memory, reads the stored location or a
 * default into the selected fields, and wires listeners on the map, search field, seek bars and
 * add button. Map taps, seek-bar releases and updateLocationViews each clear the map before
 * drawing one marker, while fused location callbacks can move the selected coordinates to the
 * device position. The add button validates the text, asks for confirmation, stores the location
 * through SunriseStore, reschedules the sunrise and sunset alarms and finishes with RESULT_OK.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.CityListAdapter;
import database.CityDatabaseHelper;
import format.TimeZoneLookup;
import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.City_Model;
import app.sunrise.util.SunriseStore;

/**
 * The activity is its own map-ready callback, GoogleApiClient connection callback and fused
 * LocationListener, so all of those callbacks read and write the fields below.
 */
public class AddNewLocation extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    EditText citySearchField;
    EditText latitudeField;
    EditText longitudeField;
    TextView addLabel;
    private TextView selectedCityView;
    private TextView latitudeTitleView;
    private TextView longitudeTitleView;
    IndicatorSeekBar latitudeSeekBar;
    IndicatorSeekBar longitudeSeekBar;
    RecyclerView cityListView;
    private FloatingActionButton addFab;

    /**
     * Used only in onCreate, to create and open the city database before it is read through a
     * separate handle.
     */
    CityDatabaseHelper dbHelper;
    /**
     * Opened read-write by path in onCreate, read once for the city list, then closed in the same
     * block.
     */
    private SQLiteDatabase cityDatabase;

    private CityListAdapter cityAdapter;
    /**
     * The full city list, filled once in onCreate; filterCities builds new lists from it and
     * leaves it unchanged.
     */
    private final ArrayList<City_Model> cities = new ArrayList<>();

    private String languageCode;
    private Configuration localeConfig;
    /**
     * Stays null until requestLocationSettings or connectApiClient builds it, so every use first
     * checks it for null or builds it.
     */
    private GoogleApiClient apiClient;
    private LocationManager locationManager;
    /**
     * Created in onCreate and given its interval and priority in startLocationUpdates;
     * requestLocationSettings uses its own local request instead.
     */
    private LocationRequest locationRequest;
    /**
     * Holds the marker drawn last; each redraw replaces it after clearing the map.
     */
    private Marker locationMarker;
    /**
     * Set by either map-ready callback; the listeners and callbacks that draw on it depend on one
     * of those having run first.
     */
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Set just before a save finishes the activity; onResume reads it to report success and finish
     * again.
     */
    public boolean resultPending ;

    /**
     * Raw text of the coordinate fields, captured on each add-button tap and read again by
     * saveSelectedLocation.
     */
    String latitudeText;
    String longitudeText;
    /**
     * Current chosen coordinates: the stored or default values from onCreate, replaced by a device
     * fix in onLocationChanged, and used as the seek-bar fallback.
     */
    private double selectedLatitude;
    private double selectedLongitude;

    private String selectedTimeZone;
    private String savedTimeZone;
    private double savedLatitude;
    private double savedLongitude;
    /**
     * Either "Country (AdminArea)" from reverseGeocode or the addnotfound string when no address
     * was found.
     */
    private String selectedAddress;
    /**
     * Lets onLocationChanged apply only the first fix after the my-location button resets it to
     * false; later fixes return early.
     */
    private boolean locationHandled = false;
    private boolean locationApplied = false;
    /**
     * When true, the next fix overwrites the selected coordinates and the flag drops back to
     * false.
     */
    private boolean awaitingLocationUpdate = false;
    private boolean markerPending = false;
    private boolean gpsPermissionHandled = false;
    /**
     * Float coordinates last set by a seek bar or updateLocationViews; the seek-bar release
     * handlers treat 0 as not set.
     */
    float latitudeFraction = 0;
    float longitudeFraction = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String lastDate;

    /**
     * onResume reads the flag set here.
     */
    public void markResultPending() {
        this.resultPending = true;
    }

    /**
     * Asks the platform Geocoder for at most one address and builds "Country (AdminArea)" from it,
     * for example "Spain (Madrid)". The Geocoder call blocks the caller until it returns.
     */
    public String reverseGeocode(double lat, double lon) {
        Geocoder geocoder;
        List<Address> addressList = null;
        String shortAddress = null;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addressList = geocoder.getFromLocation(lat, lon, 1);
            // An empty list leaves the result null.
            if (addressList.size() >0 )
            shortAddress = addressList.get(0).getCountryName() + " (" +addressList.get(0).getAdminArea() +")";
             } catch (IOException e) {
            // An IOException, or any other exception caught just below, is swallowed and the
            // method returns null.
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Null when nothing was found or the lookup failed; callers turn null into the addnotfound
        // string.
        return shortAddress;
    }

    /**
     * Bounds are inclusive: (90, -180) passes, while (90.01, 0) or (0, 180.5) fail.
     */
    public boolean isValidLatLng(double latitudeValue, double longitudeValue) {
        if (latitudeValue < -90 || latitudeValue > 90) return false;
        return !(longitudeValue < -180 || longitudeValue > 180);
    }

    /**
     * Shows a chosen place: writes the name to the label and search field, hides the result list,
     * fills the coordinate fields and seek bars, and redraws the single marker at those values.
     */
    public void updateLocationViews(String latValue, String lngValue, String timeZoneName) {
        selectedCityView.setText(timeZoneName);
        if (!citySearchField.getText().toString().isEmpty()) {
            citySearchField.getText().clear();
        }
        // Setting this text fires the search TextWatcher, which filters the list and makes it
        // visible, so the list is hidden only after this line.
        citySearchField.setText(timeZoneName);
        if (cityListView.getVisibility() == View.VISIBLE) {
            cityListView.setVisibility(View.GONE);
        }
        if (selectedCityView.getVisibility() == View.INVISIBLE) {
            selectedCityView.setVisibility(View.VISIBLE);
        }
        latitudeField.setText(latValue);
        longitudeField.setText(lngValue);
        // Both strings must parse as floats; other text throws NumberFormatException.
        latitudeFraction = Float.parseFloat(latValue);
        longitudeFraction = Float.parseFloat(lngValue);
        // The seek bars count hundredths of a degree, so 40.4168 becomes progress 4041.68.
        latitudeSeekBar.setProgress(latitudeFraction * 100);
        longitudeSeekBar.setProgress(longitudeFraction * 100);
        // Clearing first keeps just one marker on the map; googleMap must already be set by a
        // map-ready callback.
        googleMap.clear();
        final MarkerOptions markerOptions = new MarkerOptions();
        final LatLng markerPosition = new LatLng(latitudeFraction, longitudeFraction);
        markerOptions.position(markerPosition);
        locationMarker = googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate and setContentView so the inflated layout
        // and its strings use that locale.
        languageCode = CalculatedDataActivity.getLanguageCode();
        applyLanguage(languageCode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location_dialog_layout);
        citySearchField = findViewById(R.id.edit_searchCity);
        latitudeField = findViewById(R.id.editLat);
        longitudeField = findViewById(R.id.editLng);
        addLabel = findViewById(R.id.txtAdd);
        selectedCityView = findViewById(R.id.txtSelectedCity);
        latitudeSeekBar = findViewById(R.id.latitudeSeekbar);
        longitudeSeekBar = findViewById(R.id.longitudeSeekbar);
        cityListView = findViewById(R.id.recCityList);
        latitudeTitleView = findViewById(R.id.txtLatTitle);
        longitudeTitleView = findViewById(R.id.txtLngTitle);
        addFab = findViewById(R.id.fab_Add_location);

        citySearchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Signed decimal input lets users type negative coordinates such as -33.86.
        latitudeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        longitudeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // Created here so startLocationUpdates and the my-location button can pass it to the fused
        // location API.
        locationRequest = new LocationRequest();
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.change_locaton));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefs = getSharedPreferences("DatePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Only when the network provider is off does this prompt for location settings, and that
        // call is also what builds apiClient.
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            requestLocationSettings();
        }
        dbHelper = new CityDatabaseHelper(AddNewLocation.this);
        latitudeTitleView.setText(getResources().getString(R.string.latitude) + " *");
        longitudeTitleView.setText(getResources().getString(R.string.longitude) + " *");
        // apiClient is non-null here only if requestLocationSettings ran just above.
        if (apiClient != null) {
            apiClient.connect();
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
        // Registers the activity's own onMapReady; a second callback is registered further down
        // for the same fragment.
        mapFragment.getMapAsync(this);
        try {
            dbHelper.createDatabase();
            dbHelper.openDatabase();
            cityDatabase = SQLiteDatabase.openDatabase(CityDatabaseHelper.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Each row gives column 0 as a string and columns 1 and 2 as doubles, passed to
            // City_Model in that order.
            Cursor cursor = cityDatabase.rawQuery("Select * from world_cities", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    City_Model city = new City_Model(cursor.getString(0), cursor.getDouble(1),
                            cursor.getDouble(2));
                    cities.add(city);
                } while (cursor.moveToNext());
            }
            cursor.close();
            cityDatabase.close();
            dbHelper.close();
        } catch (Exception e) {
            // Any failure while copying or reading only prints its message, leaving the list with
            // the rows read so far, possibly none, so searches then match nothing.
            System.out.println(e.getMessage());
        }
        // A stored entry holds the zone id at index 0 and the latitude and longitude as text at 1
        // and 2; that text must parse as a double.
        ArrayList<String> timezoneInfo = SunriseStore.getTimezoneInfo(AddNewLocation.this);
        if (timezoneInfo.size() >0) {
            selectedTimeZone = timezoneInfo.get(0) ;
            savedTimeZone = selectedTimeZone;
            selectedLatitude = Double.parseDouble(timezoneInfo.get(1));
            savedLatitude = selectedLatitude;
            selectedLongitude = Double.parseDouble(timezoneInfo.get(2));
            savedLongitude = selectedLongitude;
        } else {
            // With nothing stored, the screen starts from this default zone and these default
            // coordinates.
            selectedTimeZone = "Europe/London";
            selectedLatitude = 51.5074;
            selectedLongitude = -0.1278;

        }

        try {
            // The address is looked up for the starting coordinates so selectedAddress has a value
            // before any user action.
            selectedAddress = reverseGeocode(selectedLatitude, selectedLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cityListView.setLayoutManager(new LinearLayoutManager(this));
        // Both fractions still hold their initial 0 at this point, so the fields and label are
        // filled from the selected coordinates and zone.
        if (this.latitudeFraction == 0 && this.longitudeFraction == 0) {
            this.latitudeField.setText(String.valueOf(selectedLatitude));
            this.longitudeField.setText(String.valueOf(selectedLongitude));
            selectedCityView.setText(selectedTimeZone);
            if (selectedCityView.getVisibility() == View.INVISIBLE) {
                selectedCityView.setVisibility(View.VISIBLE);
            }
        }

        // Draws the starting marker at the selected coordinates and installs the tap and
        // my-location handlers once the map is ready.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {
                googleMap = map;
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                final LatLng markerPosition = new LatLng(selectedLatitude, selectedLongitude);
                final MarkerOptions markerOptions = new MarkerOptions().position(markerPosition);
                locationMarker = googleMap.addMarker(markerOptions);
                // Zoom 2.0 shows a wide area around the marker.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 2.0f));
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng markerLocation) {
                        // Removing every marker first keeps the tapped point as the only one
                        // shown.
                        googleMap.clear();
                        final MarkerOptions markerOptions = new MarkerOptions().position(markerLocation);
                        locationMarker = googleMap.addMarker(markerOptions);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerLocation));
                        try {
                            // Only the label and the seek bars change in this handler; the text
                            // fields that the add button reads are not written here.
                            selectedCityView.setText(TimeZoneLookup.zoneIdAt(markerLocation.latitude, markerLocation.longitude));
                            // A tap at latitude 48.85 sets progress 4885, matching the hundredths
                            // scale used by the seek-bar listeners.
                            latitudeSeekBar.setProgress((float) markerLocation.latitude * 100);
                            longitudeSeekBar.setProgress((float) markerLocation.longitude * 100);
                        } catch (Exception e) {
                            e.printStackTrace() ;
                        }
                    }
                });

                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        try {
                            // Resetting these flags makes the next fix overwrite the selected
                            // coordinates and be drawn by onLocationChanged.
                            if (apiClient != null && locationRequest != null) {
                                locationHandled = false;
                                awaitingLocationUpdate = true;
                                markerPending = true;
                                if (ContextCompat.checkSelfPermission(AddNewLocation.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, AddNewLocation.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace() ;

                        }
                        // Returning false lets the map also run its default my-location behaviour
                        // of moving the camera to the device.
                        return false;
                    }
                });
                // Connection, when it succeeds, reaches onConnected only for a client built with
                // connectApiClient.
                if (apiClient != null) {
                    apiClient.connect();
                }
            }
        });

        // The adapter starts with the full list; filterCities swaps in subsets.
        cityAdapter = new CityListAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);
        citySearchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View editCityField, boolean hasFocus) {

            }
        });
        citySearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Text is trimmed and its first character upper-cased, so "par" searches for
                // "Par"; the match in filterCities is case-sensitive.
                String searchText = citySearchField.getText().toString().trim();
                if (!searchText.isEmpty()) {
                    String output = searchText.substring(0, 1).toUpperCase() + searchText.substring(1);
                    filterCities(output);
                    if (cityListView.getVisibility() == View.GONE) {
                        cityListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Emptying the field hides the list instead of showing every city.
                    if (cityListView.getVisibility() == View.VISIBLE) {
                        cityListView.setVisibility(View.GONE);
                    }
                }
            }
        });


        latitudeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
    @Override
    public void onSeeking(SeekParams seekParams) {
        // seek bar progress is in hundredths of a degree
        latitudeFraction = Float.parseFloat(String.valueOf(seekParams.progress * 0.01));
        // The field shows the float value, so progress 4041 gives 40.41, while the map is redrawn
        // only when the drag ends.
        latitudeField.setText(String.valueOf(latitudeFraction));
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // A zero latitude is replaced by selectedLatitude; a zero longitude is replaced only when
        // latitude is non-zero, so with both at 0 the marker goes to (selectedLatitude, 0).
        if (latitudeFraction == 0) {
            latitudeFraction = (float) selectedLatitude;
        } else {
            if (longitudeFraction == 0) {
                longitudeFraction = (float) selectedLongitude;
            }
        }
        googleMap.clear();
        final MarkerOptions markerOptions = new MarkerOptions();
        final LatLng markerPosition = new LatLng(latitudeFraction, longitudeFraction);
        markerOptions.position(markerPosition);
        locationMarker = googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
        // The label shows the zone id at the released point.
        selectedCityView.setText(TimeZoneLookup.zoneIdAt(latitudeFraction, longitudeFraction));
    }

});


        longitudeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // seek bar progress is in hundredths of a degree
                longitudeFraction = Float.parseFloat(String.valueOf(seekParams.progress * 0.01));
                // Same hundredths scale as the latitude bar: progress -12 gives -0.12.
                longitudeField.setText(String.valueOf(longitudeFraction));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Same fallback as the latitude bar, so the same both-zero case applies.
                if (latitudeFraction == 0) {
                    latitudeFraction = (float) selectedLatitude;
                } else {
                    if (longitudeFraction == 0) {
                        longitudeFraction = (float) selectedLongitude;
                    }
                }
                googleMap.clear();
                final MarkerOptions markerOptions = new MarkerOptions();
                final LatLng markerPosition = new LatLng(latitudeFraction, longitudeFraction);
                markerOptions.position(markerPosition);
                locationMarker = googleMap.addMarker(markerOptions);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
                // After redrawing the marker, the label shows the zone id at the released point.
                selectedCityView.setText(TimeZoneLookup.zoneIdAt(latitudeFraction, longitudeFraction));
            }
        });

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed text is read here; taps and seek-bar moves matter only when they
                // have changed these fields.
                latitudeText = latitudeField.getText().toString();
                longitudeText = longitudeField.getText().toString();
                // An empty latitude is reported first, so an empty longitude shows its error only
                // once latitude has text.
                if (latitudeText.isEmpty()) {
                    latitudeField.setError(getResources().getString(R.string.emptylat));
                } else if (longitudeText.isEmpty()) {
                    longitudeField.setError(getResources().getString(R.string.emptylon));
                } else {
                    // The numeric input type limits the keyboard, but text such as "-" or "."
                    // still reaches parseDouble, and is refused as an invalid coordinate.
                    double enteredLatitude;
                    double enteredLongitude;
                    try {
                        enteredLatitude = Double.parseDouble(latitudeText);
                        enteredLongitude = Double.parseDouble(longitudeText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddNewLocation.this, R.string.validlatlon, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Text that parses but is outside range, such as 95, reaches the validlatlon
                    // toast at the end.
                    if (isValidLatLng(enteredLatitude, enteredLongitude)) {
                        // A network connection is required before the confirmation dialog appears.
                        if (SunriseStore.isNetworkAvailable(AddNewLocation.this)) {
                            // The non-short-circuit & still needs both values non-zero, so (0, 10)
                            // or (12.5, 0) is refused with notfoundlatlon.
                            if (enteredLatitude != 0 & enteredLongitude != 0) {
                                new AlertDialog.Builder(AddNewLocation.this)
                                        .setMessage(getResources().getString(R.string.changelocationalert)).setNeutralButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling keeps the screen open and refreshes
                                        // selectedAddress for the selected coordinates, not the
                                        // typed ones.
                                        dialog.cancel();
                                        if (SunriseStore.isNetworkAvailable(AddNewLocation.this)) {
                                            try {
                                                selectedAddress = reverseGeocode(selectedLatitude, selectedLongitude);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (selectedAddress != null && !selectedAddress.isEmpty()) {
                                            } else {
                                                // An empty or null lookup becomes the addnotfound
                                                // text.
                                                selectedAddress = getResources().getString(R.string.addnotfound);
                                            }
                                        } else {
                                            Toast.makeText(AddNewLocation.this, getResources().getString(R.string.internetalertforcountry), Toast.LENGTH_SHORT).show();
                                            selectedAddress = getResources().getString(R.string.addnotfound);
                                        }
                                    }
                                }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The location is saved from the typed text, with the time
                                        // zone found at the parsed values.
                                        SunriseStore.saveLocation(AddNewLocation.this, TimeZoneLookup.zoneIdAt(enteredLatitude, enteredLongitude), latitudeText, longitudeText);
                                        // The result is set and the pending flag raised before
                                        // finish, so a resume that follows sees the flag.
                                        Intent returnIntent = new Intent();
                                        setResult(RESULT_OK, returnIntent);
                                        markResultPending();
                                        finish();

                                        saveSelectedLocation();
                                        // Each alarm is rescheduled only when its stored
                                        // notification value is neither 0 nor 4.
                                        if (SunriseStore.getNotificationValue(AddNewLocation.this, SunriseStore.sunriseLabel) != 0 && SunriseStore.getNotificationValue
                                                (AddNewLocation.this, SunriseStore.sunriseLabel) != 4) {
                                            CalculatedDataActivity.scheduleAlarm(AddNewLocation.this, SunriseStore.sunriseLabel);
                                        }

                                        if (SunriseStore.getNotificationValue(AddNewLocation.this, SunriseStore.sunsetLabel) != 0 && SunriseStore.getNotificationValue
                                                (AddNewLocation.this, SunriseStore.sunsetLabel) != 4) {
                                            CalculatedDataActivity.scheduleAlarm(AddNewLocation.this, SunriseStore.sunsetLabel);
                                        }
                                    }
                                })
                                        .show();
                            } else {
                                // Shown when either typed coordinate is exactly zero.
                                Toast.makeText(AddNewLocation.this, R.string.notfoundlatlon, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shown when no network is available at tap time.
                            Toast.makeText(AddNewLocation.this, R.string.internetalert, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shown for parsed values outside the coordinate range.
                        Toast.makeText(AddNewLocation.this, R.string.validlatlon, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // If a save marked the result pending, a later resume shows the done toast, sets RESULT_OK
        // and finishes instead of showing the screen again.
        if (this.resultPending) {
            Toast.makeText(this, getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
            this.resultPending = false;
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onResume();
    }



    /**
     * Registers this activity as connection and failure listener, so a successful connect leads to
     * onConnected and from there to startLocationUpdates.
     */
    protected synchronized void connectApiClient() {
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    /**
     * Builds a client from the application context with no callbacks, so its connection never
     * reaches onConnected, and asks whether the device settings meet a high-accuracy request.
     */
    private void requestLocationSettings() {
        apiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API).build();
        apiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // These 30-second and 5-second intervals serve only the settings check; live updates use
        // the values from startLocationUpdates.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow asks that the settings dialog be offered without a "never" choice.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing; RESOLUTION_REQUIRED opens
                // the system dialog with request code 1000, whose answer goes to onActivityResult.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(AddNewLocation.this, 1000);
                            // If the client is already connected, the map is requested again so
                            // onMapReady runs once more.
                            if (apiClient.isConnected()) {
                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
                                mapFragment.getMapAsync(AddNewLocation.this);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        googleMap.clear();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        final ArrayList<String> timezoneInfo = SunriseStore.getTimezoneInfo(AddNewLocation.this);
        if (timezoneInfo.size() ==0 ) {
            this.selectedLatitude = 51.5074;
            this.selectedLongitude = -0.1278;
            final MarkerOptions markerOptions = new MarkerOptions();
            final LatLng markerPosition = new LatLng(selectedLatitude, selectedLongitude);
            markerOptions.position(markerPosition);
            locationMarker = googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix replaces the selected coordinates only after a my-location tap set the waiting
        // flag.
        if (this.awaitingLocationUpdate) {
            this.awaitingLocationUpdate = false;
            this.selectedLatitude = location.getLatitude();
            this.selectedLongitude = location.getLongitude();
        }
        // Later fixes stop here until the my-location button resets the flag.
        if (this.locationHandled) {
            return;
        }
        this.locationHandled = true;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Without either location permission the fix is dropped, although the flag above is
        // already set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        // Zoom 5 frames the device position more closely than the starting zoom of 2.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(this.selectedLatitude, this.selectedLongitude), 5.0f));
        // The zone is stored in selectedTimeZone; neither the label nor the coordinate fields
        // change in this method.
        this.selectedTimeZone = TimeZoneLookup.zoneIdAt(this.selectedLatitude, this.selectedLongitude);
        try {
            selectedAddress = reverseGeocode(this.selectedLatitude, this.selectedLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty address becomes the addnotfound text.
        if (selectedAddress != null && !selectedAddress.isEmpty()) {
        } else {
            selectedAddress = getResources().getString(R.string.addnotfound);
        }
        if (this.locationMarker != null) {
            this.locationMarker.remove();
        }
        this.markerPending = false;
        // Clearing the map removes any other marker, leaving just the one drawn at the fix.
        googleMap.clear();
        final MarkerOptions markerOptions = new MarkerOptions();
        final LatLng markerLatLng = new LatLng(this.selectedLatitude, this.selectedLongitude);
        markerOptions.position(markerLatLng);
        this.locationMarker = googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerLatLng));
        this.locationApplied = true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
        googleMap.clear();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the activity without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while paused; nothing in the activity restarts them on resume.
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, AddNewLocation.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released when the activity is destroyed, whichever method built it.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 99 and 100 are the two location permission requests
        if (requestCode == 99) {
            // With the first permission granted, the fine-location check repeats, the settings
            // prompt appears if GPS is off, the client is built if missing, and the map is
            // requested again only when the client is connected.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    requestLocationSettings();
                }
                if (apiClient == null) {
                    connectApiClient();
                }
                googleMap.setMyLocationEnabled(true);
                if (!apiClient.isConnected()) {
                    return;
                }
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
                mapFragment.getMapAsync(this);
                return;
            }
            // When request 99 is refused, lastDate is written under "lastDate" and committed
            // synchronously before the client is built and the showcase flag is set.
            prefsEditor.putString("lastDate", lastDate);
            prefsEditor.commit();
            if (apiClient == null) {
                connectApiClient();
            }
            if (apiClient.isConnected()) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
                mapFragment.getMapAsync(this);
            }
            SunriseStore.setShowCaseFlag(true);
        } else if (requestCode == 100) {
            // Request 100 runs the same steps as request 99 when granted, without repeating the
            // fine-location check first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    requestLocationSettings();
                }
                if (apiClient == null) {
                    connectApiClient();
                }
                googleMap.setMyLocationEnabled(true);
                if (!apiClient.isConnected()) {
                    return;
                }
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
                mapFragment.getMapAsync(this);
                return;
            }
            // A refused request 100 still prompts for settings, builds the client and enables the
            // my-location layer.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationSettings();
            }
            if (apiClient == null) {
                connectApiClient();
            }
            googleMap.setMyLocationEnabled(true);
            if (apiClient.isConnected()) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationMap);
                mapFragment.getMapAsync(this);
            }
            // This flag is only written, never read.
            this.gpsPermissionHandled = true;
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Initializing location request
        locationRequest.setInterval(1000);
        // One-second intervals at high accuracy give frequent fixes; onLocationChanged still
        // applies only the first one after a reset.
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Checking location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * Saves only when both selected coordinates are non-zero, storing the typed text with the zone
     * found at the parsed typed values; latitudeText and longitudeText must already hold parseable
     * text.
     */
    private void saveSelectedLocation() {
        if (selectedLatitude != 0 & selectedLongitude != 0) {
            SunriseStore.saveLocation(AddNewLocation.this, TimeZoneLookup.zoneIdAt(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText)), latitudeText, longitudeText);
            setResult(RESULT_OK);
            finish();

        } else {
            Toast.makeText(AddNewLocation.this, R.string.notfoundlatlon, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets the process-wide default locale and updates the base context's resources so strings
     * load in that language.
     */
    private void applyLanguage(String languageValue) {
        Locale newLocale = new Locale(languageValue);
        Locale.setDefault(newLocale);
        localeConfig = new Configuration();
        localeConfig.locale = newLocale;
        getBaseContext().getResources().updateConfiguration(localeConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * A linear, case-sensitive substring scan over every city; no match gives the adapter an empty
     * list, and the full list is left as it was.
     */
    void filterCities(String text) {
        ArrayList<City_Model> filteredNames = new ArrayList<>();
        for (City_Model city : cities) {
            if (city.getCity_country().contains(text)) {
                filteredNames.add(city);
            }
        }
        cityAdapter.setItems(filteredNames);
    }
}
