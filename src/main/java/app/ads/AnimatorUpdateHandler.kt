/*
 * Drives many kinds of UI from ValueAnimator frames, with mode choosing how to cast target and
 * what to change. Modes 0 and 1 resize button text. Mode 2 fades a drawer scrim, 3 feeds an
 * interpolated fraction into a progress value, and 4 advances an animated drawable. Mode 5 sets
 * drawable alpha, 6 delegates to the CTA button, 7 scales a time-bar scrubber, and any other mode
 * fades a FadeController's view.
 */
package app.ads

import android.animation.ValueAnimator
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.animation.InterpolatedAnimatorHolder
import app.drawable.AnimatedDrawable
import app.drawable.AutoEnabledState
import app.ui.fade.FadingDrawable
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeCtaAnimatedButton
import app.ui.scrim.ScrimColors
import app.graphics.ColorAlphaUtil
import app.util.ArgbEvaluatorUtil
import app.ui.overlay.FadeController

class AnimatorUpdateHandler(private val target: Any, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val animatedValue = animation.animatedValue as Float
                val materialButton = target as MaterialButton

                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 16 to 22 values are sp.
                // requestLayout is needed because larger text can change the button's measured
                // size.
                materialButton.setTextSize(2, animatedValue)

                materialButton.invalidate()
                materialButton.requestLayout()
            }
            1 -> {
                val animatedValue = animation.animatedValue as Float
                val button = target as Button

                button.setTextSize(2, animatedValue)

                button.invalidate()
                button.requestLayout()
            }
            2 -> {
                // Blends from ScrimColors.scrim toward 0, which is fully transparent, by the
                // animation fraction, then passes the result with the fixed translucent black to
                // withAlpha.
                val evaluate = ArgbEvaluatorUtil.evaluate(animation.animatedFraction, ScrimColors.scrim, 0)
                // 0x99000000: translucent black scrim base color
                val withAlpha = ColorAlphaUtil.withAlpha(-1728053248, evaluate)
                (target as DrawerLayout).setScrimColor(withAlpha)
            }

            3 -> {
                val holder = target as InterpolatedAnimatorHolder
                // Reads the fraction from the holder's own animator rather than from the one
                // passed in, then applies the holder's interpolator to it.
                val fraction = holder.animator.animatedFraction
                val value2 = holder.interpolator.getInterpolation(fraction)
                holder.progress.value = value2
            }
            4 -> {
                val drawable = target as AnimatedDrawable
                val autoState = drawable.autoEnabledState
                // A null autoEnabledState is treated as AUTOMATIC. Only ENABLED redraws through
                // invalidateSelf; AUTOMATIC and any other state hand the next frame to
                // animationCallback when one is set.
                if ((if (autoState == null) AutoEnabledState.AUTOMATIC else autoState) == AutoEnabledState.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val callback = drawable.animationCallback
                    if (callback != null) {
                        callback.onFrameChanged(drawable.frameSource.nextFrame())
                    }
                }
            }
            5 -> {
                val drawable = target as FadingDrawable
                val alpha = animation.animatedValue as Float
                drawable.drawable.setAlpha(alpha)
            }
            6 -> NativeCtaAnimatedButton.onProgressAnimationUpdate(target as NativeCtaAnimatedButton, animation)
            7 -> {
                val timeBar = target as DefaultTimeBar
                timeBar.scrubberScale = animation.animatedValue as Float
                // Only the seek bounds are invalidated, limiting the redraw to the bar area.
                timeBar.invalidate(timeBar.seekBounds)
            }
            else -> {
                val config = target as FadeController
                val animatedFraction = animation.animatedValue as Float
                // The value is scaled to 0 to 255 and truncated for the view, while the controller
                // keeps the raw fraction; for example 0.5 gives 127.
                config.view.setAlpha((255 * animatedFraction).toInt())
                config.alpha = animatedFraction
            }
        }
    }
}
