/*
 * Draws a pill-shaped button whose fill grows from left to right over a rounded rectangle, with
 * the label tinted by which side of the fill edge it sits on. Init reads a stored mode. Modes 0
 * and 1 show the button fully filled, and any other value animates the fill over a stored
 * duration. fillProgress drives currentProgress through a ValueAnimator, and onDraw reads it on
 * each invalidate. resetButton and showFullyFilledButton cancel any running animator and set the
 * state directly.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import preferences.AppPreferences
import storage.PreferenceStore

class NativeCtaAnimatedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * Shared fill and text paint; onDraw sets its color, size, typeface and alignment before each
     * use, so no setting carries over between passes.
     */
    private val paint: Paint

    /**
     * Border paint; its width is set once in init, and onDraw also reads that width to inset the
     * drawing rectangle.
     */
    private val strokePaint: Paint

    private var filledColor: Int = Color.parseColor("#0b4cc0")
    private var unfilledColor: Int = Color.WHITE
    private var filledTextColor: Int = Color.WHITE
    private var unfilledTextColor: Int = Color.parseColor("#4D4D4D")

    private var progressAnimator: ValueAnimator? = null
    private var currentProgress: Int = 0 // 0-100

    private var fullyFilledMode = false

    /**
     * Copied from filledColor when the field is initialized, so later changes to filledColor do
     * not recolor the border.
     */
    private var borderColor: Int = filledColor
    private var strokeWidth: Float = 0f // in px

    private var animationDuration: Long = 300L

    init {
        strokeWidth = context.getResources().getDisplayMetrics().density * 2 // 2dp
        animationDuration = 300

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setStyle(Paint.Style.FILL)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setStrokeWidth(strokeWidth)
        strokePaint.setColor(borderColor)

        setTextAlignment(TEXT_ALIGNMENT_CENTER)

        setTextColor(unfilledTextColor)

        // A stored value of the wrong type falls back to the default
        val animationLogic: Int = try {
            (AppPreferences.preferenceStore().preferences as SharedPreferences).getInt("native_cta_animation_logic", 1)
        } catch (e: ClassCastException) {
            PreferenceStore.logTypeMismatch("native_cta_animation_logic", "Int", e)
            1
        }
        // Modes 0 and 1, including the default when the key is absent, skip the fill animation.
        // Copying the filled colors into the unfilled fields makes the whole button
        // filled-colored. Any other value animates the fill over the stored timer, default 1500
        // ms.
        if (animationLogic == 0 || animationLogic == 1) {
            unfilledTextColor = filledTextColor
            unfilledColor = filledColor
            // post queues the call on the view's message queue, so it runs after the constructor
            // has returned.
            post { showFullyFilledButton() }
        } else {
            val sidTimer: Int = try {
                (AppPreferences.preferenceStore().preferences as SharedPreferences).getInt("native_cta_slide_button_animation_timer", 1500)
            } catch (e: ClassCastException) {
                PreferenceStore.logTypeMismatch("native_cta_slide_button_animation_timer", "Int", e)
                1500
            }
            post { fillProgress(sidTimer.toLong(), true) }
        }
    }

    /**
     * Animates currentProgress from its current value up to 100 over durationMs, invalidating on
     * every frame so onDraw widens the fill. Starting from 40 with 1500 ms, the animator covers
     * only 40 to 100 in that time. At 100 it returns at once, so after showFullyFilledButton it
     * does nothing until resetButton sets progress back to 0.
     */
    private fun fillProgress(durationMs: Long = animationDuration, animated: Boolean = true) {
        if (currentProgress == 100) return
        fullyFilledMode = false // Reset full fill mode
        // Cancelling first keeps two animators from writing currentProgress at the same time.
        if (progressAnimator != null) progressAnimator!!.cancel()
        // Without animation the fill jumps straight to 100 in a single redraw.
        if (!animated) {
            currentProgress = 100
            invalidate()
            return
        }

        progressAnimator = ValueAnimator.ofInt(currentProgress, 100).apply {
            setDuration(durationMs)
            addUpdateListener {
                currentProgress = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    /**
     * Blends each ARGB channel linearly and truncates toward zero; fraction 0 gives colorStart and
     * 1 gives colorEnd. For a channel from 0 to 255 at fraction 0.5, 0 + 0.5 × 255 = 127.5 becomes
     * 127.
     */
    private fun interpolateColor(colorStart: Int, colorEnd: Int, fraction: Float): Int {
        val a1: Int = Color.alpha(colorStart)
        val r1: Int = Color.red(colorStart)
        val g1: Int = Color.green(colorStart)
        val b1: Int = Color.blue(colorStart)

        val a2: Int = Color.alpha(colorEnd)
        val r2: Int = Color.red(colorEnd)
        val g2: Int = Color.green(colorEnd)
        val b2: Int = Color.blue(colorEnd)

        val a: Int = (a1 + fraction * (a2 - a1)).toInt()
        val r: Int = (r1 + fraction * (r2 - r1)).toInt()
        val g: Int = (g1 + fraction * (g2 - g1)).toInt()
        val b: Int = (b1 + fraction * (b2 - b1)).toInt()

        return Color.argb(a, r, g, b)
    }

    override fun onDraw(canvas: Canvas) {
        val w: Float = getWidth().toFloat()
        val h: Float = getHeight().toFloat()
        // Half the height as the corner radius gives semicircular ends.
        val radius: Float = h / 2

        // Insetting by half the stroke width keeps the border fully inside the view; at density 2
        // the stroke is 4 px and the inset 2 px.
        val rect = RectF(strokePaint.getStrokeWidth() / 2, strokePaint.getStrokeWidth() / 2, w - strokePaint.getStrokeWidth() / 2, h - strokePaint.getStrokeWidth() / 2)

        // Partial fill is a share of the inset width: progress 50 on a 200 px rect gives 100 px.
        val fillWidth: Float = if (fullyFilledMode) rect.width() else (currentProgress / 100f) * rect.width()

        paint.setColor(if (fullyFilledMode) filledColor else unfilledColor)
        canvas.drawRoundRect(rect, radius, radius, paint)

        // Clipping to the rounded path and then to the fill rectangle keeps the fill's left end
        // rounded while cutting its right edge straight.
        if (!fullyFilledMode && fillWidth > 0) {
            val fillRect = RectF(rect.left, rect.top, rect.left + fillWidth, rect.bottom)

            val path = Path()
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(path)
            canvas.clipRect(fillRect)
            paint.setColor(filledColor)
            canvas.drawRoundRect(rect, radius, radius, paint)
            canvas.restore()
        }

        val buttonText: CharSequence? = getText()
        val textToDraw: String = if (buttonText != null) buttonText.toString() else ""

        paint.setTextSize(getTextSize())
        paint.setTypeface(getTypeface())
        // ascent is negative, so subtracting the mean of descent and ascent from the half height
        // centers the glyphs vertically.
        val textBaseline: Float = radius - ((paint.descent() + paint.ascent()) / 2)

        // The label is drawn twice at the same spot, each copy clipped to one side of fillWidth,
        // so its color changes where the fill edge crosses the text.
        if (fillWidth > 0) {
            canvas.save()
            canvas.clipRect(0f, 0f, fillWidth, h)
            paint.setColor(filledTextColor)
            paint.setTextAlign(Paint.Align.CENTER)
            paint.setTextSize(getTextSize())
            paint.setTypeface(getTypeface())
            canvas.drawText(textToDraw, w / 2, textBaseline, paint)
            canvas.restore()
        }

        if (fillWidth < w) {
            canvas.save()
            canvas.clipRect(fillWidth, 0f, w, h)
            paint.setColor(unfilledTextColor)
            paint.setTextAlign(Paint.Align.CENTER)
            paint.setTextSize(getTextSize())
            paint.setTypeface(getTypeface())
            canvas.drawText(textToDraw, w / 2, textBaseline, paint)
            canvas.restore()
        }

        // The border is drawn last so it lies over both the fill and the label.
        canvas.drawRoundRect(rect, radius, radius, strokePaint)
    }

    /**
     * Stops any fill and returns to an empty button; a later fillProgress call can animate again
     * from 0.
     */
    fun resetButton() {
        if (progressAnimator != null) progressAnimator!!.cancel()
        progressAnimator = null
        fullyFilledMode = false
        currentProgress = 0
        // -1 is the int value of Color.WHITE, the field's initial value.
        unfilledColor = -1
        // Back on the white background the label takes the unfilled grey again.
        unfilledTextColor = Color.parseColor("#4D4D4D")

        invalidate()
    }

    /**
     * Cancels any fill and paints the whole button in filledColor; progress 100 makes later
     * fillProgress calls return early.
     */
    fun showFullyFilledButton() {
        if (progressAnimator != null) progressAnimator!!.cancel()
        progressAnimator = null
        fullyFilledMode = true
        currentProgress = 100
        unfilledColor = filledColor

        invalidate()
    }
}
