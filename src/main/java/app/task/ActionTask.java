/*
 * Carries one target plus a kind code that its constructor fixes, and when run casts the target
 * back to that type and carries out the matching action. The actions are starting an activity,
 * finishing an activity, starting interstitial ad loads on the application object, or launching a
 * bitmap task in the image editor. Each constructor pairs exactly one target type with one kind,
 * and the switch in run depends on that pairing for its unchecked casts. Any shared state lives in
 * the target objects, such as the ad slots and pending flags on Vidapp that run reads and then
 * clears.
 */
package app.task;

import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.AppInterstitialLoadCallback;
import free.download.allvideodownloader.privatebrowser.BackfillInterstitialLoadCallback;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedVideoActivity;
import free.download.allvideodownloader.privatebrowser.activity.ProgressIconClickListener;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadsPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.MyStatuesActivity;
import free.download.allvideodownloader.privatebrowser.activity.ProgressDownloadActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedIconClickListener;
import free.download.allvideodownloader.privatebrowser.activity.ThankYouActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoPlayerActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;

import app.dispatch.ActionDispatcher;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several deferred actions on a single target, selected by {@code kind}.
 */
public final class ActionTask implements Runnable {

    /**
     * Set once by the constructor. Its runtime type must match kind, because run casts it without
     * checking.
     */
    public final Object target;
    /**
     * Selector fixed by the constructor, for example 6 for a DownloadedIconClickListener, 2 for
     * Vidapp and 11 for an EditImageActivity.
     */
    public final int kind;

    public ActionTask(final DownloadedIconClickListener target) {
        this.kind = 6;
        this.target = target;
    }

    public ActionTask(final VideoPlayerActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public ActionTask(final ProgressIconClickListener target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionTask(final EditImageActivity editImageActivity) {
        this.kind = 11;
        this.target = editImageActivity;
    }

    public ActionTask(final ThankYouActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public ActionTask(final StatusPermissionListener target) {
        this.kind = 10;
        this.target = target;
    }

    public ActionTask(final ImageViewerActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public ActionTask(final DownloadsPermissionListener target) {
        this.kind = 5;
        this.target = target;
    }

    public ActionTask(final WhatsStatusActivity whatsStatusActivity) {
        this.kind = 9;
        this.target = whatsStatusActivity;
    }

    public ActionTask(final Vidapp target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public void run() {
        int which = kind;
        switch (which) {
            case 6: {
                final DownloadedIconClickListener downloadedIconListener = (DownloadedIconClickListener) target;
                // The listener's activity field serves both as the Intent's context and as the
                // activity that launches DownloadedVideoActivity.
                downloadedIconListener.activity.startActivity(new Intent(downloadedIconListener.activity, DownloadedVideoActivity.class));
                return;
            }
            case 2: {
                // Load the app interstitial only if none is loaded, a load is allowed
                // and at least ad_load_ad_interval seconds have passed since the last one
                final Vidapp target = (Vidapp) this.target;
                // A lastAppAdTime of 0 skips the interval check entirely. Otherwise, with the
                // default interval of 12 and 11999 ms elapsed, toSeconds truncates to 11; since 11
                // < 12, intervalOk becomes false and no app interstitial is requested on this run.
                boolean intervalOk = true;
                if (target.lastAppAdTime != 0) {
                    final int interval = target.prefs.getInt("ad_load_ad_interval", 12);
                    final long secondsSince = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - target.lastAppAdTime);
                    if (secondsSince < interval) {
                        intervalOk = false;
                    }
                }
                // Clearing appAdPending before calling load means a later run of this task starts
                // no second load until something sets the flag true again. The outcome arrives in
                // AppInterstitialLoadCallback.
                if (target.appInterstitial == null && target.appAdPending && intervalOk) {
                    // Load APP INTERSTITIAL in background
                    target.appAdPending = false;
                    InterstitialAd.load(target,  target.getString(R.string.admob_app_interstitial),
                            new AdRequest.Builder().build(),
                            new AppInterstitialLoadCallback(target));
                }
                // The backfill ad ignores the interval and depends only on its own slot being
                // empty and its own pending flag, so it can still be requested when the app
                // interstitial is held back.
                if (target.backfillInterstitial == null && target.backfillAdPending) {
                    // Load BACKFILL INTERSTITIAL in background.
                    target.backfillAdPending = false;
                    InterstitialAd.load( target,  target.getString(R.string.admob_app_backfill_interstitial),
                            new AdRequest.Builder().build(),
                            new BackfillInterstitialLoadCallback(target));
                }
                return;
            }
            // Kinds 8, 7 and 4 each just finish their activity.
            case 8: {
                final VideoPlayerActivity target1 = (VideoPlayerActivity) this.target;
                target1.finish();
                return;
            }
            case 3: {
                final ProgressIconClickListener progressIconListener = (ProgressIconClickListener) target;
                progressIconListener.activity.startActivity(new Intent(progressIconListener.activity, ProgressDownloadActivity.class));
                return;
            }
            default: {
                // Reached by kind 11 from the EditImageActivity constructor. A new BitmapTask is
                // built on every run and stored in the activity's bitmapTask field before execute
                // receives the activity's current bitmap.
                final EditImageActivity editImageActivity = (EditImageActivity) this.target;
                //noinspection deprecation
                editImageActivity.bitmapTask = editImageActivity.new BitmapTask();
                //noinspection deprecation
                editImageActivity.bitmapTask.execute(editImageActivity.bitmap);
                return;
            }
            case 7: {
                final ThankYouActivity thankYouActivity = (ThankYouActivity) this.target;
                thankYouActivity.finish();
                return;
            }
            case 10: {
                final StatusPermissionListener statusPermissionListener = (StatusPermissionListener) this.target;
                // Opens MyStatuesActivity from the listener's activity, the same screen that kind
                // 9 opens from WhatsStatusActivity.
                statusPermissionListener.activity.startActivity(new Intent(statusPermissionListener.activity, MyStatuesActivity.class));
                return;
            }
            case 4: {
                final ImageViewerActivity imageViewerActivity = (ImageViewerActivity) this.target;
                imageViewerActivity.finish();
                return;
            }
            case 5: {
                // Open downloads
                final DownloadsPermissionListener target = (DownloadsPermissionListener) this.target;
                // Throws NullPointerException here if the task was built with a null listener,
                // before any Intent is made.
                Objects.requireNonNull(target);
                Intent intent = new Intent(target.activity, DownloadedVideoActivity.class);
                // CLEAR_TOP means that if DownloadedVideoActivity already sits in the task, the
                // activities above it are finished instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.activity.startActivity(intent);
                // ExitPreLoadInterAd on the application singleton is called after the launch, with
                // the same activity.
                Vidapp.getInstance().ExitPreLoadInterAd(target.activity);
                return;
            }
            case 9: {
                final WhatsStatusActivity whatsStatusActivity = (WhatsStatusActivity) this.target;
                Objects.requireNonNull(whatsStatusActivity);
                // WhatsStatusActivity is itself the context and the caller here, with no listener
                // in between.
                whatsStatusActivity.startActivity(new Intent(whatsStatusActivity, MyStatuesActivity.class));
                return;
            }
        }
    }
}
