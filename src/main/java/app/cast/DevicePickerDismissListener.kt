/*
 * Dialog button handler that closes the device picker and hides the soft keyboard that was opened
 * for editText.
 */
package app.cast

import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class DevicePickerDismissListener(
    private val activity: MainActivity,
    private val inputMethodManager: InputMethodManager,
    private val editText: EditText
) : DialogInterface.OnClickListener {

    /**
     * The same steps run for every button index. devicePicker must already be set on the activity,
     * because the !! throws on null.
     */
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        // Dismiss the picker dialog explicitly
        activity.devicePicker!!.cancelPicker()

        // The window token comes from editText, so that view must still be attached for the
        // keyboard to be hidden.
        inputMethodManager.hideSoftInputFromWindow(
            editText.windowToken,
            0
        )
    }
}
