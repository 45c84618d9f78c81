package app.appopen

/**
 * App-open ad events that AdCache hands to the screens showing native ads: they hide their native
 * container while the app-open ad is on screen and reload it after.
 */
sealed class AdEvent

object AdImpressionEvent : AdEvent()

object AdDismissedEvent : AdEvent()
