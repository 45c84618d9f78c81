package ads.collapsible

import android.util.Log
import app.ads3.AdController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Follows the premium flag for the collapsible banner loader (kind 13 of UiUpdateCollector). */
class BannerPremiumCollector(private val unit: CollapsibleBannerAdLoader) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Same false-to-true rule as the slot collector, applied to the collapsible banner loader.
        val new = value
        val old = unit.isPremium
        unit.isPremium=new
        if (new && !old) {
            Log.d("CollapsibleBannerAdLoader", "User became premium — destroying and stopping ads for tag=${unit.config.tag}")
            withContext(Dispatchers.Main) {
                unit.destroyAndStopAds()
            }
        }
    }
}

/** Pauses the ad controller while the user is premium (kind 14 of UiUpdateCollector). */
class ControllerPremiumCollector(private val controller: AdController) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val premium = value
        Log.e("TAG", "premium: ${premium}", )
        controller.paused = premium
    }
}
