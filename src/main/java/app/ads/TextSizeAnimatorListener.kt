/*
 * Logs each lifecycle stage of a text-size animator under the AnimateButton tag; both mode
 * branches write identical messages, so mode changes nothing in the output.
 */
package app.ads

import android.animation.Animator
import android.util.Log

class TextSizeAnimatorListener(private val mode: Int) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> Log.d("AnimateButton", "Text size animation cancelled")
            else -> Log.d("AnimateButton", "Text size animation cancelled")
        }
    }

    /**
     * The infinitely repeating animators from AnimationLaunchCollector reach this only after being
     * cancelled, and Android reports the cancel before the end.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> Log.d("AnimateButton", "Text size animation ended")
            else -> Log.d("AnimateButton", "Text size animation ended")
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> Log.d("AnimateButton", "Text size animation repeated")
            else -> Log.d("AnimateButton", "Text size animation repeated")
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> Log.d("AnimateButton", "Text size animation started")
            else -> Log.d("AnimateButton", "Text size animation started")
        }
    }
}
