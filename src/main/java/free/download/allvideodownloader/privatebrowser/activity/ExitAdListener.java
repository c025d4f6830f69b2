/*
 * Used as the GGIAdListener for the exit ad. The status code is ignored, so both the shown and the
 * skipped path end on ThankYouActivity.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

/**
 * After the exit ad (shown or not) the app leaves through the thank-you screen, on a task of its
 * own, as the premium exit does.
 */
public class ExitAdListener implements GGIAdListener {
    public final MainActivity activity;

    public ExitAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void AdStatusListener(int status) {
        Intent intent = new Intent(activity, ThankYouActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity and everything below
        // it are removed and only ThankYouActivity remains.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Zero enter and exit animations make the switch instant.
        activity.overridePendingTransition(0, 0);
    }
}
