/*
 * Suspends a coroutine until a SurfaceView has been captured onto a canvas, turning
 * SurfaceSnapshotDrawer's callback into a Boolean result. The view, drawer and canvas come from
 * the PagerHost. A hidden or zero-sized view, or any exception, is reported and yields false.
 */
package app.ads.tasks

import android.graphics.Canvas
import android.view.SurfaceView
import android.view.View

import kotlinx.coroutines.CoroutineScope
import pager.PagerHost
import reporting.ErrorReporter

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SurfaceSnapshotCoroutine(private val params: PagerHost) {

    suspend fun run(scope: CoroutineScope): Boolean {
        return try {
            val surface = params.view as SurfaceView
            // isShown also requires every ancestor to be visible; the size check keeps zero
            // dimensions away from the drawer's bitmap allocation.
            if (surface.visibility != View.VISIBLE || surface.width <= 0 || surface.height <= 0 || !surface.isShown) {
                ErrorReporter.report(scope)
                return false
            }
            suspendCoroutine<Boolean> { continuation ->
                val drawer = (params.drawer as SurfaceSnapshotDrawer)
                val canvas = (params.canvas as Canvas)
                // The callback has to fire once: a second resume throws IllegalStateException, and
                // no resume leaves the caller suspended.
                drawer.captureView(surface, canvas) { continuation.resume(it) }
            }
        } catch (e: Exception) {
            ErrorReporter.report(scope)
            e.message
            false
        }
    }
}
