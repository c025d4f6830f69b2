// Stand-in for Play Billing: a billing client for a user who has paid nothing. It connects, finds every product,
// holds no purchases, and every purchase flow ends cancelled by the user. Only a test's own call
// (addPurchaseForTests) adds a purchase. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the store then holds a purchased, not yet acknowledged purchase. */
    public static synchronized void addPurchaseForTests(String orderId, String purchaseToken) {
        purchases.add(new Purchase(orderId, purchaseToken, System.currentTimeMillis()));
    }

    /** For tests only: the store forgets every purchase (back to a user who has paid nothing). */
    public static synchronized void clearPurchasesForTests() {
        purchases.clear();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once and always OK, whereas Play Billing connects asynchronously and may fail
        // or disconnect.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Every SKU is found whatever its type, whereas Play Billing returns only products set
            // up in the store.
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(), ready ? details : null));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> held;
        synchronized (BillingClient.class) {
            held = new ArrayList<>(purchases);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(), held));
    }

    /** The flow starts; the user then backs out of it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result();
        }
        // Always user-cancelled with null purchases, whereas Play Billing shows its purchase
        // screen.
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    // Marked even while disconnected, unlike Play Billing.
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult answer = ready ? new BillingResult(code) : result();
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private BillingResult result() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set or without a call to enablePendingPurchases, whereas
         * Play Billing's build throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
