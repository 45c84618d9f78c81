/*
 * Repeating refresh tick: each run calls the manager's refresh action, then reposts this same
 * runnable on the manager's handler, so the ticks chain on.
 */
package app.ads.refresh;

import android.util.Log;

/** The repeating refresh tick of an AdRefreshManager (kind 2 of TaskRunner). */
public final class RefreshRunnable implements Runnable {
    private final AdRefreshManager self;

    public RefreshRunnable(AdRefreshManager self) {
        this.self = self;
    }

    @Override
    public void run() {
        Log.d("AdRefreshManager", "Running refresh action...");
        self.refreshAction();
        // The interval is read anew on each tick, so a changed interval applies from the next
        // post.
        long intervalMs = self.getIntervalMs();
        Log.d("AdRefreshManager", "Scheduling next refresh in " + intervalMs + " ms");
        self.handler.postDelayed(this, intervalMs);
    }
}
