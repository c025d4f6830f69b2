/*
 * Holds one int per WorkerState constant, filled once when the class loads. PARKING to TERMINATED
 * get 1 to 5, and any constant not assigned below keeps 0.
 */
package app.scheduler;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

// Ordinal lookup table for switches over worker states
public final class WorkerStateSwitchMap {
    /**
     * Sized from values() when the class loads, so the length always matches the enum present at
     * runtime.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        // Entries are stored at each state's ordinal, so table[state.ordinal()] gives 1 for
        // PARKING regardless of where PARKING sits in the enum.
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
