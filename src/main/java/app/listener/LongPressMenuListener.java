/*
 * Opens a context menu when a page in a WebView is long-pressed. It takes a link or image URL
 * under the press from the WebView hit test, and for unknown, email and image-link hits it falls
 * back to the focused node. The dialog offers to open the URL in a new tab or copy it, and
 * DialogActionListener in mode 0 handles the chosen item.
 */
package app.listener;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import text.LabelFormatter;

import java.util.Objects;

public final class LongPressMenuListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public LongPressMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        WebView webView = (WebView) view;
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        int type = hitTestResult.getType();
        String linkUrl = null;
        String imageUrl = null;
        // IMAGE_TYPE (5) yields an image URL and SRC_ANCHOR_TYPE (7) yields a link URL, both taken
        // from getExtra.
        if (type == 5) {
            imageUrl = hitTestResult.getExtra();
        } else if (type == 7) {
            linkUrl = hitTestResult.getExtra();
        } else if (type == 0 || type == 4 || type == 8) {
            // Ask the WebView for the link and image of the focused node
            Message obtainMessage = new Handler().obtainMessage();
            // Type 8 is an image inside a link. The focused node's "url" and "src" entries give
            // the link and the image, and empty strings count as absent.
            webView.requestFocusNodeHref(obtainMessage);
            linkUrl = obtainMessage.getData().getString("url");
            if ("".equals(linkUrl)) {
                linkUrl = null;
            }
            String string2 = obtainMessage.getData().getString("src");
            if (!"".equals(string2)) {
                imageUrl = string2;
            }
            if (linkUrl == null && imageUrl == null) {
                // When no URL was found, returning false leaves the long press unconsumed.
                return false;
            }
        } else {
            return false;
        }
        String[] strArr = {"Open in new tab", "Copy URL"};
        String title;
        String url;
        // When both a link and an image exist, the link is used; an image alone gets an "Image: "
        // prefix in the title.
        if (imageUrl == null) {
            if (linkUrl == null) {
                throw new IllegalArgumentException("Bad null arguments in showLongPressMenu");
            }
            title = linkUrl;
            url = linkUrl;
        } else if (linkUrl == null) {
            title = LabelFormatter.concat("Image: ", imageUrl);
            url = imageUrl;
        } else {
            title = linkUrl;
            url = linkUrl;
        }
        new AlertDialog.Builder(mainActivity).setTitle(title).setItems(strArr, new DialogActionListener(mainActivity, url, 0)).show();
        return true;
    }
}
