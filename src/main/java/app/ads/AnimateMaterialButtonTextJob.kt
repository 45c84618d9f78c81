package app.ads

import android.util.Log
import android.widget.Button
import app.ads4.AdServices

/**
 * Collects until the flow completes. Any Throwable, including cancellation and the collector's
 * cast failures, is logged and not rethrown.
 */
suspend fun NativeAdLoader.animateMaterialButtonText(button: Button) {
    try {
        AdServices.dataStoreManager.getTaskFlow(
            "native_cta_animation_logic"
        )
            .collect(AnimationLaunchCollector(this, button, 0))
    } catch (e: Throwable) {
        Log.e("AdError", "Error animateButtonTextMaterialButton  animation logic: " + e.message)
    }
}
