/*
 * Displays the app's privacy policy page in a WebView, in the app's chosen language. onCreate
 * applies the language, shows a progress bar and loads the page when a network is available.
 * Otherwise it opens a dialog whose reload button checks the network again. PolicyWebViewClient
 * keeps link navigation inside the WebView and drives the progress bar.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.sunrise.util.SunriseStore;

import zalvaro.sunrise.sunset.cal.R;

public class PrivacyPolicy extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String language;
    private Configuration configuration;

    //method for load site for privecy policy
    private void loadPrivacyPolicy() {
        // The network is checked again because this is also reached from the dialog's reload
        // button; any exception only hides the progress bar.
        try {
            if (SunriseStore.isNetworkAvailable(this)) {
                webView.setWebViewClient(new PolicyWebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.loadUrl("https://policy.example/android/privacy/sunrise_sunset/privacy_policy.php");

            }
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
        }

    }

    //set selected language
    private void setLocale(String lang) {
        // Sets both the JVM default locale and the base context's resource configuration, so
        // getString calls and layouts inflated afterwards use lang.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The language is applied before super.onCreate and setContentView, so the layout and the
        // action-bar title are resolved in that language.
        language = CalculatedDataActivity.getLanguageCode();
        setLocale(language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.privecy_policy_title));
        }
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pbm);
        // Brought to the front so it draws above the WebView until the first page finishes.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        if (SunriseStore.isNetworkAvailable(this)) {
            loadPrivacyPolicy();
        }else {
            showNoInternetDialog(PrivacyPolicy.this);
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    //method for show no internet dialog
    public void showNoInternetDialog(Context context) {
        try {
            // Cancel just closes the dialog. Reload loads the page if a network is back, or opens
            // a new dialog otherwise. Failures while showing the dialog are only printed.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage("check internet connection")
                    .setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("reload", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (SunriseStore.isNetworkAvailable(PrivacyPolicy.this)) {
                                loadPrivacyPolicy();
                            }else {
                                showNoInternetDialog(PrivacyPolicy.this);
                            }
                        }
                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden once a page finishes, but only if it is currently shown.
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each clicked link inside this WebView
            // and shows the progress bar for it.
            view.loadUrl(url);
            if (progressBar != null && !progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }
}
