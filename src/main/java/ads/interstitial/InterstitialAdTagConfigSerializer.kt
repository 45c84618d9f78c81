package ads.interstitial

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Hand-written serializer in the shape of plugin output. Descriptor element order fixes indices 0
 * to 7, and deserialize, serialize and childSerializers must all keep that same order.
 */
@OptIn(InternalSerializationApi::class)
object InterstitialAdTagConfigSerializer : GeneratedSerializer<InterstitialAdTagConfig> {

    // The descriptor tells serialization libraries how the class fields are organized.
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.example.kamai2.interstitial.InterstitialAdTagConfig") {
            element("tag", String.serializer().descriptor, isOptional = false)
            element("adUnitId", String.serializer().descriptor, isOptional = false)
            element("ldAdUnitId", String.serializer().descriptor, isOptional = false)
            element("autoReload", Boolean.serializer().descriptor, isOptional = false)
            element("loadAndShow", Boolean.serializer().descriptor, isOptional = false)
            element("timeoutMillis", Long.serializer().descriptor, isOptional = false)
            element("loadingDelayMillis", Long.serializer().descriptor, isOptional = false)
            element("showLoadingDialog", Boolean.serializer().descriptor, isOptional = false)
        }

    // Generated serializer needs serializer for each property.
    // These are used internally when encoding/decoding the class.
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), Boolean.serializer(), Long.serializer(), Long.serializer(), Boolean.serializer())

    // Deserialize converts encoded data into an InterstitialAdTagConfig object.
    // It reads each field one by one using the descriptor.
    override fun deserialize(decoder: Decoder): InterstitialAdTagConfig {
        val dec = decoder.beginStructure(descriptor)

        // Local variables hold temporary values while reading the data.
        // They are assigned as each serialized field is decoded, then used to create the final object.
        var tag: String? = null
        var adUnitId: String? = null
        var ldAdUnitId: String? = null
        // These starting values are placeholders only. The mask check rejects the input before any
        // unset one could reach the object.
        var autoReload = false
        var loadAndShow = false
        var timeoutMillis = 0L
        var loadingDelayMillis = 0L
        var showLoadingDialog = false
        // Bit mask tracks which required fields were found in the data.
        // Each field sets one bit so we can detect missing fields.
        var bits = 0
        // Fields may arrive in any order until DECODE_DONE. A repeated field overwrites the
        // earlier value and sets the same bit again.
        while (true) {
            val index = dec.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> {
                    tag = dec.decodeStringElement(descriptor, 0)
                    // Bit n marks index n. All eight fields give 0xFF (0b11111111), so adding a
                    // ninth field means the expected mask becomes 0x1FF.
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    adUnitId = dec.decodeStringElement(descriptor, 1)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    ldAdUnitId = dec.decodeStringElement(descriptor, 2)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    autoReload = dec.decodeBooleanElement(descriptor, 3)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    loadAndShow = dec.decodeBooleanElement(descriptor, 4)
                    bits = bits or (1 shl 4)
                }
                5 -> {
                    timeoutMillis = dec.decodeLongElement(descriptor, 5)
                    bits = bits or (1 shl 5)
                }
                6 -> {
                    loadingDelayMillis = dec.decodeLongElement(descriptor, 6)
                    bits = bits or (1 shl 6)
                }
                7 -> {
                    showLoadingDialog = dec.decodeBooleanElement(descriptor, 7)
                    bits = bits or (1 shl 7)
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // The structure is closed before the mask check. A missing field then throws and names the
        // absent elements, which is why the three !! below cannot fail.
        dec.endStructure(descriptor)
        // A missing field means the input did not contain an expected field.
        if (bits != 0xFF) throwMissingFieldException(bits, 0xFF, descriptor)

        // If all required fields are present, create the same data class object used by app logic.
        // Defaults are not relied on here because every field was found from the incoming data.
        return InterstitialAdTagConfig(
            tag           = tag!!,
            adUnitId      = adUnitId!!,
            ldAdUnitId    = ldAdUnitId!!,
            autoReload    = autoReload,
            loadAndShow   = loadAndShow,
            timeoutMillis = timeoutMillis,
            loadingDelayMillis = loadingDelayMillis,
            showLoadingDialog = showLoadingDialog
        )
    }

    // Serialize converts an InterstitialAdTagConfig object into encoded data.
    // It writes each property using the same field names and order as the descriptor.
    override fun serialize(encoder: Encoder, value: InterstitialAdTagConfig) {
        // All eight fields are always written, in index order, so output decoded by deserialize
        // passes its mask check.
        val enc = encoder.beginStructure(descriptor)
        // Each encode call writes one field using the matching descriptor index.
        enc.encodeStringElement(descriptor, 0, value.tag)
        enc.encodeStringElement(descriptor, 1, value.adUnitId)
        enc.encodeStringElement(descriptor, 2, value.ldAdUnitId)
        enc.encodeBooleanElement(descriptor, 3, value.autoReload)
        enc.encodeBooleanElement(descriptor, 4, value.loadAndShow)
        enc.encodeLongElement(descriptor, 5, value.timeoutMillis)
        enc.encodeLongElement(descriptor, 6, value.loadingDelayMillis)
        enc.encodeBooleanElement(descriptor, 7, value.showLoadingDialog)
        enc.endStructure(descriptor)
    }
}
