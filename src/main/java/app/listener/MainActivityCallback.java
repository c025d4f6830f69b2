/*
 * Bundles several MainActivity callbacks in one class: an ad status listener, tab list clicks, a
 * WorkInfo observer and a search-commit listener. The ad callback maps the type given at
 * construction to a UiThreadRunner code, so each caller's action is posted for the activity. Tab
 * clicks close or switch tabs, working on the activity's tabs list and the static currentTabIndex.
 * The observer starts a background ad-blocker refresh once each time Vidapp.dataUpdatePending is
 * set.
 */
package app.listener;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

import java.util.ArrayList;

public final class MainActivityCallback implements MainActivity.SearchAutocompleteAdapter.OnSearchCommitListener, GGIAdListener, Observer<WorkInfo>, AdaptrSubTabList.OnItemClickListener {
    public final int type;

    public final MainActivity activity;

    /**
     * SelectIndex is ignored and only type decides the code; type 0 and any type above 9 fall to
     * code 7.
     */
    @Override public void AdStatusListener(int SelectIndex) {
        MainActivity activity = this.activity;
        switch (this.type) {
            case 1:
                UiThreadRunner.postToUiThread(activity, 2);
                return;
            case 2:
                UiThreadRunner.postToUiThread(activity, 10);
                return;
            case 3:
                UiThreadRunner.postToUiThread(activity, 5);
                return;
            case 4:
                UiThreadRunner.postToUiThread(activity, 6);
                return;
            case 5:
                UiThreadRunner.postToUiThread(activity, 8);
                return;
            case 6:
                UiThreadRunner.postToUiThread(activity, 12);
                return;
            case 7:
                UiThreadRunner.postToUiThread(activity, 3);
                return;
            case 8:
                UiThreadRunner.postToUiThread(activity, 4);
                return;
            case 9:
                UiThreadRunner.postToUiThread(activity, 9);
                return;
            default:
                UiThreadRunner.postToUiThread(activity, 7);
                return;
        }
    }

    // tab == 1 closes the tab at position fromType, tab == 0 switches to it
    @Override public void closeTab(int fromType, int tab, String str) {
        MainActivity activity = this.activity;
        // A position of -1 means no row, so nothing happens.
        if (fromType != -1) {
            if (tab == 1) {
                ArrayList<MainActivity.Tab> arrayList = activity.tabs;
                if (arrayList != null && arrayList.size() > fromType) {
                    ((FrameLayout) activity.findViewById(R.id.webviews)).removeView(activity.tabs.get(fromType).webView);
                    activity.tabs.get(fromType).webView.destroy();
                    activity.tabs.remove(fromType);
                    // a tab closed left of the current one moves the current one down a place
                    if (fromType < MainActivity.currentTabIndex) {
                        MainActivity.currentTabIndex--;
                    }
                    int i2 = MainActivity.currentTabIndex;
                    // Closing the last tab leaves the index one past the end, so it is clamped.
                    // For example, with tabs 0 to 2 and tab 2 current, closing tab 2 leaves size 2
                    // and index 2, which is clamped to 1.
                    if (i2 >= activity.tabs.size()) {
                        MainActivity.currentTabIndex = activity.tabs.size() - 1;
                    }
                    // An emptied list clamps to -1, so a blank tab is added to give
                    // getCurrentWebView below a tab to return.
                    if (MainActivity.currentTabIndex == -1) {
                        MainActivity.currentTabIndex = 0;
                        activity.addTab("");
                    }
                    activity.getCurrentWebView().setVisibility(View.VISIBLE);
                    activity.urlInput.setText(activity.getCurrentWebView().getUrl());
                    activity.updateClearButtonVisibility(activity.getCurrentWebView().getUrl());
                    activity.updateTabCount(activity.tabs.size());
                    activity.getCurrentWebView().requestFocus();
                    activity.getCurrentTab().notifyObservers(activity.getCurrentWebView().getUrl());
                    activity.toggleDrawer();
                }
            } else if (tab == 0) {
                activity.toggleDrawer();
                activity.switchToTab(fromType);
            }
        }
    }

    @Override public void onChanged(WorkInfo workInfo) {
        MainActivity activity = this.activity;
        // The flag is cleared before the thread starts, so later WorkInfo updates do not start a
        // second refresh. Task 13 falls to the default branch and calls updateAdBlocker on that
        // new thread.
        if (Vidapp.dataUpdatePending) {
            Vidapp.dataUpdatePending = false;
            new Thread(new MainActivityTask(activity, 13)).start();
        }
    }

    /**
     * Every type stores the activity the same way; type only matters to AdStatusListener.
     */
    public MainActivityCallback(MainActivity activity, int i) {
        this.type = i;
        switch (this.type) {
            default:
                this.activity = activity;
                return;
        }
    }
}
