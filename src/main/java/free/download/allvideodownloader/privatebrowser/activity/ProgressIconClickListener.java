/*
 * Belongs to DownloadedVideoActivity and sends each tap through Vidapp.DisplayAd with pacing on.
 * ActionDispatcher, given this listener, takes over once DisplayAd reports, whether an ad was
 * shown or not.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The header's progress icon: after the ad, ActionDispatcher opens ProgressDownloadActivity.
 */
public class ProgressIconClickListener implements View.OnClickListener {
    public final DownloadedVideoActivity activity;

    public ProgressIconClickListener(DownloadedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Vidapp.getInstance().DisplayAd(activity, false, new ActionDispatcher(this));
    }
}
