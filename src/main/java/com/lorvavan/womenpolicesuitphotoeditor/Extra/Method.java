/*
 * Static AdMob helpers shared across screens. BannerAd loads a banner and shows or hides it
 * depending on the load result. SendRequestInterAds must run before DisplayInterstitialAds,
 * because it creates the shared interstitial and request that DisplayInterstitialAds uses. After
 * an interstitial closes, a 10-second MyCountDownTimer runs, and only its onFinish sets
 * isStartTimer back to true. Callers check that flag before showing the next interstitial.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvavan.womenpolicesuitphotoeditor.R;

public class Method {

    public static String LOG_TAG = "EXAMPLE";
    public static MyCountDownTimer countDownTimer;
    public static boolean isStartTimer;
    public static String AdsLog = "AdsLog";
    public static int adCount;
    public static InterstitialAd mInterstitialAdMob1;
    public static AdRequest adRequest;


    public static void BannerAd(final AdView adView) {
        // The banner becomes visible when it loads and is set to GONE on failure, so a failed
        // banner takes no layout space.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void SendRequestInterAds(Context context) {

        mInterstitialAdMob1 = new InterstitialAd(context);
        mInterstitialAdMob1.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob1.loadAd(adRequest);
        Log.d(AdsLog, "Send New Ads Request................ :) ");

    }

    public static void DisplayInterstitialAds() {

        // Shows the ad only if it has already loaded; otherwise the call starts a new load with
        // the stored request and shows nothing.
        if (mInterstitialAdMob1.isLoaded()) {
            mInterstitialAdMob1.show();
            Log.w(AdsLog, "Ads Is Show................ :) ");
        } else {
            mInterstitialAdMob1.loadAd(adRequest);
        }
        // A new listener is set on each call and replaces the previous one.
        mInterstitialAdMob1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                Log.d(AdsLog, "onAdClosed");
                // Preloads the next ad and starts the cooldown, so isStartTimer stays false for
                // about 10 seconds (10000 ms, ticking every 1000 ms) until onFinish runs.
                mInterstitialAdMob1.loadAd(adRequest);
                countDownTimer = new MyCountDownTimer(10000, 1000);
                countDownTimer.start();
                isStartTimer = false;
                Log.w(AdsLog, "Send New Ads Request................ :) ");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(AdsLog, "onAdLeftApplication....");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e(AdsLog, "onAdFailedToLoad....");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(AdsLog, "onAdOpened....---------------------------------------- :) ");

            }
        });
    }

    public static class MyCountDownTimer extends CountDownTimer {

        /**
         * Starts at 15000, and each tick overwrites it with the milliseconds remaining.
         */
        private long COUNTER_TIME = 15000;

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        public void onFinish() {
            Log.e("onFinish..", "In..");
            isStartTimer = true;
        }

        public void onTick(long millisUntilFinished) {

            // Whole seconds left, by integer division: 9500 ms gives "9".
            String time = "" + millisUntilFinished / 1000;
            COUNTER_TIME = millisUntilFinished;
            Log.e("COUNTER_TIME..", "" + time);


        }
    }
}
