/*
 * Runs one of two callbacks selected by kind, casting the untyped constructor fields differently
 * in each branch. Kind 0 keeps a capped collection of date strings in Prefs. Repeating the last
 * date only re-files it under dateSetKey when its stored key name differs from name. A new date
 * may first evict the smallest date string found across all set entries. Rewrites of the sets
 * happen under DateStore's lock.
 */
package store

import android.os.Bundle
import keys.KeyFactory
import kotlin.jvm.internal.Ref
import navigation.NavBackStackEntry
import navigation.NavEvent
import preferences.Key
import preferences.Prefs
import routing.Router
import util.PrefsReader

/**
 * Holds two callbacks, chosen by [kind]. Kind 0 records the date in [key] in the
 * [Prefs] passed to [invoke]; any other kind sets the flag in [store] and passes the
 * [NavEvent] on to the [Router] in [key].
 */
class StoreWriter(
    val store: Any?,
    val key: Any?,
    val value: Any?,
    val setKey: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val dateStore = store as DateStore
                val date = key as String
                val name = value as String?
                val dateSetKey = setKey as Key
                val prefs = arg as Prefs
                // A match with LAST_DATE_KEY means this date was the latest one recorded, so the
                // count stays unchanged.
                if ((PrefsReader.getOrDefault(prefs, DateStore.LAST_DATE_KEY, "") as String) == date) {
                    val storedKey = dateStore.findKey(prefs, date)
                    // Nothing is written if no key holds the date or it already sits under name.
                    if (storedKey != null && storedKey.name != name) {
                        synchronized(dateStore) {
                            dateStore.removeDate(prefs, date)
                            // The stored set is copied, extended and written back with putSet.
                            val dates = HashSet(PrefsReader.getOrDefault(prefs, dateSetKey, HashSet<String>()) as Collection<*>)
                            dates.add(date)
                            prefs.putSet(dateSetKey, dates)
                        }
                    }
                } else {
                    val countKey = DateStore.COUNT_KEY
                    var count = PrefsReader.getOrDefault(prefs, countKey, 0L) as Long
                    // On reaching 30 entries, drop the oldest stored date first.
                    if (count + 1L == 30L) {
                        synchronized(dateStore) {
                            // The count is reread under the lock. For example, a stored 29 gives
                            // count+1 = 30, so one date is evicted, 28 is stored, and the add
                            // below then stores 29.
                            val currentCount = PrefsReader.getOrDefault(prefs, countKey, 0L) as Long
                            var oldestKeyName = ""
                            var oldestSet: Set<*> = HashSet<Any?>()
                            var oldestDate: String? = null
                            for (entry in prefs.asMap().entries) {
                                val entryValue = entry.value
                                if (entryValue is Set<*>) {
                                    for (candidate in entryValue) {
                                        val candidateDate = candidate as String
                                        // Comparison uses string order, and only strictly smaller
                                        // candidates replace the current oldest, so on a tie the
                                        // first one found is kept.
                                        if (oldestDate != null && oldestDate.compareTo(candidateDate) <= 0) {
                                            continue
                                        }
                                        oldestKeyName = (entry.key as Key).name
                                        oldestDate = candidateDate
                                        oldestSet = entryValue
                                    }
                                }
                            }
                            // The chosen set is copied, its smallest date is removed, and the
                            // result is written back under the key it came from.
                            val remaining = HashSet(oldestSet)
                            remaining.remove(oldestDate)
                            prefs.putSet(KeyFactory.stringSetKey(oldestKeyName), remaining)
                            count = currentCount - 1L
                            prefs.put(DateStore.COUNT_KEY, count)
                        }
                    }
                    // After any eviction, the new date is added and the count and LAST_DATE_KEY
                    // are updated.
                    val dates = HashSet(PrefsReader.getOrDefault(prefs, dateSetKey, HashSet<String>()) as Collection<*>)
                    dates.add(date)
                    prefs.putSet(dateSetKey, dates)
                    prefs.put(DateStore.COUNT_KEY, count + 1L)
                    prefs.put(DateStore.LAST_DATE_KEY, date)
                }
                return null
            }
            else -> {
                // The shared flag is set before navigating, so code reading the BooleanRef sees
                // true once navigation has been requested.
                val event = arg as NavEvent
                (store as Ref.BooleanRef).element = true
                (key as Router).navigate(value as NavBackStackEntry?, setKey as Bundle?, event, emptyList())
                return Unit
            }
        }
    }
}
