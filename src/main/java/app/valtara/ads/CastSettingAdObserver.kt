/*
 * Shows the feedback dialog after an app-open ad is dismissed, but only while the fragment's
 * cast-setting flag is set; the pair's first element is ignored.
 */
package app.valtara.ads

import android.util.Log
import app.appopen.AdDismissedEvent
import app.appopen.AdEvent
import app.appopen.AdImpressionEvent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

class CastSettingAdObserver(private val mirror: ValtaRa) {
    suspend operator fun invoke(ad: Pair<String, AdEvent>) {
        val adData = ad.second

        when (adData) {
            is AdImpressionEvent -> {
            }
            is AdDismissedEvent -> {
                Log.e("TAG", "appOpen2222: " + mirror.isCastingSettingOpen)
                if (mirror.isCastingSettingOpen) {
                    // The flag is cleared before showing, so a later dismissal does not open the
                    // dialog again.
                    mirror.isCastingSettingOpen = false

                    mirror.showFeedBackDialog(mirror.requireContext())
                }
            }
        }
    }
}
