/*
 * Callback through which a background file move reports its outcome, with the list position passed
 * back unchanged.
 */
package free.download.allvideodownloader.privatebrowser.listener;

/**
 * Result of moving a file into the downloads folder: result 1 is success and path is the new file.
 */
public interface MoveListener {
    void onMoved(int result, int position, String path);
}
