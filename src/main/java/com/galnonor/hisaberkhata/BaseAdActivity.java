/*
 * Base activity that shows Audience Network ads: a banner added to the layout, and an interstitial
 * that is shown as soon as it loads, but only while the activity is visible. The lifecycle
 * callbacks keep isForeground true from onStart through onStop, and the interstitial listener
 * reads it when loading ends. An ad that finishes loading after the user has left is not shown.
 * onDestroy releases whichever banner and interstitial were created last.
 */
package com.galnonor.hisaberkhata;

import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class BaseAdActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private com.facebook.ads.AdView adView;
    /**
     * Package-private so subclasses can read it. It starts false until onStart sets it.
     */
    boolean isForeground;


    /**
     * Needs a LinearLayout with id fanBannarAds in the current layout, so call it after
     * setContentView. Each call adds another banner; onDestroy releases the last one.
     */
    void loadBannerAd(String id) {
        AudienceNetworkAds.initialize(this);
        adView = new com.facebook.ads.AdView(BaseAdActivity.this, id, AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewContainer = findViewById(R.id.fanBannarAds);
        adViewContainer.addView(adView);
        adView.loadAd();


    }

    /**
     * Replaces any earlier interstitial reference, so only the latest one is destroyed in
     * onDestroy. The outcome arrives later through the listener, as onAdLoaded or onError.
     */
    void loadInterstitialAd(String id) {
        interstitialAd = new InterstitialAd(this, id);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Checked only at load time. If the activity is stopped at that moment, nothing
                // here shows the ad later when the user returns.
                if (isForeground) {
                    // Show the ad
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());



    }


    @Override
    protected void onRestart() {
        super.onRestart();
        isForeground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;

    }

    @Override
    protected void onDestroy() {
        // Null when the subclass never called the matching load method.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
