/*
 * Holds per-key state in two concurrent maps. ads stores either a loaded InterstitialAd under a
 * tag string or a CopyOnWriteArrayList of DeviceCallback under a FilterMatcher key, and
 * loadingStates stores load flags. getAd, putAd, setLoading and remove serve the interstitial
 * manager, while addFilter, removeCallback and removeFilter group callbacks per matcher while
 * locked on the ads map. Both maps are lateinit and must be assigned before any method runs.
 */
package ads.interstitial

import app.filter.FilterMatcher
import app.thrift.discovery.DeviceCallback
import app.logging.Logger2
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class InterstitialAdStore {
        lateinit var ads: ConcurrentHashMap<Any, Any>
        lateinit var loadingStates: ConcurrentHashMap<Any, Any>

        /**
         * Creates the list on first use and skips duplicates. Example: adding the same callback
         * twice leaves the list at size 1.
         */
        fun addFilter(key: FilterMatcher, filter: DeviceCallback) {
            Logger2.debug(
                "DiscoveryFilterRegistry",
                "addFilter: $key, ${Logger2.describe(filter)}",
                null
            )
            synchronized(ads) {
                var filters = ads.get(key) as MutableList<DeviceCallback>?
                if (filters == null) {
                    Logger2.error(
                        "DiscoveryFilterRegistry",
                        "addFilter: creating new list for $key",
                        null
                    )
                    filters = CopyOnWriteArrayList()
                    ads[key] = filters
                }
                if (!filters.contains(filter)) {
                    filters.add(filter)
                }

                Logger2.error(
                    "DiscoveryFilterRegistry", String.format(
                        "addFilter: %s, adding %s, has %d",
                        key,
                        Logger2.describe(filter),
                        filters.size
                    ), null
                )
            }
        }

        /**
         * Dropping both entries lets loadAd request this tag again.
         */
        fun remove(tag: String) {
            ads.remove(tag)
            loadingStates.remove(tag)
        }

        /**
         * Returns true when the key has no list, or when its list became empty and the entry was
         * dropped. Example: with two callbacks, removing one returns false and removing the other
         * returns true.
         */
        fun removeCallback(key: FilterMatcher, filter: DeviceCallback): Boolean {
            var isEmpty = true
            synchronized(ads) {
                val filters = ads.get(key) as MutableList<DeviceCallback>?
                if (filters == null) {
                    return isEmpty
                }
                filters.remove(filter)
                Logger2.error(
                    "DiscoveryFilterRegistry", String.format(
                        "removeCallback: %s, removing %s, has %d",
                        key,
                        Logger2.describe(filter),
                        filters.size
                    ), null
                )
                isEmpty = filters.isEmpty()
                if (isEmpty) {
                    ads.remove(key)
                    Logger2.error(
                        "DiscoveryFilterRegistry",
                        "removeCallback, removed entry: $key",
                        null
                    )
                }
                return isEmpty
            }
        }

        /**
         * Holds the ads monitor across removeCallback, which re-enters it, so the emptiness check
         * and the loadingStates removal happen as one step.
         */
        fun removeFilter(tag: FilterMatcher, dialogShowListener: DeviceCallback) {
            val sourceName = Logger2.describe(dialogShowListener)
            Logger2.debug(
                "DiscoveryFilterRegistry",
                "removeFilter: $tag, $sourceName",
                null
            )
            synchronized(ads) {
                if (removeCallback(tag, dialogShowListener)) {
                    loadingStates.remove(tag)
                }
            }
        }

        fun getAd(tag: String): InterstitialAd? {
            return ads[tag] as InterstitialAd?
        }

        /**
         * ConcurrentHashMap rejects null values, so a null ad removes the tag's entry instead of
         * storing null.
         */
        fun putAd(tag: String, ad: InterstitialAd?) {
            ad?.let {
                ads[tag] = it
            } ?: ads.remove(tag)
        }

        /**
         * Example: setLoading(tag, true) makes loadAd and showAd treat the tag as in flight until
         * remove clears it.
         */
        fun setLoading(tag: String, loading: Boolean) {
            loadingStates[tag] = loading
        }
    }
