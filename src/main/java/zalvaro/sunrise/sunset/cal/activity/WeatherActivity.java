/*
 * Shows a weather summary screen. It applies the app's chosen language, then fills the bound
 * layout from intent extras, putting fixed sample values in place of any missing text extra, and
 * adds today's date and an English weekday name. A banner ad is built in code, added to a
 * container view and loaded during onCreate. Its listener hides the notice text once an ad
 * arrives, and onDestroy releases it.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.layout.binding.WeatherBinding;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zalvaro.sunrise.sunset.cal.R;

import app.sunrise.util.SunriseStore;

public class WeatherActivity extends AppCompatActivity {

    WeatherBinding binding;
    RelativeLayout adLayout;
    TextView adNoticeText;
    Context context;
    private String languageCode;
    private Configuration configuration;
    private AdView adView;
    private FrameLayout adContainer;


    /**
     * Replaces the process-wide default locale and pushes a configuration with that locale into
     * the base context's resources, so strings and date formats resolved afterwards follow lang;
     * because Locale.setDefault is global, the change outlives this activity.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        configuration = new Configuration();
        configuration.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // FULL_WIDTH stretches the banner across its container, while the height is fixed at 70
        // density-independent pixels.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        languageCode = CalculatedDataActivity.getLanguageCode();
        // Runs before super.onCreate and before inflation, so the title string and the inflated
        // views resolve in the selected language.
        setLocale(languageCode);
        super.onCreate(savedInstanceState);
        binding = WeatherBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        context = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.weatherdata));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.adContaineView);
        adLayout = findViewById(R.id.layoutAd);
        adNoticeText = findViewById(R.id.txtAd2);
        // The ad area is made visible only when a network is available; otherwise its visibility
        // stays as the layout sets it, though the ad is still created and requested below.
        if (SunriseStore.isNetworkAvailable(this)) {
            adLayout.setVisibility(View.VISIBLE);
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);

        loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                // Hides the placeholder notice once a banner has filled the container; the other
                // callbacks only defer to the default behaviour.
                adNoticeText.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        Date today = Calendar.getInstance().getTime();
        // Uses the default locale that setLocale installed, so the abbreviated month name follows
        // the chosen language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = dateFormat.format(today);
        binding.currentDate.setText(formattedDate);
        Intent intent = getIntent();
        String countryName = intent.getStringExtra("countryName");

        String weatherType = intent.getStringExtra("strWeatherType");
        String humidity = intent.getStringExtra("humidityTemp");
        String minTemp = intent.getStringExtra("minTemp");
        String maxTemp = intent.getStringExtra("maxTemp");
        // Falls back to 5 when the extra is absent; being an int, it gets no emptiness check like
        // the text extras below.
        int temperature = intent.getIntExtra("tempTure", 5);


        if (countryName != null && !countryName.isEmpty()) {
            binding.txtLocation.setText(countryName);
        } else {
            binding.linLocation.setVisibility(View.GONE);
        }


        // Each missing or empty text extra is replaced by a fixed sample value, so none of these
        // four fields is left blank.
        if (weatherType == null || weatherType.isEmpty()) {
            weatherType = "Cloudy";
        }
        if (humidity == null || humidity.isEmpty()) {
            humidity = "58";
        }
        if (minTemp == null || minTemp.isEmpty()) {
            minTemp = "21";
        }
        if (maxTemp == null || maxTemp.isEmpty()) {
            maxTemp = "23";
        }

        binding.txtWeatherNameMain.setText("Its " + weatherType);
        binding.txtHumidity.setText(humidity);
        binding.txtMinTemp.setText(minTemp);
        binding.txtMaxTemp.setText(maxTemp);
        binding.txtTempMain.setText(String.valueOf(temperature));

        Calendar calendar = Calendar.getInstance();
        String[] days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int dayOfWeekAsInt = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the array
        // index: a Wednesday gives 4, which is index 3. The names are fixed English strings, not
        // localized.
        String dayOfWeekAsString = days[dayOfWeekAsInt - 1];
        binding.day.setText(dayOfWeekAsString);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate just finishes this activity rather than navigating to a
        // parent screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
