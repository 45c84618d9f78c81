/*
 * Packs a target, an int code and an optional payload into a Runnable so that a callback can be
 * posted now and run later, with kind choosing which target method receives them. The primary
 * constructor leaves it to the caller to match kind, target type and payload type. A mismatch only
 * shows up as a ClassCastException when run executes. The two secondary constructors fix kind 1
 * and kind 5, so those pairings cannot be mixed up.
 */
package app.mirror

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import app.callbacks.CallbackHolder
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.O1_2
import com.inmobi.media.l2_2
import com.inmobi.media.yc
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import java.io.Serializable

/**
 * Runs one of several posted callbacks, selected by [kind].
 */
class CallbackRunnable(
    val target: Any,
    val code: Int,
    val kind: Int,
    val payload: Any?,
) : Runnable {

    constructor(holder: CallbackHolder, code: Int, serializable: Serializable?) : this(holder, code, 1, serializable)

    /**
     * Argument order differs from the stored fields: the event becomes the payload and the int
     * stays the code.
     */
    constructor(source: O1_2, event: yc, code: Int) : this(source, code, 5, event)

    override fun run() {
        when (kind) {
            0 -> WebMirroringFragment.deliverResult(target as WebMirroringFragment, code, payload as Intent?)

            1 -> {
                val callback = (target as CallbackHolder).callback
                callback.onResult(code, payload as Serializable?)
            }

            2 -> MaxAdPlacer.b(target as MaxAdPlacer, code, payload as Collection<*>?)

            3 -> {
                // Delivers a result that the contract produced without launching anything.
                val serializable = (payload as ActivityResultContract.SynchronousResult<*>).value as Serializable?
                (target as ActivityResultRegistry).dispatchResult(code, serializable)
            }

            // Reports a failed IntentSender launch as result code 0, the Activity.RESULT_CANCELED
            // value, with the exception attached under the contract's extra key.
            4 -> {
                val intent = Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra(
                    "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                    payload as IntentSender.SendIntentException?,
                )
                (target as ActivityResultRegistry).dispatchResult(code, 0, intent)
            }

            5 -> O1_2.a(target as O1_2, payload as yc, code)

            else -> (target as l2_2).onGreatestScrollPercentageIncreased(code, payload as Bundle?)
        }
    }
}
