/*
 * Immutable value pairing a tab's title with its favicon; it is built once for each row and read
 * through the two getters.
 */
package free.download.allvideodownloader.privatebrowser.model;

import android.graphics.Bitmap;

/**
 * One row of the tab switcher: the page title and its favicon, which may be null.
 */
public class DataTabList {
    private final String tabTitle;
    private final Bitmap tabFavicon;

    public DataTabList(String tabTitle, Bitmap tabFavicon) {
        this.tabTitle = tabTitle;
        this.tabFavicon = tabFavicon;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public Bitmap getTabFavicon() {
        return tabFavicon;
    }
}
