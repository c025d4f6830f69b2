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
                int i2 = MainActivity.currentTabIndex;
                mainActivity.hideSoftKeyboard();
                mainActivity.currentWebView().findNext(true);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                int i3 = MainActivity.currentTabIndex;
                mainActivity2.hideSoftKeyboard();
                mainActivity2.currentWebView().findNext(false);
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                int i4 = MainActivity.currentTabIndex;
                mainActivity3.currentWebView().clearMatches();
                mainActivity3.findEdit.setText("");
                mainActivity3.currentWebView().requestFocus();
                mainActivity3.findViewById(R.id.searchPane).setVisibility(View.GONE);
                mainActivity3.hideSoftKeyboard();
                return;
        }
    }

    public SearchPaneClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
