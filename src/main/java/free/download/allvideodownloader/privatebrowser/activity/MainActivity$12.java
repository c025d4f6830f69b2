package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

/**
 * After the exit ad (shown or not) the app leaves through the thank-you screen, on a task of its
 * own, as the premium exit does.
 */
public class MainActivity$12 implements GGIAdListener {
    public final MainActivity this$0;

    public MainActivity$12(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void AdStatusListener(int status) {
        Intent intent = new Intent(this$0, ThankYouActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this$0.startActivity(intent);
        this$0.overridePendingTransition(0, 0);
    }
}
