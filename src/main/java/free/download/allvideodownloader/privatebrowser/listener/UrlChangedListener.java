/*
 * Callback carrying a tab's id, its current URL and whether it is still loading.
 */
package free.download.allvideodownloader.privatebrowser.listener;

public interface UrlChangedListener {
    void notifyUrlChanged(String view, int tabId, boolean loading, String url);
}
