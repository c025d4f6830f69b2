package app.task;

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
    }
}
