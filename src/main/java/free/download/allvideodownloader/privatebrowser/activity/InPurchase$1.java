/*
 * Listens for the billing client's connection on behalf of InPurchase. When setup succeeds, it
 * asks the client for owned in-app purchases and hands the answer to BillingResponseListener,
 * tagged 0. Any other response code is ignored, so no query runs.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.listener.BillingResponseListener;

public class InPurchase$1 implements BillingClientStateListener {
    public final InPurchase inPurchase;

    public InPurchase$1(InPurchase inPurchase) {
        this.inPurchase = inPurchase;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Purchases are queried only after setup reports OK. The client cannot serve
            // queries before it connects.
            inPurchase.billingClient.queryPurchasesAsync("inapp", new BillingResponseListener(this, 0));
        }
    }

    /**
     * A lost connection is neither retried nor reported here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
