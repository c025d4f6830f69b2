/*
 * Walks a first launch from start to finish under Robolectric. The launcher shows the splash, then
 * the intro, then the browser home. Along the way the test checks the stored preferences and the
 * ad counter. On the home screen the first-run help dialog's button must request
 * HelpScreenActivity. A second launch inside the same test must then land on MainActivity. That
 * step relies on the state the first run left behind, so the steps cannot be reordered or split
 * into separate tests.
 */
package free.download.allvideodownloader.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import free.download.allvideodownloader.privatebrowser.activity.HelpScreenActivity;
import free.download.allvideodownloader.privatebrowser.activity.IntroScreenActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesTheBrowserHomeThroughSplashAndIntroOnAFirstRun() {
        // The default preferences object reads current values, so it can be taken before launch
        // and still show what the splash wrote.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(Host.launch() instanceof SplashActivity);
        assertTrue(Host.follow(5000) instanceof IntroScreenActivity);
        assertEquals("premium_unlock", prefs.getString("app_preby_key", ""));   // the config is stored
        assertEquals(1L, Vidapp.adCount);                                        // the splash ad was shown and closed
        assertEquals(0, prefs.getInt("ad_in_app_prem_status", 0));              // the store holds no purchase

        MainActivity main = (MainActivity) Host.follow(5000);
        assertEquals(View.VISIBLE, main.homepageLayout.getVisibility());
        // Lets posted work run so the first-run help dialog exists before getLatestDialog looks
        // for it.
        Host.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogin).performClick();   // the first-run help sheet
        // Robolectric only records the started intent; the help screen is not actually created.
        // The check is on the recorded component's class name.
        assertEquals(HelpScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The return value is ignored here because only the screen reached afterwards matters.
        Host.launch();   // later starts go straight to the browser
        assertTrue(Host.follow(5000) instanceof MainActivity);
    }
}
