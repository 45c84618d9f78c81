/*
 * Gesture listener that reports every single tap-up as handled by returning true.
 */
package app.webview

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return true
    }
}
