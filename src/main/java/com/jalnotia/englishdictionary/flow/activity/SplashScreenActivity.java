/*
 * Runs the launch screen: it sets the first-run language, starts the background copy work,
 * connects to Play Billing to restore the pro purchase, and then sends the user on. Non-pro users
 * first go through ad consent and a one-time Mobile Ads SDK initialization. Both paths reach
 * startup(), which on devices below Android 10 may stop to ask for storage permission and resume
 * from onRequestPermissionsResult. After a 1.5 second delay it opens the tutorial on first launch,
 * or else the dictionary, possibly behind an app-open ad. The pro flag stored through
 * ReferenceControl is shared state: the billing callbacks write it asynchronously, and
 * requestAppOpenAds and showHome read whatever value is stored when they run.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalnotia.englishdictionary.AppController;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.awabeapp.UtilLanguage;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.flow.service.CopyJobService;
import com.jalnotia.englishdictionary.flow.service.CopySearch;
import com.jalnotia.englishdictionary.flow.service.LinkAppBroadcastService;
import com.jalnotia.englishdictionary.flow.service.SearchService;
import com.jalnotia.englishdictionary.util.GoogleMobileAdsConsentManager;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Product ID that checkPreviousPurchases looks for in each purchase's SKU list to decide pro
     * status.
     */
    public static final String SKU_PRO_VERSION = "com.jalnotia.englishdictionary.product";
    private static final String LOG_TAG = "SplashActivity";
    /**
     * Request code passed with the storage permission request and matched in
     * onRequestPermissionsResult, so results for other requests are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 110;

    /**
     * Set by getAndSet in initializeMobileAdsSdk, so the ads configuration and SDK initialization
     * happen at most once per activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set when the consent callback runs, whether or not it reported an error.
     */
    private final AtomicBoolean gatherConsentFinished = new AtomicBoolean(false);
    private BillingClient billingClient;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    @Override
    protected void bind() {

    }

    @Override
    protected void setContentView() {
        // Window features must be requested before any content is added, so this call has to come
        // before setContentView or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        UtilLanguage.setLangCodeFirstOpenApp(this);
        connectBillingClient();
        startServiceCopy();
        // The link broadcast service is started only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Utils.startBroadcastService(this, LinkAppBroadcastService.class);
        }
        SharedPreferencesControl.setIsRunningApp(this, true);
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Builds the client with pending purchases enabled and connects to it. Purchases are queried
     * only when setup reports OK; on any other code the stored pro flag is left as it was.
     */
    private void connectBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, purchases) -> {
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkPreviousPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Overwrites the pro flag on every successful query. It becomes true if any returned purchase
     * lists SKU_PRO_VERSION, whatever that purchase's state, and false otherwise. On a failed
     * query the flag is not touched.
     */
    private void checkPreviousPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                boolean isProVersion = false;
                for (Purchase purchase : list) {
                    if (purchase.getSkus().contains(SKU_PRO_VERSION)) {
                        handlePurchase(purchase);
                        isProVersion = true;
                    }
                }
                ReferenceControl.setProActive(this, isProVersion);
            }

        });
    }

    /**
     * Only PURCHASED purchases count here. An unacknowledged one is acknowledged first, and the
     * flag is set only if the acknowledgement returns OK; an acknowledged one sets it immediately.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ReferenceControl.setProActive(this, true);
                    }
                });
            } else {
                ReferenceControl.setProActive(this, true);
            }
        }
    }

    @Override
    protected void initViews() {
        requestAppOpenAds();
    }

    /**
     * A pro user goes straight to startup(). Otherwise consent is gathered first, and a consent
     * error is only logged: ads initialization and startup still follow in the same callback.
     */
    private void requestAppOpenAds() {
        testProActive();
        if (!ReferenceControl.isProActive(this)) {
            googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
            googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
                if (consentError != null) {
                    Log.w(LOG_TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                }
                gatherConsentFinished.set(true);
                initializeMobileAdsSdk();
                startup();
            });
        } else {
            startup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startup();
            } else {
                finish();
            }
        }
    }

    /**
     * Below Android 10, missing write permission stops the flow here; it continues only through
     * onRequestPermissionsResult. The no-argument Handler posts to the calling thread's looper, so
     * the 1500 ms delayed navigation runs on this thread.
     */
    private void startup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        new Handler().postDelayed(() -> {
            if (SharedPreferencesControl.isFirstTimeLaunch(SplashScreenActivity.this)) {
                Intent mainIntent = new Intent(SplashScreenActivity.this, TutorialActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
                finish();
            } else {
                showHome();
            }
        }, 1500);
    }

    /**
     * Pro users skip the ad. Others hand control to AppController, which shows an app-open ad if
     * one is available and then invokes the callback to open the dictionary.
     */
    private void showHome() {
        testProActive();
        if (ReferenceControl.isProActive(this)) {
            startMainAct();
        } else {
            AppController appOpenManager = ((AppController) getApplication());
            SplashScreenActivity activity = this;
            appOpenManager.showAdIfAvailable(SplashScreenActivity.this, () -> activity.startMainAct());
        }
    }

    /**
     * Finishing the splash screen keeps Back from returning to it.
     */
    private void startMainAct() {
        startActivity(new Intent(this, DictionaryActivity.class));
        overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
        finish();
    }

    /**
     * Does nothing if SearchService is already running. Otherwise it sets the copy-state flag and
     * either schedules the job (API 26 and above) or stops any running CopySearch and starts a
     * fresh one.
     */
    private void startServiceCopy() {
        if (UtilFunction.isMyServiceRunning(SplashScreenActivity.this, SearchService.class)) return;

        SharedPreferencesControl.setStateCopy(getApplication(), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CopyJobService.schedule(SplashScreenActivity.this);
        } else {
            if (Utils.IsMyServiceRunning(SplashScreenActivity.this, CopySearch.class))
                getApplication().stopService(new Intent(SplashScreenActivity.this, CopySearch.class));
            startService(new Intent(SplashScreenActivity.this, CopySearch.class));
        }
    }

    /**
     * getAndSet returns the previous value, so only the first caller gets past this check. The
     * test-device configuration is applied before initialization.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        List<String> testDeviceIds = Arrays.asList(new String[]{""});
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // MobileAds.initialize runs off the UI thread. loadAd is posted back to the UI thread
        // after initialize() returns, without waiting for the empty completion listener.
        new Thread(() -> {
            MobileAds.initialize(this, initializationStatus -> {
            });
            runOnUiThread(() -> ((AppController) getApplication()).loadAd(this));
        }).start();

    }

    private void testProActive() {
    }

}
