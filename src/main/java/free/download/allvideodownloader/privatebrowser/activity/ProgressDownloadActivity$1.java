package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The header's finished icon: after the ad, ActionDispatcher opens DownloadedVideoActivity.
 */
public class ProgressDownloadActivity$1 implements View.OnClickListener {
    public final ProgressDownloadActivity this$0;

    public ProgressDownloadActivity$1(ProgressDownloadActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        Vidapp.getInstance().DisplayAd(this$0, false, new ActionDispatcher(this));
    }
}
