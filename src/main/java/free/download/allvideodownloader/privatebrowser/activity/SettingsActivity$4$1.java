/*
 * Carries the acknowledgement result and the purchase from SettingsActivity$4 into a Runnable, so
 * all UI changes happen in run(). The stored premium value is what Vidapp's isPremium reads to
 * stop every interstitial.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.consent_sdk.a_2;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Runs on the UI thread with the acknowledgement of a new purchase: OK makes the user premium
 * and restarts the app from the splash; anything else keeps the premium block offered.
 */
public class SettingsActivity$4$1 implements Runnable {
    public final SettingsActivity$4 this$1;
    public final BillingResult ackResult;
    public final Purchase purchase;

    public SettingsActivity$4$1(SettingsActivity$4 listener, BillingResult ackResult, Purchase purchase) {
        this.this$1 = listener;
        this.ackResult = ackResult;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        // this$1.this$0 is the SettingsActivity that owns the purchase listener.
        SettingsActivity activity = this$1.this$0;
        if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // apply writes in the background, but the in-memory value changes at once, so the
            // restarted app reads 1.
            activity.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();

            Bundle bunPurchase = new Bundle();
            bunPurchase.putString("ORDERID", purchase.getOrderId());
            // The purchase time, in milliseconds, is sent as text with " Time" appended.
            bunPurchase.putString("PURCHASETIME", purchase.getPurchaseTime() + " Time");
            bunPurchase.putString("PURCHASETOKEN", purchase.getPurchaseToken());
            Vidapp.getInstance().setUpFEvent("purchase", bunPurchase);

            activity.premiumLayout.setVisibility(View.GONE);
            // Hiding premiumLayout before the restart means the offer is gone even while the
            // splash is opening.
            activity.startActivity(new Intent(activity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            activity.premiumLayout.setVisibility(View.VISIBLE);
            a_2.a(activity.preferences, "ad_in_app_prem_status", 0);
        }
    }
}
