package ads.metrics

/** Interstitial counters. */
object InterstitialStats : TagEventStats()
