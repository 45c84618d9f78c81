/*
 * Routes a click to one of five handlers chosen by action, casting owner, dialog and label to what
 * that branch needs, so callers must pair each code with matching types. Case 0 disables the owner
 * button, logs Casting_Stopped and shows an interstitial for the label tag. Cases 1 to 3 forward
 * to static fragment helpers, and any other value goes to u1_2.X.
 */
package app.cast

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.ads4.AdServices
import com.applovin.impl.u1_2
import com.applovin.impl.sdk.k_2
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import ka.S_2
import kotlin.jvm.internal.s_2
import app.util.disableButton
import app.analytics.AnalyticsLogger

class DialogActionClickListener(
    val owner: Any?,
    val dialog: Any?,
    val label: Any?,
    val action: Int
) : View.OnClickListener {

    /**
     * Shortcut for the audio-cast case: fixes action to 1 with the fragment as owner, matching the
     * casts in branch 1.
     */
    constructor(
        fragment: MediaContainerFragment,
        label: String,
        dialog: Dialog
    ) : this(fragment, dialog, label, 1)

    override fun onClick(v: View) {
        when (action) {

            0 -> {
                (owner as AppCompatButton?)?.disableButton()
                AnalyticsLogger.logEvent("Casting_Stopped")
                Log.d("StopCasting", "showdialogForendCasting: 25")

                // Here the dialog slot holds the MainActivity, not a dialog; any other type throws
                // ClassCastException.
                AdServices.interstitialAdManager.showAdForTag(
                    dialog as MainActivity,
                    label as String,
                    InterstitialAdCallback2((dialog as MainActivity))
                )
            }

            1 -> {

                MediaContainerFragment.castAudioNow(
                    owner as MediaContainerFragment,
                    label as String,
                    dialog as Dialog,
                    v
                )
            }

            2 -> {
                MediaContainerFragment.showAudioCancelDialog(
                    owner as MediaContainerFragment,
                    dialog as Dialog,
                    label as s_2,
                    v
                )
            }

            3 -> {

                // The dialog slot carries an (Any?) -> Unit callback; only Function1 is checked at
                // runtime, so wrong parameter types surface only when it is invoked.
                @Suppress("UNCHECKED_CAST")
                ValtaRa.onDevicesConfirmClick(
                    owner as S_2,
                    dialog as (Any?) -> Unit,
                    label as Dialog,
                    v
                )
            }

            else -> {
                u1_2.X(owner as u1_2, dialog as Activity, label as k_2, v)
            }
        }
    }
}
