/*
 * Wraps an inflated loading layout so callers get its root and its Lottie animation view. The
 * companion's inflate calls bind, which requires loadingLayout under the root and a LinearLayout
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

/**
 * Binding of layout player_loading_view: the loading dialog shown while a cast is prepared.
 */
class PlayerLoadingViewBinding private constructor(
    val root: LinearLayout,
    val loadingLayout: LottieAnimationView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PlayerLoadingViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlayerLoadingViewBinding {
            val root = inflater.inflate(R.layout.player_loading_view, parent, false)
            // With parent null, parent?. skips the attach even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PlayerLoadingViewBinding {
            // The elvis throws NullPointerException naming the missing id when findViewById
            // returns null.
            val loadingLayout = rootView.findViewById<LottieAnimationView>(R.id.loadingLayout)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.loadingLayout))
            return PlayerLoadingViewBinding(rootView as LinearLayout, loadingLayout)
        }
    }
}
