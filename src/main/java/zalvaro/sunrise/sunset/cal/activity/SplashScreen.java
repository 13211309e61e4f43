/*
 * Shows a splash screen, then opens CalculatedDataActivity, optionally after an ad. With a network
 * it runs a seven-second countdown; when it finishes, MyApplication is asked to show an ad, at
 * most once per process, tracked by the static adShown flag. Without a network it navigates after
 * a two-second delay. navigateToMain cancels a started timer and finishes the splash, and
 * onDestroy cancels both the timer and any pending delayed work.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sunrise.util.SunriseStore;

import zalvaro.sunrise.sunset.cal.R;

public class SplashScreen extends Activity {
    private final long delayMs = 2000;
    /**
     * Static, so it outlives this activity: once true, later splash screens in the same process
     * skip the ad and navigate straight away.
     */
    public static boolean adShown = false;

    private ProgressBar progressBar;
    TextView versionText;
    private CountDownTimer countDownTimer;
    private long secondsLeft;
    private boolean timerStarted = false;
    private final Handler handler = new Handler();
    boolean forceNavigate = false;

    private void startCountdown(long totalSeconds) {
        timerStarted = true;
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds; for example, 6500 ms left gives 6 + 1 = 7.
                secondsLeft = (millisUntilFinished / 1000) + 1;
            }

            public void onFinish() {
                secondsLeft = 0;
                progressBar.setVisibility(View.INVISIBLE);
                Application application = getApplication();
                // Without the custom application class there is no ad to show, so the app goes
                // straight to the main screen.
                if (!(application instanceof MyApplication)) {
                    navigateToMain();
                    return;
                }

                // Navigation waits for the ad callback, so the main screen opens only after the ad
                // flow completes.
                if (!adShown) {
                    ((MyApplication) application).showAdWithCallback(SplashScreen.this, new MyApplication.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            navigateToMain();
                            progressBar.setVisibility(View.INVISIBLE);
                            adShown = true;
                        }
                    });
                } else {
                    navigateToMain();
                    progressBar.setVisibility(View.INVISIBLE);
                    adShown = true;
                }
            }
        }.start();
    }

    public static boolean getAdShown() {
        return adShown;
    }

    public static void setAdShown(boolean shown) {
        adShown = shown;
    }

    public void navigateToMain() {
        // The timer exists only when the countdown path ran. The no-network path leaves it null,
        // hence the flag check.
        if (timerStarted) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(this, CalculatedDataActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressBar = findViewById(R.id.pBar);
        versionText = findViewById(R.id.tvVersionName);

        try {
            versionText.setText("v" + "1.0.14");
        } catch (Exception e) {}

        // Countdown length when online; the ad is requested only after it ends.
        long secondsToWait = 7;

        if (SunriseStore.isNetworkAvailable(this)) {
            startCountdown(secondsToWait);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToMain();
                }
            }, delayMs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the countdown or the delay must not open the main screen later.
        if (timerStarted) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
