/*
 * Handles two buttons by mode: mode 0 starts an in-app purchase from the settings screen, and mode
 * 1 hides the splash screen's no-internet card and loads the config again.
 */
package app.listener;

import android.view.View;

import com.android.billingclient.api.BillingClient;

import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity;
import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity$5;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;

public final class SettingsOrSplashClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public SettingsOrSplashClickListener(SettingsActivity settingsActivity) {
        this.mode = 0;
        this.target = settingsActivity;
    }

    public SettingsOrSplashClickListener(SplashActivity splashActivity) {
        this.mode = 1;
        this.target = splashActivity;
    }

    public final void onClick(View view) {
        int i = this.mode;
        if (i == 0) {
            SettingsActivity settingsActivity = (SettingsActivity) this.target;
            // The billing client is created on first use; the null check is repeated below before
            // connecting.
            if (settingsActivity.billingClient == null) {
                settingsActivity.setupBillingClient();
            }
            // A client that is not ready yet is connected with a SettingsActivity$5 callback built
            // with true instead of launching the purchase flow directly; a ready client launches
            // the flow at once.
            if (!settingsActivity.billingClient.isReady()) {
                BillingClient billingClient = settingsActivity.billingClient;
                if (billingClient != null) {
                    billingClient.startConnection(new SettingsActivity$5(settingsActivity, true));
                }
            } else {
                settingsActivity.launchPurchaseFlow();
            }
        } else if (i == 1) {
            SplashActivity splashActivity = (SplashActivity) this.target;
            // 8 is View.GONE, so the card is removed from the layout before the config load runs
            // again.
            splashActivity.noInternetCard.setVisibility(8);
            splashActivity.loadConfig();
        }
    }
}
