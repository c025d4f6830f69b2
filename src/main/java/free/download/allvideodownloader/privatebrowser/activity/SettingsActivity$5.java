/*
 * Runs the premium check as three chained asynchronous steps, and each step's callback is posted
 * back to the UI thread with runOnUiThread. The steps are billing setup, a details query for the
 * single premiumSku as an in-app product, and then either the purchase flow or a purchases query.
 * The found details are stored in the activity's skuDetailsMap, keyed by SKU, before
 * launchPurchaseFlow is called. The purchases step sets premiumLayout's visibility and passes the
 * activity's preferences, the key ad_in_app_prem_status and a 0 or 1 to a_2.a. A non-OK result at
 * any step stops the chain without a message.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.internal.consent_sdk.a_2;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to the billing service for the premium block. Once connected it looks up the
 * premium product; with fIsLaunch it then starts the purchase flow, otherwise it checks the
 * purchases the user already holds.
 */
public class SettingsActivity$5 implements BillingClientStateListener {
    /**
     * Activity whose billingClient, premiumSku, skuDetailsMap, premiumLayout and preferences the
     * callbacks read and write.
     */
    public final SettingsActivity activity;
    /**
     * True to start buying once the details arrive; false to only check purchases the user already
     * holds.
     */
    public final boolean fIsLaunch;

    public SettingsActivity$5(SettingsActivity activity, boolean fIsLaunch) {
        this.activity = activity;
        this.fIsLaunch = fIsLaunch;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The whole chain, including the next query, is started from the UI thread, because later
        // steps change views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    List<String> prebySkuList = new ArrayList<>();
                    // Only one SKU is requested, so at most the premium entry is added to the map.
                    prebySkuList.add(activity.premiumSku);
                    skuDetailsParamsBuilder.setSkusList(prebySkuList).setType(BillingClient.SkuType.INAPP);

                    activity.billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                                        if (skuDetailsList != null) {
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                // An entry already in the map for the same SKU is
                                                // replaced.
                                                activity.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                            }

                                            // An OK reply with a null details list starts neither
                                            // the purchase flow nor the purchases query.
                                            if (fIsLaunch) {
                                                activity.launchPurchaseFlow();
                                            } else {
                                                activity.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                                                        new PurchasesResponseListener() {
                                                            @Override
                                                            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // An empty purchase list leaves both the layout and
                                                                        // the a_2.a value untouched.
                                                                        if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                                                                && list.size() > 0) {
                                                                            // Each purchase is handled on its own, so when there
                                                                            // are several, the last one processed sets the final
                                                                            // a_2.a value. For example, an acknowledged purchase
                                                                            // followed by a pending one passes 1 and then 0.
                                                                            for (Purchase purchase : list) {
                                                                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                                                    if (!purchase.isAcknowledged()) {
                                                                                        // Purchased but not yet acknowledged: keep offering premium
                                                                                        activity.premiumLayout.setVisibility(View.VISIBLE);
                                                                                    } else if (purchase.isAcknowledged()) {
                                                                                        activity.premiumLayout.setVisibility(View.GONE);
                                                                                        a_2.a(activity.preferences, "ad_in_app_prem_status", 1);
                                                                                        Utils.showToastMsg("You are a Premium User!", activity, true);
                                                                                        // Restarts from SplashActivity with the NEW_TASK and
                                                                                        // CLEAR_TOP flags.
                                                                                        activity.startActivity(new Intent(activity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                                                        // Skips the call that passes 0 below, so only
                                                                                        // acknowledged purchases record 1.
                                                                                        continue;
                                                                                    }
                                                                                }
                                                                                // Reached for purchases that are not in the
                                                                                // PURCHASED state and for purchased but
                                                                                // unacknowledged ones; the latter have just made the
                                                                                // layout visible.
                                                                                a_2.a(activity.preferences, "ad_in_app_prem_status", 0);

                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    });
                }

            }
        });
    }

    /**
     * Nothing is retried or reset when the service disconnects.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Service disconnected
    }
}
