/*
 * Lets the user buy the pro product with Play Billing. bind checks the stored pro flag first; only
 * when it is not set does connectBillingClient build a BillingClient. Once setup succeeds, the
 * client queries the single in-app product and keeps its SkuDetails. The buy button launches the
 * purchase flow with those details, and results come back through onPurchasesUpdated, which passes
 * each purchase of the pro product to handlePurchase. A failed setup, a lost connection and an
 * empty query all go through showNotAvailable, and onDestroy ends any connection that was opened.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.base.BaseActivity;

import java.util.Collections;
import java.util.List;

/**
 * Sells the pro version through Play Billing. The buy button is enabled only once the store has
 * returned the product; the pro flag is set only for a purchased and acknowledged product.
 */
public class RemoveAdsActivity extends BaseActivity {
    private TextView tvStatus;
    private Button btnBuy;
    /**
     * Stays null when the pro flag was already set, because only connectBillingClient builds it;
     * onDestroy checks for that.
     */
    private BillingClient billingClient;
    /**
     * Null until the product query succeeds, and reset to null on disconnect; while it is null a
     * tap on the buy button does nothing.
     */
    private SkuDetails skuDetails;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_remove_ads);
    }

    @Override
    protected void initViews() {
        tvStatus = findViewById(R.id.tv_remove_ads_status);
        btnBuy = findViewById(R.id.btn_remove_ads_buy);
    }

    @Override
    protected void setListeners() {
        btnBuy.setOnClickListener(v -> {
            // Keeps launchBillingFlow from getting null details if the button is tapped before the
            // product loads or after the connection drops.
            if (skuDetails != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                billingClient.launchBillingFlow(this, flowParams);
            }
        });
    }

    @Override
    protected void bind() {
        // Starts disabled; only a successful product query in querySkuDetails enables it.
        btnBuy.setEnabled(false);
        // An already-pro user gets no billing connection at all, so billingClient stays null for
        // the life of this screen.
        if (ReferenceControl.isProActive(this)) {
            tvStatus.setText(getString(R.string.remove_ads_pro_active));
        } else {
            tvStatus.setText(getString(R.string.remove_ads_checking));
            connectBillingClient();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    private void connectBillingClient() {
        // With pending purchases enabled, a purchase can arrive in the PENDING state, which
        // handlePurchase reports. The listener set here receives the result of every
        // launchBillingFlow call.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();

        // Setup is asynchronous, and the product is queried only after setup reports OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                } else {
                    showNotAvailable();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the details turns a later buy tap into a no-op, and the button is
                // disabled as well.
                skuDetails = null;
                showNotAvailable();
            }
        });
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SplashScreenActivity.SKU_PRO_VERSION))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // Only one product id is requested, so the first element of the list is taken as that
        // product and its price is formatted into the status text.
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // An OK response with a null or empty list counts as not available, the same as an
            // error code.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                skuDetails = list.get(0);
                tvStatus.setText(getString(R.string.remove_ads_price, skuDetails.getPrice()));
                btnBuy.setEnabled(true);
            } else {
                showNotAvailable();
            }
        });
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK response with a null purchase list leaves the status text unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases of any other product are ignored.
                if (purchase.getSkus().contains(SplashScreenActivity.SKU_PRO_VERSION)) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            tvStatus.setText(getString(R.string.remove_ads_canceled));
        } else {
            tvStatus.setText(getString(R.string.remove_ads_failed));
        }
    }

    /**
     * Same rule as SplashScreenActivity: only a PURCHASED product grants pro, and an
     * unacknowledged one only after the acknowledgement returns OK.
     */
    private void handlePurchase(Purchase purchase) {
        // Any state other than PURCHASED or PENDING leaves the status text as it was.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous; a failed call leaves the stored flag unset and
                // shows the failure text.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        setProActive();
                    } else {
                        tvStatus.setText(getString(R.string.remove_ads_failed));
                    }
                });
            } else {
                // An already-acknowledged purchase grants pro at once.
                setProActive();
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            tvStatus.setText(getString(R.string.remove_ads_pending));
        }
    }

    private void setProActive() {
        // Stores the flag that bind reads the next time this screen opens.
        ReferenceControl.setProActive(this, true);
        tvStatus.setText(getString(R.string.remove_ads_pro_active));
        // Keeps the button disabled so the product cannot be bought a second time.
        btnBuy.setEnabled(false);
    }

    private void showNotAvailable() {
        tvStatus.setText(getString(R.string.remove_ads_not_available));
        btnBuy.setEnabled(false);
    }
}
