package app.appopen

import java.util.concurrent.ConcurrentHashMap

/**
 * App-open ad configs, keyed by screen (fragment simple class name).
 */
object AdScreenConfigRegistry {
    val configs = ConcurrentHashMap<String, AdScreenConfig>()
}
