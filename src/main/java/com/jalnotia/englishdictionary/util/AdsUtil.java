/*
 * Loads an adaptive AdMob banner into a container with the ad_view_container id, found either in
 * an activity's layout or under a given view. Each overload first returns silently for a null
 * argument, an active pro state, no network, a phone in landscape, a missing banner unit id or a
 * missing container. The activity overload also skips while SearchService is running. The banner
 * is sized to the screen width, requested with consent-dependent extras, and loaded after a 200 ms
 * delay on the main thread. It is attached to the container only once it has loaded.
 */
package com.jalnotia.englishdictionary.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.flow.service.SearchService;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdsUtil {

    public static void addAdMod(final Activity act) {
        if (act == null) return;
        if (ReferenceControl.isProActive(act)) return;
        if (!UtilFunction.isOnline(act)) return;
        // Tablets show the banner in both orientations, while phones show it only in portrait.
        if (UtilFunction.isLandScape(act) && !UtilFunction.isTablet(act)) return;
        if (UtilFunction.isMyServiceRunning(act, SearchService.class)) return;

        String bannerUnitId = act.getString(R.string.admob_id_banner);
        if (TextUtils.isEmpty(bannerUnitId)) return;

        final FrameLayout adContainerView = act.findViewById(R.id.ad_view_container);
        if (adContainerView == null) return;

        // Create an ad view
        AdView adView = new AdView(act);
        adView.setAdUnitId(bannerUnitId);

        // Dynamically adapt to the width of the ad view
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float adWidthPixels = displayMetrics.widthPixels;
        // Converts pixels to density-independent pixels, which the adaptive size expects. For
        // example, 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / displayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
        adView.setAdSize(adSize);

        // Request ads depend on consent
        Bundle extras = new Bundle();
        if (!GoogleMobileAdsConsentManager.getInstance(act).canRequestAds()) {
            // Setting the npa extra to 1 asks AdMob for non-personalized ads when consent does not
            // allow regular requests.
            extras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // Listen banner events
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Replace maybe last view by a new ad view
                adContainerView.removeAllViews();
                // Attaching the view only after a load keeps an unfilled banner out of the layout.
                adContainerView.addView(adView);

                // The activity layout must also contain the ad_line view, which is revealed only
                // after a banner loads.
                act.findViewById(R.id.ad_line).setVisibility(View.VISIBLE);
                Log.d("AdMob", "Banner loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load only logs, and the container keeps whatever it held before.
                Log.w("AdMob", "Banner failed: " + loadAdError.getMessage());
            }
        });

        // Load with a short delay
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> adView.loadAd(adRequest), 200);
    }

    /**
     * Follows the same flow as the activity overload, but looks up views under the given view and
     * does not check whether SearchService is running.
     */
    public static void addAdMod(final Activity actf, final View view) {
        if (actf == null) return;
        if (view == null) return;
        if (ReferenceControl.isProActive(actf)) return;
        if (!UtilFunction.isOnline(actf)) return;
        if (UtilFunction.isLandScape(actf) && !UtilFunction.isTablet(actf)) return;

        String bannerUnitId = actf.getString(R.string.admob_id_banner);
        if (TextUtils.isEmpty(bannerUnitId)) return;

        final FrameLayout adContainerView = view.findViewById(R.id.ad_view_container);
        if (adContainerView == null) return;

        // Create an ad view
        AdView adView = new AdView(actf);
        adView.setAdUnitId(bannerUnitId);

        // Dynamically adapt to the width of the ad view
        DisplayMetrics displayMetrics = new DisplayMetrics();
        actf.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / displayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(actf, adWidth);
        adView.setAdSize(adSize);

        // Request ads depend on consent
        Bundle extras = new Bundle();
        if (!GoogleMobileAdsConsentManager.getInstance(actf).canRequestAds()) {
            extras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // Listen banner events
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Replace maybe last view by a new ad view
                adContainerView.removeAllViews();
                adContainerView.addView(adView);

                // The ad_line view must sit under the given view, not in the activity layout.
                view.findViewById(R.id.ad_line).setVisibility(View.VISIBLE);
                Log.d("AdMob", "Banner loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w("AdMob", "Banner failed: " + loadAdError.getMessage());
            }
        });

        // Load with a short delay
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The load starts about 200 ms after this method returns, on the main thread.
        mHandler.postDelayed(() -> adView.loadAd(adRequest), 200);
    }
}
