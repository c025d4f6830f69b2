/*
 * Loads whatever is typed in the URL field into the current WebView when Enter is pressed.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class UrlEnterKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public UrlEnterKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        // 0 is ACTION_DOWN and 66 is KEYCODE_ENTER; the Enter release and every other key return
        // false and pass through.
        if (keyEvent.getAction() != 0 || i != 66) {
            return false;
        }
        mainActivity.loadUrlInView(mainActivity.urlInput.getText().toString(), mainActivity.getCurrentWebView());
        // Focus moves from the field to the WebView so that further keys go to the page.
        mainActivity.getCurrentWebView().requestFocus();
        mainActivity.urlInput.clearFocus();
        return true;
    }
}
