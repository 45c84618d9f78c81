/*
 * Runs one navigation step the first time the observed lifecycle resumes: onResume detaches the
 * observer and launches a job on the main dispatcher that pops or navigates up through the stored
 * NavController. Because removal comes first, later resumes launch nothing, and every other
 * lifecycle callback does nothing. The job lives in owner's lifecycle scope, so it is cancelled if
 * that owner is destroyed before it runs.
 */
package ui.navigation;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * actionId 0 launches PopBackStackJob, which calls controller.popBackStack(). Any other value
 * launches PopBackStackRetryJob, which calls controller.navigateUp().
 */
public final class LifecycleActionObserver implements DefaultLifecycleObserver {
    public final int actionId;
    public final LifecycleOwner owner;
    /**
     * Only handed to the launched job; this observer never calls it directly.
     */
    public final NavController controller;

    /**
     * The constructor does not register the observer. The caller adds it to a lifecycle, and
     * androidx dispatches onResume at once if that lifecycle is already resumed.
     */
    public LifecycleActionObserver(LifecycleOwner owner, NavController controller, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.controller = controller;
    }

    private void noOpCreate(LifecycleOwner lifecycleOwner) {
    }

    private void noOpDestroyA(LifecycleOwner lifecycleOwner) {
    }

    private void noOpDestroyB(LifecycleOwner lifecycleOwner) {
    }

    private void noOpPauseA(LifecycleOwner lifecycleOwner) {
    }

    private void noOpPauseB(LifecycleOwner lifecycleOwner) {
    }

    private void noOpResumeA(LifecycleOwner lifecycleOwner) {
    }

    private void noOpResumeB(LifecycleOwner lifecycleOwner) {
    }

    private void noOpStartA(LifecycleOwner lifecycleOwner) {
    }

    private void noOpStopA(LifecycleOwner lifecycleOwner) {
    }

    private void noOpStopB(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        switch (this.actionId) {
            case 0:
                // Both branches remove this observer before launching, and they launch in owner's
                // scope, which need not be lifecycleOwner's.
                lifecycleOwner.getLifecycle().removeObserver(this);
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.owner);
                // Dispatchers.Main with CoroutineStart.DEFAULT posts the job rather than running
                // it inside this callback, so navigation happens after onResume returns.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PopBackStackJob(this.controller));
                break;
            default:
                // Same steps as case 0; only the job type differs.
                lifecycleOwner.getLifecycle().removeObserver(this);
                LifecycleCoroutineScope retryScope = LifecycleOwnerKt.getLifecycleScope(this.owner);
                BuildersKt.launch(retryScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PopBackStackRetryJob(this.controller));
                break;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        // Empty switch: onCreate does nothing, and onPause, onDestroy, onStart and onStop below
        // behave the same.
        switch (this.actionId) {
        }
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        switch (this.actionId) {
        }
    }
}
