/*
 * A static front over DownloadManager: each method forwards to the manager, newRequest returns a
 * DownloadRequest whose submit hands it to the manager, and the ids taken by pause, resume and
 * deleteById are download URLs.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadManager;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadRequest;

import java.util.List;

/**
 * The app's download engine: start a download with newRequest(...).submit(); each download's id
 * is its URL.
 */
public class Pump {

    /**
     * Nothing starts until submit is called on the returned request.
     */
    public static DownloadRequest newRequest(String url, String filePath) {
        return new DownloadRequest(url, filePath);
    }

    /** Every download known, finished or not, also those of earlier runs. */
    public static List<DownloadInfo> getAllDownloadList() {
        return DownloadManager.getAll();
    }

    /** The finished download of this URL, or null. */
    public static DownloadInfo hasDownloadSucceedByUrl(String url) {
        DownloadInfo info = DownloadManager.find(url);
        // A download that is known but not finished also gives null, as an unknown URL does.
        return info != null && info.isFinished() ? info : null;
    }

    /**
     * An unknown id, or a download with no queued or running task, is ignored.
     */
    public static void pause(String id) {
        DownloadManager.pause(id);
    }

    public static void resume(String id) {
        DownloadManager.resume(id);
    }

    /**
     * This also deletes the file at the recorded path, even when the download had finished.
     */
    public static void deleteById(String id) {
        DownloadManager.delete(id);
    }
}
