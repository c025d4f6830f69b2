/*
 * Routes two kinds of callback, an ad status change and a loaded native ad, to code for one screen
 * or listener, chosen by the kind number that each constructor stores with its target. A status
 * callback posts an ActionTask built from the target onto a UI thread. A loaded native ad is first
 * checked against the hosting activity's lifecycle. It then replaces any ad the activity already
 * holds, is bound into a newly inflated ad view and is placed in the activity's ad container. Kind
 * and target are final, so one instance serves one target for its whole life.
 */
package app.dispatch;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedVideoActivity;
import free.download.allvideodownloader.privatebrowser.activity.ProgressIconClickListener;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadsPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.ProgressDownloadActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedIconClickListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoPlayerActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;

import app.task.ActionTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Dispatches each callback to a specific body chosen by a numeric kind and the provided target
 * object.
 */
public final class ActionDispatcher
        implements
        NativeAd.OnNativeAdLoadedListener,
        GGIAdListener {
    // Selects which body runs for the shared interface methods; set by the constructor used.
    public final int kind;
    /**
     * The object the callbacks act on; its runtime class matches the constructor that set kind,
     * and each branch casts it back to that class, so kind and target are always set together.
     */
    public final Object target;

    /**
     * The status value is ignored: every call, whatever the status, posts a new ActionTask for the
     * target through runOnUiThread, so the task's work runs on the main thread even when this
     * callback arrives on another thread.
     */
    @Override
    public void AdStatusListener(int status) {
        switch (kind) {


            // Kind 7 comes from the ProgressIconClickListener constructor; that listener posts
            // through its activity field rather than itself, as kinds 9, 11 and 14 do, while
            // activity targets post through their own runOnUiThread.
            case 7:
                ProgressIconClickListener progressIconListener = (ProgressIconClickListener) target;
                progressIconListener.activity.runOnUiThread(new ActionTask(progressIconListener));
                break;

            case 8:
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) target;
                imageViewerActivity.runOnUiThread(new ActionTask(imageViewerActivity));
                break;

            case 9:
                DownloadsPermissionListener permissionListener = (DownloadsPermissionListener) target;
                permissionListener.activity.runOnUiThread(new ActionTask(permissionListener));
                break;

            case 11:
                DownloadedIconClickListener downloadedIconListener = (DownloadedIconClickListener) target;
                downloadedIconListener.activity.runOnUiThread(new ActionTask(downloadedIconListener));
                break;

            case 12:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) target;
                videoPlayerActivity.runOnUiThread(new ActionTask(videoPlayerActivity));
                break;

            case 13:
                WhatsStatusActivity whatsStatusActivity = (WhatsStatusActivity) target;
                whatsStatusActivity.runOnUiThread(new ActionTask(whatsStatusActivity));
                break;
            case 14:
                StatusPermissionListener statusPermissionListener = (StatusPermissionListener) target;
                statusPermissionListener.activity.runOnUiThread(new ActionTask(statusPermissionListener));
                break;

            // Kind 15, stored by the EditImageActivity constructor, has no case of its own and
            // lands here, where the target is cast to that activity.
            default:
                EditImageActivity editImageActivity = (EditImageActivity) target;
                editImageActivity.runOnUiThread(new ActionTask(editImageActivity));
                break;


        }
    }

    /**
     * Each constructor fixes the kind for its target type; the numbers do not follow declaration
     * order, so what must stay in step are the constructors and the switch cases in both
     * callbacks.
     */
    public ActionDispatcher(ProgressIconClickListener target) {
        this.kind = 7;
        this.target = target;
    }

    /**
     * Kind 6 is handled only by the first case of onNativeAdLoaded, which fills this activity's ad
     * slot.
     */
    public ActionDispatcher(DownloadedVideoActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ActionDispatcher(ImageViewerActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public ActionDispatcher(DownloadsPermissionListener target) {
        this.kind = 9;
        this.target = target;
    }

    public ActionDispatcher(DownloadedIconClickListener target) {
        this.kind = 11;
        this.target = target;
    }

    /**
     * Kind 10 falls to the default branch of onNativeAdLoaded, which treats the target as this
     * activity.
     */
    public ActionDispatcher(ProgressDownloadActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public ActionDispatcher(VideoPlayerActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public ActionDispatcher(StatusPermissionListener target) {
        this.kind = 14;
        this.target = target;
    }

    public ActionDispatcher(WhatsStatusActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public ActionDispatcher(EditImageActivity target) {
        this.kind = 15;
        this.target = target;
    }

    /**
     * Each loaded ad is either destroyed at once or becomes the activity's current ad, with the
     * previous one destroyed, so the activity keeps at most one live ad through this path.
     */
    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        switch (kind) {

            case 6:

                DownloadedVideoActivity downloadedVideoActivity = (DownloadedVideoActivity) target;
                // If the activity is destroyed, finishing or being recreated for a configuration
                // change, the ad has no screen to show on, so it is destroyed at once to free its
                // resources and nothing else is touched.
                if (downloadedVideoActivity.isDestroyed() || downloadedVideoActivity.isFinishing() || downloadedVideoActivity.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // The previous ad is released before the field is overwritten, because once
                // replaced nothing here can reach it to destroy it.
                if (downloadedVideoActivity.nativeAd != null) {
                    downloadedVideoActivity.nativeAd.destroy();
                }
                downloadedVideoActivity.nativeAd = unifiedNativeAd;


                RelativeLayout place_ad = downloadedVideoActivity.findViewById(R.id.place_ad2);
                TextView place_txt = downloadedVideoActivity.findViewById(R.id.place_txt2);
                // Inflated without a parent; it is attached to the container only after all its
                // assets are bound.
                NativeAdView adView = (NativeAdView) downloadedVideoActivity.getLayoutInflater().inflate(R.layout.native_big_ad, null);
                place_ad.setVisibility(View.VISIBLE);
                place_txt.setVisibility(View.GONE);
                // Registering each child with the NativeAdView tells the ads library which view
                // shows which asset; the getters used below return these same views.
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                // Any failure while filling assets is only logged, and the ad is still attached
                // below with whatever fields were set, so one bad asset does not keep the ad off
                // screen.
                try {
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());

                    // A missing body or call to action is hidden with INVISIBLE, which keeps its
                    // space in the layout, whereas a missing icon uses GONE and gives up its
                    // space.
                    if (unifiedNativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    }

                    if (unifiedNativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    }

                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the assets are filled and links the ad object to this view so the
                // library can track it.
                adView.setNativeAd(unifiedNativeAd);

                // Clearing the container first makes a repeated load replace the shown ad instead
                // of stacking a second view.
                place_ad.removeAllViews();
                place_ad.addView(adView);
                // adFrame may be null, so it is revealed only when the activity has one.
                if (downloadedVideoActivity.adFrame != null)
                    downloadedVideoActivity.adFrame.setVisibility(View.VISIBLE);


                break;

            // Reached for kind 10 from the ProgressDownloadActivity constructor; the steps mirror
            // the case above but use this activity's own nativeAd, ad slot and adFrame.
            default:
                ProgressDownloadActivity progressDownloadActivity = (ProgressDownloadActivity) target;
                // Same lifecycle guard as kind 6: an ad that arrives while the screen is going
                // away is destroyed and dropped.
                if (progressDownloadActivity.isDestroyed() || progressDownloadActivity.isFinishing() || progressDownloadActivity.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // As above, the old ad is destroyed before the field is replaced.
                if (progressDownloadActivity.nativeAd != null) {
                    progressDownloadActivity.nativeAd.destroy();
                }
                progressDownloadActivity.nativeAd = unifiedNativeAd;


                RelativeLayout place_ad1 = progressDownloadActivity.findViewById(R.id.place_ad2);
                TextView place_txt1 = progressDownloadActivity.findViewById(R.id.place_txt2);
                NativeAdView adView1 = (NativeAdView) progressDownloadActivity.getLayoutInflater().inflate(R.layout.native_big_ad, null);
                place_ad1.setVisibility(View.VISIBLE);
                place_txt1.setVisibility(View.GONE);
                adView1.setMediaView(adView1.findViewById(R.id.ad_media));
                adView1.setIconView(adView1.findViewById(R.id.ad_icon));
                adView1.setHeadlineView(adView1.findViewById(R.id.ad_headline));
                adView1.setBodyView(adView1.findViewById(R.id.ad_body));
                adView1.setCallToActionView(adView1.findViewById(R.id.ad_call_to_action));

                // Failures while binding assets are logged and the ad is still attached.
                try {
                    ((TextView) adView1.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    adView1.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());

                    if (unifiedNativeAd.getBody() == null) {
                        adView1.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView1.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView1.getBodyView()).setText(unifiedNativeAd.getBody());
                    }

                    if (unifiedNativeAd.getCallToAction() == null) {
                        adView1.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView1.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView1.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    }

                    if (unifiedNativeAd.getIcon() == null) {
                        adView1.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView1.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView1.getIconView().setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                adView1.setNativeAd(unifiedNativeAd);

                // Removing old views first keeps only the newest ad in the slot.
                place_ad1.removeAllViews();
                place_ad1.addView(adView1);
                if (progressDownloadActivity.adFrame != null)
                    progressDownloadActivity.adFrame.setVisibility(View.VISIBLE);


                break;

        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler treats the throw as whatever T
        // the caller infers, usually RuntimeException, while the original throwable, checked or
        // not, leaves unchanged; the RuntimeException return type lets a caller write throw
        // sneakyThrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
