/*
 * Dispatches a click to one of fourteen branches chosen by action, each casting target and extra
 * to the types it needs, so whoever builds the listener must pair the code with matching objects.
 * The branches end an image or slideshow cast session, run controller callbacks under a progress
 * dialog, and move the selected row in the language list. Others save a video folder before a back
 * press and a call with a fixed id, or forward to static helpers of several fragments and
 * utilities.
 */
package app.cast

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import com.google.android.material.timepicker.MaterialTimePicker
import com.inmobi.media.N8_2
import com.inmobi.media.n8_2
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.history.HistoryFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.ImageSliderAlbumFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import java.io.File
import app.prefs.PreferenceHelper
import app.cast.controller.ControllerActionCallback
import app.ui.adapter.LanguageViewHolder
import app.ui.adapter.LanguageAdapter
import app.model.AppLanguage
import kotlin.jvm.internal.Ref

class MultiActionClickListener(
    val action: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {

    // The boolean only distinguishes this overload, which takes its arguments in the other order
    @Suppress("UNUSED_PARAMETER")
    constructor(
        extra: Any?,
        target: Any?,
        flag: Boolean,
        action: Int
    ) : this(action, target, extra)

    override fun onClick(v: View) {

        when (action) {

            0 -> {
                val activity = target as MainActivity
                val dialog = extra as Dialog

                // Only with an active media player are the launch session closed, the ImageCast
                // and isSlideShow preferences cleared, the slideshow state reset and the back
                // stack popped; the dialog is dismissed either way.
                if (activity.mediaPlayer != null) {

                    activity.launchSession?.close(null)
                    activity.launchSession = null

                    PreferenceHelper.putBoolean(
                        AppPreferences.sharedPreferences,
                        "ImageCast",
                        false
                    )

                    PreferenceHelper.putBoolean(
                        AppPreferences.sharedPreferences,
                        "isSlideShow",
                        false
                    )

                    MainActivity.isSlideShowState.value = false

                    activity.supportFragmentManager.popBackStack()

                    dialog.dismiss()
                }

                // Runs on both paths, so on the player path dismiss is called a second time.
                dialog.dismiss()
            }

            1 -> {
                val callback = extra as ControllerActionCallback
                val activity = target as MainActivity

                // finally dismisses the progress dialog even when the callback throws; the
                // exception still propagates to the caller.
                try {
                    callback.invoke()
                } finally {
                    activity.progressDialog?.dismiss()
                }
            }

            // Same handling as action 1.
            2 -> {
                val callback = extra as ControllerActionCallback
                val activity = target as MainActivity

                try {
                    callback.invoke()
                } finally {
                    activity.progressDialog?.dismiss()
                }
            }

            3 -> {

                val holder = target as LanguageViewHolder

                val position = holder.bindingAdapterPosition

                // NO_POSITION means the holder is no longer bound to an adapter position, so the
                // click is dropped.
                if (position == RecyclerView.NO_POSITION) return

                val listener = extra as LanguageAdapter

                // Header rows cannot be selected.
                if (listener.getItemViewType(position) == listener.headerType) return

                val oldItem = listener.selectedPosition
                val newItem = position

                val onSelected = listener.onLanguageSelected
                val langList = listener.languages

                // Tapping the already selected row only reports it again through
                // onLanguageSelected; no rows are redrawn.
                if (oldItem == newItem) {

                    val selected = langList[position]
                    onSelected(selected)

                } else {

                    listener.selectedPosition = position

                    val payload = listener.payloadSelection

                    // -1 means nothing was selected yet, so no old row needs clearing. Example:
                    // moving from 2 to 5 unflags row 2 and rebinds it with the payload, then flags
                    // and rebinds row 5.
                    if (oldItem != -1) {
                        (langList[oldItem] as AppLanguage).selected = false
                        listener.notifyItemChanged(oldItem, payload)
                    }

                    (langList[position] as AppLanguage).selected = true

                    listener.notifyItemChanged(position, payload)

                    val selected = langList[position]
                    onSelected(selected)
                }
            }

            4 -> {
                val fragment = target as ControllerVideoFragment

                // The result is unused; requireContext throws if the fragment is detached, which
                // stops the branch before anything is saved.
                fragment.requireContext()

                // extra must be a Ref.ObjectRef whose element is a File; its path is stored under
                // VideosPath.
                val file = (extra as Ref.ObjectRef<*>).element as File

                val pathToSave = file.path
                AppPreferences.sharedPreferences.edit {
                    putString("VideosPath", pathToSave)
                }

                // Order: the path is saved first, then the dialog closes and back press runs
                // before Ma.l.S and b are called with a fixed id.
                fragment.dialog!!.dismiss()

                fragment.requireActivity().onBackPressed()
                val navController = Ma.l.S(fragment)
                navController.b(2131362142, null, null)
            }

            5 -> {
                val fragment = target as HistoryFragment
                val historyResults = extra as List<*>

                HistoryFragment.onClearHistoryClick(fragment, historyResults, v)
            }

            6 -> {
                val context = target as Context
                val valtaRa = extra as ValtaRa

                ValtaRa.onFeedbackSupportClick(context, valtaRa, v)
            }

            7 -> {
                val shareDependent: S5.i_2 = target as S5.k_2
                val clickListener = extra as View.OnClickListener

                // Runs the wrapped listener first, then calls a(1) on the target.
                clickListener.onClick(v)
                shareDependent.a(1)
            }

            8 -> {
                val fragment = target as WebMirroringFragment
                val qrCode = extra as String
                WebMirroringFragment.onQrClick(fragment, qrCode, v)
            }

            9 -> {
                val dialog = extra as Dialog
                val imageSlider = target as ImageSliderAlbumFragment
                ImageSliderAlbumFragment.onConfirmEndCasting(dialog, imageSlider, v)
            }

            10 -> {
                val clockViewGroup = extra as ViewGroup
                val picker = target as MaterialTimePicker
                MaterialTimePicker.b(picker, clockViewGroup, v)
            }

            11 -> {
                val dialog = extra as Dialog
                val context = target as Context

                DialogUtil.showConfirmDialog(context, dialog, v)
            }

            12 -> {
                // Here the Context sits in extra and the view model in target.
                val discoveryManager = extra as Context
                val viewModel = target as MediaListViewModel

                DiscoveryUtils.startDiscovery(viewModel, discoveryManager, v)
            }

            else -> {
                // Fallback for every code above 12 and any negative one: target must be N8_2 and
                // extra n8_2.
                val f = target as N8_2
                val listener = extra as n8_2
                N8_2.a(f, listener, v)
            }
        }
    }
}
