package app.cast

import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils

/**
 * OK button of the "Enter Pairing Code on TV" dialog. Kind 0: sends the typed code to the device
 * that asked for it and hides the keyboard opened for the input.
 */
class DialogClickListener(
    private val kind: Int,
    private val input: EditText,
    private val inputMethodManager: InputMethodManager
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val code = input.text.toString().trim()
                DiscoveryUtils.connectableDevice.sendPairingKey(code)
                inputMethodManager.hideSoftInputFromWindow(input.windowToken, 0)
            }
        }
    }
}
