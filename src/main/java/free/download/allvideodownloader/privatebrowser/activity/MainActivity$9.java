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
public class MainActivity$9 extends WebViewClient {
    public static int state;
    public final MainActivity this$0;
    public final ProgressBar progressBar;

    public MainActivity$9(MainActivity activity, ProgressBar progressBar) {
        this.this$0 = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        this$0.isLoading = false;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {

        this$0.imgReloadCancel.setImageDrawable(ContextCompat.getDrawable(this$0, R.drawable.ic_refresh));

        progressBar.setVisibility(View.GONE);
        boolean z = false;
        this$0.isLoading = true;
        if (this$0.getCurrentWebView().equals(webView)) {
            this$0.getCurrentTab().url = str;
            this$0.urlInput.setText(this$0.getCurrentTab().url);
            this$0.updateClearButtonVisibility(this$0.getCurrentTab().url);
            try {

                if (webView.getUrl() != null && !(webView.getUrl().equals("about:blank"))) {
                    Bitmap favicon = Utils.getLogoTxt(webView.getUrl(), webView.getTitle());
                    this$0.appLocalDB.CheckAndInsertHistory(webView.getTitle(), webView.getUrl().contains("mbasic") ? webView.getUrl().replace("mbasic", "www") : webView.getUrl(), favicon);
                }

                MainActivity.saveTabPreview(this$0, webView.getTitle(), str, webView.getDrawingCache(true));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this$0.getCurrentTab().notifyObservers(str);
        }

        if (!this$0.nightMode) {
            return;
        } else if (str != null) {
            if (str.length() <= 30 || !str.startsWith("about:")) {
                z = true;
            }
        }
        if (z) {
            this$0.applyNightModeScript(webView);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String str) {
        // called on a WebView thread: the resource is checked on the UI thread, where the
        // WebView may be asked for its page
        this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    this$0.resourceUrlChecking(webView, str);

                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });

        if (!this$0.adBlockEnabled || !this$0.adBlocker.isAd(str)) {
            return super.shouldInterceptRequest(webView, str);
        }
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(this$0).setTitle("Security warning")
                .setMessage("The certificate of this site is not trusted. Continue anyway?")
                .setPositiveButton("Continue", new SslErrorClickListener(handler, 0))
                .setNegativeButton("Cancel", new SslErrorClickListener(handler, 1)).show();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        new AlertDialog.Builder(this$0).setTitle(host).setView(R.layout.dialog_http_auth)
                .setPositiveButton("Sign in", new HttpAuthClickListener(handler, 0))
                .setNegativeButton("Cancel", new HttpAuthClickListener(handler, 1)).show();
    }
}
