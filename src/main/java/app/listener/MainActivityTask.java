/*
 * Runs one MainActivity action chosen by the task code given to the constructor, either on a
 * Thread or through runOnUiThread. Most codes load a fixed site in the current tab with
 * loadUrlAndFocus or start another screen. Code 1 initialises parse data from Vidapp fields, and
 * codes 11, 13 and any unknown code refresh the ad blocker. Code 0 moves that refresh to the UI
 * thread by posting code 11 with runOnUiThread.
 */
package app.listener;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedVideoActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class MainActivityTask implements Runnable {
    /**
     * Picks the branch of run; 11, 13 and any undefined code all call updateAdBlocker.
     */
    public final int task;

    public final MainActivity activity;

    @Override public final void run() {
        switch (this.task) {
            case 0:
                MainActivity activity = this.activity;
                // runOnUiThread runs the task at once when already on the UI thread and otherwise
                // queues it there.
                activity.runOnUiThread(new MainActivityTask(activity, 11));
                return;
            case 1:
                MainActivity mainActivity = this.activity;
                // Each Init step runs only when its Vidapp source field is set, so a missing one
                // is skipped without affecting the others.
                if (Vidapp.localParseData != null) {
                    Utils.InitLocalParseData();
                }
                if (Vidapp.ytDomains != null) {
                    Utils.InitYTDomains();
                }
                if (Vidapp.vDomains != null) {
                    Utils.InitVDomains();
                }
                if (Vidapp.regexUrl != null) {
                    Utils.InitRegexUrl();
                    return;
                }
                return;
            case 2:
                MainActivity mainActivity2 = this.activity;
                Intent intent = new Intent(mainActivity2, DownloadedVideoActivity.class);
                intent.addFlags(335544320);
                mainActivity2.startActivity(intent);
                // Codes 2, 3, 4, 6, 8 and 12 follow their action with ExitPreLoadInterAd; codes 5,
                // 9 and 10 do not.
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity2);
                return;
            case 3:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.loadUrlAndFocus("https://vimeo.com/watch");
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity3);
                return;
            case 4:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.loadUrlAndFocus("https://www.tiktok.com");
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity4);
                return;
            case 5:
                MainActivity mainActivity5 = this.activity;
                mainActivity5.loadUrlAndFocus("https://www.facebook.com/watch");
                return;
            case 6:
                MainActivity mainActivity6 = this.activity;
                mainActivity6.startActivity(new Intent(mainActivity6, WhatsStatusActivity.class));
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity6);
                return;
            case 7:
                MainActivity mainActivity7 = this.activity;
                // The new blank tab is appended, so its index is size - 1, which switchToTab
                // selects before the drawer is toggled.
                mainActivity7.addTab("");
                mainActivity7.switchToTab(mainActivity7.tabs.size() - 1);
                mainActivity7.toggleDrawer();
                return;
            case 8:
                MainActivity mainActivity8 = this.activity;
                mainActivity8.loadUrlAndFocus("https://twitter.com/twittervideo");
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity8);
                return;
            case 9:
                MainActivity mainActivity9 = this.activity;
                mainActivity9.startActivity(new Intent(mainActivity9, DownloadFromLinkActivity.class));
                return;
            case 10:
                MainActivity mainActivity10 = this.activity;
                mainActivity10.loadUrlAndFocus("https://www.instagram.com/");
                return;
            case 11:
                MainActivity mainActivity11 = this.activity;
                mainActivity11.updateAdBlocker();
                return;
            case 12:
                MainActivity mainActivity12 = this.activity;
                mainActivity12.loadUrlAndFocus("https://www.dailymotion.com");
                Vidapp.getInstance().ExitPreLoadInterAd(mainActivity12);
                return;
            default:
                MainActivity mainActivity13 = this.activity;
                mainActivity13.updateAdBlocker();
                return;
        }
    }

    /**
     * Every branch stores the activity the same way; the code only matters to run.
     */
    public MainActivityTask(MainActivity activity, int i) {
        this.task = i;
        switch (this.task) {
            case 0:
                this.activity = activity;
                return;
            case 1:
                this.activity = activity;
                return;
            case 2:
                this.activity = activity;
                return;
            case 3:
                this.activity = activity;
                return;
            case 4:
                this.activity = activity;
                return;
            case 5:
                this.activity = activity;
                return;
            case 6:
                this.activity = activity;
                return;
            case 7:
                this.activity = activity;
                return;
            case 8:
                this.activity = activity;
                return;
            case 9:
                this.activity = activity;
                return;
            case 10:
                this.activity = activity;
                return;
            case 11:
                this.activity = activity;
                return;
            case 12:
                this.activity = activity;
                return;
            case 13:
                this.activity = activity;
                return;
            default:
                this.activity = activity;
                return;
        }
    }
}
