/*
 * Throttles cache refreshes: every run increments EmulatedPause.scanCounter, and only runs that
 * see a multiple of three rebuild UiScanner.cachedNodes, and then only on the main thread outside
 * Compose mode. A click in scanViewTree sets the counter to 2, so the next run skips and moves it
 * to 3, and the run after that refreshes.
 */
package app.mivanix

import android.graphics.Point
import android.os.Looper
import android.view.View
import android.view.ViewGroup

class PeriodicScan(private val view: View) {
    fun run() {
        if (EmulatedPause.scanCounter % 3 == 0) {
            val screenName = UiScanner.screenTag
            // The view must be a ViewGroup, otherwise this cast throws.
            val group = view as ViewGroup
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Thread.currentThread().name
            } else if (!UiScanner.useCompose) {
                // The root view's screen position is added to each node's coordinates in
                // createNode.
                val loc = IntArray(2).also { group.rootView.getLocationOnScreen(it) }
                val point = Point(loc[0], loc[1])
                val root = UiScanner.nodeOf(group)

                // Periodically refresh the node cache
                if (root != null && UiScanner.collectNodes(point, root).isNotEmpty())
                    UiScanner.cachedNodes = UiScanner.collectNodes(point, root)
            }
        }
        EmulatedPause.scanCounter++
    }
}
