/*
 * Builds the web dashboard screen and moves from it to the web-view screen with a chosen source.
 * onCreateView inflates the binding, hides MainActivity's header and bottom bar, locks the drawer,
 * shows a native ad and attaches click listeners to the site cards, search field, cast, FAQ and
 * menu icons. The Open* callbacks write sourceUrl and then call navigateToOpenWebView, which hands
 * it on as the "urlName" argument, so sourceUrl must be set before that call. A coroutine collects
 * MainActivity.connectedFlow to swap the cast icon, and onDestroyView cancels it.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import analytics.Analytics
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import clicks.BackClickListener
import clicks.DailymotionClickListener
import clicks.FacebookClickListener
import clicks.FaqClickListener
import clicks.FbWatchClickListener
import clicks.GoogleChromeClickListener
import clicks.ImbdClickListener
import clicks.InstagramClickListener
import clicks.SearchIconClickListener
import clicks.YoutubeClickListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import databinding.ActivityWebViewBinding
import handlers.MenuClickListener
import helpers.PrefsUtils
import kamai.app.ads.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import listeners.CastClickListener
import listeners.DialogDismissListener
import listeners.SearchEditorActionListener
import listeners.SearchFocusListener
import prefs.AppPrefs

class WebViewFragment : Fragment() {
    /**
     * One shared instance serves every fragment; it is attached to the search field below.
     */
    private val focusListener = SearchFocusListener.INSTANCE
    /**
     * Passed as the "urlName" argument by navigateToOpenWebView; if nothing set it, null is passed
     * on.
     */
    var sourceUrl: String? = null
    /**
     * Assigned in onCreateView; reading it earlier throws, and after onDestroyView it still refers
     * to the old view.
     */
    lateinit var binding: ActivityWebViewBinding
    /**
     * Kept so a new view creation and onDestroyView can cancel the previous icon coroutine.
     */
    private var iconJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ActivityWebViewBinding.inflate(inflater, container, false)

        // The !! throws if MainActivity has not set these views yet.
        MainActivity.headerView!!.visibility = View.GONE
        MainActivity.bottomView!!.visibility = View.GONE

        // The flag is consumed once: the event fires on the first landing after it was set, then
        // it is cleared so later view creations skip it.
        if (AppPrefs.sharedPreferences.getBoolean("isPreviewed", false)) {
            Analytics.logEvent("WebViewDashboard_landed")
            requireContext()
            PrefsUtils.putBoolean(AppPrefs.sharedPreferences, "isPreviewed", false)
        }

        MainActivity.titleView().setText(R.string.web_view)
        // This for set direction from left to right of fragment
        val window: Window = requireActivity().window
        val decorView: View = window.decorView
        // This applies to the whole activity window, not only this fragment, and stays until
        // something resets it.
        decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // this is use for native Ads
        AdManager.showNativeAd(
            requireActivity(),
            binding.nativeAdContainer,
            "WebViewFragment"
        )

        // Locked closed so the drawer cannot be swiped open while this screen is shown.
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Cancels any collector left from an earlier view so only one coroutine updates the icon.
        iconJob?.cancel()
        // This scope is not tied to the fragment lifecycle, so onDestroyView must cancel the job
        // to keep it from touching a destroyed binding.
        iconJob = CoroutineScope(Dispatchers.Main).launch {
            MainActivity.connectedFlow.collect(PreviewIconCollector(this@WebViewFragment))
        }
        binding.mainwebCastWebImageId.setOnClickListener(CastClickListener(this, 0))

        binding.apply {

            webviewBackId.apply {
                visibility = View.VISIBLE
                setOnClickListener(BackClickListener(this@WebViewFragment, 3))
            }

            googleChromeCardviewId.setOnClickListener(GoogleChromeClickListener(this@WebViewFragment, 4))
            webYoutubeId.setOnClickListener(YoutubeClickListener(this@WebViewFragment, 4))
            dailymotionCardviewId.setOnClickListener(DailymotionClickListener(this@WebViewFragment, 5))
            fbwatchCardviewId.setOnClickListener(FbWatchClickListener(this@WebViewFragment, 3))
            imbdCardviewId.setOnClickListener(ImbdClickListener(this@WebViewFragment, 4))
            instaGramCardviewId.setOnClickListener(InstagramClickListener(this@WebViewFragment, 4))
            vimeoCardviewId.setOnClickListener(VimeoClickListener(this@WebViewFragment, 3))
            faceBookCardviewId.setOnClickListener(FacebookClickListener(this@WebViewFragment, 3))
            mainwebFaqWebImageId.setOnClickListener(FaqClickListener(this@WebViewFragment, 2))

            searchEdit.apply {
                setOnEditorActionListener(SearchEditorActionListener(this@WebViewFragment));setOnFocusChangeListener(focusListener)

            }
            searchIcon.setOnClickListener(SearchIconClickListener(this@WebViewFragment, 2))

            mainwebMenuWebImageId.setOnClickListener(MenuClickListener(this@WebViewFragment, 4))
        }
        return binding.root
    }

    /**
     * Navigates only when the current destination is wbViewFragment; a second tap after navigation
     * has begun finds another destination and is ignored.
     */
    fun navigateToOpenWebView() {
        val fragment: Fragment = OpenWebViewFragmentKT()
        val bundle = Bundle()
        bundle.putString("urlName", sourceUrl)
        fragment.arguments = bundle
        // MainActivity.mainView must sit inside the navigation host, or findNavController throws.
        val navController = Navigation.findNavController(MainActivity.mainView)
        val currentDestinationId = navController.currentDestination?.id
        if (currentDestinationId == R.id.wbViewFragment) {
            Navigation.findNavController(MainActivity.mainView)
                .navigate(R.id.action_wbViewFragment_to_openWebViewFragment, bundle)
        }
    }

    /**
     * Builds a plain dialog whose single OK button is handled by the shared DialogDismissListener.
     */
    fun showHelpDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .create()
        dialog.setTitle("Need Help?")
        dialog.setMessage("Click on Search bar and type whatever you want to Mirror On the Screen, Click on the Cast button right to help for connecting Devices.")
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", DialogDismissListener.INSTANCE)
        dialog.show()
    }

    /**
     * Ignores the emitted Boolean and picks one of two icons by whether MainActivity.castDevice is
     * set, so each emission refreshes the icon from the current device.
     */
    private inner class PreviewIconCollector(private val fragment: WebViewFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (MainActivity.castDevice != null) {
                fragment.binding.mainwebCastWebImageId.setImageResource(2131231093)
            } else {
                fragment.binding.mainwebCastWebImageId.setImageResource(2131231071)
            }
        }
    }

    /**
     * Cancels before the view goes away so the collector stops writing to the old binding;
     * clearing it lets the next onCreateView start fresh.
     */
    override fun onDestroyView() {
        iconJob?.cancel()
        iconJob = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val ZERO = 0
    }
}
