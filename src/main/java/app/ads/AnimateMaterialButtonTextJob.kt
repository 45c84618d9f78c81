package app.ads

import android.util.Log
import android.widget.Button
import kotlin.coroutines.cancellation.CancellationException
import app.ads4.AdServices

/**
 * Collects until the flow completes. Cancellation is passed on; any other Throwable, including
 * the collector's cast failures, is logged and not rethrown.
 */
suspend fun NativeAdLoader.animateMaterialButtonText(button: Button) {
    try {
        AdServices.dataStoreManager.getTaskFlow(
            "native_cta_animation_logic"
        )
            .collect(AnimationLaunchCollector(this, button, 0))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Log.e("AdError", "Error animateButtonTextMaterialButton  animation logic: " + e.message)
    }
}
