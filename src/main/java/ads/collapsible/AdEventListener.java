/*
 * Callbacks reporting a tagged ad's load, failure, impression and close events.
 */
package ads.collapsible;

public interface AdEventListener {
    void onAdClosed(String tag);

    void onAdFailed(String tag, String error);

    void onAdImpression(String tag);

    void onAdLoaded(String tag);
}
