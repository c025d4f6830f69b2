/*
 * Runs the confirm buttons of the tab dialogs: mode 0 closes the current tab, and any other mode
 * closes every tab and leaves one blank tab. Both modes dismiss the dialog first and finish by
 * refreshing the tab list.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class TabsResetClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int mode;

    public TabsResetClickListener(MainActivity mainActivity, Dialog dialog2, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.dialog = dialog2;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                Dialog dialog2 = this.dialog;
                Objects.requireNonNull(mainActivity);
                dialog2.dismiss();
                mainActivity.closeCurrentTab();
                mainActivity.refreshTabList();
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                Dialog dialog3 = this.dialog;
                Objects.requireNonNull(mainActivity2);
                dialog3.dismiss();
                // With a null or empty tab list nothing is rebuilt, yet the steps below still read
                // the current WebView.
                if (mainActivity2.tabs != null && mainActivity2.tabs.size() > 0) {
                    for (int i3 = 0; i3 < mainActivity2.tabs.size(); i3++) {
                        ((FrameLayout) mainActivity2.findViewById(R.id.webviews)).removeView(mainActivity2.tabs.get(i3).webView);
                        mainActivity2.tabs.get(i3).webView.destroy();
                    }
                    // Clearing the list and setting the index to 0 before addTab("") makes the new
                    // blank tab the current one at index 0.
                    mainActivity2.tabs.clear();
                    MainActivity.currentTabIndex = 0;
                    mainActivity2.addTab("");
                }
                mainActivity2.getCurrentWebView().setVisibility(View.VISIBLE);
                mainActivity2.urlInput.setText(mainActivity2.getCurrentWebView().getUrl());
                mainActivity2.updateClearButtonVisibility(mainActivity2.getCurrentWebView().getUrl());
                // The counter is set to 1, matching the single tab added above.
                mainActivity2.updateTabCount(1);
                mainActivity2.getCurrentWebView().requestFocus();
                // Observers of the new current tab receive its URL, and the tab list is redrawn
                // last.
                mainActivity2.getCurrentTab().notifyObservers(mainActivity2.getCurrentWebView().getUrl());
                mainActivity2.refreshTabList();
                return;
        }
    }
}
