/*
 * Offers view and package helpers for capturing UI state. The main path is collectViewState. It
 * checks a view's concrete type and writes a matching value into a ViewSnapshot; for an EditText
 * it instead registers a text watcher, kept in a weak map, so that later edits reach the snapshot.
 * getSuperclassNames describes a class by up to four ancestor names, and the instance methods
 * check for SpannedText, read package signatures and report no UI-thread time.
 */
package tracking

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import org.json.JSONArray
import reflection.FieldReader
import snapshot.ViewSnapshot
import spans.SpannedText
import timing.UiThreadTimeSource
import app.stats.tabs.SwitchingTextWatcher
import java.lang.ref.WeakReference
import java.util.WeakHashMap

open class ViewUtils : UiThreadTimeSource {
    /**
     * Always null, so this class supplies no UI-thread time measurement.
     */
    override fun getTotalTimeInUiThreadMillis(): Long? {
        return null
    }

    fun isSpannedText(text: CharSequence): Boolean {
        return text is SpannedText
    }

    /**
     * Throws NameNotFoundException when no package with that name is installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        return pm.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        ).signatures
    }

    companion object {
        var instance: ViewUtils? = null

        const val DEFAULT_VALUE: Int = 0

        /**
         * Weak keys let an EditText be collected once nothing else holds it; each EditText maps to
         * at most one watcher.
         */
        private val textWatchers = WeakHashMap<EditText, SwitchingTextWatcher>()

        fun getSuperclassNames(c: Class<*>): JSONArray {
            var c = c
            val superClasses: MutableList<Class<*>> = ArrayList<Class<*>>()
            // Example: for C extends B extends A, the walk collects B, A and Object, and trimming
            // leaves only A. A class with no superclass, such as Object or an interface, leaves
            // the list empty, and removeAt(0) then throws IndexOutOfBoundsException.
            while (c.superclass != null) {
                c = c.superclass
                superClasses.add(c)
            }
            // drop the direct superclass and the topmost one (java.lang.Object)
            var classDepthCount = 0
            superClasses.removeAt(0)
            if (superClasses.size > 0) {
                superClasses.removeAt(superClasses.size - 1)
            }

            val names = JSONArray()

            for (next in superClasses) {
                // At most four ancestor names are returned.
                if (classDepthCount >= 4) {
                    break
                }
                names.put(next.name)
                classDepthCount++
            }
            return names
        }

        fun collectViewState(view: View, output: ViewSnapshot) {
            // EditText text is not read now. Changes are reported later through the attached
            // watcher, and the watcher from an earlier call is replaced.
            if (view is EditText) {
                // Detaching the old watcher from the view, not just from the map, keeps repeated
                // calls from leaving several watchers attached.
                textWatchers.remove(view)?.let { view.removeTextChangedListener(it) }
                val watcher = SwitchingTextWatcher(
                    output,
                    1
                )
                textWatchers[view] = watcher
                view.addTextChangedListener(watcher)
                return
            }

            // The checks run in this order and each one returns, so a view records only its first
            // matching kind; a view that is none of these types and not a ViewGroup leaves output
            // untouched.
            if (view is CompoundButton) {
                output.value = if (view.isChecked) "on" else "off"
                return
            }

            if (view is SeekBar) {
                // Progress is stored as a decimal string; for example, 42 becomes "42".
                output.value = view.progress.toString()
                return
            }

            if (view is ImageView) {
                output.putText(view.contentDescription, "content_desc")
                return
            }

            if (view is ViewGroup) {
                // canScrollVertically(direction<0) checks if view can scroll up, and direction>0 checks if it can scroll down
                val adapterView =
                    ArrayList<Any?>()

                val tmpRect = Rect()
                val tmpLayoutParams = Rect()
                view.getGlobalVisibleRect(tmpRect)
                val canScrollDown = view.canScrollVertically(1)
                val canScrollUp = view.canScrollVertically(-1)
                val canScrollLeft = view.canScrollHorizontally(-1)
                val canScrollRight = view.canScrollHorizontally(1)
                val isEnabled = view.isEnabled
                val isClickable = view.isClickable

                val isCheckboxOrRadio = view is CompoundButton

                val isSeekBar =
                    view is SeekBar
                val seekBarWidget = if (isSeekBar) FieldReader.readField(
                    view,
                    "mOnSeekBarChangeListener"
                ) else null
                val otherListenerData: Any? = if (isCheckboxOrRadio) FieldReader.readField(
                    view,
                    "mOnCheckedChangeListener"
                ) else null

                val hasOnClickListeners = view.hasOnClickListeners()

                val isScrollable = view.isScrollContainer

                val viewTag = WeakReference<View?>(view)

                if (canScrollDown || canScrollUp || canScrollLeft || canScrollRight) {
                    // if the view can scroll then get the scroll offsets
                    output.putInt(view.scrollX, "scroll_x")
                    output.putInt(view.scrollY, "scroll_y")
                }
            }
        }
    }
}
