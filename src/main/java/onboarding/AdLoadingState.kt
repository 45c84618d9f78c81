package onboarding

/**
 * Which onboarding pages (flow 01) have already sent their ad preload request, one flag per page
 * in page order. A flag is set once the request is sent so swiping back does not repeat it.
 */
data class AdLoadingState(
    val firstAd: Boolean,
    val secondAd: Boolean,
    val thirdAd: Boolean,
    val forthAd: Boolean,
    val fiftyAd: Boolean,
    val sixthAd: Boolean
)
