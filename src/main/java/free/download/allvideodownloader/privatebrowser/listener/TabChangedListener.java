/*
 * Callback a browser tab uses to report a finished page load.
 */
package free.download.allvideodownloader.privatebrowser.listener;

/**
 * Told by a tab when its page has finished loading.
 */
public interface TabChangedListener {
    void notifyTabChanged(String url, String extra);
}
