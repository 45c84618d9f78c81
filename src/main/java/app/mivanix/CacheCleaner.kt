/*
 * Rebuilds EmulatedPause inspection state window by window, sharing the owner's config and cache
 * with each new inspector and keeping the static isRebuilding flag raised during each window's
 * work.
 */
package app.mivanix

import android.view.ViewGroup
import uimodel.WindowView

// Drops cleared view references, then re-inspects each window's view tree
class CacheCleaner(private val views: ArrayList<WindowView>, private val owner: EmulatedPause) {
    fun clean() {
        for (window in views) {
            // Windows whose view is not a ViewGroup are skipped without touching the flag.
            val group = window.view as? ViewGroup ?: continue
            EmulatedPause.isRebuilding = true
            try {
                // Locking viewCache keeps pruning from interleaving with other code synchronized
                // on it, and removing keys from the key set drops whole entries whose referent is
                // gone.
                synchronized(owner.viewCache) {
                    owner.viewCache.references.keys.removeIf { it.get() == null }
                }
                EmulatedPause(owner.config, owner.viewCache).inspect(group)
            } catch (e: Exception) {
                // Catching here lets the flag reset below run and lets the remaining windows still
                // be processed.
                e.printStackTrace()
            }
            EmulatedPause.isRebuilding = false
        }
    }
}
