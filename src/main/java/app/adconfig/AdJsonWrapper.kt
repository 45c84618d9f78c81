/*
 * Holds two string-to-string maps in one serializable value. Its encoding is handed to
 * AdJsonWrapperSerializer, which reads the element serializers kept here.
 */
package app.adconfig

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

@Serializable(with = AdJsonWrapperSerializer::class)
data class AdJsonWrapper(
    val intCacheList: Map<String, String>,
    val intShowList: Map<String, String>
) {
    /**
     * Order matters: the serializer uses index 0 for intCacheList and index 1 for intShowList.
     */
    companion object {
        // Serializers of the two map fields, created on first use
        val lazySerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) }
        )
    }
}
