/*
 * Connects to Play Billing to verify purchases. verifyPurchase loads the default shared
 * preferences from the Vidapp instance, then builds a BillingClient with pending purchases enabled
 * and an empty purchases-updated listener. It then starts the connection with InPurchase$1, which
 * is handed this instance, as the state listener.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import free.download.allvideodownloader.privatebrowser.Vidapp;

public class InPurchase {

    public final Context context;
    public SharedPreferences preferences;

    public InPurchase(Context context) {
        this.context = context;
    }

    public BillingClient billingClient;

    public void verifyPurchase() {
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Each call builds and connects a new client, replacing the one held in billingClient.
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener((updateResult, updatedPurchases) -> {
        }).build();
        this.billingClient.startConnection(new InPurchase$1(this));

    }

}
