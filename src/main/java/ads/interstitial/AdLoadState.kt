package ads.interstitial

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the ad managers are set up (StartupOrchestrator flips it once loadParsedConfig and the
 * registries are done). Splash code waits on it before asking for an ad.
 */
class AdLoadState {
    private val _initialized = MutableStateFlow(false)
    val initialized: StateFlow<Boolean> get() = _initialized

    fun markInitialized() {
        _initialized.value = true
    }
}
