package ads.interstitial

/**
 * Interstitial display events that TrackingScope passes on per tag.
 */
enum class InterstitialEvent {
    IMPRESSION,
    DISMISSED,
    FAILED_TO_SHOW
}
