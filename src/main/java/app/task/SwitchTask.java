/*
 * Pairs a target and one argument with a kind code chosen by the constructor; run casts both back
 * and performs the matching UI action. Four kinds start an activity with extras drawn from the
 * target's activity. The others update MainActivity's views for a new URL, start exit interstitial
 * loading on the application object, hide the soft keyboard, or dismiss a dialog. CallbackTask
 * builds several of these and posts them with runOnUiThread, so run is expected on the UI thread,
 * where it touches views and activities.
 */
package app.task;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.ExitInterstitialLoadCallback;
import free.download.allvideodownloader.privatebrowser.activity.LinkCheckResultListener;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadButtonClickListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one of several deferred actions, selected by {@code kind}.
 */
public final class SwitchTask implements Runnable {

    /**
     * Cast by run according to kind. For example, FragmentProgress is paired with an Intent for
     * kind 10 and with a Dialog for kind 9.
     */
    public final Object target;
    public final Object arg;
    public final int kind;

    public SwitchTask(final LinkCheckResultListener target, final CopyOnWriteArrayList arg) {
        this.kind = 5;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final LinkCheckResultListener target, final ArrayList arg) {
        this.kind = 6;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final DownloadButtonClickListener target, final String arg) {
        this.kind = 8;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final MainActivity target, final String arg) {
        this.kind = 7;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final Vidapp target, final AppCompatActivity arg) {
        this.kind = 4;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final View target, final AppCompatActivity arg) {
        this.kind = 11;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final FragmentProgress target, final Intent arg) {
        this.kind = 10;
        this.target = target;
        this.arg = arg;
    }

    public SwitchTask(final FragmentProgress target, final Dialog arg) {
        this.kind = 9;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int i = kind;
        switch (i) {
            case 5: {
                LinkCheckResultListener target = (LinkCheckResultListener) this.target;
                //noinspection unchecked
                CopyOnWriteArrayList<NVideoModel.LinksList> arg = (CopyOnWriteArrayList<NVideoModel.LinksList>) this.arg;
                Objects.requireNonNull(target);
                Intent intent = new Intent(target.activity, VideoLinksActivity.class);
                intent.putExtra("d_url", target.activity.link);
                // arg must hold at least one entry, because get(0) throws
                // IndexOutOfBoundsException on an empty list. Only the first link's title is sent;
                // the URL comes from the activity's link field, not from the list.
                intent.putExtra("d_title", arg.get(0).getN_link_title());
                intent.putExtra("type_", "paste_link");
                target.activity.startActivity(intent);
                return;
            }
            case 6: {
                LinkCheckResultListener target = (LinkCheckResultListener) this.target;
                //noinspection unchecked
                ArrayList<NVideoModel.LinksList> arg = (ArrayList<NVideoModel.LinksList>) this.arg;
                Objects.requireNonNull(target);
                Intent intent = new Intent(target.activity, VideoLinksActivity.class);
                intent.putExtra("d_url", target.activity.link);
                intent.putExtra("d_title", arg.get(0).getN_link_title());
                // Same as kind 5 but for an ArrayList, including the non-empty requirement and the
                // paste_link type.
                intent.putExtra("type_", "paste_link");
                target.activity.startActivity(intent);
                return;
            }
            case 8: {
                DownloadButtonClickListener target = (DownloadButtonClickListener) this.target;
                String arg = (String) this.arg;
                // Pauses the current WebView, if there is one, before the link screen covers it.
                if (target.activity.getCurrentWebView() != null) {
                    target.activity.getCurrentWebView().onPause();
                }
                Intent intent = new Intent(target.activity, VideoLinksActivity.class);
                // Unlike the paste path, this takes the URL from the browser's currentPageUrl and
                // sets type_ to natural.
                intent.putExtra("d_url", target.activity.currentPageUrl);
                intent.putExtra("d_title", arg);
                intent.putExtra("type_", "natural");
                // Started for a result with request code 1591, so the answer returns to the
                // activity's onActivityResult.
                target.activity.startActivityForResult(intent, 1591);
                Vidapp.getInstance().ExitPreLoadInterAd(target.activity);
                return;
            }
            case 7: {
                MainActivity target = (MainActivity) this.target;
                String arg = (String) this.arg;
                // A null arg would throw at equals below; only the target is checked here.
                Objects.requireNonNull(target);
                // "about:blank" shows the home page and the ad containers and hides the download
                // controls. A URL starting with "http" shows the page, hides the ads and checks the
                // URL for downloads. Any other string leaves the views unchanged.
                if (arg.equals("about:blank")) {
                    target.homepageLayout.setVisibility(View.VISIBLE);
                    target.urlInput.setVisibility(View.GONE);
                    target.helpIcoOne.setVisibility(View.VISIBLE);
                    target.settingIcoOne.setVisibility(View.VISIBLE);
                    target.showAd();
                    target.adContainer.setVisibility(View.VISIBLE);
                    target.bannerContainer.setVisibility(View.VISIBLE);
                    target.nativeAdContainer.setVisibility(View.VISIBLE);
                    target.downloadButton.setVisibility(View.GONE);
                    target.downloadBar.setVisibility(View.GONE);
                } else if (arg.startsWith("http") || arg.startsWith("https")) {
                    // The http branch leaves settingIcoOne and nativeAdContainer alone, so they
                    // keep whatever visibility they had before.
                    target.homepageLayout.setVisibility(View.GONE);
                    target.urlInput.setVisibility(View.VISIBLE);
                    target.helpIcoOne.setVisibility(View.GONE);
                    target.hideAd();
                    target.adContainer.setVisibility(View.GONE);
                    target.bannerContainer.setVisibility(View.GONE);
                    target.downloadButton.setVisibility(View.VISIBLE);
                    target.downloadBar.setVisibility(View.VISIBLE);
                    target.checkUrlForDownload(arg, false);
                }
                return;
            }
            case 4: {
                Vidapp target = (Vidapp) this.target;
                AppCompatActivity arg = (AppCompatActivity) this.arg;
                // A load starts only when no exit interstitial is held and one is pending.
                // exitAdAttempts caps this at three: loads begin at counts 0, 1 and 2, and at 3
                // the request is skipped while the pending flag stays set.
                if (target.exitInterstitial == null && target.exitAdPending) {
                    if (target.exitAdAttempts < 3) {
                        target.exitAdPending = false;
                        target.exitAdAttempts++;
                        // Uses the passed activity as the load context, and
                        // ExitInterstitialLoadCallback receives both the application object and
                        // that activity.
                        InterstitialAd.load(arg, target.getString(R.string.admob_exit_interstitial), new AdRequest.Builder().build(), new ExitInterstitialLoadCallback(target, arg));
                    }
                }
                // Runs on every call, whether or not an exit load started.
                target.startAdLoading();
                return;
            }
            default: {
                // Reached by kind 11 from the View constructor.
                final View target = (View) this.target;
                AppCompatActivity arg = (AppCompatActivity) this.arg;
                // A null view skips the call entirely. getSystemService may return null, which is
                // also checked before the keyboard is hidden for the view's window token with
                // flags 0.
                if (target != null) {
                    InputMethodManager imm = (InputMethodManager) arg.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                    }
                }
                return;
            }
            case 10: {
                FragmentProgress target = (FragmentProgress) this.target;
                Intent arg = (Intent) this.arg;
                // Launched from the fragment with request code 7841, so the result reaches the
                // fragment's onActivityResult rather than the activity's.
                target.startActivityForResult(arg, 7841);
                return;
            }
            case 9: {
                FragmentProgress target = (FragmentProgress) this.target;
                Dialog arg = (Dialog) this.arg;
                // Dismisses only when the fragment still has an activity that is not finishing and
                // the dialog is showing; in any other case the task does nothing.
                if (target.getActivity() != null && !target.getActivity().isFinishing() && arg.isShowing()) {
                    arg.dismiss();
                }
                return;
            }
        }
    }
}
