package app.splash

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle

/**
 * The countdown survives pause and resume because each pause subtracts the time run so far. For
 * example, 12000 ms paused after 4000 ms resumes with 8000 ms left.
 */
class LifecycleAwareTimer(val durationMillis: Long, val onFinished: () -> Unit) : DefaultLifecycleObserver {

    // Starts with the full duration.
    var remainingTime: Long = durationMillis
    var startTime: Long = 0L
    var running: Boolean = false
    private var finished: Boolean = false
    val handler = Handler(Looper.getMainLooper())
    // When the countdown ends: the timer stops running and onFinished is called.
    val resumeRunnable = Runnable {
        running = false
        finished = true
        onFinished()
    }

    /**
     * Pauses the countdown and stops observing the given lifecycle.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        // Only pauses and removes the observer; it never adds one.
        pause()
        lifecycle.removeObserver(this)
        Log.d("LifecycleAwareTimer", "Timer cancelled and lifecycle observer removed")
    }

    // Pauses the countdown when the lifecycle is paused.
    override fun onPause(owner: LifecycleOwner) {
        Log.d("LifecycleAwareTimer", "Lifecycle onPause triggered")
        pause()
    }

    // Resumes the countdown when the lifecycle is resumed.
    override fun onResume(owner: LifecycleOwner) {
        Log.d("LifecycleAwareTimer", "Lifecycle onResume triggered")
        resume()
    }

    /**
     * Pauses the countdown if it's running, preserving the remaining time.
     */
    fun pause() {
        // running makes pause and resume idempotent. Without it, a second resume would post
        // resumeRunnable twice and a second pause would subtract the elapsed time again.
        if (!running) {
            Log.d("LifecycleAwareTimer", "Timer not running, pause() skipped")
            return
        }

        handler.removeCallbacks(resumeRunnable) // cancel the pending callback

        val elapsedTime = System.currentTimeMillis() - startTime
        remainingTime -= elapsedTime // adjust remaining time
        running = false

        Log.d("LifecycleAwareTimer", "Timer paused, elapsed: $elapsedTime ms, remaining: $remainingTime ms")
    }

    /**
     * Resumes the countdown from where it left off.
     */
    fun resume() {
        if (running) {
            Log.d("LifecycleAwareTimer", "Timer already running, resume() skipped")
            return
        }
        if (finished) {
            Log.d("LifecycleAwareTimer", "Timer already finished, resume() skipped")
            return
        }

        // Marks the start of this run so the next pause can measure it.
        startTime = System.currentTimeMillis()
        handler.postDelayed(resumeRunnable, remainingTime) // schedule callback
        running = true

        Log.d("LifecycleAwareTimer", "Timer resumed, remainingTime: $remainingTime ms")
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
