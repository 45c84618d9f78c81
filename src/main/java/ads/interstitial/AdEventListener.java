/*
 * Callbacks for the stages of showing an ad; only the impression callback carries a placement
 * name.
 */
package ads.interstitial;

public interface AdEventListener {
   void onAdShown();

   void onAdImpression(String placement);

   void onAdHidden();

   void onAdDismissed();
}
