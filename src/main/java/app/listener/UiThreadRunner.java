/*
 * Posts a MainActivityTask built with the given int to the activity's UI thread, so callers on
 * other threads can have it run there.
 */
package app.listener;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class UiThreadRunner {
    public static void postToUiThread(MainActivity mainActivity, int i) {
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, i));
    }
}
