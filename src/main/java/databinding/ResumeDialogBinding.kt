/*
 * Wraps an inflated resume layout, giving typed access to its streaming and stopstreaming buttons.
 * inflate builds the tree and calls bind, which returns a binding only when both buttons are found
 * under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

/**
 * Binding of layout resume_dialog: resume the last stream or stop it.
 */
class ResumeDialogBinding private constructor(
    val root: LinearLayout,
    val streaming: MaterialButton,
    val stopstreaming: MaterialButton
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ResumeDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ResumeDialogBinding {
            val root = inflater.inflate(R.layout.resume_dialog, parent, false)
            // parent?. skips the attach when parent is null, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ResumeDialogBinding {
            // id is a var so that, when a lookup fails, it still holds the id checked last:
            // streaming's if that was missing, otherwise stopstreaming's, and the exception names
            // that one.
            var id = R.id.streaming
            val streaming = rootView.findViewById<MaterialButton>(id)
            if (streaming != null) {
                id = R.id.stopstreaming
                val stopstreaming = rootView.findViewById<MaterialButton>(id)
                if (stopstreaming != null) {
                    return ResumeDialogBinding(rootView as LinearLayout, streaming, stopstreaming)
                }
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
