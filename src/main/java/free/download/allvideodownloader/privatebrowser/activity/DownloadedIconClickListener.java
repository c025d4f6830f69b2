/*
 * Sends each tap through Vidapp.DisplayAd with pacing on and gives this listener to
 * ActionDispatcher. ActionDispatcher runs the next step once DisplayAd reports, whether an ad was
 * shown or skipped.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The header's finished icon: after the ad, ActionDispatcher opens DownloadedVideoActivity.
 */
public class DownloadedIconClickListener implements View.OnClickListener {
    public final ProgressDownloadActivity activity;

    public DownloadedIconClickListener(ProgressDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Vidapp.getInstance().DisplayAd(activity, false, new ActionDispatcher(this));
    }
}
