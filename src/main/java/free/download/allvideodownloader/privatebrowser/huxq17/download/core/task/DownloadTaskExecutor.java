/*
 * A fixed pool of maxRunning threads with an unbounded queue, so submissions are never rejected,
 * and idle threads, core ones included, end after 60 seconds.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs download tasks, at most maxRunning at once; the others wait their turn in order.
 */
public class DownloadTaskExecutor extends ThreadPoolExecutor {
    public DownloadTaskExecutor(int maxRunning) {
        super(maxRunning, maxRunning, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
