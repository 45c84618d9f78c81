package views

import android.util.Log
import android.view.View

/** View visibility helpers and a plain error report to the log. */
object ErrorReporter {
    fun setViewVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun setViewInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun setViewGone(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) = setViewVisible(view)

    fun hide(view: View) = setViewGone(view)

    /** Makes a cast button usable again once the cast attempt has ended. */
    fun resetButton(button: View) {
        button.isEnabled = true
        button.isClickable = true
    }

    fun report(source: Any?) {
        Log.w("ErrorReporter", "error reported by $source", source as? Throwable)
    }
}
