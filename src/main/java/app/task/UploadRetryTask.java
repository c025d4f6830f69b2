package app.task;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Schedules the next upload attempt for the given context.
 */
public final class UploadRetryTask implements SynchronizationGuard.CriticalSection {

    public final Uploader uploader;
    public final TransportContext context;
    public final int attempt;

    public UploadRetryTask(final Uploader uploader, final TransportContext context, final int attempt) {
        this.uploader = uploader;
        this.context = context;
        this.attempt = attempt;
    }

    /**
     * Runs inside the guard's critical section and always returns null. The next try is scheduled
     * one attempt higher; for example, attempt 2 schedules attempt 3.
     */
    @Override
    public final Object execute() {
        final Uploader uploader = this.uploader;
        final TransportContext context = this.context;
        final int attempt = this.attempt;
        uploader.d.schedule(context, attempt + 1);
        return null;
    }
}
