package app.splash

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The element order in the descriptor fixes the indexes 0 to 2 used by deserialize, serialize and
 * childSerializers. All three must change together.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SplashAdConfigSerializer : GeneratedSerializer<SplashAdConfig> {override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.example.kamai2.splash.SplashAdConfig") { element("timeoutMillis", Long.serializer().descriptor, isOptional = true)
        element("appOpenUnitId", String.serializer().descriptor, isOptional = false)
        element("interstitialUnitId", String.serializer().descriptor, isOptional = false)

    }

    // This method provides the child serializers for the properties of your data class.
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Long.serializer(), // For timeoutMillis
            String.serializer(), // For appOpenUnitId
            String.serializer()     // For interstitialUnitId
        )
    }

    // This method reads data from the input stream and constructs an instance of your data class.
    override fun deserialize(decoder: Decoder): SplashAdConfig {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var timeoutMillis = 0L
        var appOpenUnitId: String? = null
        var interstitialUnitId: String? = null
        // Bit 1 marks timeoutMillis, bit 2 appOpenUnitId and bit 4 interstitialUnitId.
        var bitMask = 0

        var shouldDecode = true
        while (shouldDecode) {
            // Fields may arrive in any order; any index outside 0 to 2 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false // We're done
                0 -> {
                    timeoutMillis = input.decodeLongElement(descriptor, 0)
                    bitMask = bitMask or 1 // Set bit for field 0
                }
                1 -> {
                    appOpenUnitId = input.decodeStringElement(descriptor, 1)
                    bitMask = bitMask or 2 // Set bit for field 1
                }
                2 -> {
                    interstitialUnitId = input.decodeStringElement(descriptor, 2)
                    bitMask = bitMask or 4 // Set bit for field 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Both unit ids are required; a missing timeout falls back to its default.
        if (6 != (bitMask and 6)) {
            // Lists only the missing ids, e.g. bitMask 3 names interstitialUnitId alone.
            val missing = (1..2).filter { (bitMask and (1 shl it)) == 0 }.map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // The 12000 fallback matches the primary constructor default. Both ids are non-null here
        // because bits 2 and 4 are set.
        return SplashAdConfig(if ((bitMask and 1) == 0) 12000L else timeoutMillis, appOpenUnitId!!, interstitialUnitId!!)
    }


    // This method writes an instance of your data class to the output stream.
    override fun serialize(encoder: Encoder, value: SplashAdConfig) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // Encode the 'timeoutMillis' property unless it's the default value.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.timeoutMillis != 12000L) {
            // Leaving out 12000 still round-trips, because deserialize restores 12000 when the
            // field is absent.
            output.encodeLongElement(descriptor, 0, value.timeoutMillis)
        }
        output.encodeStringElement(descriptor, 1, value.appOpenUnitId)
        output.encodeStringElement(descriptor, 2, value.interstitialUnitId)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray() // Our class has no generic type parameters, so this is empty.
    }
}
