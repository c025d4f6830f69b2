package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.utils.Utils;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpRatingThankYouTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helpPagesThroughItsFourPagesAndThenCloses() {
        HelpScreenActivity help = (HelpScreenActivity) Host.start(new Intent(app, HelpScreenActivity.class));
        Button ok = help.findViewById(R.id.txtOK);
        ViewPager pager = help.findViewById(R.id.viewPager);
        assertEquals("Open a site", ((TextView) help.firstScrn.getView().findViewById(R.id.txtHelpTitle)).getText().toString());
        for (int page = 1; page <= 3; page++) {
            ok.performClick();
            Host.idle(300);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Got It", ok.getText().toString());
        assertEquals("Watch offline", ((TextView) help.fourthScrn.getView().findViewById(R.id.txtHelpTitle)).getText().toString());
        ok.performClick();
        assertTrue(help.isFinishing());
    }

    private static ViewGroup rateDialog(Activity activity) {
        Utils.showRateUsDialog(activity);
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rateUsSendsFiveStarsToTheStoreFewerToFeedbackAndAsksNoMoreOnceRated() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewGroup rate = rateDialog(activity);
        ((RatingBar) rate.getChildAt(1)).setRating(5);
        assertEquals("RATE ON GOOGLE PLAY", ((TextView) rate.getChildAt(2)).getText().toString());
        rate.getChildAt(2).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        prefs.edit().putBoolean("app_user_rated_app", false).commit();
        rate = rateDialog(activity);
        ((RatingBar) rate.getChildAt(1)).setRating(3);
        assertEquals("RATE", ((TextView) rate.getChildAt(2)).getText().toString());
        rate.getChildAt(2).performClick();
        assertEquals("user_rating_3", shadowOf(app).getNextStartedActivity().getStringExtra("page_url"));
        assertTrue(prefs.getBoolean("app_user_rated_app", false));

        Dialog last = ShadowDialog.getLatestDialog();
        Utils.showRateUsDialog(activity);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thankYouClosesAfterItsDelay() {
        Activity thanks = Host.start(new Intent(app, ThankYouActivity.class));
        Host.idle(1000);
        assertFalse(thanks.isFinishing());
        Host.idle(600);
        assertTrue(thanks.isFinishing());
    }
}
