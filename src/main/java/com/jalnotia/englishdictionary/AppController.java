package com.jalnotia.englishdictionary;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalnotia.englishdictionary.database.IndexDatabaseHelper;

public class AppController extends MultiDexApplication {
    /**
     * App-open ad unit id (placeholder, like the admob_id_* strings).
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000004";

    /**
     * The app-open ad waiting to be shown, null when none is loaded.
     */
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Runs once per process, before any activity or service is created, so the index database
        // is set up first.
        IndexDatabaseHelper.init();
    }

    /**
     * Called when the app-open ad was dismissed, failed to show, or there was none to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Loads an app-open ad unless one is loaded or loading.
     */
    public void loadAd(Context context) {
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad and calls the listener when it closes. With no ad loaded the listener
     * runs at once. Nothing happens while an ad is on screen.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                onShowAdCompleteListener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                onShowAdCompleteListener.onShowAdComplete();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
