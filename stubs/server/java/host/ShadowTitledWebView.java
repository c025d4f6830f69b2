/*
 * The host's part for a page's title (registered in robolectric.properties): Robolectric's
 * WebView reports its address as its title, where a WebView has none before its first page has
 * loaded and then reports the <title> of the page it shows. Host.page hands it the title of the
 * page it loaded.
 */
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowTitledWebView extends ShadowWebView {
    private String titledUrl;
    private String title;

    void setTitle(String url, String title) {
        this.titledUrl = url;
        this.title = title;
    }

    @Implementation
    @Override
    protected String getTitle() {
        // Any address other than the one given to setTitle gets Robolectric's title, not the
        // page's <title>.
        return titledUrl == null ? null : titledUrl.equals(getUrl()) ? title : super.getTitle();
    }
}
