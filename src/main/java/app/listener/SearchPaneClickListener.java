/*
 * Drives MainActivity's find-in-page pane: action 0 moves to the next match in the current
 * WebView, action 1 moves to the previous one, and any other action closes the pane.
 */
package app.listener;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class SearchPaneClickListener implements View.OnClickListener {
    public final int action;

    public final MainActivity activity;

    @Override public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.hideKeyboard();
                // findNext(true) searches forward and findNext(false) searches backward, starting
                // from the current match of an earlier find.
                mainActivity.getCurrentWebView().findNext(true);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.hideKeyboard();
                mainActivity2.getCurrentWebView().findNext(false);
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                // Highlights are cleared and the query emptied before the pane is hidden, so
                // reopening starts with no old matches.
                mainActivity3.getCurrentWebView().clearMatches();
                mainActivity3.searchEdit.setText("");
                mainActivity3.getCurrentWebView().requestFocus();
                mainActivity3.findViewById(R.id.searchPane).setVisibility(View.GONE);
                mainActivity3.hideKeyboard();
                return;
        }
    }

    public SearchPaneClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
