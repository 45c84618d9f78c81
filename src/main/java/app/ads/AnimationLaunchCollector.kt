/*
 * Turns flow values into a repeating text-size pulse on a button. Each emitted "1" builds a
 * ValueAnimator from 16 to 22, and track keeps only the newest one running. Mode 0 casts the
 * button to MaterialButton first; any other mode uses it as a plain Button. An emitted value that
 * is not a String throws ClassCastException out of emit.
 */
package app.ads

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.FlowCollector

class AnimationLaunchCollector(private val controller: NativeAdLoader, private val button: Button, private val mode: Int) : FlowCollector<Any?> {
    /**
     * Last animator passed to track; the attach listener compares against it so an older animator
     * is not restarted when the button is reattached.
     */
    private var runningAnimator: ValueAnimator? = null

    /** The animator runs while the button is on the window and stops when the button leaves it. */
    private fun track(animator: ValueAnimator) {
        runningAnimator?.cancel()
        runningAnimator = animator
        button.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The identity check lets only the current animator restart on reattach, while
            // detaching cancels whichever animator the listener belongs to.
            override fun onViewAttachedToWindow(v: View) { if (runningAnimator === animator) animator.start() }
            override fun onViewDetachedFromWindow(v: View) { animator.cancel() }
        })
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Only the exact string "1" starts an animation, and any other value is ignored.
                // Each "1" starts a new animator and stops the one already running.
                if (value as String == "1") {
                    val materialButton = button as MaterialButton
                    // With REVERSE and INFINITE the value climbs 16 to 22 over 1500 ms and falls
                    // back over the next 1500 ms, so one full pulse takes 3 s and never ends on
                    // its own.
                    val animator = ValueAnimator.ofFloat(16.0f, 22.0f).apply {
                        duration = 1500
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        interpolator = AccelerateDecelerateInterpolator()

                        addUpdateListener(TextSizeUpdateListener(materialButton))

                        addListener(TextSizeAnimatorListener(1))
                    }
                    // track runs before start so the previous animator is cancelled before the new
                    // one begins.
                    track(animator)
                    animator.start()
                }
            }
            else -> {
                // Same animator as mode 0, but it drives the Button directly and logs through
                // listener mode 0.
                if (value as String == "1") {
                    val animator = ValueAnimator.ofFloat(16.0f, 22.0f).apply {
                        duration = 1500
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        interpolator = AccelerateDecelerateInterpolator()

                        addUpdateListener(TextSizeUpdateListener(button))

                        addListener(TextSizeAnimatorListener(0))
                    }
                    track(animator)
                    animator.start()
                }
            }
        }
    }
}
