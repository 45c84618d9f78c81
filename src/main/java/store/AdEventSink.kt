package store

import ads.interstitial.AdLoadState
import ads.interstitial.InterstitialAdStore

/**
 * Shares the load state and the interstitial store with the splash controller, so it sees the same
 * initialised flag and cached ads as the interstitial manager.
 */
class AdEventSink(val adLoadState: AdLoadState, val store: InterstitialAdStore)
