/*
 * Turns a branch number plus source and extra values into a no-argument function whose invoke
 * switches on branch and casts both values to that branch's types. The branches record composition
 * writes, search a composition's slot table for a value and collect what lies there, open shared
 * preferences, and locate a preferences DataStore file. Others build an enum descriptor and map
 * alternative JSON names to element indices. findMatch serves only the slot-table lookup.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences

import androidx.collection.ScatterSet

import inspection.CompositionData
import inspection.SlotLocation
import preferences.PreferencesDelegate
import storage.StoreFiles
import tooling.SlotInspector

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException

@OptIn(ExperimentalSerializationApi::class)
class SwitchSupplier(
    val branch: Int,
    val source: Any?,
    val extra: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (branch) {
            // Each element of the source set is recorded as a write on the composition held in
            // extra.
            0 -> {
                (source as ScatterSet<*>).forEach { (extra as Composition).recordWrite(it) }
                return Unit
            }

            1 -> {
                val composition = (source as CompositionData).composition
                // The result stays an empty list when collection is disabled or no group or slot
                // matches extra.
                var result: Any? = emptyList<Any?>()
                if (composition.collectingEnabled) {
                    val table = composition.slotTable
                    // Each reader is closed in finally, so a failing search or collection still
                    // releases it.
                    val reader = table.openReader()
                    val location: SlotLocation?
                    try {
                        location = table.findMatch(reader, 0, extra)
                    } finally {
                        reader.close()
                    }
                    if (location != null) {
                        val group = location.group
                        val slot = location.slot
                        // collectingEnabled is checked again before the slots are read. If it is
                        // off by then, only baseItems are returned.
                        if (composition.collectingEnabled) {
                            val slotReader = table.openReader()
                            try {
                                result = SlotInspector.collect(slotReader, group, slot)
                            } finally {
                                slotReader.close()
                            }
                        }
                        // Collected items are appended after the base items; for example, base [a]
                        // and collected [b, c] give [a, b, c].
                        result = composition.baseItems().plus(result as Collection<*>)
                    }
                }
                return result
            }

            2 -> {
                val sharedPreferences: SharedPreferences =
                    (source as Context).getSharedPreferences((extra as String), 0)
                return sharedPreferences
            }

            3 -> {
                val context = (source as Context?)!!
                val name = (extra as PreferencesDelegate).name
                // A null context throws at the !! check. A delegate named settings maps to the
                // file settings.preferences_pb.
                return StoreFiles.dataStoreFile(context, name + ".preferences_pb")
            }

            4 -> {
                source as EnumSerializer<*>
                val values = source.values
                // The descriptor is sized to the enum's value count and gets one non-optional
                // element per value, in the order of values.
                val descriptor: PluginGeneratedSerialDescriptor = EnumDescriptor((extra as String), values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                return descriptor
            }

            else -> {
                // Maps every alternative JSON name to its element index, rejecting duplicates
                val map = LinkedHashMap<String, Int>()
                val json = (extra as Json)
                val configuration = json.configuration
                val descriptor = source as SerialDescriptor
                xa.j_2.m(descriptor, json)
                val count = descriptor.elementsCount
                for (index in 0 until count) {
                    val annotations = descriptor.getElementAnnotations(index) as Iterable<*>
                    val list = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is JsonNames) list.add(annotation)
                    }
                    // Names are used only when an element carries exactly one JsonNames
                    // annotation. An element with none or several stays unmapped.
                    val jsonNames = (if (list.size == 1) list[0] else null) as JsonNames?
                    jsonNames?.names?.forEach { name ->
                        val entity = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                        // Example: if elements 0 and 2 both list the alternative name id, reaching
                        // element 2 throws and names both elements.
                        if (name in map)
                            throw JsonException("The suggested name '$name' for $entity ${descriptor.getElementName(index)} is already one of the names for" +
                              " $entity ${descriptor.getElementName(map.getValue(name))} in $descriptor")
                        map[name] = index
                    }
                }
                // Only alternative names become keys. An element's own serial name is not added
                // here.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }

    // Finds the first group from start whose object, or one of whose slots, is the value or holds it.
    private fun SlotTable.findMatch(reader: SlotReader, start: Int, extra: Any?): SlotLocation? {
        var group = start
        while (group < this.groupsSize) {
            // A group whose object matches returns a location with a null slot, which points at
            // the group itself.
            if (reader.hasGroupObject(group)) {
                val value = reader.groupObject(group)
                if (value === extra || (value as? ObjectHolder)?.wrapped === extra) return SlotLocation(group, null)
            }
            val groups = reader.groups
            val slotStart = GroupLayout.slotStart(group, groups)
            val next = group + 1
            // For the last group the slot count runs to slotsSize. Otherwise it ends at a value
            // the groups array holds for the next group.
            val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - slotStart
            for (slot in 0 until slotCount) {
                val value = reader.slot(group, slot)
                // Matching uses identity, so an equal but distinct object is not found. An
                // ObjectHolder is unwrapped one level.
                if (value === extra || (value as? ObjectHolder)?.wrapped === extra) {
                    return SlotLocation(group, slot)
                }
            }
            // Groups are scanned in order and the first match wins, with a group's object checked
            // before its slots.
            group = next
        }
        return null
    }
}
