/*
 * Answers an SSL certificate error dialog: mode 0 continues loading the page, and any other mode
 * cancels the load.
 */
package app.listener;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;
    public final int mode;

    public SslErrorClickListener(SslErrorHandler sslErrorHandler, int i) {
        this.mode = i;
        this.sslHandler = sslErrorHandler;
    }

    /**
     * Each click calls the handler once, with either proceed or cancel, so the WebView either
     * resumes or stops the load that raised the error.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                SslErrorHandler sslErrorHandler = this.sslHandler;
                sslErrorHandler.proceed();
                return;
            default:
                SslErrorHandler sslErrorHandler2 = this.sslHandler;
                sslErrorHandler2.cancel();
                return;
        }
    }
}
