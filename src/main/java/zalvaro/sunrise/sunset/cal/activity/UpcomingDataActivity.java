/*
 * Lists sunrise and sunset for thirty consecutive days starting today and can save them as a CSV
 * file. onCreate sets up a banner ad and starts LoadDataTask. That task builds sunriseData off the
 * main thread, using the SunCalculator held statically by CalculatedDataActivity, then hands the
 * list to a DayForecastAdapter. The export menu item checks the storage permission and requests it
 * with code 101 if needed; exportCsv then writes the same list through MediaStore into a Sunrise
 * folder under Documents. sunriseData is shared by the list, the export and the background task.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.layout.binding.UpcomingDataBinding;
import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.SunriseModel;
import adapter.DayForecastAdapter;

public class UpcomingDataActivity extends AppCompatActivity {
    UpcomingDataBinding binding;
    int dayOffset;
    /**
     * Export file name from the fileName extra; exportCsv falls back to a default name when it is
     * absent.
     */
    String fileName;

    private List<SunriseModel> sunriseData;
    private FrameLayout adContainer;
    private AdView adView;
    private String languageCode;

    RelativeLayout adLayout;
    TextView adPlaceholderText;

    private void exportCsv() {
        // Export happens only on API 29 and up, where MediaStore accepts RELATIVE_PATH; on older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String exportFileName = fileName == null ? "Sunrise_Sunset_Times.csv" : fileName;
            String path = Environment.DIRECTORY_DOCUMENTS + "/Sunrise";
            File file = new File(Environment.getExternalStoragePublicDirectory(path), exportFileName);
            // A file with this name already in Documents/Sunrise stops the export with a toast, so
            // an earlier export is never overwritten.
            if (file.exists()) {
                Toast.makeText(this, "Already exists", Toast.LENGTH_SHORT).show();
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, exportFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
                ContentResolver resolver = getContentResolver();
                // Inserting the row reserves an entry in the shared external Files collection; a
                // null Uri means the insert failed and nothing is written.
                Uri contentUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                if (contentUri == null) {
                    return;
                }
                try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(contentUri, "w")) {
                    if (pfd == null) return;
                    FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                    BufferedWriter bw = new BufferedWriter(writer);
                    // One header row, then one row per day with four comma-separated fields in the
                    // same order.
                    bw.write("Day of the week,Date of the month,Sunrise Time,Sunset Time\n");
                    for (SunriseModel model : sunriseData) {
                        bw.write(model.getDayofweek() + "," + model.getDayofmonth() + "," + model.getSurise() + "," + model.getSunset() + "\n");
                    }
                    bw.flush();
                    bw.close();
                    fos.close();
                    pfd.close();
                    Toast.makeText(this, "Download successfully", Toast.LENGTH_SHORT).show();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed export leaves no partial entry behind to block the next one.
                    resolver.delete(contentUri, null, null);
                    Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The dayOffset parameter shadows the field and advances by one per pass, so with the field at
     * its default 0 the rows cover today (offset 0) through today plus 29. Each pass starts from a
     * fresh Calendar at the current moment, so offsets are absolute rather than cumulative.
     */
    private String buildSunriseText(int dayOffset) {
        if (sunriseData != null && sunriseData.size() > 0) {
            // Empties the old list before replacing it, so an adapter still holding the old list
            // sees no rows.
            sunriseData.clear();
        }
        sunriseData = new ArrayList<>();

        DateFormat df = new SimpleDateFormat("dd MMM", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < 30; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, dayOffset);

            // Relies on CalculatedDataActivity.sunCalculator having been created beforehand, as
            // this class only reads it.
            String sunrise = CalculatedDataActivity.sunCalculator.getSunrise(c);
            String sunset = CalculatedDataActivity.sunCalculator.getSunset(c);

            Date date = c.getTime();
            SunriseModel model = new SunriseModel();
            model.setDayofweek(sdf.format(date));
            model.setDayofmonth(df.format(date));
            // Each time goes through formatTime and is then split by stripLetters and
            // keepLettersOnly into separate fields of the model.
            model.setSurise(CalculatedDataActivity.stripLetters(formatTime(sunrise)));
            model.setSunset(CalculatedDataActivity.stripLetters(formatTime(sunset)));
            model.setRisea(CalculatedDataActivity.keepLettersOnly(formatTime(sunrise)));
            model.setSeta(CalculatedDataActivity.keepLettersOnly(formatTime(sunset)));
            // Also builds a one-line text summary per day, which is returned to the caller.
            result.append(sdf.format(date)).append(" ").append(df.format(date)).append(": ").append("Sunrise - ").append(CalculatedDataActivity.stripLetters(formatTime(sunrise))).append(" ").append("Sunset - ").append(CalculatedDataActivity.stripLetters(formatTime(sunset))).append("\n");
            sunriseData.add(model);
            dayOffset++;
        }
        return result.toString();
    }

    /**
     * Same 24-hour to 12-hour conversion as in TimingDetailsActivity: "05:40" becomes "5:40 AM" in
     * an English locale, and unparsable text is returned as given.
     */
    private String formatTime(String time) {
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

    /**
     * Runs the thirty-day calculation on a background thread. onPreExecute and onPostExecute run
     * on the main thread, so the views are touched only there.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.mainrowlayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            buildSunriseText(dayOffset);
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            binding.progressBar.setVisibility(View.GONE);
            binding.mainrowlayout.setVisibility(View.VISIBLE);
            // The adapter is created only after the background build finishes, so it receives the
            // complete list.
            showList();
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public void showList() {
        // The cast holds because buildSunriseText always assigns an ArrayList.
        DayForecastAdapter adapter = new DayForecastAdapter(this, (ArrayList<SunriseModel>) sunriseData, 1);
        binding.recycleview.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is in place before any view setup.
        languageCode = CalculatedDataActivity.getLanguageCode();
        super.onCreate(savedInstanceState);
        binding = UpcomingDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        fileName = getIntent().getStringExtra("fileName");
        binding.recycleview.setLayoutManager(new LinearLayoutManager(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.adContaineView);
        adLayout = findViewById(R.id.layoutAd);
        adPlaceholderText = findViewById(R.id.txtAd2);

        // The ad area shows only when online, but the banner is created and loaded regardless and
        // hides adPlaceholderText once loaded.
        if (SunriseStore.isNetworkAvailable(this)) {
            adLayout.setVisibility(View.VISIBLE);
        }
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadAd();

        adView.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            public void onAdLoaded() {
                adPlaceholderText.setVisibility(View.GONE);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });


        // Started last, after the layout manager is set, so the list can be shown when the task
        // posts its result.
        new LoadDataTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upcomingmenu, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // From API 26 on, the export proceeds whatever the result; below that it needs the
            // first permission granted. Either way, exportCsv itself writes only on API 29 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                exportCsv();
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id != R.id.export) {
            return super.onOptionsItemSelected(item);
        } else {
            // Request code 101 ties this request to onRequestPermissionsResult, which runs the
            // export once the user answers.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
            } else {
                exportCsv();
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the banner's resources along with the activity.
        adView.destroy();
        super.onDestroy();
    }
}
