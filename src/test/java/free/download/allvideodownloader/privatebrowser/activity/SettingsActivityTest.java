/*
 * Robolectric tests that drive the settings screen only through its views: each test starts it
 * with Host.start, clicks rows, switches and dialog buttons, then checks what landed in the
 * default shared preferences, the activity result, the started intents and the toasts. The screen
 * and the tests share the one preferences file, so reopening the screen shows whether a choice was
 * saved. Host.idle advances the main looper for work the screen finishes later, such as clearing
 * the cache or answering a purchase. The premium test must run the splash first, because the
 * screen's premium row depends on the config the splash stores.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.github.angads25.toggle.widget.LabeledSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import free.download.allvideodownloader.privatebrowser.R;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the screen writes to, so the assertions read exactly what
     * the clicks saved.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Activity settings() {
        return Host.start(new Intent(app, SettingsActivity.class));
    }

    /**
     * Clicks a row, then pops the next intent the application was asked to start; the result is
     * null when the click started nothing, and each call sees only starts made since the previous
     * call.
     */
    private Intent opened(Activity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, one per line, in child
     * order; views that are neither TextView nor ViewGroup add nothing, because the loop condition
     * fails at once.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void switchAndDialogsWriteTheirSettingsAndBackReportsTheChanges() {
        Activity settings = settings();
        // Each switch is clicked once; the checks below show the state this leaves: ad blocker off
        // and notifications on.
        settings.findViewById(R.id.SwitchAdBlocker).performClick();
        settings.findViewById(R.id.SwitchNotifiction).performClick();
        settings.findViewById(R.id.realtiveUserAgent).performClick();
        // The latest dialog is the one the row click just opened; the radio must be chosen before
        // submit so that submit saves that choice.
        Dialog agents = ShadowDialog.getLatestDialog();
        agents.findViewById(R.id.radioChrome).performClick();
        agents.findViewById(R.id.txtSubMit).performClick();
        settings.findViewById(R.id.realtiveSearchEngine).performClick();
        Dialog engines = ShadowDialog.getLatestDialog();
        engines.findViewById(R.id.radioBing).performClick();
        engines.findViewById(R.id.txtSubMit).performClick();
        // Back is the step that sets the result and its change flags checked below.
        settings.onBackPressed();

        assertFalse(prefs.getBoolean("app_adblocker", true));
        assertEquals("xUa_Chrome", prefs.getString("app_user_agent", ""));
        assertEquals("30b", prefs.getString("app_default_search", ""));
        ShadowActivity result = shadowOf(settings);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("is_ab_changed", false));
        assertTrue(result.getResultIntent().getBooleanExtra("is_ua_changed", false));
        assertTrue(result.getResultIntent().getBooleanExtra("is_se_changed", false));

        // A new instance builds its switches from the saved preferences, so this shows the clicks
        // were stored and not just drawn.
        Activity again = settings();   // the switches show what was saved
        assertFalse(((LabeledSwitch) again.findViewById(R.id.SwitchAdBlocker)).isOn());
        assertTrue(((LabeledSwitch) again.findViewById(R.id.SwitchNotifiction)).isOn());
    }

    @Test
    public void clearCacheAsksFirstAndClearsOnlyOnYes() throws Exception {
        // A marker file in the cache directory shows whether clearing ran.
        File cached = new File(app.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        Activity settings = settings();
        settings.findViewById(R.id.realtiveclearData).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertTrue(cached.exists());

        settings.findViewById(R.id.realtiveclearData).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing finishes only after the looper runs, so the file and the toast are checked
        // after the idle.
        Host.idle(100);
        assertFalse(cached.exists());
        assertEquals("Cache Cleared Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenWhatTheyName() {
        Activity settings = settings();
        assertEquals(HelpScreenActivity.class.getName(), opened(settings, R.id.realtiveHowUse).getComponent().getClassName());
        Intent feedback = opened(settings, R.id.realtiveAppFeedBack);
        assertEquals(AppFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("settings", feedback.getStringExtra("page_url"));
        assertEquals("market://details?id=" + app.getPackageName(), opened(settings, R.id.realtiveRateUs).getDataString());
        // The share row starts a chooser, and the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent share = opened(settings, R.id.realtiveShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.app_download_link)));
        assertEquals(app.getString(R.string.privay_url), opened(settings, R.id.realtivePrivacyPolicy).getDataString());

        settings.findViewById(R.id.realtiveAppNewLicences).performClick();
        Dialog licences = ShadowDialog.getLatestDialog();
        // The licence list is read from every text view in the dialog window, so the check does
        // not depend on which view holds which name.
        String text = texts(licences.getWindow().getDecorView());
        assertTrue(text.contains("Retrofit2") && text.contains("Konfetti"));
    }

    @Test
    public void premiumIsOfferedWhenAllowedAndNotBoughtAndACancelledPurchaseChangesNothing() {
        Host.launch();
        // Host.follow runs the splash until the next screen opens, which leaves the config stored
        // for the screen started below.
        Host.follow(5000);   // the splash stores the config, which allows premium
        Activity settings = settings();
        // The premium row is settled only after the looper runs for 300 ms.
        Host.idle(300);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.premiumRelative).getVisibility());
        settings.findViewById(R.id.btnPurchsenow).performClick();
        Host.idle(300);
        assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
        // A cancelled purchase must leave the premium status at 0.
        assertEquals(0, prefs.getInt("ad_in_app_prem_status", 0));

        // The purchase is held by BillingClient for the next splash run to restore; the finally
        // block clears it so later tests start without it.
        BillingClient.addPurchaseForTests("GPA.1", "token-1");
        try {
            Host.launch();
            Host.follow(5000);   // the splash restores the purchase the store holds
            assertEquals(View.GONE, settings().findViewById(R.id.premiumRelative).getVisibility());
        } finally {
            BillingClient.clearPurchasesForTests();
        }
    }
}
