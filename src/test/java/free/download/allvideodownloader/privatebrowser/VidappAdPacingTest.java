package free.download.allvideodownloader.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VidappAdPacingTest {
    @Test
    public void showsOnlyWhenClicksAndTimeAllowOrEveryTimeAndAlwaysCallsBack() {
        Vidapp app = (Vidapp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("pref_ad_times", 60).putInt("pref_ad_clicks", 2).commit();
        Vidapp.lastAdTime = 0L;   // as the splash starts a session
        Vidapp.adCount = 0L;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        app.PreLoadInterAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> results = new ArrayList<>();
        app.DisplayAd(activity, false, results::add);   // first click: too few clicks
        app.DisplayAd(activity, false, results::add);   // second click: shown
        shadowOf(Looper.getMainLooper()).idle();
        app.DisplayAd(activity, false, results::add);   // too soon after the last ad
        app.DisplayAd(activity, false, results::add);
        app.DisplayAd(activity, true, results::add);    // every time: shown anyway
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 1, 0, 0, 1), results);
        assertEquals(2L, Vidapp.adCount);
    }
}
