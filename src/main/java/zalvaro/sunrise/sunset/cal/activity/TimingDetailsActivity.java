/*
 * Shows one day's sunrise, sunset, twilight, golden hour and solar noon times for a place and lets
 * the user step through days. onCreate fills the views from intent extras, sets calendar to the
 * passed date, then recomputes every time with SunCalculator through updateTimes. Swipes on
 * timing2 and the previous and next buttons all call shiftDate, which moves calendar by one day,
 * rewrites dateText and recomputes. dateText is the shared state: updateTimes parses it rather
 * than calendar, so the two must stay in step. A banner ad is loaded into adContainer and released
 * in onDestroy.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.layout.binding.TimingDetailsBinding;
import zalvaro.sunrise.sunset.cal.R;
import app.sunrise.util.SunriseStore;
import calculator.GeoLocation;
import calculator.SunCalculator;

public class TimingDetailsActivity extends AppCompatActivity {
    TimingDetailsBinding binding;

    AdView adView;

    private double latitude;
    private double longitude;
    private String timeZone;
    private String dateText;
    private String formattedDate;

    private int dayOffset = 0;
    /**
     * The day being shown. readIntentData sets it from the date extra, and shiftDate moves it one
     * day at a time.
     */
    private Calendar calendar = Calendar.getInstance();

    private SunCalculator sunCalculator;
    private GeoLocation location;

    /**
     * An inner class rather than a static one, so each instance is tied to an activity. It
     * forwards touches to a GestureDetector and reports horizontal flings through the two hooks
     * below.
     */
    class SwipeTouchListener implements View.OnTouchListener {
        private GestureDetector detector;

        SwipeTouchListener(Context context) {
            detector = new GestureDetector(context, new SwipeGestureListener());
        }

        public void onSwipeLeft()  {
            // No-op; subclasses react to the swipe
        }

        public void onSwipeRight() {
            // No-op; subclasses react to the swipe
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // For ACTION_DOWN this returns onDown's true, which keeps the view receiving the rest
            // of the gesture so a fling can be detected.
            return detector.onTouchEvent(motionEvent);
        }

        private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * Minimum horizontal distance in pixels and horizontal speed in pixels per second for
             * a fling to count as a swipe.
             */
            private static final int THRESHOLD = 100;
            private static final int VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float deltaY = e2.getY() - e1.getY();
                    float deltaX = e2.getX() - e1.getX();

                    // Only mostly-horizontal flings count. For example, deltaX = -150, deltaY = 40
                    // and velocityX = -800 pass both thresholds and, being negative, make a left
                    // swipe; deltaX = 80 is ignored.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
                            if (deltaX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the fling unconsumed; the swipe hooks have already run by
                // this point.
                return false;
            }
        }
    }

    /**
     * Passing true adds one day and false subtracts one, with Calendar rolling over month and year
     * ends. dateText must be in the dd-MMM-yyyy form because updateTimes parses it back.
     */
    final void shiftDate(boolean isForward) {
        int step = isForward ? 1 : -1;
        calendar.add(Calendar.DAY_OF_YEAR, step);
        dateText = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(calendar.getTime());
        formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
        binding.date.setText(dateText);
        updateTimes();
    }

    private void updateTimes() {
        ArrayList<String> timezoneInfo = SunriseStore.getTimezoneInfo(this);
        // Index 0 is the time zone, 1 is latitude and 2 is longitude. When the store is empty the
        // previous field values are kept; before any load these are 0.0 and a null zone.
        if (timezoneInfo.size() > 0) {
            timeZone = timezoneInfo.get(0);
            latitude = Double.parseDouble(timezoneInfo.get(1));
            longitude = Double.parseDouble(timezoneInfo.get(2));
        }
        // A new calculator is built on each call, so a changed stored location takes effect on the
        // next day shift.
        location = new GeoLocation(latitude, longitude);
        sunCalculator = new SunCalculator(location, timeZone);

        try {
            Calendar currentCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            // Parses with the same pattern and default locale used to write dateText. A null or
            // unparsable string throws, is printed, and leaves every time view unchanged.
            Date selectedDate = sdf.parse(dateText);
            currentCal.setTime(selectedDate);

            String goldenHourStart = sunCalculator.getGoldenHourMorning(currentCal);

            // Each calculator result is expected as a 24-hour HH:mm string and is shown through
            // formatTime as 12-hour time.
            binding.sunrise.setText(formatTime(sunCalculator.getSunrise(currentCal)));
            binding.sunset.setText(formatTime(sunCalculator.getSunset(currentCal)));
            binding.civilTwilightEvening.setText(formatTime(sunCalculator.getCivilEvening(currentCal)));
            binding.civilTwilight.setText(formatTime(sunCalculator.getCivilMorning(currentCal)));
            binding.nauticalTwilightEvening.setText(formatTime(sunCalculator.getNauticalEvening(currentCal)));
            binding.nauticalTwilight.setText(formatTime(sunCalculator.getNauticalMorning(currentCal)));
            binding.astronomicalTwilightEvening.setText(formatTime(sunCalculator.getAstronomicalEvening(currentCal)));
            binding.astronomicalTwilight.setText(formatTime(sunCalculator.getAstronomicalMorning(currentCal)));
            binding.goldenHour.setText(formatTime(goldenHourStart));
            binding.goldenHourEvening.setText(formatTime(sunCalculator.getGoldenHourEvening(currentCal)));
            binding.solarNoon.setText(formatTime(sunCalculator.getSolarNoon(currentCal)));
            binding.solarNoonEvening.setText(formatTime(sunCalculator.getSolarNoonEvening(currentCal)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the times precomputed by the caller until updateTimes replaces them. The key strings
     * must match the sender's exactly as written.
     */
    private void readIntentData(Intent intent) {
        binding.astronomicalTwilight.setText(intent.getStringExtra("astronomicalMorning"));
        binding.nauticalTwilight.setText(intent.getStringExtra("nauticalMorning"));
        binding.civilTwilight.setText(intent.getStringExtra("civilMorning"));
        binding.goldenHour.setText(intent.getStringExtra("goldenhorMorning"));
        binding.solarNoon.setText(intent.getStringExtra("solarnoonMorning"));
        binding.sunrise.setText(intent.getStringExtra("sunirse"));
        binding.astronomicalTwilightEvening.setText(intent.getStringExtra("astronomicalEvening"));
        binding.nauticalTwilightEvening.setText(intent.getStringExtra("nauticalEvening"));
        binding.civilTwilightEvening.setText(intent.getStringExtra("civilEvening"));
        binding.goldenHourEvening.setText(intent.getStringExtra("goldenhorEvening"));
        binding.solarNoonEvening.setText(intent.getStringExtra("solarnoonEvening"));
        binding.sunset.setText(intent.getStringExtra("sunset"));

        String address = intent.getStringExtra("address");
        binding.location.setText(address);

        String latitudeStr = intent.getStringExtra("latitude");
        String longitudeStr = intent.getStringExtra("longtitude");
        String timezoneId = intent.getStringExtra("timeZone");

        String latLong = "Latitude " + latitudeStr + ",Longtitude " + longitudeStr;
        binding.latlang.setText(latLong);
        binding.timezone.setText(timezoneId);

        dateText = intent.getStringExtra("date");
        binding.date.setText(dateText);
        // calendar takes the passed date so day shifts start from it; if parsing fails it stays at
        // the current moment.
        try {
            Date date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).parse(dateText);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Full-width banner, 70 dp tall.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TimingDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The ad area is shown only when a network is available, but the banner is still created
        // and loaded either way.
        if (SunriseStore.isNetworkAvailable(this)) {
            binding.layoutAd.setVisibility(View.VISIBLE);
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        binding.adContainer.addView(adView);
        loadAd();

        // The placeholder text txtAd2 is hidden once a banner arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.txtAd2.setVisibility(View.GONE);
            }
        });

        readIntentData(getIntent());
        // Runs after readIntentData because it parses the dateText that call just set.
        updateTimes();

        binding.timing2.setOnTouchListener(new DaySwipeListener(this, this));

        binding.previousClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftDate(false);
            }
        });

        binding.nextClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftDate(true);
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

    /**
     * Converts 24-hour text to 12-hour text with default-locale AM/PM markers; for example,
     * "18:05" becomes "6:05 PM" in an English locale. Input that does not parse is returned
     * unchanged.
     */
    public String formatTime(String time) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
            Date date = inputFormat.parse(time);
            SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
            time = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
