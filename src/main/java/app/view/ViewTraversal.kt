package app.view

import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import views.ViewRef

/**
 * Checks whether a view is one of the referenced views or lies inside one of them.
 */
class ViewTraversal {
    @JvmField
    var entries: List<ViewRef>? = null

    /**
     * Throws when entries is null. A null view matches any entry whose reference is null or
     * cleared.
     */
    fun containsView(view: View?): Boolean {
        // one of the referenced views itself?
        if (entries!!.any { it.reference?.get() == view }) return true
        // a descendant of a referenced view?
        return entries!!.any { e ->
            val alive = ArrayList<View?>()
            // An entry whose reference is null contributes no descendants.
            collectViews(e.reference?.get() as View?, alive)
            alive.contains(view)
        }
    }
    companion object {
        @JvmStatic
        fun collectViews(view: View?, result: ArrayList<View?>) {
            // Appends every descendant depth-first in pre-order, never the view itself. A view
            // that is not a group adds nothing.
            if (view is ViewGroup){
                val group = view;
                val childCount = group.childCount;
                for(i in 0 until childCount){
                    val child = group.getChildAt(i);
                    result.add(child);
                    collectViews(child, result);
                }
            }

        }
    }
}
