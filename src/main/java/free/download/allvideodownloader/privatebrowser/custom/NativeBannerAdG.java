/*
 * Loads ads into a host view that contains a placeholder text (R.id.place_txt) and a container
 * (R.id.place_ad). On success the placeholder is hidden and the container's children are replaced
 * by the ad. Each load* method attaches a failure listener that starts the next format in a fixed
 * chain and passes retry=false, so a chain runs each step once and then stops. The Load*GAd entry
 * points post task objects to the UI thread, and the populate methods bind NativeAd assets to a
 * NativeAdView. Listeners also read and write shared fields on Vidapp: dashAdLoaded, houseAds and
 * H.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Random;

import app.ads2.SmallAdLoadedListener;
import app.ads2.ExitBigAdLoadedListener;
import app.ads2.BigAdLoadedListener;
import app.ads2.SmallAdLoadTask;
import app.ads2.BigAdLoadTask;

public class NativeBannerAdG {
    public static SharedPreferences preferences;

    /**
     * Returns silently when the activity is null or finishing. Otherwise it hands all arguments to
     * a BigAdLoadTask run through runOnUiThread, which runs it at once if already on the UI thread
     * or posts it there otherwise.
     */
    public static void LoadBigGAd(final AppCompatActivity appCompatActivity, final View view, final String firstUnitId, final String secondUnitId, final String thirdUnitId, final boolean updateState, final String payload) {
        if (appCompatActivity == null) {
            return;
        }
        if (appCompatActivity.isFinishing()) {
            return;
        }
        appCompatActivity.runOnUiThread(new BigAdLoadTask(view, appCompatActivity, firstUnitId, secondUnitId, thirdUnitId, updateState, payload));
    }

    /**
     * Same guards as LoadBigGAd, but it posts a SmallAdLoadTask with mode 0 and no updateState or
     * payload.
     */
    public static void LoadSmallGAd(final AppCompatActivity appCompatActivity, final View view, final String firstUnitId, final String secondUnitId, final String thirdUnitId) {
        if (appCompatActivity == null) {
            return;
        }
        if (appCompatActivity.isFinishing()) {
            return;
        }
        appCompatActivity.runOnUiThread(new SmallAdLoadTask(view, appCompatActivity, firstUnitId, secondUnitId, thirdUnitId, 0));
    }

    /**
     * Identical to LoadSmallGAd except that it passes mode 1 to SmallAdLoadTask.
     */
    public static void LoadTopSmallGAd(final AppCompatActivity appCompatActivity, final View view, final String firstUnitId, final String secondUnitId, final String thirdUnitId) {
        if (appCompatActivity == null) {
            return;
        }
        if (appCompatActivity.isFinishing()) {
            return;
        }
        appCompatActivity.runOnUiThread(new SmallAdLoadTask(view, appCompatActivity, firstUnitId, secondUnitId, thirdUnitId, 1));
    }

    /**
     * Loads a 300x250 medium-rectangle banner. When retry is true, a failure falls back to
     * loadNativeAdWithExitFallback with retry false. That call can come back here, also with retry
     * false, and the chain ends there.
     */
    public static void loadMediumRectangleAd(final AppCompatActivity appCompatActivity, final String bannerUnitId, final String nativeUnitId, final String fallbackNativeUnitId, final boolean retry, final View view, final boolean updateState, final String payload) {
        AdView mAdView = new AdView(appCompatActivity);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(bannerUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // dashAdLoaded is cleared only when this is the last attempt of the chain and the
                // caller asked for state updates.
                if (!retry && updateState)
                    Vidapp.dashAdLoaded = false;
                // A null view or a finishing activity means there is nowhere to show a fallback,
                // so the chain stops quietly.
                if (!appCompatActivity.isFinishing() && retry && view != null)
                    NativeBannerAdG.loadNativeAdWithExitFallback(appCompatActivity, nativeUnitId, fallbackNativeUnitId, bannerUnitId, false, view, updateState, payload);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The placeholder text is hidden and the container emptied before adding the
                // AdView, so only this ad is shown.
                if (!appCompatActivity.isFinishing() && view != null) {
                    RelativeLayout ad_container = view.findViewById(R.id.place_ad);
                    TextView textView = view.findViewById(R.id.place_txt);
                    textView.setVisibility(View.GONE);
                    ad_container.setVisibility(View.VISIBLE);
                    ad_container.removeAllViews();
                    ad_container.addView(mAdView);
                    if (updateState) {
                        // When updateState is set, a successful load also writes false to
                        // Vidapp.H.
                        Vidapp.H = false;
                    }
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads a large native ad from nativeUnitId. With retry true, a failure tries these in order:
     * a random house ad when payload is "exit" and Vidapp.houseAds is non-empty, then the medium
     * rectangle when fallbackNativeUnitId is empty, otherwise a second native request from
     * fallbackNativeUnitId. Any success is rendered by the listener passed to forNativeAd.
     */
    public static void loadNativeAdWithExitFallback(final AppCompatActivity appCompatActivity, final String nativeUnitId, final String fallbackNativeUnitId, final String bannerUnitId, final boolean retry, final View view, final boolean updateState, final String payload) {
        AdLoader.Builder builder = new AdLoader.Builder(appCompatActivity, nativeUnitId);

        // The success listener receives payload and updateState; AdChoices is placed in the
        // top-right corner.
        builder.forNativeAd(new ExitBigAdLoadedListener(appCompatActivity, view, payload, updateState)).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Same rule as for the medium rectangle: the flag is cleared only on a final
                // attempt with updateState set.
                if (!retry && updateState) {
                    Vidapp.dashAdLoaded = false;
                }

                if (!appCompatActivity.isFinishing() && retry && view != null) {
                    // payload is dereferenced here, so any call with retry true and a non-null
                    // view needs a non-null payload.
                    if (payload.equalsIgnoreCase("exit")) {
                        // check Qureka ads
                        if (Vidapp.houseAds != null && Vidapp.houseAds.size() > 0) {
                            RelativeLayout ad_container = view.findViewById(R.id.place_ad);
                            TextView textView = view.findViewById(R.id.place_txt);
                            RelativeLayout relativeLayout = (RelativeLayout) appCompatActivity.getLayoutInflater().inflate(R.layout.home_ad_native, null);
                            ImageView mainImage = relativeLayout.findViewById(R.id.home_ad_image);
                            ImageView iconImage = relativeLayout.findViewById(R.id.home_ad_icon);
                            TextView headline = relativeLayout.findViewById(R.id.home_ad_headline);
                            TextView body = relativeLayout.findViewById(R.id.home_ad_body);
                            Button btn = relativeLayout.findViewById(R.id.home_ad_call_to_action);
                            // nextInt(size) gives an index in [0, size), and the size > 0 check
                            // above keeps the bound positive; with 3 entries it picks 0, 1 or 2.
                            final ConfigModel.QurekaAdsList qurekaadslist = Vidapp.houseAds.get(new Random().nextInt(Vidapp.houseAds.size()));
                            Glide.with(appCompatActivity).load(qurekaadslist.getQureka_logo()).placeholder(R.drawable.circle_def_placeholder).into(iconImage);
                            Glide.with(appCompatActivity).load(qurekaadslist.getImg_url()).placeholder(R.drawable.def_placeholder).into(mainImage);
                            headline.setText(qurekaadslist.getTitle());
                            body.setText(qurekaadslist.getDesc());
                            btn.setText(qurekaadslist.getBtn_name());
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicking the call-to-action opens the entry's URL through
                                    // Utils.runCustomtab and logs the click under "exit_native".
                                    Utils.runCustomtab(appCompatActivity, qurekaadslist.getQureka_url());
                                    Utils.sendLogForHomeAd("exit_native", "native", qurekaadslist.getImg_url());
                                }
                            });
                            ad_container.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                            ad_container.removeAllViews();
                            ad_container.addView(relativeLayout);
                            // Returning here skips every SDK fallback once a house ad is shown.
                            return;
                        }
                    }

                    // An empty fallback id goes straight to the medium rectangle with retry false,
                    // which ends the chain. If that also fails, dashAdLoaded is cleared when
                    // updateState is set.
                    if (fallbackNativeUnitId.isEmpty()) {
                        loadMediumRectangleAd(appCompatActivity, bannerUnitId, nativeUnitId, fallbackNativeUnitId, false, view, updateState, payload);
                    } else {
                        // The second native request is rendered by BigAdLoadedListener. Its
                        // failures go to MediumRectangleFallbackListener, built with true and the
                        // full set of unit ids and flags.
                        AdLoader adLoader = new AdLoader.Builder(appCompatActivity, fallbackNativeUnitId).forNativeAd(new BigAdLoadedListener(appCompatActivity, view, updateState)).withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build()).withAdListener(
                                new MediumRectangleFallbackListener(true, updateState, appCompatActivity, view, bannerUnitId, nativeUnitId, fallbackNativeUnitId, payload))
                                .build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        }).build();

        // The listeners above only run after this request completes; building the loader does not
        // fetch anything.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a banner sized by getAdaptiveBannerSize, falling back to the standard BANNER size when
     * that returns null. With retry true, a failure starts loadNativeThenBannerAd with retry
     * false.
     */
    public static void loadBannerAd(final AppCompatActivity appCompatActivity, final String bannerUnitId, final String nativeUnitId, final String fallbackNativeUnitId, final boolean retry, final View view) {
        AdView mAdView = new AdView(appCompatActivity);
        AdSize adSize = getAdaptiveBannerSize(appCompatActivity);
        if (adSize == null) {
            mAdView.setAdSize(AdSize.BANNER);
        } else {
            mAdView.setAdSize(adSize);
        }
        mAdView.setAdUnitId(bannerUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The view null check sits inside the retry check, so a final failed attempt does
                // nothing visible.
                if (!appCompatActivity.isFinishing() && retry) {
                    if (view != null)
                        loadNativeThenBannerAd(appCompatActivity, nativeUnitId, fallbackNativeUnitId, bannerUnitId, false, view);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!appCompatActivity.isFinishing() && view != null) {
                    RelativeLayout ad_container = view.findViewById(R.id.place_ad);
                    TextView textView = view.findViewById(R.id.place_txt);
                    textView.setVisibility(View.GONE);
                    ad_container.setVisibility(View.VISIBLE);
                    ad_container.removeAllViews();
                    ad_container.addView(mAdView);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads a small native ad rendered by SmallAdLoadedListener in mode 0. With retry true and a
     * view, a failure requests fallbackNativeUnitId in mode 2 and hands its failures to
     * BannerFallbackListener. A failure with retry false does nothing.
     */
    public static void loadNativeThenBannerAd(final AppCompatActivity appCompatActivity, final String nativeUnitId, final String fallbackNativeUnitId, final String bannerUnitId, final boolean retry, final View view) {
        AdLoader adLoader = new AdLoader.Builder(appCompatActivity, nativeUnitId).forNativeAd(new SmallAdLoadedListener(appCompatActivity, view, 0)).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (!appCompatActivity.isFinishing() && retry) {
                            if (view != null) {
                                // The fallback request is built and fired inside the failure
                                // callback, so it starts only after the first native request has
                                // failed.
                                AdLoader adLoader = new AdLoader.Builder(appCompatActivity, fallbackNativeUnitId).forNativeAd(new SmallAdLoadedListener(appCompatActivity, view, 2)).withNativeAdOptions(new NativeAdOptions.Builder()
                                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                        .build()).withAdListener(
                                        new BannerFallbackListener(appCompatActivity, true, view, bannerUnitId, nativeUnitId, fallbackNativeUnitId))
                                        .build();
                                adLoader.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Same as loadBannerAd, except that on failure it continues with loadNativeThenBannerAdAlt, so
     * the later steps of the chain use the alternate listener modes.
     */
    public static void loadBannerThenNativeAd(final AppCompatActivity appCompatActivity, final String bannerUnitId, final String nativeUnitId, final String fallbackNativeUnitId, final boolean retry, final View view) {
        AdView mAdView = new AdView(appCompatActivity);
        AdSize adSize = getAdaptiveBannerSize(appCompatActivity);
        if (adSize == null) {
            mAdView.setAdSize(AdSize.BANNER);
        } else {
            mAdView.setAdSize(adSize);
        }
        mAdView.setAdUnitId(bannerUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (!appCompatActivity.isFinishing() && retry) {
                    if (view != null)
                        loadNativeThenBannerAdAlt(appCompatActivity, nativeUnitId, fallbackNativeUnitId, bannerUnitId, false, view);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!appCompatActivity.isFinishing() && view != null) {
                    RelativeLayout ad_container = view.findViewById(R.id.place_ad);
                    TextView textView = view.findViewById(R.id.place_txt);
                    textView.setVisibility(View.GONE);
                    ad_container.setVisibility(View.VISIBLE);
                    ad_container.removeAllViews();
                    ad_container.addView(mAdView);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Mirrors loadNativeThenBannerAd but uses SmallAdLoadedListener modes 1 and 3, and hands
     * fallback failures to BannerThenNativeFallbackListener.
     */
    public static void loadNativeThenBannerAdAlt(final AppCompatActivity appCompatActivity, final String nativeUnitId, final String fallbackNativeUnitId, final String bannerUnitId, final boolean retry, final View view) {
        AdLoader adLoader = new AdLoader.Builder(appCompatActivity, nativeUnitId).forNativeAd(new SmallAdLoadedListener(appCompatActivity, view, 1)).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (!appCompatActivity.isFinishing() && retry) {
                            if (view != null) {
                                AdLoader adLoader = new AdLoader.Builder(appCompatActivity, fallbackNativeUnitId).forNativeAd(new SmallAdLoadedListener(appCompatActivity, view, 3)).withNativeAdOptions(new NativeAdOptions.Builder()
                                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                        .build()).withAdListener(
                                        new BannerThenNativeFallbackListener(appCompatActivity, true, view, bannerUnitId, nativeUnitId, fallbackNativeUnitId))
                                        .build();
                                adLoader.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Converts the screen width from pixels to density-independent units and asks the SDK for an
     * anchored adaptive banner of that width. For example, 1080 px at density 2.75 gives 392.7,
     * truncated to 392. Any exception returns null, which callers treat as "use AdSize.BANNER".
     */
    public static AdSize getAdaptiveBannerSize(AppCompatActivity _appCompatActivity) {
        try {
            Display display = _appCompatActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = (float) outMetrics.widthPixels;
            float scaleFactor = outMetrics.density;
            int adWidth = (int) (widthPixels / scaleFactor);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_appCompatActivity, adWidth);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Asset views are registered before any content is set, and setNativeAd runs last, so the
        // SDK sees the fully bound view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing asset view or failed cast is printed and skips the remaining asset binding,
        // but setNativeAd below still runs.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            // A missing body or call-to-action becomes INVISIBLE and keeps its layout space, while
            // a missing icon becomes GONE and frees it.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after the try block so the ad is attached to the view even when asset binding
        // failed partway.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}, including the advertiser.
     *
     * @param nativeAd       the object containing the ad's assets
     * @param unifiedNativeAdView the view to be populated
     */
    public static void populateNativeAdViewWithAdvertiser(NativeAd nativeAd,
                                                          NativeAdView unifiedNativeAdView) {

        // Binds the same assets as populateNativeAdView plus the advertiser view, but registers no
        // media view, so it suits layouts without R.id.ad_media.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView
                .findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView
                .findViewById(R.id.ad_advertiser));

        try {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // A missing advertiser name is set to GONE, so it leaves no empty space in the layout.
            if (nativeAd.getAdvertiser() == null) {
                unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // As in populateNativeAdView, the ad is attached even if binding threw an exception.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }
}
