/*
 * Converts AdJsonWrapper to and from a two-element structure through kotlinx.serialization's
 * encoder and decoder. Both directions share one descriptor and the companion's lazy map
 * serializers, addressed by element index 0 and 1. Decoding records each element it meets in a bit
 * mask and rejects the result unless both were seen. Encoding always writes both elements in a
 * fixed order.
 */
package app.adconfig

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AdJsonWrapperSerializer : GeneratedSerializer<AdJsonWrapper> {
    /**
     * Both elements are required, so a missing key fails in deserialize rather than taking a
     * default.
     */
    public override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.example.kamai2.utils.AdJsonWrapper") {
            element("intCacheList", MapSerializer(String.serializer(), String.serializer()).descriptor, isOptional = false)
            element("intShowList", MapSerializer(String.serializer(), String.serializer()).descriptor, isOptional = false)
        }

    /**
     * Each call forces the lazy values, which builds both map serializers on first use.
     */
    override fun childSerializers(): Array<KSerializer<*>> = AdJsonWrapper.lazySerializers.map { it.value }.toTypedArray()

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): AdJsonWrapper {
        val serialDescriptor = descriptor
        // The structure opened here is closed by endStructure only after the loop has consumed
        // every element.
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val kSerializerArr = AdJsonWrapper.lazySerializers
        var map: Map<String, String>? = null
        // bit mask of the elements read so far
        var i = 0
        var map2: Map<String, String>? = null
        // z stays true until the decoder reports the end of the structure with -1, which is
        // CompositeDecoder.DECODE_DONE.
        var z = true
        while (z) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor = serialDescriptor)
            if (elementIndex == -1) {
                z = false
            } else if (elementIndex == 0) {
                map = compositeDecoder.decodeSerializableElement(
                    descriptor = serialDescriptor,
                    index = 0,
                    deserializer = kSerializerArr[0].value as DeserializationStrategy<Any?>,
                    previousValue = map
                ) as Map<String, String>
                // Bit 0 marks intCacheList as seen; reading only this element leaves i at 1.
                i = i or 1
            } else if (elementIndex == 1) {
                map2 = compositeDecoder.decodeSerializableElement(
                    descriptor = serialDescriptor,
                    index = 1,
                    deserializer = kSerializerArr[1].value as DeserializationStrategy<Any?>,
                    previousValue = map2
                ) as Map<String, String>
                // Bit 1 marks intShowList; once both are read, i is 3.
                i = i or 2
            } else {
                // Any other index is an element that the descriptor does not define.
                throw SerializationException("An unknown field for index $elementIndex")
            }
        }
        compositeDecoder.endStructure(descriptor = serialDescriptor)
        // Example: if only intShowList is present, i is 2, and 2 and 3 gives 2, not 3, so the
        // exception reports the unset element.
        if (3 != (i and 3)) {
            throwMissingFieldException(i, 3, serialDescriptor)
        }
        // Both maps are assigned at this point because both mask bits passed the check above.
        return AdJsonWrapper(intCacheList = map!!, intShowList = map2!!)
    }

    /**
     * Writes both elements in index order to match the descriptor, then closes the structure.
     */
    override fun serialize(encoder: Encoder, value: AdJsonWrapper) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor = serialDescriptor)
        val kSerializerArr = AdJsonWrapper.lazySerializers
        compositeEncoder.encodeSerializableElement(
            descriptor = serialDescriptor,
            index = 0,
            serializer = kSerializerArr[0].value as SerializationStrategy<Any?>,
            value = value.intCacheList
        )
        compositeEncoder.encodeSerializableElement(
            descriptor = serialDescriptor,
            index = 1,
            serializer = kSerializerArr[1].value as SerializationStrategy<Any?>,
            value = value.intShowList
        )
        compositeEncoder.endStructure(descriptor = serialDescriptor)
    }
}
