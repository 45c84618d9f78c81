/*
 * Builds the dashboard screen. It inflates the home layout, logs a visit event, forces
 * left-to-right layout and sets which shared toolbar views held on MainActivity are shown. Each
 * card click either logs an event and asks MainActivity to open a URL directly, or shows an ad
 * through AdManager and navigates through the nav graph in the ad's callback. Both ad paths
 * navigate only while the current destination is still the home fragment, so a callback that
 * arrives after the user has left does nothing. The premium flag in AppPrefs decides whether the
 * premium button is shown and a native ad is loaded.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import analytics.Analytics
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.PermissionsUtils
import databinding.HomeBinding
import kamai.app.ads.AdManager
import prefs.AppPrefs

class HomeFragmentKT : Fragment() {

    /**
     * Assigned in onCreateView; reading it before that throws because the property is lateinit.
     */
    lateinit var binding: HomeBinding

    // ── Nav controller (lazy) ───────────────────────────────────────────────

    private val navController: NavController by lazy {
        // Looked up once, on first access, from the activity's nav host, so that first access must
        // happen while the fragment is attached; the ad callbacks reuse the same controller.
        requireActivity().findNavController(R.id.nav_host_fragment)
    }

    // ── onCreateView ────────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = HomeBinding.inflate(inflater, container, false)

        // Analytics
        Analytics.logEvent("User_on_Dashboard")

        // Layout direction (set LEFT_TO_RIGHT explicitly)
        requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // Toolbar setup
        val mainActivity = MainActivity
        // Each !! throws if MainActivity has not yet set that toolbar view, so these views must
        // exist before this screen creates its view.
        mainActivity.backButton!!.visibility = View.GONE
        mainActivity.drawerToggle!!.visibility = View.VISIBLE
        mainActivity.actionButton!!.visibility = View.GONE

        // Permissions helper instance
        PermissionsUtils.getInstance(requireActivity())
        // The flag defaults to false, so a missing key counts as non-premium and shows the premium
        // button and a native ad.
        if (!AppPrefs.sharedPreferences.getBoolean("Is_Premium", false)) {
            mainActivity.premiumButton!!.visibility = View.VISIBLE
            AdManager.loadNativeAd(
                requireActivity(), binding.nativeAdContainer, "HomeFragmentKT"
            )
        } else {
            mainActivity.premiumButton!!.visibility = View.GONE
        }

        mainActivity.extraActionButton!!.visibility = View.GONE
        mainActivity.logoImage!!.visibility   = View.VISIBLE
        mainActivity.closeImage!!.visibility   = View.GONE
        mainActivity.titleView.setText(R.string.screen_casting_amp_mirroring)


        // ── Click Listeners ──────────────────────────────────────────────────

        binding.screenWebMirroringCardview.setOnClickListener {
            trackAndLaunch("https://www.google.com", "User_go_To_ScreenWebMirroring")
        }

        binding.zenreVoCardview.setOnClickListener {
            // Passing this fragment lets the callback reach the fragment's lazy nav controller
            // once the ad finishes.
            AdManager.showAd(requireActivity(), UrlNavigationCallback("https://www.facebook.com", this))
        }

        binding.screenCastingCardview.setOnClickListener {
            Analytics.logEvent("User_go_To_ScreenCasting")
            navigateToDestination(R.id.screenCasterFragmentKt)
        }

        binding.mediaVideos.setOnClickListener {
            Analytics.logEvent("User_go_To_MediaVideos")
            navigateToDestination(R.id.mediaVideoFragmentKt)
        }

        binding.mediaPhotos.setOnClickListener {
            Analytics.logEvent("User_go_To_MediaPhotos")
            navigateToDestination(R.id.mediaPhotoFragmentKt)
        }

        binding.mediaAudio.setOnClickListener {
            Analytics.logEvent("User_go_To_MediaAudios")
            navigateToDestination(R.id.mediaAudioFragmentKt)
        }

        binding.webMore.setOnClickListener {
            Analytics.logEvent("User_go_To_MoreApps")
            openUrlWithAd("https://www.google.com")
        }

        binding.webYoutube.setOnClickListener {
            openUrlWithAd("https://www.youtube.com")
        }

        binding.webInsta.setOnClickListener {
            trackAndLaunch("https://www.instagram.com", "User_go_To_Insta")
        }

        binding.webFbWatch.setOnClickListener {
            openUrlWithAd("https://www.facebook.watch.com")
        }

        return binding.root
    }

    // ── Navigation helpers ───────────────────────────────────────────────────

    /** Logs [event] and asks the Activity to launch [url]. */
    fun trackAndLaunch(url: String, event: String) {
        // Unlike the other two helpers, no ad is shown and no destination check is made; the
        // activity handles the URL itself.
        Analytics.logEvent(event)
        (requireActivity() as MainActivity).openUrl(requireActivity(), url)
    }

    /** Shows an ad then navigates to the web view with [name] via the nav graph (only if still on HomeFragmentKT). */
    fun openUrlWithAd(name: String) {
        // The URL is passed to the callback as a string and reaches the web view fragment through
        // a bundle.
        AdManager.showAd(requireActivity(), UrlNavigationCallback(name, this))
    }

    /**
     * Shows an ad then navigates to [destinationId] only when the current destination is still
     * [R.id.homeFragmentKT].
     */
    fun navigateToDestination(destinationId: Int) {
        AdManager.showAd(requireActivity()) {
            // Checked inside the ad callback rather than before showing the ad, because the user
            // may have moved to another screen while the ad was up.
            if (navController.currentDestination != null &&
                navController.currentDestination!!.id == R.id.homeFragmentKT) {
                navController.navigate(destinationId, null)
            }
        }
    }

    // ── Ad-callback inner class ──────────────────────────────────────────────

    /**
     * Post-ad callback that navigates to a web destination by URL name.
     */
    private class UrlNavigationCallback(
        private val urlName: String,
        private val fragment: HomeFragmentKT
    ) : (Boolean) -> Unit{

        /**
         * The Boolean from AdManager is ignored, so navigation is attempted whatever the ad
         * reported.
         */
        override fun invoke(p1: Boolean) {

            // The URL is carried in the bundle under the key "urlName".
            val bundle = Bundle().apply { putString("urlName", urlName) }

            val navController = fragment.navController
            if (navController.currentDestination != null &&
                navController.currentDestination!!.id == R.id.homeFragmentKT) {
                // Navigates by the action defined from the home fragment rather than by
                // destination id, so the nav graph's action decides the target.
                navController.navigate(R.id.action_homeFragmentKT_to_openWebViewFragment, bundle)
            }
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
