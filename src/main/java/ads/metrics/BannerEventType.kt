package ads.metrics

/**
 * Rectangular banner events, with the label they are counted under.
 */
enum class BannerEventType(val label: String) {
    Request("Requests Sent"),
    Load("Loaded"),
    Fail("Failed"),
    Show("Shown"),
    Impression("Impression"),
    Dismiss("Dismissed")
}
