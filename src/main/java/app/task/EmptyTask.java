package app.task;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * A task that does nothing when run.
 */
public final class EmptyTask implements Runnable {

    /**
     * One shared instance serves every caller, since the task holds no state.
     */
    public static final EmptyTask instance = new EmptyTask();

    @Override
    public final void run() {
        // Only reads a static field of the receiver; no other work is done.
        int i = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}
