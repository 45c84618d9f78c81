/*
 * Schedules ad refreshes on the main thread through a Handler and ties them to a lifecycle owner:
 * onResume starts the cycle, and onPause and onDestroy stop it. The isRefreshing flag keeps the
 * single refreshRunnable from being posted twice, and stopRefreshCycle removes it from the
 * handler's queue. The runnable holds a reference to this manager. refreshAction passes each
 * refresh on to the callback's onRefresh.
 */
package app.ads.refresh;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.ads.AdRefreshCallback;


public final class AdRefreshManager implements DefaultLifecycleObserver {

    public final long refreshIntervalMs;
    public final AdRefreshCallback adListener;
    public final Handler handler;
    /**
     * Set by startRefreshCycle and cleared by stopRefreshCycle; it is the only guard against
     * posting the runnable a second time.
     */
    public boolean isRefreshing;
    public final RefreshRunnable refreshRunnable;

    public AdRefreshManager(long refreshIntervalMs, AdRefreshCallback adListener) {
        this.refreshIntervalMs = refreshIntervalMs;
        this.adListener = adListener;
        // Bound to the main looper, so the runnable runs on the main thread whichever thread
        // builds the manager.
        this.handler = new Handler(Looper.getMainLooper());
        // One shared instance, so removeCallbacks in stopRefreshCycle matches exactly what
        // startRefreshCycle posted.
        this.refreshRunnable = new RefreshRunnable(this);
    }

    public final void startRefreshCycle() {
        if (!this.isRefreshing) {
            Log.d("AdRefreshManager", "Starting refresh cycle");
            this.isRefreshing = true;
            // The first run comes one full interval after start, not at once; with 30000 it comes
            // 30 s after onResume.
            this.handler.postDelayed(this.refreshRunnable, this.refreshIntervalMs);
        } else {
            Log.d("AdRefreshManager", "Refresh cycle already running");
        }
    }

    /** The interval between two refreshes. */
    public final long getIntervalMs() {
        return this.refreshIntervalMs;
    }

    /** Runs one refresh. */
    public final void refreshAction() {
        this.adListener.onRefresh();
    }

    /** Starts the interval again from now (after a manual reload). */
    public final void resetCycleOrCLog() {
        // Stopping first clears the flag so the start is not skipped, and it drops the pending
        // post so the new one gets a full interval.
        this.stopRefreshCycle();
        this.startRefreshCycle();
    }

    public final void cancel() {
        this.stopRefreshCycle();
    }

    public final void stopRefreshCycle() {
        if (this.isRefreshing) {
            Log.d("AdRefreshManager", "Stopping refresh cycle");
            // Removes only pending posts; it does not interrupt a run already in progress.
            this.handler.removeCallbacks(this.refreshRunnable);
            this.isRefreshing = false;
        } else {
            Log.d("AdRefreshManager", "Refresh cycle already stopped");
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d("AdRefreshManager", "Lifecycle onResume -> starting refresh");
        this.startRefreshCycle();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Log.d("AdRefreshManager", "Lifecycle onPause -> stopping refresh");
        // Pausing drops the pending post, so the next resume waits a full interval rather than the
        // time that was left.
        this.stopRefreshCycle();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.d("AdRefreshManager", "Lifecycle onDestroy -> stopping refresh");
        // After a normal onPause the cycle is already stopped, and this call only logs.
        this.stopRefreshCycle();
    }
}
