/*
 * Handles a dialog button according to action. With 0 it shows the interstitial tagged
 * WebBrowser_Cross, with an ExitAdListener holding the clicked dialog; any other value cancels the
 * activity's device picker.
 */
package app.cast

import android.content.DialogInterface
import app.ads4.AdServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class DevicePickerCancelListener(
    val activity: MainActivity,
    val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        when (action) {

            0 -> {

                AdServices.interstitialAdManager
                    .showAdForTag(
                        activity,
                        "WebBrowser_Cross",
                        ExitAdListener(activity, dialog)
                    )
            }

            else -> {
                // Precondition: devicePicker must be set on the activity by click time, or the !!
                // throws.
                val picker = activity.devicePicker!!
                picker.cancelPicker()
            }
        }
    }
}
