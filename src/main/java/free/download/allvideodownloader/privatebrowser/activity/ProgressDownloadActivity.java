/*
 * Runs the download progress screen: a toolbar, a one-page ViewPager holding a FragmentProgress,
 * and a gift button that starts a confetti stream and requests a native ad. If that native request
 * fails, a medium rectangle banner is loaded into place_ad2 and adFrame is shown. The gift flow,
 * the close button and onDestroy share giftRunning, adView, nativeAd and konfettiView; the close
 * button ends a round, and onDestroy releases what is left. showAd and hideAd are public entry
 * points for code outside this class.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.dispatch.ActionDispatcher;
import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.emitters.StreamEmitter;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ProgressDownloadActivity extends AppCompatActivity {

    public static final int
            START_INDEX = 0;

    public TextView headerText;

    /**
     * Destroyed by the close button and in onDestroy when non-null.
     */
    public NativeAd nativeAd;
    public RelativeLayout adFrame;
    public ImageView closeAdButton;
    /**
     * Replaced by a new instance on each gift round whose native request fails; the close button
     * and onDestroy destroy whichever instance is current.
     */
    public AdView adView;
    public ViewPager viewPager;
    public FragmentProgress progressFragment;


    public ImageView giftImage, downloadedImage;
    public KonfettiView konfettiView;
    /**
     * Defaults to "1" and is overwritten from the "from_" extra whenever the intent has extras, so
     * it can become null if that key is absent; only the value "service" changes back navigation.
     */
    public String sourceFrom = "1";
    /**
     * Latches on the first showAd call, so the top ad is requested at most once per activity
     * instance.
     */
    public boolean adShown = false;
    public boolean giftRunning = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_progress_list);

        headerText = (TextView) findViewById(R.id.txtHeader);
        downloadedImage = findViewById(R.id.imgDownloaded);
        viewPager = (ViewPager) findViewById(R.id.viewPagerSub);
        giftImage = (ImageView) findViewById(R.id.imgADGIFT);
        konfettiView = (KonfettiView) findViewById(R.id.konfettiView);

        adFrame = (RelativeLayout) findViewById(R.id.adFrame);
        closeAdButton = (ImageView) findViewById(R.id.imgCloseAd);

        // Stays hidden until a fallback banner finishes loading.
        adFrame.setVisibility(View.GONE);


        downloadedImage.setImageResource(R.drawable.finished_icon);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerText.setText("Progress");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourceFrom = extras.getString("from_");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Cap on gift rounds. For example, with the default 4 and Vidapp.giftClickCount already at
        // 4, the check 4 >= 4 refuses the tap with a toast.
        final int giftAdCount = prefs.getInt("ad_gift_ad_count", 4);


        downloadedImage.setOnClickListener(new DownloadedIconClickListener(this));


        // Only a stored value of 1 hides the gift button; the default 0 or any other value shows
        // it.
        int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
        if (premStatus == 1) {
            giftImage.setVisibility(View.GONE);
        } else {
            giftImage.setVisibility(View.VISIBLE);
        }

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftRunning || Vidapp.giftClickCount >= giftAdCount) {
                    Utils.showToastMsg("Please check Later", ProgressDownloadActivity.this, true);
                    return;
                }
                // Set before anything loads so quick repeat taps are turned away. The close button
                // clears it again, as does a gift for which no ad loads.
                giftRunning = true;
                // Counted before any ad loads, so a round whose ads both fail still uses up one of
                // the allowed rounds.
                Vidapp.giftClickCount += 1;

                Shape.DrawableShape drawableShape = new Shape.DrawableShape(ContextCompat.getDrawable(ProgressDownloadActivity.this, R.drawable.snow_confetti), true);
                Shape.DrawableShape drawableShape1 = new Shape.DrawableShape(ContextCompat.getDrawable(ProgressDownloadActivity.this, R.drawable.label_confetti), true);
                Shape.DrawableShape drawableShape2 = new Shape.DrawableShape(ContextCompat.getDrawable(ProgressDownloadActivity.this, R.drawable.sun_confetti), true);

                // Emits 100 particles per second with no end, each living 1.7 s. The stream runs
                // until konfettiView.reset() is called from the close button, a gift for which no
                // ad loads, or onDestroy.
                konfettiView.build()
                        .addColors(Color.parseColor("#528ff5"), Color.parseColor("#de5145"), Color.parseColor("#ffbe06"), Color.parseColor("#10ad61"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 3f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1700L)
                        .addShapes(Shape.Square.INSTANCE, drawableShape, drawableShape1, drawableShape2)
                        .addSizes(new Size(12, 1f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(100, StreamEmitter.INDEFINITE);

                // Final reference so the nested listeners below can reach this activity.
                final ProgressDownloadActivity activity1 = ProgressDownloadActivity.this;
                AdLoader.Builder builder = new AdLoader.Builder(activity1, getString(R.string.admob_gift_native));

                // A loaded native ad is passed to an ActionDispatcher built with this activity,
                // and its AdChoices icon is placed at the top right.
                builder.forNativeAd(new ActionDispatcher(activity1)

                ).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
                );

                // Only failure is handled here; a successful native load goes through the
                // forNativeAd callback instead.
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Native gift ad failed: fall back to a medium rectangle banner
                        if (!activity1.isFinishing()) {

                            final ProgressDownloadActivity host = activity1;

                            // Assigned on the host so the close button and onDestroy can later
                            // destroy this banner.
                            host.adView = new com.google.android.gms.ads.AdView(host);
                            host.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                            host.adView.setAdUnitId(host.getString(R.string.admob_gift_banner));
                            host.adView.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);

                                            // Same closing check as above, because the callback
                                            // can arrive after the user has left.
                                            if (host.isFinishing()) return;
                                            if (host.adFrame != null)
                                                host.adFrame.setVisibility(View.GONE);
                                            // No gift to show: the confetti stops and the gift
                                            // button can start a new round.
                                            if (host.konfettiView != null && host.konfettiView.isActive())
                                                host.konfettiView.reset();
                                            host.giftRunning = false;

                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();

                                            if (host.isFinishing()) return;
                                            // The placeholder text is hidden and the container
                                            // cleared, so a banner from an earlier round never
                                            // stays next to the new one.
                                            final RelativeLayout ll = host.findViewById(R.id.place_ad2);
                                            TextView textView = host.findViewById(R.id.place_txt2);
                                            textView.setVisibility(View.GONE);
                                            ll.setVisibility(View.VISIBLE);
                                            ll.removeAllViews();
                                            ll.addView(host.adView);
                                            if (host.adFrame != null)
                                                host.adFrame.setVisibility(View.VISIBLE);

                                        }
                                    }
                            );
                            // The fallback request runs only after the native request has failed,
                            // so a round requests at most two ads.
                            host.adView.loadAd(new AdRequest.Builder().build());

                        }

                    }

                }).build().loadAd(new AdRequest.Builder().build());
            }

        });


        // Ends a gift round: hides the frame, destroys both kinds of ad, stops the confetti and
        // clears giftRunning, so a new round can start if the cap allows.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adFrame.setVisibility(View.GONE);
                if (nativeAd != null)
                    nativeAd.destroy();
                if (adView != null)
                    adView.destroy();

                if (!isFinishing() && konfettiView != null && konfettiView.isActive()) {
                    konfettiView.reset();
                }
                giftRunning = false;
            }
        });


        // Runs last, after every listener is set up.
        setViewPagerForAllTabs(viewPager);


    }




    /**
     * findViewById returns null when the current layout has no ad_holder, hence the check.
     */
    public void hideAd() {
        View adHolder = findViewById(R.id.ad_holder);
        if (adHolder != null)
            adHolder.setVisibility(View.GONE);
    }

    /**
     * When opened with "service", MainActivity is started first so the user lands back in the app.
     * Calling equals on the literal tolerates a null sourceFrom.
     */
    public void onBackPressed() {

        if ("service".equals(sourceFrom))
            startActivity(new Intent(ProgressDownloadActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup errors are printed instead of thrown, so teardown does not crash the app.
        try {
            if (nativeAd != null)
                nativeAd.destroy();
            if (adView != null)
                adView.destroy();
            // The view is reset and dropped only while its stream is still active.
            if (konfettiView != null && konfettiView.isActive()) {
                konfettiView.reset();
                konfettiView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the toolbar up arrow through the same back logic, including the MainActivity redirect.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an adapter with a single page. An existing progressFragment is reused; a new one gets
     * a "type_" argument of "progess", spelled exactly as written.
     */
    private void setViewPagerForAllTabs(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (progressFragment == null) {
            progressFragment = new FragmentProgress();
            Bundle bundle3 = new Bundle();
            bundle3.putString("type_", "progess");
            progressFragment.setArguments(bundle3);
        }
        adapter.fragments.add(progressFragment);
        adapter.titles.add("Progress");

        viewPager.setAdapter(adapter);
    }



    /**
     * fragments and titles are parallel lists that the caller fills before setAdapter; the page
     * count comes from fragments alone.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Valid for i from 0 to getCount() - 1; any other index throws from List.get.
         */
        public Fragment getItem(int i) {
            return (Fragment) this.fragments.get(i);
        }

        public int getCount() {
            return this.fragments.size();
        }

    }

    /**
     * The adShown check keeps repeat calls from loading more top ads. The request goes to
     * NativeBannerAdG with three ad unit strings: native, native backfill and banner.
     */
    public void showAd() {
        if (adShown)
            return;
        adShown = true;
        NativeBannerAdG.LoadTopSmallGAd(ProgressDownloadActivity.this, getWindow().getDecorView(), getString(R.string.admob_top_native_small),
                getString(R.string.admob_top_native_backfill_small), getString(R.string.admob_top_banner_small));

    }
}
