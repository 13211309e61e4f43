/*
 * Shows app-open ads for the whole process. The application tracks the activity most recently
 * started, initializes the Mobile Ads SDK and observes the process lifecycle. When the process
 * comes to the foreground with SplashScreen in front and its ad not yet shown, AppOpenAdManager
 * shows an ad. The manager keeps at most one loaded ad and treats it as usable for four hours. It
 * loads a replacement after each show or failed show.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import zalvaro.sunrise.sunset.cal.R;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;

    /**
     * The last activity started while no ad was on screen; foreground ads are shown on it.
     */
    private Activity currentActivity;
    public interface OnShowAdCompleteListener {
        public void onShowAdComplete();
    }

    /**
     * Lets a caller show an ad and continue in onShowAdComplete. That listener runs after the ad
     * closes or fails, or at once if no ad is ready; it is not called at all when an ad is already
     * showing.
     */
    public void showAdWithCallback(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener){
        appOpenAdManager.showAdWithCallback(activity, onShowAdCompleteListener);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, initializationStatus -> {});
        // Registering as an observer routes the process ON_START event to onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Shows an ad only when the ad has not yet been shown and the started activity's local
        // class name ends with SplashScreen; every other case does nothing.
        if (SplashScreen.getAdShown() || !currentActivity.getLocalClassName().endsWith("SplashScreen")) {

        } else {
            appOpenAdManager.showAd(currentActivity);
        }
    }
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        /**
         * isLoadingAd blocks a second request while one is pending; isShowingAd blocks a second
         * show and keeps currentActivity from changing while an ad is displayed.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Wall-clock milliseconds of the last successful load; 0 until the first one.
         */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {
        }

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // Requests a portrait ad with the unit id from resources. Both callbacks clear
            // isLoadingAd, so a later call can try again.
            AppOpenAd.load(
                    context, getResources().getString(R.string.app_open_ads_id), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            Log.d("MyApplication", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }
        /**
         * numHours is turned into milliseconds, so 4 gives 14,400,000. An ad loaded 3 h 59 min ago
         * counts; one loaded exactly 4 h ago does not.
         */
        private boolean wasLoadedWithinHours(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long hours = numHours * 3600000;
            return dateDifference < (hours);
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedWithinHours(4);
        }

        private void showAd(Activity activity) {
            showAdWithCallback(activity, () -> {});
        }


        private void showAdWithCallback(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                return;
            }

            // With nothing usable, the listener is told at once so the caller is not held up, and
            // a load starts for next time.
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            // The callback is attached before show, so dismissal or failure clears the ad, resets
            // isShowingAd, notifies the listener and preloads the next ad.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("MyApplication", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
