/*
 * Keeps one ten-minute timer per work spec id on a single-thread scheduled executor, together with
 * the listener given for that id. Both maps change only while lock is held. startTimer first stops
 * any timer already held for the id, records the new task and listener, then schedules the task.
 * stopTimer takes the id's entries out of the maps and does not touch the executor.
 */
package app.core;

import androidx.work.Logger;
import app.work.EmulatedPause;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {

    public static final String TAG = Logger.tagWithPrefix("WorkTimer");
    public final Object lock;
    public final HashMap listeners;
    /**
     * One thread, so scheduled tasks run one at a time, in order of their due time.
     */
    public final ScheduledExecutorService executor;
    public final HashMap timerTasks;

    public WorkTimer() {
        TimerThreadFactory timerThreadFactory = new TimerThreadFactory();
        timerThreadFactory.counter = 0;
        this.timerTasks = new HashMap();
        this.listeners = new HashMap();
        this.lock = new Object();
        this.executor = Executors.newSingleThreadScheduledExecutor(timerThreadFactory);
    }

    public final void startTimer(String workSpecId, EmulatedPause listener) {
        synchronized (this.lock) {
            Logger.get().debug(TAG, "Starting timer for " + workSpecId);
            // Clears the entries of an earlier timer for the same id; synchronized is reentrant,
            // so taking the same lock again here is allowed.
            stopTimer(workSpecId);
            TimerTask2 timerTask = new TimerTask2(this, workSpecId);
            // The task and listener are always put together, which keeps the two maps keyed by the
            // same ids.
            this.timerTasks.put(workSpecId, timerTask);
            this.listeners.put(workSpecId, listener);
            // Fires after ten minutes unless the timer is stopped first.
            this.executor.schedule(timerTask, 600000L, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopTimer(String workSpecId) {
        synchronized (this.lock) {
            TimerTask2 timerTask = (TimerTask2) this.timerTasks.remove(workSpecId);
            if (timerTask != null) {
                Logger.get().debug(TAG, "Stopping timer for " + workSpecId);
                // The listener is removed only when a task was registered, since startTimer always
                // adds both together.
                this.listeners.remove(workSpecId);
            }
        }
    }
}
