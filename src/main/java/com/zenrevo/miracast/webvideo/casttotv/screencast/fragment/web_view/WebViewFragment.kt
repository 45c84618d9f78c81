/*
 * Builds the browser dashboard: a grid of shortcut cards, a URL/search bar, a header menu and exit
 * prompts, each of which ends in navigation or a dialog. Every shortcut card and the typed entry
 * write the shared url field first, and only then is gotoOpenWebViewActivity reached, directly or
 * after an ad callback, which sends that value to the web view destination as "urlName". Back
 * presses, the home icon and the connect card all lead to confirmation dialogs. Ad placement and
 * app-open-ad state are driven through AdServices and AppPreferences.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view

import app.ads4.AdServices
import analytics.logEvent
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import common.AppPreferences
import app.binding.GridBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.NavigationHelper
import preferences.PreferenceHelper

class WebViewFragment : Fragment() {

    /**
     * The target handed to the next screen: a full address, a search address built in loadUrl, or
     * a short card token. It must be assigned before gotoOpenWebViewActivity runs, because that
     * method reads it at call time.
     */
    private var url: String? = null

    /**
     * Assigned in onCreateView, and every listener reads views through it, so touching it before
     * inflation throws.
     */
    lateinit var binding: GridBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = GridBinding.inflate(inflater, container, false)

        // One-shot flag: the landing event is logged only on the first creation after the flag is
        // set elsewhere, and it is cleared immediately so a recreated view does not log again.
        if (AppPreferences.sharedPreferences.getBoolean("isPreviewed", false)) {
            logEvent("WebViewDashboard_landed")
            PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isPreviewed", false)
        }

        // Forces left-to-right layout on the whole activity window, not just this fragment's
        // views.
        val windowInsetsController = requireActivity().window.decorView
        windowInsetsController.layoutDirection = View.LAYOUT_DIRECTION_LTR

        NativeAdsHelper.loadAndShowNativeAd(
            requireActivity(),
            "Browser_Scr",
            binding.topLayout,
            this
        )

        // simpleName here is "WebViewFragment", which matches a branch in observeAppOpenAds, so
        // appOpenResume ends as false.
        observeAppOpenAds(WebViewFragment::class.simpleName.toString())

        val drawerLayout = MainActivity.drawerLayout
        // The !! throws if MainActivity has not stored a drawer yet; locking closed keeps the
        // drawer from opening while this screen is shown.
        drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        CoroutineScope(Dispatchers.Main).launch {
            AppPreferences.checkCutOutMode(requireActivity())
        }

        // The ad flow runs first; the close prompt appears from its callback.
        binding.homeIcon.setOnClickListener {
            AdServices.remoteConfigManager.showAdForTag(requireActivity(), "History_Back") {
                handleBackPress()
            }
        }

        binding.amSoftCard.visibility = View.VISIBLE
        // This card does not connect anything here; it opens the same close prompt as the back
        // handler, but its YES navigates up instead of finishing.
        binding.amSoftCard.setOnClickListener {
            logEvent("WC_Cnctbtn_Clk")
            showExitDialog()
        }

        binding.whaleCard.setOnClickListener {
            logEvent("WC_Google_CLk")
            url = "https://www.google.com/"
            showWebViewInterstitial()
        }

        binding.northNetCard.setOnClickListener {
            logEvent("WC_Youtube_CLK")
            // The token is stored as is and forwarded unchanged under "urlName".
            url = "2"
            showWebViewInterstitial()
        }

        binding.bestPlayerCard.setOnClickListener {
            logEvent("DailyMotion_Clicked")
            url = "6"
            showWebViewInterstitial()

        }

        binding.switchIcon.setOnClickListener {
            logEvent("WC_facebook_Clk")
            url = "fbWatch"
            showWebViewInterstitial()
        }

        binding.westCard.setOnClickListener {
            logEvent("WC_IDMB_CLk")
            url = "7"
            showWebViewInterstitial()

        }

        binding.popentHtmlCard.setOnClickListener {
            logEvent("WC_Insta_CLk")
            url = "5"
            showWebViewInterstitial()
        }

        binding.plutoCard.setOnClickListener {
            logEvent("WC_VEmio_Clk")
            url = "4"
            showWebViewInterstitial()
        }

        binding.cardGui.setOnClickListener {
            logEvent("WC_facebook_Clk")
            url = "3"
            showWebViewInterstitial()
        }

        binding.generalSettingsIcon.setOnClickListener {
            showHelpDialog()
        }

        // when keyboard search button is pressed
        binding.urlInput.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }

        binding.urlInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                logEvent("WC_search_Clk")
            }
        }

        // A view keeps a single focus listener, so this replaces the one set just above;
        // focusListener logs the same event on gaining focus.
        binding.urlInput.onFocusChangeListener = focusListener

        binding.ivMove.setOnClickListener {
            loadUrl()
        }

        binding.settingsIcon.setOnClickListener { view ->
            logEvent("WC_menu_Clk")
            // A new popup is built on every tap and anchored to the tapped icon.
            val popup = PopupMenu(requireContext(), view)
            popup.menuInflater.inflate(R.menu.menu_webview, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                val id = item.itemId
                if (id == R.id.our_history) {
                    logEvent("WC_Hstry_CLK")
                    // History is reached through the navigation graph action from this
                    // destination.
                    NavigationHelper.navController(this)
                        .navigate(R.id.action_HomeFragnmet_to_allTrackHistory, null, null)

                } else if (id == R.id.refresh) {
                    logEvent("WC_refrsh_Clk")
                    Toast.makeText(requireContext(), "Page Refreshed", Toast.LENGTH_SHORT).show()
                } else if (id == R.id.help) {
                    logEvent("WC_htu_Clk")
                    showHelpDialog()
                }
                // Every item reports as handled, including ids that match no branch.
                true
            }
            popup.show()
        }

        return binding.root
    }

    /**
     * YES finishes the whole activity rather than popping this fragment. The cast assumes the host
     * is MainActivity.
     */
    private fun handleBackPress() {
        val mainActivity = activity as MainActivity
        val alertDialog = AlertDialog.Builder(mainActivity).create()
        alertDialog.setTitle("Close Web View?")
        alertDialog.setMessage("Are you Sure, You want to Close Web View")
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "YES"
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            mainActivity.finish()
        }
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            "NO"
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes the system back gesture to the same close prompt as the home icon.
        NavigationHelper.addBackHandler(this) {
            handleBackPress()
        }
    }

    /**
     * Logs the search-click event on gaining focus and writes a debug line for both focus states.
     */
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            logEvent("WC_search_Clk")
            Log.d("Test", "onFocusChange: true")
        } else {
            Log.d("Test", "onFocusChange: false")
        }
    }

    /**
     * Reads the typed text, dismisses the keyboard, then either passes the text on unchanged when
     * AppPreferences.isUrl accepts it or wraps it as a search query. Example: "cats dogs" is
     * URL-encoded to "cats+dogs" and placed after "q=" in the search address. A null url encodes
     * as an empty query.
     */
    private fun loadUrl() {
        url = binding.urlInput.text.toString()
        binding.urlInput.clearFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            binding.urlInput.windowToken,
            0
        ) // 0 is the input flags, we don't need any specific flags

        if (AppPreferences.isUrl(url))
            gotoOpenWebViewActivity()
        else {
            //search on google here is the user is searching something
            url = String.format("https://www.google.com/search?q=%1\$s", java.net.URLEncoder.encode(url ?: "", "UTF-8"))
            gotoOpenWebViewActivity()
        }
    }

    /**
     * The destination receives the bundle through the nav controller. Navigation happens only
     * while the current destination is webViewFragment, so a late ad callback or repeated tap
     * after leaving this screen does nothing. A null current destination also skips navigation.
     */
    fun gotoOpenWebViewActivity() {
        val openWebViewFragment = OpenWebViewFragmentKT()
        val bundle = Bundle().apply {
            putString("urlName", url)
        }
        openWebViewFragment.arguments = bundle

        val navController = AppPreferences.findNavController(MainActivity.mainView)
        val currentFragment = navController.currentDestination

        if (currentFragment != null) {
            if (currentFragment.id == R.id.webViewFragment) {
                AppPreferences.findNavController(MainActivity.mainView).navigate(
                        R.id.openWebViewFragment222, bundle, null
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun showExitDialog() {
        logEvent("WebView_exit_dialog")
        val alertDialog = AlertDialog.Builder(requireContext()).create()
        alertDialog.setTitle("Close Web View?")
        alertDialog.setMessage("Are you Sure, You want to Close Web View")
        // Dismissal, navigating up and the yes event all wait for the ad callback under the same
        // tag as the shortcut cards.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES") { dialog, _ ->
            AdServices.remoteConfigManager.showAdForTag(requireActivity(), "WebBrowser_Cross") {
                dialog.dismiss()
                NavigationHelper.navController(this).navigateUp()
                logEvent("WebViewDashboard_exit_yes")
            }
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO") { dialog, _ ->
            dialog.dismiss()
            logEvent("WebViewDashboard_exit_cancel")
        }
        alertDialog.show()
    }

    private fun showHelpDialog() {
        // Static instructions with a single OK button that only dismisses.
        val alertDialog = AlertDialog.Builder(requireContext()).create()
        alertDialog.setTitle("Need Help?")
        alertDialog.setMessage("Click on Search bar and type whatever you want to Mirror On the Screen, Click on the Cast button right to help for connecting Devices.")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    private fun performSearch() {
        binding.urlInput.clearFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests default hiding behaviour. Nothing is navigated here; loading happens
        // only through ivMove.
        imm.hideSoftInputFromWindow(
            binding.urlInput.windowToken,
            0
        ) // 0 is the input flags, we don't need any specific flags
    }

    private fun showWebViewInterstitial() {

        // Navigation happens only inside the ad callback, so the url set by the tapped card is
        // read after the ad flow.
        AdServices.remoteConfigManager.showAdForTag(
                requireActivity(),
                "WebBrowser_Cross"
        ) {
            gotoOpenWebViewActivity()
        }
    }


    /**
     * Sets appOpenResume to true, then back to false when the tag is one of the three listed
     * names; any other tag leaves it true. Both writes happen in one coroutine on this fragment's
     * lifecycleScope.
     */
    fun observeAppOpenAds(tag: String) {
        lifecycleScope.launch {
            launch {
                AppPreferences.appOpenResume.value = true
                when (tag) {
                    "HomeFragmentKT", "BrowserBlurDialog", "WebViewFragment" -> {
                        AppPreferences.appOpenResume.value = false
                    }
                }
            }
        }
    }
}
