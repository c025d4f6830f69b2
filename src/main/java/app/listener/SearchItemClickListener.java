/*
 * When a suggestion is picked, loads the URL field's current text into the current tab's WebView;
 * the tapped position is not read, so the field must already hold the chosen text. Focus then
 * moves to the page and leaves the field.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    @Override public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        MainActivity activity = this.activity;
        activity.getCurrentWebView().requestFocus();
        activity.loadUrlInView(activity.urlInput.getText().toString(), activity.getCurrentWebView());
        activity.urlInput.clearFocus();
    }

    public SearchItemClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
