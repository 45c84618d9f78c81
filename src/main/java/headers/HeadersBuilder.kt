/*
 * Collects header name/value pairs in one flat list, with each name followed directly by its
 * value, and copies them into Headers on build. add validates through ViewBindings before
 * appending, while addLine splits a raw line without validating. Lookups walk the pairs and
 * compare names case-insensitively. getTag scans the same list for TagEntry objects and skips
 * every other element.
 */
package headers

import registry.TagEntry
import tags.TagValue
import util.ViewBindings

class HeadersBuilder(variant: Int) {
    /**
     * Variants 1 and 2 use the default capacity, and any other variant reserves 20 slots.
     */
    val namesAndValues: ArrayList<Any?> = when (variant) {
        1 -> ArrayList()
        2 -> ArrayList()
        else -> ArrayList(20)
    }

    fun add(name: String, value: String) {
        ViewBindings.checkName(name)
        ViewBindings.checkValue(value, name)
        addUnsafeNonAscii(name, value)
    }

    fun addLine(line: String) {
        // The search starts at index 1, so a leading ':' is not taken as the separator:
        // ":authority:x" splits into ":authority" and "x".
        val index = line.indexOf(':', 1)
        if (index != -1) {
            val name = line.substring(0, index)
            val value = line.substring(index + 1)
            addUnsafeNonAscii(name, value)
        } else if (line[0] == ':') {
            val value = line.substring(1) // Skip past the ':' and treat the rest as a value.
            addUnsafeNonAscii("", value)
        } else {
            addUnsafeNonAscii("", line) // Add an empty name and the whole line as a value.
        }
    }

    fun addUnsafeNonAscii(name: String, value: String) {
        namesAndValues += name
        // Only the value is trimmed, and the name is stored as given.
        namesAndValues += value.trim()
    }

    fun build(): Headers {
        @Suppress("UNCHECKED_CAST")
        val namesAndValues = (namesAndValues as List<String>).toTypedArray()
        return Headers(namesAndValues)
    }

    // Returns the value of the first entry whose type accepts the given class.
    @Synchronized
    fun getTag(clazz: Class<*>): TagValue? {
        for (i in 0 until namesAndValues.size) {
            val entry = namesAndValues[i] as? TagEntry ?: continue
            if (entry.dataClass.isAssignableFrom(clazz)) {
                return entry.value
            }
        }
        return null
    }

    fun get(name: String): String? {
        // Iterate in reverse.
        for (i in namesAndValues.size - 2 downTo 0 step 2) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {
                return namesAndValues[i + 1] as String
            }
        }
        return null
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {
                namesAndValues.removeAt(i) // name
                namesAndValues.removeAt(i) // value
                // Removing a pair shifts the next pair into index i, so stepping back 2 before the
                // += 2 rechecks the same index.
                i -= 2
            }
            i += 2
        }
    }
}
