package app.cast.controller

import android.view.View
import androidx.core.content.edit
import androidx.navigation.fragment.NavHostFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import java.io.File
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

/**
 * Click on a file of the controller's queue dialog (the queue role, kind 4, of the merged
 * app.cast.MultiActionClickListener): saves its path under VideosPath, closes the dialog and
 * leaves for destination 2131362142.
 */
class QueueFileClickListener(
    private val fragment: ControllerVideoFragment,
    private val fileRef: Ref.ObjectRef<File>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val pathToSave = fileRef.element.path
        AppPreferences.sharedPreferences.edit {
            putString("VideosPath", pathToSave)
        }
        fragment.dialog.dismiss()

        fragment.requireActivity().onBackPressed()
        NavHostFragment.findNavController(fragment).navigate(2131362142, null, null)
    }
}
