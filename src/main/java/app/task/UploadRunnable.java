package app.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import app.dispatch.ActionDispatcher;

import java.util.Objects;

/**
 * Helper class to handle uploading logic.
 */
public final class UploadRunnable implements Runnable {

    public final Uploader uploader;
    public final TransportContext context;
    public final int attempt;
    public final Runnable callback;

    public UploadRunnable(final Uploader uploader, final TransportContext context, final int attempt, final Runnable callback) {
        this.uploader = uploader;
        this.context = context;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Uploader uploader = this.uploader;
        final TransportContext context = this.context;
        final int attempt = this.attempt;
        final Runnable callback = this.callback;
        Objects.requireNonNull(uploader);
        try {
            // This critical section runs first, before connectivity is checked.
            uploader.f.runCriticalSection(new ActionDispatcher(uploader.c));
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null network info means no active network and counts as no connection.
            final boolean hasConnection = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!hasConnection) {
                // With no connection nothing is uploaded, and the next attempt is scheduled.
                uploader.f.runCriticalSection(new UploadRetryTask(uploader, context, attempt));
            } else {
                uploader.a(context, attempt);
            }
        } catch (final com.google.android.datatransport.runtime.synchronization.SynchronizationException e) {
            uploader.d.schedule(context, attempt + 1);
        } finally {
            // The callback runs on every path, including exceptions that still propagate
            // afterwards.
            callback.run();
        }
    }
}
