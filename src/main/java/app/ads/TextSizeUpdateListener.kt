package app.ads

import android.animation.ValueAnimator
import android.widget.Button

/**
 * The native call-to-action text pulse (modes 0 and 1 of AnimatorUpdateHandler, the same code for a
 * MaterialButton and a plain Button).
 */
class TextSizeUpdateListener(private val button: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the animated value is taken as a size
        // in scaled pixels.
        button.setTextSize(2, animatedValue)

        // requestLayout is needed as well as invalidate because larger text can change the
        // button's measured size.
        button.invalidate()
        button.requestLayout()
    }
}
