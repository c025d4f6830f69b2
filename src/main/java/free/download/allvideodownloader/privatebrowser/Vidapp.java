/*
 * Application object holding app-wide state and the app, backfill and exit interstitial slots.
 * onCreate must run first: it publishes appInstance and creates prefs, the main-thread handler and
 * the shared download executor. DisplayAd and ExitDisplayAd take a held ad out of its slot, show
 * it and report to a GGIAdListener: 1 after a dismissal, 0 in every other case. startAdLoading and
 * ExitPreLoadInterAd post tasks that request new ads, and their load callbacks refill the slots. A
 * stored premium status turns both showing and loading off.
 */
package free.download.allvideodownloader.privatebrowser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.DownloadTaskExecutor;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.task.ActionTask;
import app.task.SwitchTask;

public class Vidapp extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    public static Vidapp appInstance;

    // full-screen ad pacing: time of the last ad closed and how many were shown
    public static long lastAdTime = 0L;
    public static long adCount = 0L;

    // dashboard native ad: loading started, shown (refreshable) and when
    public static boolean dashAdLoaded;
    public static boolean dashAdShown;
    public static long dashAdLoadedTime;
    public static int dashAdState;
    public static boolean H;
    // house ads for the exit dialog, from the config the splash stored
    public static List<ConfigModel.QurekaAdsList> houseAds;
    public static int giftAdCount;
    public static int giftClickCount;

    // set when the ad-block lists were downloaded again
    public static boolean dataUpdatePending;

    public static List<String> supportedSites;
    public static Pattern urlPattern = Patterns.WEB_URL;
    public static String[] videoUrlRegexes;
    public static String localParseData;
    public static String ytDomains;
    public static String vDomains;
    public static String regexUrl;

    /**
     * Default shared preferences, read for premium status, ad pacing and the stored house ads;
     * null until onCreate runs.
     */
    public SharedPreferences prefs;
    public DownloadTaskExecutor downloadExecutor;
    /**
     * Bound to the main looper, so ActionTask runs on the UI thread whichever thread calls
     * startAdLoading.
     */
    public Handler handler;

    /**
     * Each slot holds at most one loaded ad, and null means empty. The load callbacks fill the
     * slots and the display methods empty them before showing.
     */
    public InterstitialAd appInterstitial;
    public InterstitialAd backfillInterstitial;
    public InterstitialAd exitInterstitial;
    // true while a new load of that slot may start
    public boolean appAdPending = true;
    public boolean backfillAdPending = true;
    public boolean exitAdPending = true;
    public int exitAdAttempts = 0;
    /**
     * Updated only when the dismissed ad came from the app slot, never for backfill or exit ads.
     */
    public long lastAppAdTime = 0L;
    // DisplayAd calls since the last ad was shown
    public int adClicks = 0;

    public static Vidapp getInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        handler = new Handler(Looper.getMainLooper());
        downloadExecutor = new DownloadTaskExecutor(3);
    }

    /**
     * Only the stored value 1 counts. A missing key reads as 0, so a fresh install is not premium.
     */
    private boolean isPremium() {
        return prefs.getInt("ad_in_app_prem_status", 0) == 1;
    }

    /**
     * Shows a held interstitial when everyTime is set or when at least pref_ad_times seconds
     * passed since the last ad and pref_ad_clicks calls were made since. The listener is called
     * back in every case: after the ad closes, or at once when none is shown.
     */
    public void DisplayAd(AppCompatActivity activity, boolean everyTime, final GGIAdListener listener) {
        // Counted before any check, so calls that show nothing still move toward the
        // pref_ad_clicks threshold.
        adClicks++;
        // The app slot wins whenever it is filled; backfill is used only while the app slot is
        // empty.
        final boolean fromApp = appInterstitial != null;
        final InterstitialAd ad = fromApp ? appInterstitial : backfillInterstitial;
        // While lastAdTime is still 0 this difference is very large, so the first call of a run
        // always passes the time test.
        long secondsSince = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAdTime);
        // Example with the defaults 12 and 0: an ad dismissed 10 s ago gives 10 < 12, so it is not
        // due. At 15 s any click count passes, so it is due.
        boolean due = secondsSince >= prefs.getInt("pref_ad_times", 12) && adClicks >= prefs.getInt("pref_ad_clicks", 0);
        // Every skip still calls the listener with 0 so the caller's action goes on, and it asks
        // for loads to refill the slots.
        if (isPremium() || ad == null || activity.isFinishing() || !(everyTime || due)) {
            listener.AdStatusListener(0);
            startAdLoading();
            return;
        }
        // an ad is shown once, so its slot is freed for the next load
        if (fromApp) {
            appInterstitial = null;
            appAdPending = true;
        } else {
            backfillInterstitial = null;
            backfillAdPending = true;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Pacing counts from dismissal, so the time spent watching the ad is not part of
                // the interval.
                lastAdTime = System.currentTimeMillis();
                adCount += 1;
                // adClicks resets only on a dismissed ad; a failed show leaves the count as it
                // was.
                adClicks = 0;
                if (fromApp) {
                    lastAppAdTime = lastAdTime;
                }
                listener.AdStatusListener(1);
                startAdLoading();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // The ad was already taken from its slot, so a failed show loses it; the caller
                // still gets 0 and loading restarts.
                listener.AdStatusListener(0);
                startAdLoading();
            }
        });
        // The content callback is set before show so that dismissal and failure both reach the
        // listener.
        ad.show(activity);
    }

    /**
     * Shows the held exit interstitial, then calls the listener; without one it is called at once.
     */
    public void ExitDisplayAd(AppCompatActivity activity, final GGIAdListener listener) {
        // Unlike DisplayAd there is no pacing check here: any held exit ad is shown.
        final InterstitialAd ad = exitInterstitial;
        if (isPremium() || ad == null || activity.isFinishing()) {
            listener.AdStatusListener(0);
            return;
        }
        exitInterstitial = null;
        exitAdPending = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal updates lastAdTime and adCount, so DisplayAd's pacing counts the exit
                // ad. adClicks is left unchanged and no new load is started.
                lastAdTime = System.currentTimeMillis();
                adCount += 1;
                listener.AdStatusListener(1);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                listener.AdStatusListener(0);
            }
        });
        ad.show(activity);
    }

    public void PreLoadInterAd(AppCompatActivity activity) {
        startAdLoading();
    }

    public void ExitPreLoadInterAd(AppCompatActivity activity) {
        if (!isPremium()) {
            // The load request runs as SwitchTask on the activity's UI thread; premium users get
            // no request.
            activity.runOnUiThread(new SwitchTask(this, activity));
        }
    }

    /**
     * Reads the house ads the splash stored and, for non-premium users, loads the app and
     * backfill interstitials that are missing.
     */
    public void startAdLoading() {
        // The stored JSON array is parsed on every call, and a missing key falls back to an empty
        // array.
        ConfigModel.QurekaAdsList[] storedAds = new Gson().fromJson(prefs.getString("pref_qureka_full_json", "[]"), ConfigModel.QurekaAdsList[].class);
        // A null parse result leaves houseAds null, so readers have to check for it.
        houseAds = storedAds == null ? null : Arrays.asList(storedAds);
        if (!isPremium()) {
            // Posted rather than run inline, so loading starts on the main thread after the
            // current call returns.
            handler.post(new ActionTask(this));
        }
    }

    public void setUpFEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(this).logEvent(name, params);
    }

    /**
     * Opens the system picker for the WebView's file chooser; the result comes back to the
     * activity under requestCode.
     */
    public void galleryPicking(Activity activity, int requestCode, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is offered, and multiple maps straight to EXTRA_ALLOW_MULTIPLE.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
