/*
 * Runs the cast dashboard screen. It inflates the dashboard layout, shows a native ad and a
 * collapsible banner, and wires each button to an analytics event followed by a move elsewhere.
 * Most of these moves go through an interstitial request. The callback object handed to
 * showAdForTag receives this fragment and performs the next step. Screen and web mirroring need
 * Wi‑Fi first; without it, a dialog can open the system Wi‑Fi screen for a result, and
 * onActivityResult checks Wi‑Fi again before navigating. A preference counter of dashboard visits
 * picks which first-session analytics name is logged, and back presses either close the drawer or
 * enter the exit flow.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home

import app.ads4.AdServices
import databinding.DashboardBinding
import app.bookmark.WebBrowserAdCallback
import app.cast.MediaListViewModel
import app.homeads.loadAppOpenAd
import app.homeads.DexterPermissionListener
import app.holder.ConnectDialogAdCallback
import app.holder.ExitScreenAdCallback
import app.ui.NoOpBannerListener
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.karumi.dexter.Dexter
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Constants
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.PermissionsUtils
import kotlinx.coroutines.launch
import analytics.AnalyticsLogger
import listeners.NavigationListener
import navigation.NavigationHelper
import extensions.hide
import extensions.show
import prefs.AppPreferences

/**
 * Several handlers cast activity to MainActivity without a check, so this fragment must be hosted
 * by MainActivity or those paths throw ClassCastException.
 */
class HomeFragmentKT : Fragment() {
    /**
     * Assigned in onCreateView; showDashboardAds, reloadDashboardAds and every click handler read
     * it, so none of them may run before the view is inflated.
     */
    lateinit var binding: DashboardBinding
    /**
     * Resolved on first use from the activity's nav host, so it needs the fragment attached to an
     * activity that hosts navHostFragment.
     */
    val controller by lazy { createController() }
    private fun createController(): NavController {
        return requireActivity().findNavController(R.id.navHostFragment)
    }


    /**
     * One tag shared by the web, connect-dialog and navigation interstitial requests made from
     * this screen.
     */
    private val DB_INTER_TAG = "DB_Items_Click";
    lateinit var permissionsUtils: PermissionsUtils

    /**
     * The request code records which mirroring flow opened Wi‑Fi settings, so onActivityResult can
     * pick valtaRa or webMirror as the destination.
     */
    private val SCREEN_MIRRORING_REQUEST_CODE = 1001
    private val WEB_MIRRORING_REQUEST_CODE = 1002

    /**
     * Scoped to the activity, so the device list stored here by onDiscoveryClick is shared with
     * other fragments of the same activity and outlives this fragment.
     */
    val mainViewModel: MediaListViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DashboardBinding.inflate(inflater, container, false)
        AppPreferences.sharedPreferences.edit().putBoolean("frequently_used_languages", true)
            .apply()
        // Sets the direction on the whole activity window, not just this view, so left-to-right
        // layout stays in force after leaving the dashboard.
        requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        permissionsUtils = PermissionsUtils.getInstance(requireActivity())
        // Must follow the inflate above, because the ads are placed into containers of binding.
        showDashboardAds()
        // simpleName is nullable and toString turns null into the text "null"; for this named
        // class the tag is "HomeFragmentKT".
        observeAppOpenAds(HomeFragmentKT::class.simpleName.toString())
        // Premium users don't need the upgrade button
        if (MainActivity.Companion.isPremium) {
            binding.premiumButton.hide()
        } else {
            binding.premiumButton.show()
        }
        setListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is cleared before logging, so a recreated view in the same session does not log
        // the first-session events again.
        if (Constants.sessionStarted) {
            Constants.sessionStarted = false
            AnalyticsLogger.logScreen("Dashboard_screen")
            AnalyticsLogger.logEvent("Dashboard_screen")
            // The counter is read before this method increments it further down. Example: a new
            // session after three earlier dashboard views reads 3 and logs OO_Dashboard_Scr; 0
            // gives FO and 1 gives SO.
            val dashboardDisplay = AppPreferences.sharedPreferences.getInt("dashboardDisplay", 0)
            if (dashboardDisplay == 0) {
                AnalyticsLogger.logScreen("FO_Dashboard_Scr")
                AnalyticsLogger.logEvent("FO_Dashboard_Scr")
            } else if (dashboardDisplay == 1) {
                AnalyticsLogger.logScreen("SO_Dashboard_Scr")
                AnalyticsLogger.logEvent("SO_Dashboard_Scr")
            } else {
                AnalyticsLogger.logScreen("OO_Dashboard_Scr")
                AnalyticsLogger.logEvent("OO_Dashboard_Scr")
            }
        }
        AnalyticsLogger.logScreen("Dashboard_land")
        AnalyticsLogger.logEvent("Dashboard_land")
        // Incremented on every view creation, not only at session start, so the counter counts all
        // dashboard visits.
        var dashboardDisplay = AppPreferences.sharedPreferences.getInt("dashboardDisplay", 0)
        AppPreferences.sharedPreferences.edit().putInt("dashboardDisplay", ++dashboardDisplay)
            .apply()

        // Routes back presses on this screen to handleBackPress through handleViewCreated.
        NavigationHelper.handleOnBackPressed(this) {
            handleViewCreated();
        }
    }

    private fun gotoOpenWebViewActivity(url: String) {
        // Inside apply, this is the Bundle and this@HomeFragmentKT is the fragment. The callback
        // receives both, so the URL key travels under "urlName" to whatever the callback opens.
        Bundle().apply {
            putString("urlName", url)
            AdServices.interstitialAdManager.showAdForTag(
                requireActivity(),
                DB_INTER_TAG, WebBrowserAdCallback(this@HomeFragmentKT, this)
            )
        }
    }

    private fun handleViewCreated() {
        Log.e("HomeFragmentKT", "onViewCreated: ")
        handleBackPress()
    }

    private fun handleBackPress() {

        // An open drawer consumes the back press: it is closed and no exit step runs.
        if ((activity as MainActivity).mainBinding().drawer.isDrawerOpen(GravityCompat.START)) {
            (activity as MainActivity).mainBinding().drawer.let { drawerLayout ->
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers()
                }
            }
        } else {
            // When showExitAd is set, navigation to the exit destination happens only if the
            // current destination is nav_cast_dashboard; otherwise the back press does nothing.
            if (AdDataFill.showExitAd) {
                val currentBackStackEntry = controller.currentBackStackEntry
                currentBackStackEntry?.destination?.let { currentDest ->
                    currentDest.id.let { currentId ->
                        if (currentId == R.id.nav_cast_dashboard) {
                            controller.navigate(R.id.action_nav_cast_dashboard_to_nav_cast_exit)
                        }
                    }
                }
            } else {
                Log.e("HomeFragmentKT", "showExitAd: " + AdDataFill.showExitAd)
                // Without showExitAd, the exit step is left to ExitScreenAdCallback after the
                // "Exit_New" interstitial request.
                AdServices.interstitialAdManager.showAdForTag(
                    requireActivity(),
                    "Exit_New", ExitScreenAdCallback(this)
                )

            }

        }
    }

    /**
     * Checks the notification permission through Dexter; DexterPermissionListener handles the
     * granted or denied result.
     */
    private fun permissionRequest() {
        Dexter.withContext(requireContext())
            .withPermission(Manifest.permission.POST_NOTIFICATIONS)
            .withListener(DexterPermissionListener()) // Set the listener
            .check()
    }

    /**
     * Uses the same placements and containers as showDashboardAds but calls the reload variants;
     * it is public so other code can refresh ads on this screen once binding exists.
     */
    fun reloadDashboardAds() {
        NativeAdsHelper.reLoadNativeAd(
            requireActivity(), "Dashboard_Scr", binding.nativeAdContainer, this
        )
        AdServices.collapsableBannerAdManager.reloadCollapsibleBanner(requireActivity(), "Dashboard_Btm", binding.bannerAdContainer, this, NoOpBannerListener())

    }


    private fun setListener() {
        binding.menuButton.setOnClickListener { onMenuClick(it) }
        binding.premiumButton.setOnClickListener { onPremiumClick(it) }
        binding.webMirrorCard.setOnClickListener { onWebMirrorClick(it) }
        binding.valtaRaCard.setOnClickListener { onValtaRaClick(it) }
        binding.screenCastCard.setOnClickListener { onDiscoveryClick(it) }
        binding.videosButton.setOnClickListener { onVideosClick(it) }
        binding.photosButton.setOnClickListener { onPhotosClick(it) }
        binding.audiosButton.setOnClickListener { onAudioClick(it) }
        binding.moreButton.setOnClickListener { onMoreClick(it) }
        binding.youtubeButton.setOnClickListener { onYoutubeClick(it) }
        binding.instagramButton.setOnClickListener { onInstagramClick(it) }
        binding.facebookButton.setOnClickListener { onFacebookClick(it) }
        binding.googleButton.setOnClickListener { onGoogleClick(it) }
        binding.vimeoButton.setOnClickListener { onVimeoClick(it) }
        binding.imdbButton.setOnClickListener { onImdbClick(it) }
        binding.xcomButton.setOnClickListener { onTwitterClick(it) }
    }

    // Functions for click events
    private fun onDiscoveryClick(view: View) {
        // Because of the == true comparison, a null selection state counts as not selected. A
        // selected device skips discovery and goes straight to the connect interstitial.
        AnalyticsLogger.logEvent("DB_SC_Click")
        // check is device connected
        DiscoveryUtils.isDeviceSelected.also { yes ->
            if (yes == true) {
                AdServices.interstitialAdManager
                    .showAdForTag(
                        requireActivity(),
                        DB_INTER_TAG, ConnectDialogAdCallback(this)
                    )
                return
            }
        }

        // check devices
        var devices = DiscoveryUtils.startDevicesDiscovery(requireContext())

        // Check if devices are available, retry if necessary
        if (devices.isEmpty()) {
            // Discovery is retried only once; if the second result is also empty, the empty list
            // is still passed on and the ad request still runs.
            devices = DiscoveryUtils.startDevicesDiscovery(requireContext())
        }

        // hand the discovered devices to the view model
        mainViewModel.updateDevices(devices)
        AdServices.interstitialAdManager.showAdForTag(
            requireActivity(), DB_INTER_TAG, ConnectDialogAdCallback(this)
        );

    }

    /**
     * NavigationListener receives this fragment, the target destination id and 1, and carries out
     * the navigation after the interstitial request.
     */
    fun moveNext(currentDestId: Int) {
        AdServices.interstitialAdManager.showAdForTag(
            requireActivity(), DB_INTER_TAG, NavigationListener(this, currentDestId, 1)
        );
    }

    private fun showDashboardAds() {
        // Loads the native ad into nativeAdContainer under "Dashboard_Scr"; the banner below uses
        // "Dashboard_Btm" with a listener that ignores banner events.
        NativeAdsHelper.loadAndShowNativeAd(
            this.requireActivity(), "Dashboard_Scr", binding.nativeAdContainer, this
        )
        AdServices.collapsableBannerAdManager.showCollapsibleBanner(requireActivity(), "Dashboard_Btm", binding.bannerAdContainer, this, NoOpBannerListener())
    }

    fun observeAppOpenAds(tag: String) {
        // The launch runs in the fragment's lifecycleScope rather than the view's, so loading is
        // cancelled when the fragment is destroyed, not when only its view is.
        lifecycleScope.launch { loadAppOpenAd(tag) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("onActivityResult", "e  $requestCode ")
        Log.e("onActivityResult", "e  $resultCode ")
        Log.e("onActivityResult", "e  $data ")
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", "f  -1 ")
        Log.e("onActivityResult", "f  0 ")
        Log.e("onActivityResult", "f  $data ")
        // Example: returning from the Wi‑Fi panel opened by onValtaRaSettingsResult with
        // RESULT_CANCELED while Wi‑Fi is now up leads to moveNext(R.id.valtaRa) and checks
        // screen_mirror in the drawer.
        if (requestCode == SCREEN_MIRRORING_REQUEST_CODE) {
            // Any result code other than RESULT_CANCELED does nothing. Wi‑Fi is checked again, so
            // returning from settings without connecting leaves the user on the dashboard.
            if (resultCode == Activity.RESULT_CANCELED) {
                (activity as? MainActivity)?.let { mainActivity ->
                    mainActivity.isWifiConnected().let { isWifiConnected ->
                        if (isWifiConnected) {
                            moveNext(R.id.valtaRa)
                            MainActivity.Companion.isPremium
                            AppPreferences.getNavigationView()
                                .setCheckedItem(R.id.screen_mirror)
                        }
                    }
                }
            }
        } else if (requestCode == WEB_MIRRORING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                (activity as? MainActivity)?.let { mainActivity ->
                    mainActivity.isWifiConnected().let { isWifiConnected ->
                        if (isWifiConnected) {
                            // Same recheck as the branch above, but it leads to webMirror and
                            // checks the web_mirror drawer item.
                            moveNext(R.id.webMirror)
                            MainActivity.Companion.isPremium
                            AppPreferences.getNavigationView()
                                .setCheckedItem(R.id.web_mirror)
                        }
                    }
                }
            }
        }

        if (requestCode == SCREEN_MIRRORING_REQUEST_CODE) {
            // Logs the result code for each request code, after the navigation decision above.
            Log.e("onActivityResult", "1" + resultCode + " ")
        } else if (requestCode == WEB_MIRRORING_REQUEST_CODE) {
            Log.e("onActivityResult", "2" + resultCode + " ")
        }
    }


    /**
     * Media navigation is left to MainActivity with the type string; unlike the other paths, no
     * interstitial is requested here.
     */
    private fun moveToMedia(mediaType: String, analyticsTag: String) {
        AnalyticsLogger.logEvent(analyticsTag)
        (requireActivity() as MainActivity).navigateToMedia(
            requireActivity(), mediaType
        )
    }

    private fun onPhotosClick(view: View) {
        moveToMedia("photos", "DB_Photo_Click")
    }

    private fun onVideosClick(view: View) {
        moveToMedia("videos", "DB_Video_Click")
    }

    private fun onAudioClick(view: View) {
        moveToMedia("audios", "DB_Audio_Click")
    }


    private fun onYoutubeClick(view: View) {
        AnalyticsLogger.logEvent("DB_yT_Click")
        // Each site button passes a short key as urlName rather than a full address; the key is
        // read by the flow that WebBrowserAdCallback starts.
        gotoOpenWebViewActivity("2")
    }

    private fun onInstagramClick(view: View) {
        AnalyticsLogger.logEvent("DB_Inst_Click")
        gotoOpenWebViewActivity("5")
    }

    private fun onFacebookClick(view: View) {
        AnalyticsLogger.logEvent("DB_FB_Click")
        gotoOpenWebViewActivity("fbWatch")
    }

    private fun onGoogleClick(view: View) {
        AnalyticsLogger.logEvent("DB_Google_Clk")
        gotoOpenWebViewActivity("1")
    }

    private fun onVimeoClick(view: View) {
        AnalyticsLogger.logEvent("BDB_Vimeo_Clk")
        gotoOpenWebViewActivity("4")
    }

    private fun onImdbClick(view: View) {
        AnalyticsLogger.logEvent("DB_IMDB_clk")
        gotoOpenWebViewActivity("7")
    }

    private fun onTwitterClick(view: View) {
        AnalyticsLogger.logEvent("DB_XCom_Clk")
        gotoOpenWebViewActivity("8")
    }

    private fun onMoreClick(view: View) {
        AnalyticsLogger.logEvent("DB_More_Click")
        // The More screen is reached through moveNext, so it goes through the dashboard
        // interstitial like the mirroring paths.
        moveNext(R.id.more);
    }

    private fun onMenuClick(view: View) {
        (activity as MainActivity).mainBinding().drawer.let { drawerLayout ->
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // The drawer opens only when closed, so the sidebar analytics are logged only on
                // an actual opening.
                drawerLayout.openDrawer(GravityCompat.START)
                AnalyticsLogger.logScreen("sidebar_menu_Scr")
                AnalyticsLogger.logEvent("sidebar_menu_Scr")
            }
        }
    }

    private fun onPremiumClick(view: View) {
        AnalyticsLogger.logEvent("DB_Prem_Clk")
        // Uses the nav controller found from this fragment, not the lazily resolved controller,
        // and navigates at once without an interstitial.
        findNavController()
            .navigate(R.id.nav_billing, null, null)
    }

    private fun onValtaRaClick(view: View) {
        AnalyticsLogger.logEvent("DB_SM_Click")
        // A host that is not MainActivity is treated as having no Wi‑Fi and so gets the connection
        // dialog.
        val isWifiConnected = (activity as? MainActivity)?.isWifiConnected() ?: false
        if (isWifiConnected) {
            moveNext(R.id.valtaRa)
            MainActivity.Companion.isPremium
            // Marks the drawer menu item that matches the destination being opened.
            AppPreferences.getNavigationView()
                .setCheckedItem(R.id.screen_mirror)
        } else {
            // navigate to wifi connection
            DialogUtil.showWifiConnectionDialog(requireActivity()) {
                onValtaRaSettingsResult(it)
            }
        }
    }

    private fun onWebMirrorClick(view: View) {
        AnalyticsLogger.logEvent("DB_WB_Click")
        val isWifiConnected = (activity as? MainActivity)?.isWifiConnected() ?: false
        if (isWifiConnected) {
            moveNext(R.id.webMirror)
            MainActivity.Companion.isPremium
            AppPreferences.getNavigationView()
                .setCheckedItem(R.id.web_mirror)
        } else {
            // navigate to wifi connection
            DialogUtil.showWifiConnectionDialog(requireActivity()) {
                onWifiSettingsResult(it)
            }
        }
    }

    private fun onWifiSettingsResult(value: Boolean) {
        if (value) {
            // API 29 and above show the Wi‑Fi settings panel; older versions open the full Wi‑Fi
            // settings screen. Both use the web request code, so the result goes to the webMirror
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                startActivityForResult(panelIntent, WEB_MIRRORING_REQUEST_CODE)
            } else {
                val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivityForResult(wifiIntent, WEB_MIRRORING_REQUEST_CODE)
            }
        }
    }

    private fun onValtaRaSettingsResult(value: Boolean) {
        if (value) {
            // Same as onWifiSettingsResult except for the request code, which sends the result to
            // the valtaRa branch of onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                startActivityForResult(panelIntent, SCREEN_MIRRORING_REQUEST_CODE)
            } else {
                val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivityForResult(wifiIntent, SCREEN_MIRRORING_REQUEST_CODE)
            }
        }
    }

}
