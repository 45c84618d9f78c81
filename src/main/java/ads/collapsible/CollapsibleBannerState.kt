package ads.collapsible

import com.google.android.gms.ads.AdView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Load state of one collapsible banner slot: the loaded view, whether a view is loaded and ready
 * (isLoading, set when the load finished), whether it was shown already, and whether a request is
 * in flight (shouldLoadAd).
 */
class CollapsibleBannerState {
    @Volatile
    var adView: AdView? = null
    val isLoading = AtomicBoolean(false)
    val adLoadedAndShown = AtomicBoolean(false)
    val shouldLoadAd = AtomicBoolean(false)
    val loaded = AtomicBoolean(false)
}
