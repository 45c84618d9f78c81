/*
 * Shows the welcome card, paints its text with an orange-to-red gradient and sends a fixed preload
 * configuration to the host MainActivity. A card tap and a back press both lead to the same
 * two-way choice. When the preference flag read into obValue is true, the fragment goes to the
 * permission screen. Otherwise it follows the action to the premium screen. Each route navigates
 * only while the current back stack entry is still the welcome destination, so a repeated tap or
 * back press after leaving does nothing.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.wellcome

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import app.binding.CardLayoutBinding
import navigation.NavigationHelper
import prefs.AppPreferences

class WellComeFragment : Fragment() {
    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: CardLayoutBinding? = null
    private val binding get() = _binding!!

    /**
     * Read once, when the fragment object is constructed, so a later change to the preference does
     * not reach this instance.
     */
    private var obValue = AppPreferences.instance().isEnabled("onboarding_fpn_enable")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View? {
        _binding = CardLayoutBinding.inflate(inflater, container, false)
        val view = binding.rootView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shader is applied lazily by a pre-draw listener, since the text width is not known
        // until layout.
        applyGradientText(binding.cardText)

        (requireActivity() as MainActivity).castingStatus(
            "pre_weclome_scr", "        {\n" + "  \"preload_native\": [\"OB_01\"],\n" + "  \"preload_int\": [],\n" + "  \"preload_ao\": [],\n" + "  \"preload_cb\": [],\n" + "  \"preload_rb\": [],\n" + "  \"preload_sb\": []\n" + "}"
        )

        // A back press does not pop this screen; it takes the same forward route as a card tap.
        NavigationHelper.setOnBackPressed(this) {
            requireActivity().runOnUiThread {
                navigateAfterLoad(this)
            }
        }

        binding.cardLayout.setOnClickListener {
            onNextClick(this, it)
        }

    }

    // Paints the text with a gradient shader once its width is known.
    fun applyGradientText(textView: TextView) {
        // Runs before each draw of the text view; returning true in every branch lets the draw go
        // ahead.
        textView.viewTreeObserver.addOnPreDrawListener {
            try {
                val paint = textView.paint
                val width = paint.measureText(textView.text.toString())
                // Zero width means the text is empty or not yet measured; drawing continues and a
                // later pass tries again.
                if (width <= 0f) return@addOnPreDrawListener true
                // The gradient runs diagonally from (0,0) to (text width, text size), e.g. (180,
                // 48) for 180px-wide text at 48px. Null positions spread the two colours evenly,
                // and CLAMP repeats the end colours outside that span.
                val textShader = LinearGradient(
                    0f, 0f, width, textView.textSize, intArrayOf(
                        "#FF5100".toColorInt(), "#FF0000".toColorInt()
                    ), null, Shader.TileMode.CLAMP
                )
                textView.paint.shader = textShader
                textView.invalidate()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }

    /**
     * True flag leads to permissionFragment, false to the premium action.
     */
    private fun navigateAfterLoad(fragment: Fragment) {
        if (this.obValue) {
            val currentDest = NavigationHelper.findNavController(fragment).currentBackStackEntry
            // Navigating an action from a destination that lacks it throws in the Navigation
            // component, so this check keeps a second trigger from acting after the screen has
            // changed.
            if (currentDest?.destination?.id == R.id.wellComeFragment) {
                NavigationHelper.findNavController(fragment)
                    .navigate(R.id.permissionFragment, null, null);
            }
        } else {
            val currentDest = NavigationHelper.findNavController(fragment).currentBackStackEntry
            if (currentDest?.destination?.id == R.id.wellComeFragment) {
                NavigationHelper.findNavController(fragment)
                    .navigate(R.id.actionWellComeToPremium, null, null);
            }
        }
    }

    /**
     * Moves to the UI thread, then routes exactly as navigateAfterLoad does.
     */
    private fun onNextClick(fragment: WellComeFragment, it: View) {
        fragment.requireActivity().runOnUiThread {
            navigateOnClick(fragment)
        }
    }

    private fun navigateOnClick(fragment: Fragment) {
        if (this.obValue) {
            val currentDest = NavigationHelper.findNavController(fragment).currentBackStackEntry
            if (currentDest?.destination?.id == R.id.wellComeFragment) {
                NavigationHelper.findNavController(fragment)
                    .navigate(R.id.permissionFragment, null, null);
            }
        } else {
            val currentDest = NavigationHelper.findNavController(fragment).currentBackStackEntry
            if (currentDest?.destination?.id == R.id.wellComeFragment) {
                NavigationHelper.findNavController(fragment)
                    .navigate(R.id.actionWellComeToPremium, null, null);
            }
        }
    }

}
