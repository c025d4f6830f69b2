/*
 * Connects each tab's WebView to the state MainActivity shares between tabs. Page start and finish
 * drive the progress bar, the reload icon and isLoading. For the tab in front only, finish also
 * syncs the address bar, history, the tab preview and the tab's observers. Every resource request
 * is queued to resourceUrlChecking on the UI thread and is then answered either by the WebView
 * default or, when blocking is on, by an empty reply.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.ByteArrayInputStream;

import app.listener.HttpAuthClickListener;
import app.listener.SslErrorClickListener;

/**
 * The WebViewClient of every tab: page progress, history, night mode, resource checks for videos,
 * the ad blocker, and the SSL-error and HTTP-auth dialogs.
 */
public class TabWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final ProgressBar progressBar;

    public TabWebViewClient(MainActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // isLoading is set false when a page starts and true when it finishes.
        activity.isLoading = false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        activity.imgReloadCancel.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_refresh));

        progressBar.setVisibility(View.GONE);
        boolean applyNightMode = false;
        activity.isLoading = true;
        // Background tabs still finish loading, but only the current tab updates the URL bar,
        // history, preview and observers.
        if (activity.getCurrentWebView().equals(webView)) {
            activity.getCurrentTab().url = url;
            activity.urlInput.setText(activity.getCurrentTab().url);
            activity.updateClearButtonVisibility(activity.getCurrentTab().url);
            try {

                // A null or about:blank URL adds no history entry, but the preview below is still
                // saved.
                if (webView.getUrl() != null && !(webView.getUrl().equals("about:blank"))) {
                    Bitmap favicon = Utils.getLogoTxt(webView.getUrl(), webView.getTitle());
                    activity.appLocalDB.CheckAndInsertHistory(webView.getTitle(), webView.getUrl().contains("mbasic") ? webView.getUrl().replace("mbasic", "www") : webView.getUrl(), favicon);
                }

                // getDrawingCache(true) supplies the snapshot. An exception in history or preview
                // is logged, and observers are still notified below.
                MainActivity.saveTabPreview(activity, webView.getTitle(), url, webView.getDrawingCache(true));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            activity.getCurrentTab().notifyObservers(url);
        }

        // The script runs only when nightMode is on and the URL is non-null.
        if (!activity.nightMode) {
            return;
        } else if (url != null) {
            // Any URL that does not start with about: qualifies. An about: URL qualifies only when
            // it is 30 characters or shorter.
            if (url.length() <= 30 || !url.startsWith("about:")) {
                applyNightMode = true;
            }
        }
        if (applyNightMode) {
            activity.applyNightModeScript(webView);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        // called on a WebView thread: the resource is checked on the UI thread, where the
        // WebView may be asked for its page
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    activity.resourceUrlChecking(webView, url);

                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });

        // The resource check is queued before the ad check, so blocked URLs still reach
        // resourceUrlChecking.
        if (!activity.adBlockEnabled || !activity.adBlocker.isAd(url)) {
            return super.shouldInterceptRequest(webView, url);
        }
        // A blocked request gets an empty text/plain body instead of the network response.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Each button's listener gets the handler, plus 0 for the positive button or 1 for the
        // negative one.
        new AlertDialog.Builder(activity).setTitle("Security warning")
                .setMessage("The certificate of this site is not trusted. Continue anyway?")
                .setPositiveButton("Continue", new SslErrorClickListener(handler, 0))
                .setNegativeButton("Cancel", new SslErrorClickListener(handler, 1)).show();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        // The dialog is titled with the host and shows the dialog_http_auth layout. Its listeners
        // get the handler with 0 for Sign in or 1 for Cancel.
        new AlertDialog.Builder(activity).setTitle(host).setView(R.layout.dialog_http_auth)
                .setPositiveButton("Sign in", new HttpAuthClickListener(handler, 0))
                .setNegativeButton("Cancel", new HttpAuthClickListener(handler, 1)).show();
    }
}
