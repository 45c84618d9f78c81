/*
 * Receives a PixelCopy result and picks what runs next: in mode 0, the primary runnable on success
 * and the fallback otherwise; any other mode passes both objects and the code to ab_2.a.
 */
package app.rendalix

import android.view.PixelCopy
import com.inmobi.media.ab_2
import kotlin.jvm.internal.s_2

class PixelCopyCallback(
    val mode: Int,
    val primary: Any,
    val fallback: Any
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        when (mode) {
            0 -> {
                val frameRunnable = primary as CaptureFrameRunnable
                val captureRunnable = fallback as CaptureRunnable
                try {
                    if (copyResult == PixelCopy.SUCCESS) {
                        frameRunnable.run()
                    } else {
                        captureRunnable.run()
                    }
                } catch (e: Throwable) {
                    // Also reached when the primary runnable throws.
                    captureRunnable.run()
                }
            }
            else -> {
                ab_2.a(primary as s_2, fallback as ab_2, copyResult)
            }
        }
    }
}
