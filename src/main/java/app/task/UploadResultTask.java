package app.task;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Objects;

/**
 * Records the outcome of an upload and schedules a retry or the next upload.
 */
public final class UploadResultTask implements SynchronizationGuard.CriticalSection {

    public final Uploader uploader;
    public final BackendResponse response;
    public final Iterable events;
    public final TransportContext context;
    public final int attempt;

    public UploadResultTask(final Uploader uploader, final BackendResponse response, final Iterable events, final TransportContext context, final int attempt) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.context = context;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        final Uploader uploader = this.uploader;
        final BackendResponse response = this.response;
        final Iterable events = this.events;
        final TransportContext context = this.context;
        final int attempt = this.attempt;
        Objects.requireNonNull(uploader);
        // Only a transient error counts as a failure and is retried at attempt + 1. Every other
        // status records the events as sent, so they are not retried.
        if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
            uploader.c.recordFailure(events);
            uploader.d.schedule(context, attempt + 1);
        } else {
            uploader.c.recordSuccess(events);
            if (response.getStatus() == BackendResponse.Status.OK) {
                final long j = response.getNextRequestWaitMillis();
                final long time = uploader.g.getTime();
                // The next call time is absolute. For example, a wait of 60000 ms at clock time
                // 1000000 stores 1060000.
                uploader.c.recordNextCallTime(context, j + time);
            }
            // Events still pending are scheduled again, counting from attempt 1 rather than
            // continuing the old count.
            if (uploader.c.hasPendingEventsFor(context)) {
                uploader.d.schedule(context, 1, true);
            }
        }
        return null;
    }
}
