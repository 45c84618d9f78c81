/*
 * Lets the fragment's press handlers run one repeating action at a time. The job is bound to the
 * lifecycle scope of whatever owns the view, so it also ends when that lifecycle is destroyed.
 * repeatJob keeps the job so it can be cancelled later.
 */
package app.cast.controller;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class LongPressRepeater {
    /**
     * Public so other code can cancel the job. It is null before the first start, and also after a
     * start on a view that has no lifecycle owner.
     */
    public Job repeatJob;
    public final ControllerVideoFragment fragment;

    public LongPressRepeater(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    // Cancels the running repeat job and starts a new one in the view's lifecycle scope.
    public final void startRepeat(View view, float delta) {
        Job job = this.repeatJob;
        if (job != null) {
            job.cancel(null);
        }
        // The owner is looked up through the view tree. A view not attached under a lifecycle
        // owner gets no new job at all, while the earlier job stays cancelled.
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(view);
        this.repeatJob = owner != null ? BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> VolumeRepeatJobKt.volumeRepeatJob(scope, this.fragment, delta, view, continuation)) : null;
    }
}
