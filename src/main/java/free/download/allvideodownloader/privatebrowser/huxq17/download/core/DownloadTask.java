/*
 * Runs one download on an executor thread. execute marks the record RUNNING, calls download with
 * retries, and reports FINISHED, FAILED or PAUSED to DownloadManager.end. download probes with a
 * one-byte range: a 206 reply with a total size plans parts, saved as blocks in the record, and
 * starts one thread per unfinished part, each writing into the preallocated file at its own
 * offset. cancel sets a flag and cancels every HTTP call, so blocked reads fail and all threads
 * come to an end.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one download. When the server answers ranges, the file is split into threadNum parts
 * fetched side by side, and each part's position is kept in the record so a later run goes on
 * from there; otherwise the body is written whole. Network failures are retried as the request
 * set; an HTTP error status ends the download failed at once.
 */
class DownloadTask extends Task {
    /**
     * One client is shared by all tasks, so connections are pooled across downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    final DownloadInfo info;
    /**
     * Every call this task has made, so that cancel and a failing part can cancel them all. It is
     * copy-on-write because part threads add to it while others iterate over it.
     */
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Set by cancel and never cleared. It is checked before each new call and after each failure.
     */
    private volatile boolean canceled;

    DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void execute() {
        // Stays FAILED unless download returns normally.
        Status result = Status.FAILED;
        if (!canceled) {
            // Starts a fresh speed window at the current byte count, so bytes kept from an earlier
            // run do not count as speed.
            info.speedTime = System.nanoTime();
            info.speedBytes = info.completedSize;
            info.speed = "0 B/s";
            DownloadManager.setStatus(info, Status.RUNNING);
            for (int attempt = 0; ; attempt++) {
                try {
                    download();
                    result = Status.FINISHED;
                    break;
                } catch (IOException e) {
                    // Cancellation, an HTTP error status, or running out of retries ends the loop.
                    // Each retry calls download again, which reuses the saved blocks while the
                    // file still exists.
                    if (canceled || e instanceof HttpStatusException || attempt >= info.retryCount) {
                        break;
                    }
                    try {
                        Thread.sleep(info.retryDelay);
                    } catch (InterruptedException ignored) {
                        // cancel() wakes the wait; the next call sees it
                    }
                }
            }
        }
        if (canceled) {
            // A canceled download is always reported as PAUSED, which resume can restart.
            result = Status.PAUSED;
        }
        if (!DownloadManager.end(this, result)) {
            // false means the record was deleted, so any bytes written since then are removed with
            // the file.
            new File(info.filePath).delete();
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        Thread thread = currentThread;
        if (thread != null) {
            thread.interrupt();
        }
        // A canceled OkHttp call makes its pending or ongoing I/O throw IOException, which stops
        // the part threads.
        for (Call call : calls) {
            call.cancel();
        }
    }

    private void download() throws IOException {
        File file = new File(info.filePath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Parts are planned again when none are saved or the file has gone. This also makes a
        // whole-body download restart from zero.
        if (info.blocks == null || !file.exists()) {
            // bytes=0-0 asks for the first byte only. A 206 reply shows that ranges work, and its
            // Content-Range ends with the total size.
            Response probe = call(0, 0);
            // Example: "bytes 0-0/5000" gives 5000. A 200 reply, or a total that is "*" or not a
            // number, gives -1.
            long total = probe.code() == 206 ? totalOf(probe.header("Content-Range")) : -1;
            if (total <= 0) {
                // A 200 reply already carries the whole body and is reused. Any other reply is
                // closed and the body is requested again without a Range header.
                if (probe.code() != 200) {
                    probe.close();
                    probe = call(-1, -1);
                }
                writeWhole(probe, file);
                return;
            }
            probe.close();
            // Allows at most one part per byte and at least one part.
            int parts = (int) Math.max(1, Math.min(info.threadNum, total));
            long[][] blocks = new long[parts][];
            for (int i = 0; i < parts; i++) {
                // Splits evenly and spreads the rounding over the parts: a total of 10 in 3 parts
                // gives 0-2, 3-5 and 6-9.
                blocks[i] = new long[]{total * i / parts, total * (i + 1) / parts - 1};
            }
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Preallocating the file lets each part write at its own offset independently.
                out.setLength(total);
            }
            // Set under the record's lock, the same lock the part threads and progress take.
            synchronized (info) {
                info.contentLength = total;
                info.completedSize = 0;
                info.blocks = blocks;
            }
        }
        List<Thread> threads = new ArrayList<>();
        IOException[] error = new IOException[1];
        for (long[] block : info.blocks) {
            // A part whose next byte has passed its last byte is complete and gets no thread, so a
            // resume fetches only the rest.
            if (block[0] > block[1]) {
                continue;
            }
            Thread thread = new Thread(() -> {
                try {
                    // fetch moves block[0] forward inside the array the record holds, so any save
                    // records how far each part got.
                    fetch(block, file);
                } catch (IOException e) {
                    // Only the first error is kept and rethrown.
                    if (error[0] == null) {
                        error[0] = e;
                    }
                    // Canceling the other calls stops the remaining parts, so one failing part
                    // ends the whole attempt.
                    for (Call call : calls) {
                        call.cancel();
                    }
                }
            });
            thread.start();
            threads.add(thread);
        }
        for (Thread thread : threads) {
            // Joining continues after an interrupt, so download never returns while a part may
            // still be writing.
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                    // the parts stop once their calls are canceled; they are waited for all the same
                }
            }
        }
        if (error[0] != null) {
            throw error[0];
        }
    }

    private void fetch(long[] block, File file) throws IOException {
        try (Response response = call(block[0], block[1]); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // A part needs a 206 reply. Anything else counts as an HTTP error, which is not
            // retried.
            if (response.code() != 206) {
                throw new HttpStatusException(response.code());
            }
            InputStream in = response.body().byteStream();
            out.seek(block[0]);
            byte[] buffer = new byte[8192];
            int n;
            // Never asks for more than the part's remaining bytes, so extra data from the server
            // cannot overwrite the next part. Example: with 3 bytes left, at most 3 are read.
            while (block[0] <= block[1] && (n = in.read(buffer, 0, (int) Math.min(buffer.length, block[1] - block[0] + 1))) != -1) {
                out.write(buffer, 0, n);
                // block[0] and completedSize move together under the record's lock, which progress
                // also takes.
                synchronized (info) {
                    block[0] += n;
                    info.completedSize += n;
                }
                DownloadManager.progress(info);
            }
        }
        // A stream that ends early leaves block[0] short of the end, and the resulting IOException
        // can be retried.
        if (block[0] <= block[1]) {
            throw new IOException("Connection closed before the end of the part");
        }
    }

    private void writeWhole(Response response, File file) throws IOException {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new HttpStatusException(r.code());
            }
            synchronized (info) {
                // Clearing blocks makes a retry or resume probe again and restart the body from
                // byte zero.
                info.blocks = null;
                // OkHttp gives -1 when no length is announced, and getProgress shows 0 until the
                // download finishes.
                info.contentLength = r.body().contentLength();
                info.completedSize = 0;
            }
            // FileOutputStream truncates the file, so each attempt starts over.
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    // Only this thread writes here, so the counter is updated without the lock.
                    info.completedSize += n;
                    DownloadManager.progress(info);
                }
            }
            // With no announced length, the final count becomes the length.
            if (info.contentLength < 0) {
                info.contentLength = info.completedSize;
            }
        }
    }

    /** A request for bytes from..to of the URL with the caller's headers, or the whole body when from < 0. */
    private Response call(long from, long to) throws IOException {
        // The saved headers are rebuilt for every call, so each part request carries them.
        Request.Builder builder = new Request.Builder().url(info.url).headers(Headers.of(info.headers));
        if (from >= 0) {
            builder.header("Range", "bytes=" + from + "-" + to);
        }
        Call call = CLIENT.newCall(builder.build());
        // The call is registered before it runs so cancel can reach it; the check after adding
        // covers a cancel that ran before the call was listed.
        calls.add(call);
        if (canceled) {
            call.cancel();
        }
        // Blocks until the response headers arrive; the caller must close the response.
        return call.execute();
    }

    /**
     * Parses the number after the last '/' of a Content-Range value. A missing header or a value
     * that is not a number gives -1.
     */
    private static long totalOf(String contentRange) {
        try {
            return Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Marks HTTP error statuses so execute does not retry them.
     */
    private static final class HttpStatusException extends IOException {
        HttpStatusException(int code) {
            super("HTTP " + code);
        }
    }
}
