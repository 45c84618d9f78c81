package views

import android.view.View
import android.view.ViewGroup

/** findViewById for the child views of a binding root (as generated view bindings do). */
object ViewLookup {
    /** The child of [rootView] with [id] (searching nested groups), or null. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = findChildViewById(id, rootView)
}
