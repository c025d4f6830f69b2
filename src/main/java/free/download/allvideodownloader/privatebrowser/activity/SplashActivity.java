/*
 * Runs the launch screen: it checks the network, then starts an interstitial ad load and a config
 * request side by side. The config reply is stored in default shared preferences and chooses
 * between a maintenance screen, an update screen, or the ad-then-continue path. With no network,
 * only the no-internet card is shown. The ad path shows the loaded interstitial, polls for one
 * until ten whole seconds have passed, or falls back to a full-screen promo dialog built from the
 * config's app list. Every exit goes through openNextScreen, whose navigated flag makes repeated
 * calls from ad callbacks, buttons and fallbacks navigate only once.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.consent_sdk.a_2;
import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import app.listener.SettingsOrSplashClickListener;

/**
 * All state is held in public fields, because the static applyConfig and applyFallbackConfig take
 * the activity as a parameter and read and write these fields directly.
 */
public class SplashActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    /**
     * Used both as the empty-list size and as the "off" value of ourAppFlag.
     */
    public static final int ZERO_VALUE = 0;

    public Call<ConfigModel> configCall;
    /**
     * Loaded from pref_help_session in onCreate; true sends the user to MainActivity and false to
     * IntroScreenActivity.
     */
    public boolean helpSessionShown = false;
    public CardView noInternetCard;
    /**
     * Set on the first call to openNextScreen so that later calls do nothing and the next screen
     * is started only once.
     */
    public boolean navigated = false;
    /**
     * Set in loadConfig just before the ad load starts; the polling loop in showSplashAd measures
     * its ten-second window from this moment.
     */
    public long startTime = 0L;
    /**
     * Becomes true once a poll pass has either shown the ad or given up; while it stays false,
     * each pass reposts itself one second later.
     */
    public boolean resolved = false;
    /**
     * Cleared in onAdShowedFullScreenContent, so an ad that has already been shown is not shown
     * again and loadConfig may request a new one.
     */
    public InterstitialAd interstitialAd;

    public Handler handler;
    public Runnable delayedRunnable;

    public Dialog adDialog;

    public List<ConfigModel.OurArrayList> ourAppList = new ArrayList<>();
    /**
     * Copied from the config's our_app value; zero keeps the promo dialog from appearing even when
     * ourAppList has entries.
     */
    public Integer ourAppFlag = ZERO_VALUE;
    /**
     * When true, showSplashAd skips the interstitial and goes straight to the promo dialog, and
     * the poll stops on its next pass.
     */
    public boolean adFailed = false;
    /**
     * Blocks a second load request in loadConfig while one is already in flight.
     */
    public boolean adLoading = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_spashscreen);

        // Resets the shared ad counters on each launch of this screen, so frequency limits
        // elsewhere start from zero.
        Vidapp.lastAdTime = 0L;
        Vidapp.adCount = 0L;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        helpSessionShown = prefs.getBoolean("pref_help_session", false);

        noInternetCard = (CardView) findViewById(R.id.cardNoInternet);
        TextView txtOk = findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new SettingsOrSplashClickListener(SplashActivity.this));

        // Created on the main thread, so its runnables run on the UI looper; it must exist before
        // loadConfig because the config callback can reach showSplashAd, which posts to it.
        handler = new Handler();
        loadConfig();
    }

    /**
     * Ad callbacks, the dialog buttons and both config paths all end here; the navigated guard
     * turns their possible repeated calls into a single navigation followed by finish.
     */
    public final void openNextScreen() {
        if (!navigated) {
            navigated = true;
            if (helpSessionShown) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, IntroScreenActivity.class));
            }
            finish();
        }
    }

    /**
     * Does nothing but show the no-internet card when offline. Online, it starts the ad load and
     * the config request together, so the ad can load while the config is in flight.
     */
    public final void loadConfig() {
        if (Utils.isNetworkAvailable(this)) {
            new InPurchase(SplashActivity.this).verifyPurchase();

            // Taken before the ad load begins, so the poll window also covers the time spent
            // waiting for the config reply.
            startTime = System.currentTimeMillis();

            if (interstitialAd == null && !adLoading) {
                adLoading = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getString(R.string.admob_splash_interstitial), adRequest, new SplashInterstitialLoadCallback(this));
            }

            ServerAPI serverAPI = ServerClient.getAPIobject().create(ServerAPI.class);
            // The same millisecond value is turned into the auth key and is also sent with the
            // request as the time parameter.
            long currentTime = System.currentTimeMillis();
            String authTime = String.valueOf(currentTime);
            String authKey = Utils.getAuthKey(authTime);
            configCall = serverAPI.ConfigFetch(authKey, currentTime);
            configCall.enqueue(new SplashConfigCallback(this));
        } else {
            noInternetCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each config value to its own preference key with a separate edit and apply. It then
     * builds the promo list, preloads the icon and stores the full promo list as JSON. Only after
     * all of that does it choose the next route, so those settings are saved even when the
     * maintenance or update screen opens.
     */
    public static void applyConfig(SplashActivity activity, ConfigModel config) {
        activity.prefs.edit().putInt("pref_ad_times", config.getAdsTimes()).apply();
        activity.prefs.edit().putInt("pref_ad_clicks", config.getEveryAdClickCount()).apply();
        activity.prefs.edit().putString("ad_small_type", config.getSmallAdType()).apply();
        activity.prefs.edit().putString("ad_big_type", config.getBigAdType()).apply();
        activity.prefs.edit().putInt("ad_gift_ad_count", config.getAdGiftCount()).apply();
        activity.prefs.edit().putInt("ad_native_ref_second", config.getNativeRefreshSecond()).apply();
        activity.prefs.edit().putInt("ad_every_time_down_ad", config.getEveryTimeDownAd()).apply();
        activity.prefs.edit().putInt("ad_every_time_down_link_ad", config.getEveryTimeDownlinkAd()).apply();
        activity.prefs.edit().putInt("ad_every_time_social_ad", config.getEveryTimeSocialAd()).apply();
        activity.prefs.edit().putInt("ad_every_time_playback_ad", config.getEveryTimePlaybackAd()).apply();
        activity.prefs.edit().putInt("ad_load_ad_interval", config.getLoadAdInterval()).apply();
        activity.prefs.edit().putInt("app_download_config_status", config.getDownloadConfigStatus()).apply();
        activity.prefs.edit().putInt("app_is_allow_preby", config.getPremAllow()).apply();
        activity.prefs.edit().putString("app_preby_key", config.getPremByKey()).apply();
        activity.prefs.edit().putInt("pref_is_home_qureka", config.getIs_home_qureka()).apply();
        activity.prefs.edit().putString("pref_qureka_icon", config.getQureka_icon()).apply();
        activity.prefs.edit().putString("pref_qureka_link", config.getQureka_link()).apply();
        activity.prefs.edit().putString("pref_qureka_text", config.getQureka_text()).apply();
        activity.prefs.edit().putInt("pref_qureka_full_status", config.getQureka_full_status()).apply();

        // Entries whose click URL makes Utils.isAppInstalled return true are skipped. The rest are
        // appended to ourAppList without clearing what is already there.
        activity.ourAppFlag = config.getOur_app();
        List<ConfigModel.OurArrayList> ourAppTemp = config.getOurArray();

        if (ourAppTemp != null && ourAppTemp.size() > ZERO_VALUE) {
            if (activity.ourAppList == null) {
                activity.ourAppList = new ArrayList<>();
            }
            for (int i = 0; i < ourAppTemp.size(); i++) {
                if (!Utils.isAppInstalled(ourAppTemp.get(i).getO_click_url())) {
                    activity.ourAppList.add(ourAppTemp.get(i));
                }
            }
        }

        // Glide is wrapped in a try block so that a failing icon preload does not stop the routing
        // below.
        try {
            Glide.with(Vidapp.getInstance()).load(config.getQureka_icon()).preload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gson writes a null list as the string "null", so this key always receives some string.
        String qarray = new Gson().toJson(config.getQurekaadslist());
        activity.prefs.edit().putString("pref_qureka_full_json", qarray).apply();

        // A maintenance flag of 1 takes precedence over everything else. Otherwise a version code
        // at or below 1010 continues to the ad flow, and any higher value, for example 1011, opens
        // the update screen with its force flag, message and package.
        if (config.getIsMaintenance() == 1) {
            Intent maintenance = new Intent(activity, MaintainanceActivity.class);
            maintenance.putExtra("maintenance_msg", config.getMaintenanceMsg());
            activity.startActivity(maintenance);
        } else if (config.getVerCode() <= 1010) {
            //here we are going with normal flow
            if (activity.adFailed && activity.ourAppFlag == ZERO_VALUE) {
                // With the ad failed and the promo flag off there is nothing to show, so the app
                // moves on at once; in any other case showSplashAd decides.
                activity.openNextScreen();
            } else {
                try {
                    activity.showSplashAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intent updateIntent = new Intent(activity, UpdateAppActivity.class);
            updateIntent.putExtra("is_force_update", config.getIsForceUpdate());
            updateIntent.putExtra("update_msg", config.getUpdateMsg());
            updateIntent.putExtra("update_pkg", config.getUpdatePkg());
            activity.startActivity(updateIntent);
        }
    }

    /**
     * A non-empty message opens the maintenance screen. An empty one logs a server_error event and
     * writes fixed defaults for the same keys applyConfig sets, such as "native" for both ad types
     * and "none" for the premium key, before continuing to the ad flow.
     */
    public static void applyFallbackConfig(SplashActivity activity, String msg) {
        if (!msg.isEmpty()) {
            Intent maintenance = new Intent(activity, MaintainanceActivity.class);
            maintenance.putExtra("maintenance_msg", msg);
            activity.startActivity(maintenance);
        } else {
            //setFirebaseEvent
            Bundle params = new Bundle();
            // This branch runs only when msg is empty, so the logged error value is always " -".
            params.putString("error", msg + " -");
            Vidapp.getInstance().setUpFEvent("server_error", params);

            //default ads traffic
            a_2.a(activity.prefs, "pref_ad_times", 12);
            a_2.a(activity.prefs, "pref_ad_clicks", 0);
            activity.prefs.edit().putString("ad_small_type", "native").apply();
            activity.prefs.edit().putString("ad_big_type", "native").apply();
            a_2.a(activity.prefs, "ad_gift_ad_count", 4);
            a_2.a(activity.prefs, "ad_native_ref_second", 55);
            a_2.a(activity.prefs, "ad_every_time_down_ad", 1);
            a_2.a(activity.prefs, "ad_every_time_down_link_ad", 0);
            a_2.a(activity.prefs, "ad_every_time_social_ad", 1);
            a_2.a(activity.prefs, "ad_every_time_playback_ad", 1);
            a_2.a(activity.prefs, "ad_load_ad_interval", 15);
            a_2.a(activity.prefs, "app_download_config_status", 0);
            a_2.a(activity.prefs, "app_is_allow_preby", 0);
            activity.prefs.edit().putString("app_preby_key", "none").apply();
            a_2.a(activity.prefs, "pref_is_home_qureka", 0);
            activity.prefs.edit().putString("pref_qureka_icon", "").apply();
            activity.prefs.edit().putString("pref_qureka_link", "").apply();
            activity.prefs.edit().putString("pref_qureka_text", "").apply();
            a_2.a(activity.prefs, "pref_qureka_full_status", 2);

            // Unlike applyConfig, this path does not check ourAppFlag; a failed ad alone sends the
            // user straight on.
            if (activity.adFailed) {
                activity.openNextScreen();
            } else {
                try {
                    activity.showSplashAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks are made in a fixed order: the premium status of 1 skips ads entirely; a failed ad
     * goes to the promo dialog; a loaded interstitial is shown at once; otherwise the app polls
     * for one.
     */
    public final void showSplashAd() {
        if (prefs.getInt("ad_in_app_prem_status", 0) == 1) {
            openNextScreen();
        } else if (adFailed) {
            showHomeAdDialog();
        } else if (interstitialAd != null) {
            // Only a dismissed ad updates lastAdTime and adCount; a failure to show moves on
            // without counting.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Vidapp.lastAdTime = System.currentTimeMillis();
                    Vidapp.adCount += 1;
                    openNextScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    openNextScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
            interstitialAd.show(SplashActivity.this);
        } else {
            // polls every second until the interstitial is ready or 9 seconds have passed
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the loop once the activity is finishing, for example after
                    // openNextScreen has already run.
                    if (isFinishing()) return;
                    // The handler already runs on the UI thread, so runOnUiThread runs this block
                    // immediately, and the resolved check below sees the result of this pass.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            // toSeconds truncates, so 9,999 ms gives 9 and polling continues,
                            // while 10,000 ms gives 10 and the promo dialog path is taken.
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (!adFailed && TimeUnit.MILLISECONDS.toSeconds(elapsedTime) <= 9) {
                                // If the ad is still missing inside the window, nothing happens on
                                // this pass and the outer runnable reposts itself.
                                if (interstitialAd != null) {
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Vidapp.lastAdTime = System.currentTimeMillis();
                                            Vidapp.adCount += 1;
                                            openNextScreen();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            openNextScreen();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            interstitialAd = null;
                                        }
                                    });
                                    resolved = true;
                                    // Clears any pending repost, and the resolved flag keeps the
                                    // running pass from posting another one.
                                    handler.removeCallbacks(delayedRunnable);
                                    interstitialAd.show(SplashActivity.this);
                                }
                            } else {
                                resolved = true;
                                handler.removeCallbacks(delayedRunnable);
                                showHomeAdDialog();
                            }
                        }
                    });
                    if (!resolved) {
                        handler.postDelayed(delayedRunnable, 1000L);
                    }
                }
            };
            // A 1 ms delay makes the first check run almost at once instead of waiting a full
            // second.
            handler.postDelayed(delayedRunnable, 1L);
        }
    }

    /**
     * Goes straight on when there is no promo to show. Otherwise it builds a dialog that cannot be
     * cancelled and fills it from one random entry. The user then leaves through the close button,
     * or through the button handler when every store launch fails.
     */
    public final void showHomeAdDialog() {
        try {
            if (ourAppList == null || ourAppList.size() == ZERO_VALUE || ourAppFlag == ZERO_VALUE) {
                openNextScreen();
                return;
            }

            adDialog = new Dialog(this);
            View layoutView = LayoutInflater.from(this).inflate(R.layout.home_ad_full, null);
            adDialog.setContentView(layoutView);
            // Back presses and taps outside the dialog are ignored, so only the two buttons decide
            // what happens next.
            adDialog.setCancelable(false);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            ImageView closeAds = adDialog.findViewById(R.id.img_close_Ads); // close button of ads
            TextView txtAds = adDialog.findViewById(R.id.txt_ads); // ads text

            ImageView icon = adDialog.findViewById(R.id.img_circle_icon); // icon
            ImageView imgNative = adDialog.findViewById(R.id.img_native_image); // native image
            TextView title = adDialog.findViewById(R.id.txtTitle);   //title
            TextView desc = adDialog.findViewById(R.id.txtShortDesc); //desc
            Button ctA = adDialog.findViewById(R.id.ad_call_to_action); //cta button

            Random random = new Random();
            // nextInt(size) returns 0 to size minus 1; for 3 entries it picks index 0, 1 or 2.
            final ConfigModel.OurArrayList finalItems = ourAppList.get(random.nextInt(ourAppList.size()));
            Glide.with(this).load(finalItems.getO_logo()).into(icon);
            Glide.with(this).load(finalItems.getO_img()).into(imgNative);
            title.setText(finalItems.getO_title());
            desc.setText(finalItems.getO_short_desc());
            ctA.setText(finalItems.getO_btn_name());

            txtAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showToastMsg("Ad: Content on this page will be redirect you to the Google Play Store.", SplashActivity.this, true);
                }
            });

            // Tries three ways to open the store page in turn, each in the catch of the one
            // before, because startActivity throws when no app handles the intent.
            ctA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) return;
                    Vidapp.lastAdTime = System.currentTimeMillis();
                    Vidapp.adCount += 1;
                    boolean cliked = false;
                    try {
                        // The first attempt is pinned to the Play Store package, so it fails when
                        // that app is missing.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri.Builder builder = Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", finalItems.getO_click_url());
                        builder.appendQueryParameter("referrer", "utm_source=");
                        builder.appendQueryParameter("utm_medium", "");
                        builder.appendQueryParameter("utm_campaign", "");
                        intent.setData(builder.build());
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                        cliked = true;

                    } catch (Exception e) {
                        try {
                            // The second attempt drops the package, so any app that handles the
                            // https details URL can open it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri.Builder builder = Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", finalItems.getO_click_url());
                            builder.appendQueryParameter("referrer", "utm_source=");
                            builder.appendQueryParameter("utm_medium", "");
                            builder.appendQueryParameter("utm_campaign", "");
                            intent.setData(builder.build());
                            startActivity(intent);
                            cliked = true;
                        } catch (Exception ex) {
                            try {
                                // The last attempt uses a market scheme URI and appends the
                                // referrer, already percent-encoded, to the id string.
                                String url = finalItems.getO_click_url() + "&referrer=utm_source%3D%26utm_medium%3D%26utm_campaign%3D";
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + url));
                                startActivity(intent);
                                cliked = true;
                            } catch (Exception exc) {
                                // All three launches failed, so the dialog is closed and the app
                                // moves on instead of leaving the user stuck.
                                if (isFinishing()) return;
                                if (adDialog != null && adDialog.isShowing()) {
                                    adDialog.dismiss();
                                }
                                openNextScreen();
                            }
                        }
                    }

                    // Logged only when a store launch succeeded; in that case the dialog stays
                    // open and no navigation happens here.
                    if (cliked) {
                        Utils.sendLogForHomeAd("splash_inter", "full_native", finalItems.getO_click_url());
                    }
                }
            });

            // Closing the dialog counts as an ad view: it records the time and count, then
            // dismisses the dialog and moves on.
            closeAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isFinishing()) return;
                        Vidapp.lastAdTime = System.currentTimeMillis();
                        Vidapp.adCount += 1;
                        if (adDialog != null && adDialog.isShowing()) {
                            adDialog.dismiss();
                        }
                        openNextScreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            adDialog.show();
            // The window is sized to fill the screen only after show.
            adDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation destroys without finishing: the ad poll stops with this instance.
        handler.removeCallbacks(delayedRunnable);
        if (configCall != null) {
            // Cancels the pending config request so it does not keep running after this instance
            // is gone.
            configCall.cancel();
        }
    }

}
