package app.compose.lifecycle

import androidx.lifecycle.A_2
import app.dispatch.DefaultLifecycleProvider
import app.dispatch.LifecycleProvider
import app.functions.ComponentFactory
import app.markers.ObsoleteMarker

/**
 * Resolved once when the holder is first used; falls back to a DefaultLifecycleProvider when
 * reflection finds no usable owner local.
 */
object LifecycleOwnerHolder {
    @JvmField
    val lifecycleOwnerLocal: LifecycleProvider = findLocalLifecycleOwner()
        ?: DefaultLifecycleProvider(ComponentFactory(2))

    // Reads the owner local from the Compose UI platform class by reflection; a getter carrying the marker annotation is ignored
    private fun findLocalLifecycleOwner(): LifecycleProvider? {
        // Any failure (class or method absent, invocation error) is caught and yields null, which
        // selects the fallback.
        return try {
            val compositionLocalsClass = A_2::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val method = compositionLocalsClass.getMethod("getLocalLifecycleOwner")

            if (method.annotations.any { it is ObsoleteMarker }) {
                null
            } else {
                // A result of another type becomes null.
                method.invoke(null) as? LifecycleProvider
            }
        } catch (e: Throwable) {
            null
        }
    }
}
