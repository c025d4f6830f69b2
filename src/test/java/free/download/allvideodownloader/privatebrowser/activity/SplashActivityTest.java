/*
 * Robolectric tests of the splash start: each edits the config served by Host.backend(), launches
 * the splash and follows it to whichever screen it opens, then checks that screen, the stored
 * preferences, dialogs or ad counts. Config variants are made by replacing exact text in the
 * shared config file, and reset() puts the config, the ad fill and the billing purchases back
 * after every test, because all three outlive a single test. Host.launch starts the splash and
 * Host.follow waits up to the given time for the next screen, returning null when none opened.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The config file is read once for the class; variants are derived by text replacement, so
     * each search string must match the file's exact spelling or the replace changes nothing and
     * the test runs on the default config.
     */
    static final String CONFIG = read();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static String read() {
        try {
            // The path is relative to the working directory; a failed read throws while the class
            // is initialised, so every test in the class fails.
            return Files.readString(Paths.get("stubs/server/config.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void config(String from, String to) {
        Host.backend().setConfig(CONFIG.replace(from, to));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Config, ad fill and held purchases are shared static state, so they are restored after each
     * test and one test cannot change the next.
     */
    @After
    public void reset() {
        Host.backend().setConfig(CONFIG);
        InterstitialAd.setNoFillForTests(false);
        BillingClient.clearPurchasesForTests();
    }

    @Test
    public void maintenanceConfigShowsItsMessage() {
        // Setting is_maintenance to 1 with a message sends the splash to the maintenance screen
        // showing that message.
        config("\"is_maintenance\":0,\"maintenance_msg\":\"\"", "\"is_maintenance\":1,\"maintenance_msg\":\"Back at noon\"");
        Host.launch();
        Activity screen = Host.follow(5000);
        assertTrue(screen instanceof MaintainanceActivity);
        assertEquals("Back at noon", text(screen, R.id.txtMsg));
    }

    @Test
    public void replyWithAnotherCodeShowsTheServerMessage() {
        // The default reply has code 1; any other code ends on the maintenance screen with the
        // server's msg.
        config("\"code\":1,\"msg\":\"\"", "\"code\":0,\"msg\":\"Server busy\"");
        Host.launch();
        Activity screen = Host.follow(5000);
        assertTrue(screen instanceof MaintainanceActivity);
        assertEquals("Server busy", text(screen, R.id.txtMsg));
        screen.findViewById(R.id.btnCloseApp).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedCallFallsBackToDefaultsAndGoesOn() {
        // A reply that is not JSON must not stop the start: the splash stores defaults, "none" and
        // 15 here, and goes on.
        Host.backend().setConfig("<html>busy</html>");
        Host.launch();
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
        assertEquals("none", prefs.getString("app_preby_key", ""));
        assertEquals(15, prefs.getInt("ad_load_ad_interval", 0));
    }

    @Test
    public void newerVersionAsksToUpdateAndOnlyAnOptionalOneCanBeSkipped() {
        // A ver_code one above the file's value is treated as newer and opens the update screen.
        config("\"ver_code\":1010,\"update_msg\":\"\"", "\"ver_code\":1011,\"update_msg\":\"New version\"");
        Host.launch();
        Activity update = Host.follow(5000);
        assertTrue(update instanceof UpdateAppActivity);
        assertEquals("New version", text(update, R.id.txtMsg));
        // Skip continues to the main screen.
        update.findViewById(R.id.txtSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With is_force_update 1 the same newer version hides the skip button.
        config("\"ver_code\":1010,\"update_msg\":\"\",\"update_pkg\":\"\",\"is_force_update\":0", "\"ver_code\":1011,\"update_msg\":\"\",\"update_pkg\":\"\",\"is_force_update\":1");
        Host.launch();
        assertEquals(View.GONE, Host.follow(5000).findViewById(R.id.txtSkip).getVisibility());
    }

    @Test
    public void withoutAnAdThePromotedAppIsShownAndItsCloseGoesOn() {
        // With no ad to fill, the splash shows the promoted app from our_array instead.
        InterstitialAd.setNoFillForTests(true);
        Host.backend().setConfig(CONFIG.replace("\"our_app\":0", "\"our_app\":1").replace("\"our_array\":[]",
                "\"our_array\":[{\"o_title\":\"Notes\",\"o_short_desc\":\"Write it down\",\"o_btn_name\":\"Get it\",\"o_click_url\":\"com.example.notes\",\"o_img\":\"\",\"o_logo\":\"\"}]"));
        Host.launch();
        // The looper runs long enough for the config and the failed ad to arrive before the dialog
        // is read.
        Host.idle(1500);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Notes", ((TextView) promo.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Get it", ((TextView) promo.findViewById(R.id.ad_call_to_action)).getText().toString());
        promo.findViewById(R.id.img_close_Ads).performClick();
        assertTrue(Host.follow(1000) instanceof IntroScreenActivity);
    }

    @Test
    public void aSplashRotatedWhileItWaitsForItsAdGoesOnOnce() {
        Host.backend();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Right after create the interstitial is still null: the ad has not loaded.
        assertNull(splash.get().interstitialAd);
        splash.get().showSplashAd();   // the config has come before the ad: the splash waits for it
        // Recreating stands for a rotation while the splash waits for its ad.
        splash.recreate();
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
        // A second follow finding nothing shows the rotated splash opened the next screen only
        // once.
        assertNull(Host.follow(1500));
    }

    @Test
    public void purchaseHeldByTheStoreIsRestoredAndAcknowledgedAndTheNextStartHasNoAd() {
        BillingClient.addPurchaseForTests("GPA.1", "token-1");
        Host.launch();
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
        // A purchase the store holds sets the premium status to 1 during the splash.
        assertEquals(1, prefs.getInt("ad_in_app_prem_status", 0));
        boolean[] acknowledged = {false};
        // A fresh client asks the store again; the one-element array lets the callback write a
        // result the test can read.
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchasesAsync("inapp", (result, list) -> acknowledged[0] = list.get(0).isAcknowledged());
        // The query answers later, so the looper runs before the flag is checked.
        Host.idle(100);
        assertTrue(acknowledged[0]);

        Host.launch();
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
        // On the next start the premium status means the splash counts no ad.
        assertEquals(0L, Vidapp.adCount);
    }

    @Test
    public void offlineShowsTheCardAndRetryRunsTheConfigAgain() {
        // The current network info is kept so the device can be put back online later.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch();
        // While offline the splash opens no next screen within a second.
        assertNull(Host.follow(1000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cardNoInternet).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry runs the config again, hides the offline card and goes on to the intro.
        splash.findViewById(R.id.txtOk).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.cardNoInternet).getVisibility());
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
    }
}
