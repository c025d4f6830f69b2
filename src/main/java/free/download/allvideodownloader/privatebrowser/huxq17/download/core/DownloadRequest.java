/*
 * Collects the settings of one download through chained setters that return this, then hands
 * itself to DownloadManager.submit, which reads the package-private fields directly. The listener
 * and executor are always applied. The other settings count only when submit creates a new record
 * for the URL.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.DownloadTaskExecutor;

import okhttp3.Request;

/**
 * What Pump.newRequest hands back: the settings of one download, chained, then submit(). The
 * download's id is its URL.
 */
public class DownloadRequest {
    final String url;
    final String filePath;
    /**
     * Only its headers are kept for the download; submit sets the URL on it.
     */
    Request.Builder requestBuilder = new Request.Builder();
    /**
     * Null keeps the manager's current executor.
     */
    DownloadTaskExecutor executor;
    DownloadListener listener;
    boolean forceReDownload;
    /**
     * The default is one part, no retries and no delay.
     */
    int threadNum = 1;
    int retryCount;
    int retryDelay;

    public DownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /** The headers of this builder go with every request of the download; its URL is set here. */
    public DownloadRequest setRequestBuilder(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
        return this;
    }

    public DownloadRequest setDownloadTaskExecutor(DownloadTaskExecutor executor) {
        this.executor = executor;
        return this;
    }

    public DownloadRequest listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** True downloads again a URL that has already finished. */
    public DownloadRequest forceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    /** The number of parts fetched side by side when the server answers ranges. */
    public DownloadRequest threadNum(int threadNum) {
        // When the parts are planned, this count is capped at the file size in bytes and raised to
        // at least 1.
        this.threadNum = threadNum;
        return this;
    }

    /** Tries a failed transfer again up to count times, delayMs apart. */
    public DownloadRequest setRetry(int count, int delayMs) {
        // count is the number of attempts after the first, so 2 allows three tries in all. delayMs
        // is passed to Thread.sleep. HTTP error statuses are never retried.
        this.retryCount = count;
        this.retryDelay = delayMs;
        return this;
    }

    public void submit() {
        DownloadManager.submit(this);
    }
}
