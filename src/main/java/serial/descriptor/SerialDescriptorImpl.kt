/*
 * Describes a class-like serial structure from a ClassSerialDescriptorBuilder. init copies the
 * builder's element names, descriptors, annotations and optionality into arrays indexed by element
 * position, plus a name-to-index map and a name set. The index accessors read those arrays
 * directly, equality compares names, type parameters, counts and each element's serialName and
 * kind, and the hash code is computed once on first use.
 */
package serial.descriptor

import app.cast.SupplierRouter
import app.parcel.LazyFactory
import serial.internal.CachedNames
import serial.internal.DescriptorUtils

internal class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: LazyFactory,
    private val elementCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor, CachedNames {

    private val elementNameSet: HashSet<String>
    private val elementNames: Array<String>
    private val elementDescriptors: Array<SerialDescriptor>
    private val elementAnnotations: Array<List<Annotation>>
    private val elementOptional: BooleanArray
    private val elementIndexByName: Map<String, Int>
    private val typeParameterDescriptors: Array<SerialDescriptor>

    override val annotations: List<Annotation> = builder.annotations

    init {
        val elements = builder.elementNames
        elementNameSet = elements.toHashSet()
        elementNames = elements.toTypedArray()
        elementDescriptors = DescriptorUtils.toDescriptorArray(builder.elementDescriptors)
        elementAnnotations = builder.elementAnnotations.toTypedArray()
        elementOptional = builder.elementOptionality.toBooleanArray()
        // For a repeated name toMap keeps the last index: names ["a", "b", "a"] map "a" to 2.
        elementIndexByName = elementNames.withIndex()
            .map { (i, name) -> name to i }
            .toMap()
        typeParameterDescriptors = DescriptorUtils.toDescriptorArray(typeParameters)
    }


    private val hashCodeLazy: Lazy<Any?> = lazy(SupplierRouter(this, 29))

    // -3 marks a name that has no element
    override fun getElementIndex(name: String): Int = elementIndexByName[name] ?: -3

    /**
     * Comes from the constructor argument, not from the builder's list; the accessors below throw
     * ArrayIndexOutOfBoundsException for an index outside the copied arrays.
     */
    override val elementsCount: Int
        get() = elementCount
    override fun getElementName(index: Int): String = elementNames[index]
    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override val isNullable: Boolean
        get() = false
    override val isInline: Boolean
        get() = false

    override val serialNames: Set<String>
        get() = this.elementNameSet

    /**
     * The lazy value is computed on the first call and reused after that.
     */
    override fun hashCode(): Int = (hashCodeLazy.value as Number).toInt()

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SerialDescriptorImpl -> false
            serialName != other.serialName -> false
            !typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) -> false
            elementCount != other.elementsCount -> false
            else -> {
                // Each element is compared only by its descriptor's serialName and kind, so
                // element names, annotations and optionality do not affect equality.
                for (index in 0 until elementCount) {
                    if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName ||
                        elementDescriptors[index].kind != other.getElementDescriptor(index).kind
                    ) {
                        return false
                    }
                }
                true
            }
        }
    }

    override fun toString(): String =
        DescriptorUtils.descriptorToString(this)
}
