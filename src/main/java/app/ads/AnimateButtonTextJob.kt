/*
 * Collects the native_cta_animation_logic task flow into an AnimationLaunchCollector in mode 1,
 * its plain-Button branch; cancellation is rethrown and every other error is only logged.
 */
package app.ads

import android.util.Log
import android.widget.Button
import kotlin.coroutines.cancellation.CancellationException
import app.ads4.AdServices

suspend fun NativeAdLoader.animateButtonText(button: Button) {
    try {
        AdServices.dataStoreManager.getTaskFlow(
            "native_cta_animation_logic"
        )
            .collect(AnimationLaunchCollector(this, button, 1))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Log.e("AdError", "Error during animateButtonText logic: " + e.message)
    }
}
