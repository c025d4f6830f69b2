/*
 * Shows WebView find-in-page progress in the activity's match counter.
 */
package app.listener;

import android.webkit.WebView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class FindResultListener implements WebView.FindListener {
    public final MainActivity activity;

    public FindResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onFindResultReceived(int i, int i2, boolean z) {
        // The active match index is zero-based, so the first of 4 matches reads "1 / 4"; no
        // matches reads "Not found".
        this.activity.searchCountView.setText(i2 == 0 ? "Not found" : String.format("%d / %d", new Object[]{Integer.valueOf(i + 1), Integer.valueOf(i2)}));
    }
}
