/*
 * Handles two billing-library callbacks and records the premium state as ad_in_app_prem_status, 1
 * or 0, in the preferences of InPurchase$1's inPurchase. A purchases query walks each returned
 * purchase. Unacknowledged purchases in state 1 are acknowledged with a new instance of this
 * class, whose acknowledgement callback then writes the flag.
 */
package app.listener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import free.download.allvideodownloader.privatebrowser.activity.InPurchase$1;

import java.util.Iterator;
import java.util.List;

public final class BillingResponseListener implements PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    public final InPurchase$1 purchaseStateListener;

    @Override public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        InPurchase$1 inPurchases$1 = this.purchaseStateListener;
        // A zero code stores 1 and any other code stores 0, so a failed acknowledgement clears a
        // status granted earlier.
        if (billingResult.getResponseCode() == 0) {
            inPurchases$1.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();
        } else {
            inPurchases$1.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 0).apply();
        }
    }

    @Override public void onQueryPurchasesResponse(BillingResult result, List list) {
        InPurchase$1 listener = this.purchaseStateListener;
        // A failed query or an empty list leaves the stored status untouched.
        if (result.getResponseCode() != 0 || list.size() <= 0) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            // Each purchase overwrites the flag in list order, so with several purchases the last
            // one decides, unless an acknowledgement response arrives afterwards.
            if (purchase.getPurchaseState() == 1) {
                if (!purchase.isAcknowledged()) {
                    // For an unacknowledged purchase the flag is not written here;
                    // onAcknowledgePurchaseResponse writes it once the response comes back.
                    listener.inPurchase.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new BillingResponseListener(listener, 1));
                } else if (purchase.isAcknowledged()) {
                    listener.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();
                }
            } else {
                listener.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 0).apply();
            }
        }
    }

    public BillingResponseListener(InPurchase$1 purchaseListener, int i) {
        this.purchaseStateListener = purchaseListener;
    }
}
