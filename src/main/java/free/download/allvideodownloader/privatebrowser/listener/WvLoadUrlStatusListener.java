/*
 * Hook that receives every resource URL a WebView requests, so each one can be checked.
 */
package free.download.allvideodownloader.privatebrowser.listener;

import android.webkit.WebView;

/**
 * Called for each resource a page requests, on the WebView's loading threads.
 */
public interface WvLoadUrlStatusListener {
    void resourceUrlChecking(WebView webView, String url);
}
