/*
 * Owns all download state through static synchronized methods. records() loads the saved list on
 * first use. submit creates or reuses a record and then either reports it finished or starts a
 * DownloadTask on the executor, which reports back through setStatus, progress and end. Every
 * status change is saved and then posted to the main thread for each registered DownloadListener.
 * A record is active exactly when its task field is non-null, and pause, resume, delete and end
 * all test that.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.DownloadTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;

/**
 * The engine behind Pump: the records of all downloads, saved as JSON in the app's
 * SharedPreferences, their tasks, and the listeners.
 */
public final class DownloadManager {
    /**
     * Events are posted here so listener callbacks always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL. Insertion order is kept, and both getAll and the saved JSON follow it.
     */
    private static final Map<String, DownloadInfo> records = new LinkedHashMap<>();
    /**
     * Copy-on-write so posted loops can iterate while listeners add or remove themselves.
     */
    static final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private static SharedPreferences prefs;
    /**
     * Created with three slots on first start unless a request supplies one; a supplied executor
     * replaces it for all later starts.
     */
    private static DownloadTaskExecutor executor;

    private DownloadManager() {
    }

    /**
     * The first call reads the JSON, defaulting to an empty array. prefs is non-null from then on,
     * so loading happens only once.
     */
    private static synchronized Map<String, DownloadInfo> records() {
        if (prefs == null) {
            prefs = Vidapp.getInstance().getSharedPreferences("pump_downloads", Context.MODE_PRIVATE);
            for (DownloadInfo info : new Gson().fromJson(prefs.getString("downloads", "[]"), DownloadInfo[].class)) {
                // A download cut off by the end of the process comes back stopped.
                if (info.status != Status.PAUSED && info.status != Status.FAILED && info.status != Status.FINISHED) {
                    info.status = Status.STOPPED;
                }
                records.put(info.url, info);
            }
        }
        return records;
    }

    public static synchronized List<DownloadInfo> getAll() {
        // Returns a copy, so callers cannot change the map and their list does not shift as
        // records change.
        return new ArrayList<>(records().values());
    }

    public static synchronized DownloadInfo find(String id) {
        return records().get(id);
    }

    static synchronized void save() {
        // The whole list is serialized on every call, including each status change. apply writes
        // asynchronously.
        prefs.edit().putString("downloads", new Gson().toJson(new ArrayList<>(records().values()))).apply();
    }

    static synchronized void submit(DownloadRequest request) {
        // The listener is tied to this URL and enabled even when the download is already active or
        // finished, so it still hears that download.
        if (request.listener != null) {
            request.listener.id = request.url;
            request.listener.enable();
        }
        if (request.executor != null) {
            executor = request.executor;
        }
        DownloadInfo info = records().get(request.url);
        // While a task exists the request is ignored, including forceReDownload.
        if (info != null && info.task != null) {
            return;
        }
        // A new record copies the builder's headers; the URL is set only because building the
        // request requires one. For a repeated header name, OkHttp's Headers.get keeps only the
        // last value.
        if (info == null || request.forceReDownload) {
            Headers headers = request.requestBuilder.url(request.url).build().headers();
            Map<String, String> headerMap = new HashMap<>();
            for (String name : headers.names()) {
                headerMap.put(name, headers.get(name));
            }
            info = new DownloadInfo(request.url, request.filePath, headerMap, request.threadNum, request.retryCount, request.retryDelay);
            records.put(info.url, info);
        }
        // A finished record starts nothing; its state is posted so that a listener gets onSuccess
        // at once.
        if (info.isFinished()) {
            post(info);
        } else {
            start(info);
        }
    }

    private static void start(DownloadInfo info) {
        // Allows three downloads at a time when no executor was supplied.
        if (executor == null) {
            executor = new DownloadTaskExecutor(3);
        }
        // The task is attached before it is queued, so the record counts as active straight away.
        info.task = new DownloadTask(info);
        setStatus(info, Status.WAIT);
        executor.execute(info.task);
    }

    /** A running download stops after keeping what it has written; a waiting one leaves the queue. */
    public static synchronized void pause(String id) {
        DownloadInfo info = records().get(id);
        if (info == null || info.task == null) {
            return;
        }
        info.task.cancel();
        // remove succeeds only while the task is still queued; it will then never run, so the
        // record is freed here. A running task instead ends itself and reports PAUSED through end.
        if (executor.remove(info.task)) {
            info.task = null;
            setStatus(info, Status.PAUSED);
        } else {
            setStatus(info, Status.PAUSING);
        }
    }

    /** Starts a stopped, paused or failed download again; it goes on from the bytes written. */
    public static synchronized void resume(String id) {
        DownloadInfo info = records().get(id);
        // Only an inactive, unfinished record restarts. With its saved blocks the task goes on
        // with each part from where it stopped.
        if (info != null && info.task == null && !info.isFinished()) {
            start(info);
        }
    }

    /** Cancels the download, forgets it and deletes its file. */
    public static synchronized void delete(String id) {
        // The record is removed first and its task cleared, so a task still running sees end
        // return false and deletes the file too.
        DownloadInfo info = records().remove(id);
        if (info == null) {
            return;
        }
        if (info.task != null) {
            info.task.cancel();
            executor.remove(info.task);
            info.task = null;
        }
        // The file is deleted whatever the status.
        new File(info.filePath).delete();
        save();
    }

    static synchronized void setStatus(DownloadInfo info, Status status) {
        info.status = status;
        // The record is saved before the event is posted.
        save();
        post(info);
    }

    /** Returns false when the download was deleted meanwhile. */
    static synchronized boolean end(DownloadTask task, Status status) {
        // A mismatch means delete has already detached this task.
        if (task.info.task != task) {
            return false;
        }
        task.info.task = null;
        setStatus(task.info, status);
        return true;
    }

    /** Tells the listeners when the percentage changes, and each second with the new speed. */
    static void progress(DownloadInfo info) {
        synchronized (info) {
            long now = System.nanoTime();
            // A tick is due once a second has passed since the window began.
            boolean tick = now - info.speedTime >= 1_000_000_000L;
            if (tick) {
                // Bytes in the window are scaled to one second. Example: 3,000,000 bytes over 1.5
                // s gives 3,000,000 × 10^9 / 1.5×10^9 = 2,000,000, shown as "1.9 MB/s".
                info.speed = readable((info.completedSize - info.speedBytes) * 1_000_000_000L / (now - info.speedTime)) + "/s";
                info.speedTime = now;
                info.speedBytes = info.completedSize;
            }
            int progress = info.getProgress();
            // Between ticks only a changed percentage is posted; chunk writes that leave it
            // unchanged are dropped.
            if (!tick && progress == info.notifiedProgress) {
                return;
            }
            info.notifiedProgress = progress;
        }
        // The event is posted after the lock on the record is released.
        post(info);
    }

    private static void post(DownloadInfo info) {
        // The status is read at posting time, so each event carries the status it was posted with,
        // even though the shared record may have moved on by the time the loop runs.
        Status status = info.status;
        MAIN.post(() -> {
            for (DownloadListener listener : listeners) {
                listener.deliver(info, status);
            }
        });
    }

    private static String readable(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the largest power of 1024 not above the value, capped at 4 (T). Example:
        // 1,536 gives unit 1 and "1.5 KB".
        int unit = Math.min(4, (int) (Math.log(bytes) / Math.log(1024)));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }
}
