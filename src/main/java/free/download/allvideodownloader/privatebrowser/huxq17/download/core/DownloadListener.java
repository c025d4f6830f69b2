/*
 * A base class to subclass. DownloadManager keeps enabled listeners in a list and calls deliver on
 * the main thread for every event; deliver filters by id, stores the current record and dispatches
 * to the overridable callbacks. The constructor ties the listener to a lifecycle so that
 * ON_DESTROY removes it from the list.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Hears downloads on the main thread: onProgress for each change, then onSuccess or onFailed.
 * One handed to a request hears only that download and is dropped after its end; an enabled one
 * with no request hears all. The owner (a Fragment or an Activity) being destroyed disables it.
 */
public class DownloadListener {
    /**
     * submit sets this to the request URL; null means the listener hears every download.
     */
    String id;
    private DownloadInfo downloadInfo;

    public DownloadListener(LifecycleOwner owner) {
        // Called from the constructor, so the listener must be created on the main thread, which
        // addObserver requires.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                DownloadManager.listeners.remove(this);
            }
        });
    }

    public void enable() {
        // addIfAbsent prevents double registration, so each event reaches this listener once.
        DownloadManager.listeners.addIfAbsent(this);
    }

    /** The download of the event being delivered. */
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void onProgress(int progress) {
    }

    public void onSuccess(DownloadInfo downloadInfo) {
    }

    public void onFailed(DownloadInfo downloadInfo) {
    }

    void deliver(DownloadInfo info, DownloadInfo.Status status) {
        if (id != null && !id.equals(info.url)) {
            return;
        }
        downloadInfo = info;
        // onProgress runs for every event, including the final one just before onSuccess or
        // onFailed.
        onProgress(info.getProgress());
        if (status == DownloadInfo.Status.FINISHED) {
            onSuccess(info);
        } else if (status == DownloadInfo.Status.FAILED) {
            onFailed(info);
        } else {
            // Any other status leaves the listener registered.
            return;
        }
        if (id != null) {
            // Removing during delivery is allowed because the list is copy-on-write; the loop that
            // is running finishes over its snapshot.
            DownloadManager.listeners.remove(this);
        }
    }
}
