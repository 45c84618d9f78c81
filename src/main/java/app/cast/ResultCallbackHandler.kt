package app.cast

import ads.interstitial.SwitchPredicate
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import listeners.ResultListener
import result.RecorderListener
import result.ResultPayload

class ResultCallbackHandler(
    private val activity: MainActivity
) : ResultListener, RecorderListener {

    /**
     * Throws ClassCastException if the payload is not a ResultPayload.
     */
    override fun onResult(activityResult: Any?) {
        val result = activityResult as ResultPayload
        var isPremium = MainActivity.isPremium

        // Only a result code of 0 (Activity.RESULT_CANCELED) applies the predicate; any other code
        // does nothing.
        if (result.resultCode == 0) {

            val switchPredicate = SwitchPredicate(
                2
            )

            activity.applyPredicate(
                switchPredicate
            )
        }
    }
}
