/*
 * Answers a WebView HTTP authentication dialog: mode 0 sends the typed credentials to the handler,
 * and any other mode cancels the request.
 */
package app.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import free.download.allvideodownloader.privatebrowser.R;

public final class HttpAuthClickListener implements DialogInterface.OnClickListener {
    public final HttpAuthHandler authHandler;
    public final int mode;

    public HttpAuthClickListener(HttpAuthHandler httpAuthHandler, int i) {
        this.mode = i;
        this.authHandler = httpAuthHandler;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                HttpAuthHandler httpAuthHandler = this.authHandler;
                Dialog dialog = (Dialog) dialogInterface;
                // The credentials are read from the username and password fields inside the
                // clicked dialog, so that dialog's layout must contain both ids.
                httpAuthHandler.proceed(((EditText) dialog.findViewById(R.id.username)).getText().toString(), ((EditText) dialog.findViewById(R.id.password)).getText().toString());
                return;
            default:
                HttpAuthHandler httpAuthHandler2 = this.authHandler;
                httpAuthHandler2.cancel();
                return;
        }
    }
}
