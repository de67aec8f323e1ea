/*
 * Provides a fixed start-up sequence for screens and the app's interstitial ad handling. onCreate
 * runs the subclass hooks in a set order: setContentView, then status-bar tinting, then initViews,
 * setListeners and bind. initAdMod records whether interstitials are allowed and may preload one
 * into mInterstitialAd through an asynchronous callback. showAdModFullScreen, which finish calls,
 * shows that ad if one has loaded. If none has loaded, it may open a rating or app-promotion
 * screen instead. The toast helpers and showDownloadError choose and display short messages.
 */
package com.jalnotia.englishdictionary.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishdictionary.awabeapp.AppEntry;
import com.jalnotia.englishdictionary.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishdictionary.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.flow.service.SearchService;
import com.jalnotia.englishdictionary.util.AdsUtil;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.UtilRandom;
import com.jalnotia.englishdictionary.util.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Define the common methods of the screens.
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Written only by the load callback in initAdMod: it holds the ad after a successful load and
     * is null after a failure or before any load finishes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Copied from initAdMod and read by showAdModFullScreen to allow the fallback screens. It
     * stays false if initAdMod was never called or returned early for a pro user.
     */
    private boolean isShowInstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be inflated before initViews so that subclass view lookups find their
        // views, and bind runs last, after listeners are attached.
        setContentView();
        Utils.changeSystemStatusBarColor(R.color.colorPrimaryDark, this);
        initViews();
        setListeners();
        bind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binding
     */
    protected abstract void bind();

    /**
     * Define for setting content view only in actitivity
     */
    protected abstract void setContentView();

    /**
     * Define for initializing controls
     */
    protected abstract void initViews();

    /**
     * Define for setting listeners
     */
    protected abstract void setListeners();

    /**
     * Returns without doing anything for pro users, when offline, or while SearchService is
     * running. Otherwise it shows the preloaded interstitial with this activity as host, or falls
     * back to the in-app screens.
     */
    public void showAdModFullScreen() {
        if (ReferenceControl.isProActive(this)) return;
        if (!UtilFunction.isOnline(this)) return;
        if (UtilFunction.isMyServiceRunning(this, SearchService.class)) return;
        if (mInterstitialAd != null) {
            mInterstitialAd.show(BaseActivity.this);
        } else {
            // The fallback opens only when interstitials were enabled and UtilRandom.random(0, 9)
            // returns below 2. The same test in initAdMod skips preloading, so in that case no ad
            // is usually loaded.
            if (isShowInstitial && UtilRandom.random(0, 9) < 2) {
                AppEntry entryAdmod = getAppEntryAdmod();
                // The rating screen takes priority once the ads count exceeds 3 and the app is
                // unrated. For example, a count of 4 with no rating opens the rating screen even
                // when a promotable app exists.
                if (ReferenceControl.getNumAdsApp(this) > 3 && !ReferenceControl.isRatedApp(this)) {
                    Intent intent = new Intent(this, RatingJalnotiaAppActivity.class);
                    startActivity(intent);
                } else if (entryAdmod != null) {
                    Intent intent = new Intent(this, AdmodJalnotiaAppActivity.class);
                    intent.putExtra("EXTRA_APP_ENTRY", entryAdmod);
                    startActivity(intent);
                } else if (!ReferenceControl.isRatedApp(this)) {
                    Intent intent = new Intent(this, RatingJalnotiaAppActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Scans DefJalnotiaApp.appList in order and returns the first app whose package is not
     * installed and whose stored int for that package is below 1. It returns null for a null or
     * empty list, or when no app matches.
     */
    private AppEntry getAppEntryAdmod() {
        if (DefJalnotiaApp.appList == null || DefJalnotiaApp.appList.isEmpty())
            return null;

        for (AppEntry app : DefJalnotiaApp.appList) {
            if (!UtilFunction.isAppInstall(this, app.getStrpackage()) && ReferenceControl.getIntValue(this, app.getStrpackage()) < 1)
                return app;
        }
        return null;

    }

    //Display the toast
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For pro users it returns before storing isShowInstitial, so the fallback screens stay
     * disabled as well.
     */
    public void initAdMod(boolean isShowBannerAds, boolean isShowInstitial) {
        if (ReferenceControl.isProActive(this)) return;
        this.isShowInstitial = isShowInstitial;

        if (isShowBannerAds) {
            AdsUtil.addAdMod(this);
        }

        if (!isShowInstitial) return;

        // On a draw below 2 no interstitial is requested, leaving mInterstitialAd null.
        int random = UtilRandom.random(0, 9);
        if (random < 2) return;

        AdRequest adRequest;
        // An empty extras bundle is attached for AdMobAdapter, so the request carries no
        // network-specific options.
        Bundle extras = new Bundle();
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The load is asynchronous: a showAdModFullScreen call that comes before onAdLoaded sees a
        // null ad and takes the fallback path.
        InterstitialAd.load(this, getString(R.string.admob_id_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** A failed download: the no-network message when offline, else the given error. */
    protected void showDownloadError(int errorId) {
        // When offline, the error id is replaced. For example, showDownloadError(R.string.x)
        // toasts network_not_connect with no connection, and x when connected.
        showToast(getString(UtilNetwork.isConnected(this) ? errorId : R.string.network_not_connect));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so leaving any screen that extends this class can trigger an
        // interstitial or a fallback screen.
        showAdModFullScreen();
    }
}
