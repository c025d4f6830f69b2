/*
 * Shows a screen titled "Finished" with a ViewPager holding one page: a FragmentProgress whose
 * arguments set "type_" to "downloaded". A gift icon, when tapped, plays a confetti stream and
 * requests a native ad. If that request fails, it builds a medium-rectangle banner instead and
 * shows it in an overlay frame once it loads. Taps are limited by a preference-based cap checked
 * against the static Vidapp.giftAdCount. The confettiPlaying flag blocks further taps until the
 * close button clears it. The close button and onDestroy both destroy any existing ad objects and
 * stop the confetti, and back navigation reopens MainActivity when the launch extras named the
 * source "service".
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

public class DownloadedVideoActivity extends AppCompatActivity {
    public TextView header;
    public ViewPager viewPager;
    public static final int DEFAULT_INDEX = 0;
    public ImageView progressImage;
    public FragmentProgress progressFragment;
    /**
     * Starts as "1" but is overwritten by the "from_" extra whenever the intent has any extras, so
     * it can become null when that key is absent; onBackPressed compares it with "service".equals,
     * so null simply takes the plain finish path.
     */
    public String fromSource = "1";
    public ImageView giftAdImage;
    public KonfettiView konfettiView;
    /**
     * Destroyed by the close button and by onDestroy whenever it is non-null.
     */
    public NativeAd nativeAd;
    public AdView bannerAdView;
    public ImageView closeAdButton;
    /**
     * Latch for showAd, so the top small ad is requested at most once per activity instance.
     */
    public boolean adShown = false;
    public RelativeLayout adFrame;
    /**
     * Set true on an accepted gift tap and cleared only by the close button; while it is true,
     * every further gift tap shows the "Please check Later" toast instead of starting a new round.
     */
    public boolean confettiPlaying = false;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_list);

        header = (TextView) findViewById(R.id.txtHeader);
        viewPager = (ViewPager) findViewById(R.id.viewPagerSub);
        progressImage = (ImageView) findViewById(R.id.imgProgress);
        giftAdImage = (ImageView) findViewById(R.id.imgADGIFT);
        konfettiView = findViewById(R.id.konfettiView);

        adFrame = (RelativeLayout) findViewById(R.id.adFrame);
        closeAdButton = (ImageView) findViewById(R.id.imgCloseAd);
        // The overlay frame starts hidden; it becomes visible only when the fallback banner
        // reports onAdLoaded.
        adFrame.setVisibility(View.GONE);
        progressImage.setImageResource(R.drawable.progess_icon);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        header.setText("Finished");




        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromSource = extras.getString("from_");
        }


        final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // The cap on gift rounds; when the preference key is absent, it defaults to 4.
        int adGiftCount = defaultPreferences.getInt("ad_gift_ad_count",4);

        progressImage.setOnClickListener(new ProgressIconClickListener(this));


        // A stored value of 1 hides the gift icon entirely; any other value, including the default
        // 0, shows it.
        int adOneTimePrem = defaultPreferences.getInt("ad_in_app_prem_status", 0);
        if(adOneTimePrem == 1){
            giftAdImage.setVisibility(View.GONE);
        }else{
            giftAdImage.setVisibility(View.VISIBLE);
        }

        giftAdImage.setOnClickListener(v -> {
            // Vidapp.giftAdCount is static, so rounds started from any instance of this screen
            // count toward the same cap. With the default cap of 4, once the counter reaches 4
            // every tap only shows the toast.
            if(!confettiPlaying && Vidapp.giftAdCount < adGiftCount){
                confettiPlaying = true;
                Vidapp.giftAdCount++;



                Shape.DrawableShape drawableShape = new Shape.DrawableShape(ContextCompat.getDrawable(this, R.drawable.snow_confetti), true);

                Shape.DrawableShape drawableShape2 = new Shape.DrawableShape(ContextCompat.getDrawable(this, R.drawable.label_confetti), true);

                Shape.DrawableShape drawableShape3 = new Shape.DrawableShape(ContextCompat.getDrawable(this, R.drawable.sun_confetti), true);

                // Particles are emitted along a line from 50px left of the view to 50px past its
                // right edge, 50px above the top. They fly in all directions at 100 particles per
                // second with no end time. The stream keeps running until konfettiView.reset() is
                // called by the close button or by onDestroy.
                konfettiView.build()
                        .addColors(Color.parseColor("#528ff5"), Color.parseColor("#de5145"),
                                Color.parseColor("#ffbe06"), Color.parseColor("#10ad61"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 3f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1700L)
                        .addShapes(Shape.Square.INSTANCE, drawableShape, drawableShape2, drawableShape3)
                        .addSizes(new Size(12,1f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(100, StreamEmitter.INDEFINITE);


                // The native ad is tried first; a loaded native ad is handed to the
                // ActionDispatcher built with this activity.
                AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_gift_native));
                builder.forNativeAd(new ActionDispatcher(this));

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build();

                builder.withNativeAdOptions(adOptions);

                // Only failure is handled in this listener, and it triggers the banner fallback.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Skips building any views for an activity that is already closing.
                        if (DownloadedVideoActivity.this.isFinishing()) {
                            return;
                        }

                        // Create the ad view.
                        bannerAdView = new AdView(DownloadedVideoActivity.this);
                        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        bannerAdView.setAdUnitId(getString(R.string.admob_gift_banner));

                        bannerAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);

                                if (DownloadedVideoActivity.this.isFinishing()) {
                                    return;
                                }

                                if(adFrame != null){
                                    adFrame.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                if (DownloadedVideoActivity.this.isFinishing()) {
                                    return;
                                }



                                // On banner load, the placeholder text is hidden, the container is
                                // cleared so the banner is its only child, and the overlay frame
                                // is then shown.
                                RelativeLayout placeAd2 = findViewById(R.id.place_ad2);

                                TextView textView = findViewById(R.id.place_txt2);
                                textView.setVisibility(View.GONE);

                                // Add the GAM ad to your layout element
                                placeAd2.setVisibility(View.VISIBLE);
                                placeAd2.removeAllViews();
                                placeAd2.addView(bannerAdView);

                                if(adFrame != null){
                                    adFrame.setVisibility(View.VISIBLE);
                                }
                            }

                        });

                        // Start loading the ad in the background.
                        bannerAdView.loadAd(new AdRequest.Builder().build());
                    }
                }).build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }else{
                // Reached when the cap is hit or a confetti round is still active.
                Utils.showToastMsg("Please check Later",DownloadedVideoActivity.this,true);
            }
        });



        // Hides the overlay, releases any ad objects, stops confetti if it is running and the
        // activity is not finishing, then clears confettiPlaying so a new gift tap is accepted if
        // the cap allows.
        closeAdButton.setOnClickListener(v -> {
            adFrame.setVisibility(View.GONE);

            if (nativeAd != null) {
                nativeAd.destroy();
            }

            if (bannerAdView != null) {
                bannerAdView.destroy();
            }

            if(!this.isFinishing()){
                if(this.konfettiView != null && konfettiView.isActive()){
                    konfettiView.reset();
                }
            }

            confettiPlaying = false;
        });








        // Adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        // The field is null in every new instance, so a fresh fragment with type "downloaded" is
        // always created here.
        if(progressFragment == null) {
            progressFragment = new FragmentProgress();
            Bundle args = new Bundle();
            args.putString("type_", "downloaded");
            progressFragment.setArguments(args);
        }
        // Fragments and titles are appended to the adapter's lists directly, keeping the two lists
        // index-aligned; this screen has exactly one page.
        adapter.mFragments.add(progressFragment);
        adapter.mFragmentTitles.add("Progress");



        viewPager.setAdapter(adapter);

    }



    // Handle toolbar action click
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity before finishing only when the launch source was "service"; any other
        // or null source just finishes.
        if("service".equals(fromSource)){
            Intent intent = new Intent(DownloadedVideoActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Hides the ad holder if the current layout contains one; otherwise it does nothing.
     */
    public void hideAd(){
        View layout = findViewById(R.id.ad_holder);
        if(layout != null){
            layout.setVisibility(View.GONE);
        }
    }


    // Adapter for the viewpager using FragmentPagerAdapter
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: getItem and getCount read only mFragments, indexed by page position.
         */
        public final List<Fragment> mFragments = new ArrayList<>();
        public final List<String> mFragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    public void showAd() {

        // Passes this activity's decor view along with the native, backfill and banner unit IDs
        // for the top small slot.
        if (!adShown) {
            adShown = true;

            NativeBannerAdG.LoadTopSmallGAd(
                    DownloadedVideoActivity.this, getWindow().getDecorView(),
                    getString(R.string.admob_top_native_small),
                    getString(R.string.admob_top_native_backfill_small),
                    getString(R.string.admob_top_banner_small)
            );
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors are caught and logged so destruction continues. konfettiView is reset
        // and nulled only when it is still active.
        try{
            if (nativeAd != null) {
                nativeAd.destroy();
            }

            if (bannerAdView != null) {
                bannerAdView.destroy();
            }

            if(this.konfettiView != null && konfettiView.isActive()){
                konfettiView.reset();
                konfettiView = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
