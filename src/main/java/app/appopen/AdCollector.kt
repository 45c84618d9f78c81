package app.appopen

import app.ads.AdSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Feeds the app-open manager's settings: kind 0 the premium flag (no app-open ad while it is
 * true), kind 1 the "full_page_animation" loading-dialog style.
 */
class AdCollector(private val settings: AdSettings, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> settings.isPremium = value == true
            else -> if (value != null) settings.loadingStyle = value.toString()
        }
    }
}
