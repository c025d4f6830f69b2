/*
 * Holds both the saved state and the live state of one download. DownloadTask writes status,
 * contentLength, completedSize and blocks while it runs, DownloadManager serializes the record and
 * posts events carrying it, and listeners read progress, speed and path through the getters. The
 * task, speed window and extra data are transient, so they live only in the current process.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import java.io.File;
import java.util.Map;

/**
 * The record of one download, keyed by its URL. DownloadManager saves every field that is not
 * transient, so the list, with finished files and their moved paths, outlives the process.
 */
public class DownloadInfo {

    /**
     * STOPPED is set on load for a download the process left active. PAUSING covers the time
     * between a cancel and the running task reporting back.
     */
    public enum Status { STOPPED, WAIT, RUNNING, PAUSING, PAUSED, FAILED, FINISHED }

    String url;
    String filePath;
    long createTime;
    Map<String, String> headers;
    int threadNum;
    int retryCount;
    int retryDelay;
    volatile Status status;
    /**
     * Stays -1 until the size is known. It is volatile because the main thread reads it while
     * worker threads write it.
     */
    volatile long contentLength = -1;
    /**
     * Every part thread adds to this under the record's lock, and volatile lets readers on other
     * threads see the latest count.
     */
    volatile long completedSize;
    /** {next byte, last byte} of each part, or null while unplanned or when the server sends the body whole. */
    long[][] blocks;

    transient Object extraData;
    /**
     * The task queued or running for this download, otherwise null. DownloadManager takes non-null
     * to mean active, and end compares it to tell whether a finishing task still owns the record.
     */
    transient DownloadTask task;
    transient String speed = "";
    /**
     * speedTime and speedBytes hold the clock and the byte count at the start of the current
     * one-second speed window.
     */
    transient long speedTime;
    transient long speedBytes;
    /**
     * The last percentage sent to listeners, so the same percentage is not sent twice. Starting at
     * -1 lets the first one through.
     */
    transient int notifiedProgress = -1;

    private DownloadInfo() {
        // for Gson, so the transient fields get their initial values
    }

    DownloadInfo(String url, String filePath, Map<String, String> headers, int threadNum, int retryCount, int retryDelay) {
        this.url = url;
        this.filePath = filePath;
        this.headers = headers;
        this.threadNum = threadNum;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
        // Milliseconds since the epoch. The value is saved, so it survives restarts.
        this.createTime = System.currentTimeMillis();
    }

    public String getId() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        // Gives an empty string rather than null when no path is set.
        return filePath == null ? "" : new File(filePath).getName();
    }

    public String getFilePath() {
        return filePath;
    }

    /** Records where the finished file now lives, for example after it was moved or renamed. */
    public void updateFilePath(String filePath) {
        this.filePath = filePath;
        DownloadManager.save();
    }

    public int getProgress() {
        if (status == Status.FINISHED) {
            return 100;
        }
        // Integer division truncates: 1,500 of 4,000 bytes gives 150,000 / 4,000 = 37. An unknown
        // length of -1, or a length of 0, reports 0.
        return contentLength > 0 ? (int) (completedSize * 100 / contentLength) : 0;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** Readable transfer rate of the last second while running, for example "1.2 MB/s". */
    public String getSpeed() {
        return speed;
    }

    public boolean isFinished() {
        return status == Status.FINISHED;
    }

    public Status getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Kept on the live record only: every later event of this download hands back the same object. */
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }
}
