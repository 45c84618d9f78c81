package app.ads

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.Button

/**
 * The native call-to-action text pulse (modes 0 and 1 of AnimatorUpdateHandler, the same code for a
 * MaterialButton and a plain Button).
 */
class TextSizeUpdateListener(private val button: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, animatedValue)

        // requestLayout is needed as well as invalidate because larger text can change the
        // button's measured size.
        button.invalidate()
        button.requestLayout()
    }
}
