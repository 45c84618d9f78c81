/*
 * Drives a gallery screen with a horizontal strip of media folders above a ViewPager2 of folder
 * pages, plus a slideshow-mode toggle, a cast connection indicator and ad slots. onCreateView
 * inflates the layout, fails fast on any missing view, builds GalleryBinding and wires the
 * slideshow buttons. onViewCreated loads folders through MediaAlbumHolder into mediaList and
 * publishes the first folder's items to the activity-scoped MediaSharedViewModel, whose count and
 * slideShowMode it observes. Slideshow state is written to three places in step: the "isSlideShow"
 * preference, MainActivity.isSlideShowState and the shared view model. Back presses from the
 * system and from the info button share one handler.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery

import app.ui.adapter.FolderAdapter
import app.ui.adapter.MediaPagerAdapter
import app.ads4.AdServices
import analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import app.binding.GalleryBinding
import extensions.hide
import extensions.show
import app.gallery.InterstitialAdListener
import app.gallery.LoadMediaCoroutine
import app.gallery.MediaQueryCoroutine
import app.cast.ConnectionStatusListener
import media.ImageFolder
import media.ImageItem
import media.MediaAlbumHolder
import navigation.NavigationHelper
import preferences.PreferenceHelper
import settings.AppPreferences
import app.mediacontainer.MediaSharedViewModel
import kotlinx.coroutines.launch

/**
 * Implements ConnectionStatusListener so updateConnectionStatus can refresh the connect button and
 * its label.
 */
class GalleryFragment : Fragment(), ConnectionStatusListener {
    lateinit var binding: GalleryBinding
    lateinit var dialog: Dialog
    var isVideos = false
    /**
     * Replaced in onCreateView by the "Gallery" argument; it selects which analytics event names
     * the two header layouts log.
     */
    var screen = "videos"
    /**
     * The same list instance is handed to both MediaPagerAdapter and FolderAdapter, and is cleared
     * and refilled in onViewCreated.
     */
    val mediaList = ArrayList<ImageFolder>()
    /**
     * Type string used for the first folder's items in onViewCreated; folder clicks use the type
     * passed to setAdapter instead.
     */
    var typeNew = "Videos"
    /**
     * Activity-scoped, so other fragments of the same activity see the same mediaItems, count and
     * slideshow mode.
     */
    private val mediaSharedViewModel: MediaSharedViewModel by activityViewModels()

    /**
     * While slideshow mode is on, back leaves that mode and pops the nav back stack; otherwise it
     * asks the interstitial manager to show its "Media_Back" ad with a listener holding this
     * fragment.
     */
    private fun handleBackPress() {
        if (AppPreferences.sharedPreferences.getBoolean("isSlideShow", false)) {
            val mainActivity = getActivity() as com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
            PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isSlideShow", false)
            MainActivity.isSlideShowState.value = false
            mainActivity.navController().popBackStack()
        } else {
            Log.e("rapture", "countInterstitialCapping: ")
            val adManager = AdServices.interstitialAdManager
            val requireActivity = requireActivity()
            adManager.showAdForTag(requireActivity, "Media_Back", InterstitialAdListener(this))
        }
    }

    /**
     * Folder i in the strip corresponds to page i of the pager, since both adapters index the same
     * mediaList.
     */
    private fun setAdapter(type: String) {
        binding.mediaRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.mediaRecycler.adapter = FolderAdapter(
            requireContext(),
            mediaList,
            type,
        ) { position: Int ->
            binding.viewPager.setCurrentItem(position)
            // One ImageItem is added per path, each built from the folder's whole paths list; a
            // folder with 3 paths yields 3 items.
            val dataList = ArrayList<ImageItem>()
            for (i in mediaList[position].paths)
                dataList.add(ImageItem(mediaList[position].paths, type))
            mediaSharedViewModel.mediaItems.value = dataList
            Log.d("SelectedDebug", "setAdapter: $position , ${mediaSharedViewModel.selectedMediaPaths.size}")
        }
        // With swiping off, pages change only through setCurrentItem calls, such as the strip's
        // click handler, which keeps pager and mediaItems in step.
        binding.viewPager.setUserInputEnabled(false)
    }

    /**
     * The info button reuses the back handler, so tapping it behaves exactly like a system back
     * press.
     */
    private fun setUpListener() {
        binding.infoButton.setOnClickListener { it2: android.view.View? -> handleBackPress() }
        binding.slideShowLayout.setOnClickListener {
            // A missing "Gallery" argument becomes the string "null", which matches neither
            // branch, so the video event names are logged.
            if (screen == "photos") {
                AnalyticsLogger.logEvent("Photo_pre_clk")
            } else if (screen == "audios") {
                AnalyticsLogger.logEvent("Audio_prem_Clk")
            } else {
                AnalyticsLogger.logEvent("VD_Prem_Clk")
            }
            NavigationHelper.findNavController(this).navigate(2131362985, null, null)
        }
        binding.premiumLayout.setOnClickListener {
            if (screen == "photos") {
                AnalyticsLogger.logEvent("Photo_cntbtn_clk")
            } else if (screen == "audios") {
                AnalyticsLogger.logEvent("Audio_Cnct_btn")
            } else {
                AnalyticsLogger.logEvent("VD_Cnctbtn_Clk")
            }
            (activity as MainActivity).showConnectionDialog { }
        }

    }

    /**
     * Resets slideshow mode before rebuilding both adapters, which read mediaList, so mediaList
     * needs to be filled first.
     */
    fun setUpTabTitle(type: String) {
        mediaSharedViewModel.setSlideShow(false)
        binding.viewPager.adapter = MediaPagerAdapter(childFragmentManager, lifecycle, mediaList, type)
        // The default offscreen limit leaves page caching to the RecyclerView.
        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
        setAdapter(type)
    }

    fun observeAppOpenAds(tag: String) {
        // The job runs on the view's lifecycleScope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { LoadMediaCoroutine(tag, this@GalleryFragment)() }
    }

    /**
     * Puts the resource name of the absent ID into the message, so a layout mismatch names the
     * missing view at inflation.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each lookup below throws instead of returning null, so binding is only assigned when
        // every required view exists.
        val view: View = layoutInflater.inflate(R.layout.gallery, container, false)
        val backButton = view.findViewById<ImageView>(R.id.backButton)
            ?: throw missingView(view, R.id.backButton)
        val infoButton = view.findViewById<ImageView>(R.id.info_button)
            ?: throw missingView(view, R.id.info_button)
        val premiumButton = view.findViewById<ImageView>(R.id.premium_button)
            ?: throw missingView(view, R.id.premium_button)
        val premiumLayout = view.findViewById<ConstraintLayout>(R.id.premium_layout)
            ?: throw missingView(view, R.id.premium_layout)
        val connectButton = view.findViewById<ImageView>(R.id.connect_button)
            ?: throw missingView(view, R.id.connect_button)
        val connectText = view.findViewById<TextView>(R.id.connect_text)
            ?: throw missingView(view, R.id.connect_text)
        val connectionLayout = view.findViewById<ConstraintLayout>(R.id.connection_status_layout)
            ?: throw missingView(view, R.id.connection_status_layout)
        val mediaRecycler = view.findViewById<RecyclerView>(R.id.mediaRecycler)
            ?: throw missingView(view, R.id.mediaRecycler)
        val adContainer = view.findViewById<FrameLayout>(R.id.adLayout)
            ?: throw missingView(view, R.id.adLayout)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
            ?: throw missingView(view, R.id.viewPager)
        val slideShowLayout = view.findViewById<LinearLayout>(R.id.slideShowLayout)
            ?: throw missingView(view, R.id.slideShowLayout)
        val countText: TextView = view.findViewById<TextView>(R.id.countText)
            ?: throw missingView(view, R.id.countText)
        val normalModeButton = view.findViewById<LinearLayout>(R.id.normalModeButton)
            ?: throw missingView(view, R.id.normalModeButton)
        val abcdButton = view.findViewById<TextView>(R.id.abcd)
            ?: throw missingView(view, R.id.abcd)
        val normalModeLayout = view.findViewById<LinearLayout>(R.id.normalModeLayout)
            ?: throw missingView(view, R.id.normalModeLayout)
        val startSlideShowButton = view.findViewById<ConstraintLayout>(R.id.startSlideShowButton)
            ?: throw missingView(view, R.id.startSlideShowButton)
        val stopSlideShowButton = view.findViewById<TextView>(R.id.stopSlideshowButton)
            ?: throw missingView(view, R.id.stopSlideshowButton)

        // The cast requires the gallery layout's root to be a LinearLayout; any other root throws
        // ClassCastException here.
        binding = GalleryBinding(
            view as LinearLayout,
            backButton,
            infoButton,
            premiumButton,
            premiumLayout,
            connectButton,
            connectText,
            mediaRecycler,
            adContainer,
            viewPager,
            slideShowLayout,
            countText,
            normalModeButton,
            normalModeLayout,
            startSlideShowButton,
            stopSlideShowButton
        )
        // Locked closed so the drawer cannot be swiped open while this screen is shown.
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setHasOptionsMenu(true)
        // toString on a null argument yields "null" rather than throwing.
        screen = arguments?.getString("Gallery").toString()
        Log.d("CheckArgument", arguments?.getString("Images").toString() + "")
        // Premium users do not see the slideshow layout, whose click navigates to another
        // destination.
        if (MainActivity.isPremium)
            binding.slideShowLayout.hide()
        else
            binding.slideShowLayout.show()

        val loadO = NativeAdsHelper
        loadO.loadAndShowNativeAd(
            requireActivity(), "Media_Scr",
            binding.adContainer, this
        )
        // The tag passed is the class's simple name, "GalleryFragment".
        this.observeAppOpenAds(GalleryFragment::class.simpleName.toString())
        // Leaves slideshow mode: the preference, MainActivity state and view model flag all go
        // false, the normal-mode layout returns and the selection count resets to 0.
        binding.backButton.setOnClickListener {
            requireContext()
            PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isSlideShow", false)
            binding.startSlideShowButton.hide()
            MainActivity.isSlideShowState.value = false
            binding.normalModeLayout.show()
            mediaSharedViewModel.setSlideShow(false)
            mediaSharedViewModel.count.value = 0
        }
        // Enters slideshow mode, mirroring the back button's steps with true, but leaves the count
        // as it is.
        binding.normalModeButton.setOnClickListener {
            requireContext()
            PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isSlideShow", true)
            binding.startSlideShowButton.show()
            MainActivity.isSlideShowState.value = true
            binding.normalModeLayout.hide()
            mediaSharedViewModel.setSlideShow(true)
        }

        // Same reset as the back button, hiding the start button by setting GONE directly.
        binding.premiumButton.setOnClickListener {
            requireContext()
            PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isSlideShow", false)
            binding.startSlideShowButton.visibility = ConstraintLayout.GONE
            MainActivity.isSlideShowState.value = false
            binding.normalModeLayout.show()
            mediaSharedViewModel.setSlideShow(false)
            mediaSharedViewModel.count.value = 0
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built on this fragment's own viewModelStore, so the folder holder lives as long as this
        // fragment, unlike the activity-scoped shared model.
        val viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[MediaAlbumHolder::class.java]

        // Runs on the view model's scope, so the query is tied to the holder's lifetime rather
        // than the view's.
        viewModel.viewModelScope.launch {
            MediaQueryCoroutine(
                this@GalleryFragment,
                viewModel
            )()
        }
        // The scope's dispatcher is Main.immediate and the query does not suspend, so the launch
        // above has filled the folders by now.
        mediaList.clear()
        // Clearing first keeps folders from doubling when the view is recreated while this
        // fragment instance survives.
        mediaList.addAll(viewModel.folders)
        val dataList = ArrayList<ImageItem>()
        // With no folders (no media of this kind) the list stays empty.
        for (i in mediaList.firstOrNull()?.paths.orEmpty())
            // The first folder seeds the items shown initially; 4 paths there give 4 items typed
            // with typeNew.
            dataList.add(ImageItem(mediaList[0].paths, typeNew))
        mediaSharedViewModel.mediaItems.value = dataList
        // Shows page 0 so the pager matches the items just published for folder 0.
        binding.viewPager.setCurrentItem(0)


        // Observers use viewLifecycleOwner so they stop when the view is destroyed and are not
        // registered twice on recreation.
        mediaSharedViewModel.count.observe(viewLifecycleOwner) {
            binding.countText.text = it.toString()
        }
        // Whoever calls setSlideShow, this observer keeps the start button's visibility and
        // MainActivity.isSlideShowState in step with it.
        mediaSharedViewModel.slideShowMode.observe(viewLifecycleOwner) {
            if (it) {
                binding.startSlideShowButton.visibility = View.VISIBLE
                MainActivity.isSlideShowState.value = true
            } else {
                binding.startSlideShowButton.visibility = View.GONE
                MainActivity.isSlideShowState.value = false
            }
        }

        // Reads the current device state once so the indicator is right before any listener
        // callback arrives.
        updateConnectionStatus(DiscoveryUtils.connectableDevice.isConnected())
        setUpListener()
        // Routes the system back gesture through the same handler as the info button.
        NavigationHelper.handleSystemBackPress(this) {
            Log.e("handleSystemBackPress", "called for $this ")
            handleBackPress()
        }
    }

    /**
     * A call before onCreateView has assigned binding returns early instead of throwing
     * UninitializedPropertyAccessException.
     */
    override fun updateConnectionStatus(isConnected: Boolean) {
        Log.d("ConnectionStatus", "updateConnectionStatus: ${isConnected}")
        // Check if binding is initialized before using it
        if (!::binding.isInitialized) {
            Log.w("GalleryFragment", "Binding not initialized, skipping connection update")
            return
        }

        // Connected shows the connected icon and label in green; otherwise the not-connected icon
        // and a tap-to-connect prompt in red.
        if (isConnected) {
            binding.connectButton.setImageResource(R.drawable.connected)
            binding.connectButton.setColorFilter(resources.getColor(R.color.green, null))
            binding.connectText.setText(R.string.connected)
            binding.connectText.setTextColor(resources.getColor(R.color.green, null))
        } else {
            binding.connectButton.setImageResource(R.drawable.not_connected)
            binding.connectButton.setColorFilter(resources.getColor(R.color.red, null))
            binding.connectText.setText(R.string.tap_for_connect)
            binding.connectText.setTextColor(resources.getColor(R.color.red, null))
        }
    }
}
