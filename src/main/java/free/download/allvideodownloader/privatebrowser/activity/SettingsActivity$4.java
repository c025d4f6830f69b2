/*
 * Listens for purchase-flow results on the activity's billing client. For an OK result it walks
 * the returned purchases and builds acknowledge params from the token of each one that is in the
 * PURCHASED state and not yet acknowledged. Each set of params goes to the client's
 * acknowledgePurchase together with a CallbackTask that holds this listener and the purchase.
 * Response codes other than OK and user-cancel are ignored.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

import app.task.CallbackTask;

/**
 * Result of a purchase flow: a new purchase is acknowledged (the answer goes through CallbackTask
 * to SettingsActivity$4$1); a cancelled flow shows a toast.
 */
public class SettingsActivity$4 implements PurchasesUpdatedListener {
    /**
     * The outer activity: its billingClient makes the acknowledge call, and it is the context for
     * the cancel toast.
     */
    public final SettingsActivity this$0;

    public SettingsActivity$4(SettingsActivity settingsActivity) {
        this.this$0 = settingsActivity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                for (Purchase purchase : list) {
                    // Pending purchases and ones already acknowledged are skipped. An OK result
                    // with a null list does nothing.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        this$0.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new CallbackTask(this, purchase));
                    }
                }
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Utils.showToastMsg("Purchase Cancelled", this$0, true);
        }
    }
}
