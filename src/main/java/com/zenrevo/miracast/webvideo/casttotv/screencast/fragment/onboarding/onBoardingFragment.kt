/*
 * Runs a six-page onboarding pager that shows native ads on the even pages, sends ad preload
 * settings to the host activity, and ends in a permission request followed by an interstitial ad
 * and navigation to home. The binding is built lazily from the inflated layout and kept for the
 * fragment's life. onCreateView shows the first native ad. onViewCreated then sets the pager
 * adapter, the dots indicator, the page-change listener, app-open ad observation, the view model
 * observer and the click handlers, in that order. Every button except skipNow moves forward by one
 * page. The back press also moves forward, or leaves for home from the last page.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboarding

import ads.interstitial.AdEventListener
import databinding.OnboardingBinding
import onboarding.AdLoadingState
import app.onboarding.OnboardingPageListener
import app.ads4.AdServices
import gallery.OnboardingPagerAdapter
import viewmodel.OnboardingViewModel
import navigation.NavigationHelper
import views.ErrorReporter
import viewutils.ViewLookup
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch

class onBoardingFragment : Fragment() {
    var currentTag = ""
    /**
     * Read by loadNativeAdForPage and hideNativeAd to choose the page's ad slot. This class only
     * reads it, and it starts at 0.
     */
    var currentPos = 0
    var swipeCalled = false
    /**
     * Maps a pager position to the 1-based number used for the ad tag and the icon. For example,
     * position 2 gives indexes[2] = 3, so the tag is "OB_03" and the icon is icons[2]. Every entry
     * must stay within 1..6, or the icons lookup in populateViewPager goes out of range.
     */
    val indexes = listOf(1, 2, 3, 4, 5, 6)
    var adapter: OnboardingPagerAdapter? = null
    /**
     * Kept so a repeat call of populateViewPager can unregister the previous listener before
     * adding a new one.
     */
    private var pageChangeCallback: OnboardingPageListener? = null
    /**
     * Scoped to the activity, so openDevicesPage can be set by other screens that share the same
     * activity.
     */
    private lateinit var viewModel: OnboardingViewModel

    /**
     * One flag per page, set by handlePreLoad so each page's preload request is sent only once. It
     * is reset in onCreateView, so a recreated view sends the requests again.
     */
    var adLoading = AdLoadingState(false, false, false, false, false, false)
    /**
     * Built on first access and never cleared, so every onCreateView on this instance returns the
     * same view tree.
     */
    val binding: OnboardingBinding by lazy { createBinding() }


    /**
     * Only positions 0, 2 and 4 carry a native ad, so odd pages are left alone. For example,
     * currentPos 4 gives the tag "OB_05" through indexes[4] = 5. It is run when an app-open ad is
     * dismissed, to bring back the slot that hideNativeAd handled.
     */
    private fun loadNativeAdForPage() {
        if (currentPos % 2 == 0) {
            ErrorReporter.show(binding.nativeAdBtm)
            NativeAdsHelper.reLoadNativeAd(
                requireActivity(),
                "OB_0${indexes[currentPos]}",
                binding.nativeAdBtm,
                this
            )
        }
    }

    /**
     * Uses the same parity test as loadNativeAdForPage, so it only touches the slot on pages that
     * show one. It is run when an app-open ad makes an impression.
     */
    private fun hideNativeAd() {
        if (currentPos % 2 == 0) { // Hide native ad for even pages
            ErrorReporter.hide(binding.nativeAdBtm)
        }
    }



    /**
     * Back press never goes to an earlier page. On the last page it leaves for home, and on any
     * other page it moves forward one page.
     */
    fun handleWTSBackPress() {
        val adapter = binding.vBanner.adapter
        // With no adapter, itemCount is 0, so the last-page test compares against -1 and fails.
        // skipOnboarding then also does nothing, because 0 < -1 is false.
        val itemCount = adapter?.itemCount ?: 0
        if (binding.vBanner.currentItem == itemCount - 1) {
            val currentFragmentId =
                NavigationHelper.findNavController(this)
                    .currentBackStackEntry
                    ?.destination
                    ?.id
            // Navigates only while onboarding is still the current destination. Navigation throws
            // if an action cannot be found from the current destination, so a second back press
            // after leaving would fail without this check.
            if (currentFragmentId == R.id.onBoardingFragment) {

                NavigationHelper.findNavController(this).navigate(R.id.action_onBoarding_to_home, null, null)
            }


        }
        else {
            skipOnboarding()
        }


    }

    /**
     * Advances one page and does nothing on the last one. With 6 pages and currentItem 5, the test
     * 5 < 5 fails.
     */
    fun skipOnboarding() {
        val currentItem = binding.vBanner.currentItem
        val adapter = binding.vBanner.adapter
        val itemCount = adapter?.itemCount ?: 0
        if (currentItem < itemCount - 1) {
            binding.vBanner.setCurrentItem(currentItem + 1)
        }
    }

    /**
     * Runs the ad-event collection inside the view's lifecycle scope so that impression and
     * dismissal callbacks only run while the view exists.
     */
    fun observeAppOpenAds(
        tag: String,
        onAdImpression: () -> Unit,
        onAdDismiss: () -> Unit
    ) {
        // The scope is tied to the current view, so collection ends when the view is destroyed.
        // The callbacks reach binding, which is kept for the fragment's life.
        viewLifecycleOwner.lifecycleScope.launch {
            // Forwards this tag's app-open ad impression and dismissal to the callbacks
            AppOpenAdManager.observeAdEvents(tag, onAdImpression, onAdDismiss)
        }


    }

    /**
     * Entry point of the skipNow button. The clicked view is ignored, and the permission flow
     * starts from here.
     */
    private fun onRequestPermissionsClick(it: View) {
        requestGalleryAndNotificationPermissions()
    }

    /**
     * Sends a preload configuration to MainActivity once per page position. Positions outside 0..5
     * do nothing. The cast throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    fun handlePreLoad(currentPos: Int) {
        when (currentPos) {
            0 -> {
                if (!adLoading.firstAd){
                    // copy returns a new state with just this flag set, so the other pages' flags
                    // keep their values.
                    adLoading = adLoading.copy(firstAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_ob_01_flow01",
                        "        {\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )
                }


            }

            1 -> {
                if (!adLoading.secondAd){
                    // This position's configuration asks for the native tag "OB_02" to be
                    // preloaded. Positions 3 and 5 name "OB_05" and "Dashboard_Scr" in the same
                    // way.
                    adLoading = adLoading.copy(secondAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_ob_02_flow01",
                        "        {\n  \"preload_native\": [\"OB_02\"],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )

                }

            }

            2 -> {
                if (!adLoading.thirdAd){
                    adLoading = adLoading.copy(thirdAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_ob_03_flow01",
                        "        {\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )

                }

            }

            3 -> {
                if (!adLoading.forthAd){
                    adLoading = adLoading.copy(forthAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_ob_04_flow01",
                        "        {\n  \"preload_native\": [\"OB_05\"],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )

                }
            }

            4 -> {
                if (!adLoading.fiftyAd){
                    adLoading = adLoading.copy(fiftyAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_ob_05_flow01",
                        "        {\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )

                }
            }

            5 -> {
                if (!adLoading.sixthAd){
                    adLoading = adLoading.copy(sixthAd = true)
                    (requireActivity() as MainActivity).castingStatus(
                        "pre_permission_flow01",
                        "        {\n  \"preload_native\": [\"Dashboard_Scr\"],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                    )

                }
            }
        }
    }

    /**
     * Click handler for skipText. It has the same page-advance logic as skipOnboarding and
     * nextButton.
     */
    private fun onNextButtonClick(view: View) {
        val currentItem = binding.vBanner.currentItem
        val adapter = binding.vBanner.adapter
        val itemCount = adapter?.itemCount ?: 0
        if (currentItem < itemCount - 1) {
            binding.vBanner.setCurrentItem(currentItem + 1)
        }
    }

    /**
     * Inflates the layout and fetches each required child by ID, nesting the lookups so that the
     * binding is only built when all of them are found. Some lookups are only checked for presence
     * and are not passed to the binding.
     */
    private fun createBinding(): OnboardingBinding {
        val inflater = this.layoutInflater
        val rootView = inflater.inflate(2131558518, null, false)
        // i always holds the ID of the lookup just tried, so after any failed check it names the
        // first missing view.
        var i = 0
        i = 2131362015
        var imgNext = ViewLookup.findChildView(i, rootView) as Button?
        if (imgNext != null) {
            i = 2131362017
            var nextText = ViewLookup.findChildView(i, rootView) as TextView?
            if (nextText != null) {
                i = 2131362018
                var skipText = ViewLookup.findChildView(i, rootView) as TextView?
                if (skipText != null) {
                    i = 2131362095
                    var row1 = ViewLookup.findChildView(i, rootView) as ConstraintLayout?
                    if (row1 != null) {
                        i = 2131362096
                        var row3 = ViewLookup.findChildView(i, rootView) as ConstraintLayout?
                        if (row3 != null) {
                            i = 2131362097
                            var row4 = ViewLookup.findChildView(i, rootView) as ConstraintLayout?
                            if (row4 != null) {
                                i = 2131362098
                                var row5 = ViewLookup.findChildView(i, rootView) as ConstraintLayout?
                                if (row5 != null) {
                                    i = 2131362130
                                    if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                        i = 2131362861
                                        var nativeAdBtm = ViewLookup.findChildView(i, rootView) as FrameLayout?
                                        if (nativeAdBtm != null) {
                                            i = 2131362958
                                            if (ViewLookup.findChildView(i, rootView) as LinearLayout? != null) {
                                                i = 2131362959
                                                var skipNow =
                                                    ViewLookup.findChildView(i, rootView) as ConstraintLayout?
                                                if (skipNow != null) {
                                                    i = 2131362960
                                                    if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                        i = 2131362961
                                                        if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                            i = 2131363257
                                                            if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                                i = 2131363258
                                                                if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                                    i = 2131363273
                                                                    if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                                        i = 2131363274
                                                                        if (ViewLookup.findChildView(i, rootView) as TextView? != null) {
                                                                            i = 2131363339
                                                                            var vBanner =
                                                                                ViewLookup.findChildView(i, rootView) as ViewPager2?
                                                                            if (vBanner != null) {
                                                                                i = 2131363376
                                                                                var vpDotsIndicator =
                                                                                    ViewLookup.findChildView(i, rootView) as WormDotsIndicator?
                                                                                if (vpDotsIndicator != null) {
                                                                                    i = 2131363381
                                                                                    var txtHeadOnBoard =
                                                                                        ViewLookup.findChildView(i, rootView) as TextView?
                                                                                    if (txtHeadOnBoard != null) {
                                                                                        i = 2131363382
                                                                                        var txtSubHeadOnBoard =
                                                                                            ViewLookup.findChildView(i, rootView) as TextView?
                                                                                        if (txtSubHeadOnBoard != null) {
                                                                                            // The root is cast to ConstraintLayout. A root of
                                                                                            // any other type throws ClassCastException here
                                                                                            // instead of the missing-view exception below.
                                                                                            return OnboardingBinding(
                                                                                                rootView as ConstraintLayout,
                                                                                                imgNext,
                                                                                                nextText,
                                                                                                skipText,
                                                                                                row1,
                                                                                                row3,
                                                                                                row4,
                                                                                                row5,
                                                                                                nativeAdBtm,
                                                                                                skipNow,
                                                                                                vBanner,
                                                                                                vpDotsIndicator,
                                                                                                txtHeadOnBoard,
                                                                                                txtSubHeadOnBoard
                                                                                            )
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The resource name of i goes into the
        // exception message so the missing view can be identified.
        val missingId = rootView.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    /**
     * Registered in a property initializer because registerForActivityResult has to be called
     * before the fragment is started. Granted and denied results both continue to the
     * interstitial.
     */
    private val requestGalleryPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            showOnboardingInterstitial()
        }
        else {
            showOnboardingInterstitial()

        }
    }

    /**
     * The map of permission results goes to onNotificationPermissionsResult, which decides the
     * next step.
     */
    private val requestGalleryAndNotificationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onNotificationPermissionsResult(permissions)
    }

    // Rationale dialog for the gallery permission
    private fun showPermissionRationaleDialog(permission: String) {
        // Allow launches the single-permission request. Deny only closes the dialog, so the flow
        // stops there until the user acts again.
        AlertDialog.Builder(requireContext())
            .setTitle("Permission Required")
            .setMessage("We need access to your gallery to proceed.")
            .setPositiveButton("Allow") { _, _ ->
                // Request Gallery Permission
                requestGalleryPermissionLauncher.launch(permission)
            }
            .setNegativeButton("Deny", null)
            .create()
            .show()
    }

    // Requests the gallery and notification permissions that are not granted yet
    private fun requestGalleryAndNotificationPermissions() {
        // From API 33 the gallery needs READ_MEDIA_IMAGES. Older versions use
        // READ_EXTERNAL_STORAGE.
        val galleryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // Notifications are only a runtime permission from API 33, so on older versions there is
        // nothing to request and the value is null.
        val notificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.POST_NOTIFICATIONS
        } else {
            null
        }
        // Create a list to hold permissions that haven't been granted
        val permissionsToRequest = ArrayList<String>()

        // Check and add gallery permission if not granted
        if (ContextCompat.checkSelfPermission(requireContext(), galleryPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(galleryPermission)
        }

        // Check and add notification permission if not granted
        if (notificationPermission != null &&
            ContextCompat.checkSelfPermission(requireContext(), notificationPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(notificationPermission)
        }

        // Request permissions if needed
        if (permissionsToRequest.isEmpty()) {
            // With nothing missing, no system dialog is shown and the flow goes straight to the
            // interstitial. For example, on API 30 with storage already granted, the list is
            // empty.
            showOnboardingInterstitial()
        } else {
            requestGalleryAndNotificationLauncher.launch(permissionsToRequest.toTypedArray())
        }

    }

    /**
     * Fills the pager and wires its listener. icons, titles and subTexts are index-aligned lists
     * of six items in page order, so adding a page means extending all three and indexes together.
     */
    private fun populateViewPager() {
        val icons = listOf(
            R.drawable.ob_01_ic,
            R.drawable.ob_02_ic,
            R.drawable.ob_03_ic,
            R.drawable.ob_04_ic,
            R.drawable.ob_05_ic_new,
            R.drawable.ob_06_ic

        )
        val titles = listOf(
            "Screen Mirroring",            // First screen
            "Screen Casting",              // Second screen
            "Web Casting",                 // Third screen
            "Supported Devices",           // Fourth screen
            "Web Mirroring",               // Fifth screen
            "Permission Required"                  // Sixth screen
        )
        val subTexts = listOf(
            "Mirror your phone to TV in seconds. Enjoy movies,photos, and apps on a bigger screen, anytime, anywhere",
            "Cast your favorite videos, apps, and content instantly.One tap to share your screen with any device",
            "Cast your favorite websites instantly to any screen. Simple, fast, and seamless!",
            "Enjoy smooth streaming on all major devices.Connect effortlessly\u2014just a tap away!",
            "Mirror your browser to the big screen. Enjoy videos, photos, and websites with ease!",
            "Enable notifications to get real-time updates for screen mirroring and casting"
        )
        // Create a list based on the selected indexes
        val image = indexes.map { icons[it - 1] }
        // The adapter receives the icons reordered by indexes. With indexes 1..6, this is the
        // icons' own order.
        binding.vBanner.adapter = OnboardingPagerAdapter(image)
        // The adapter must be set before setViewPager2, which reads it to build the dots.
        binding.vpDotsIndicator.setViewPager2(binding.vBanner)
        // Removes the listener from any earlier call so page changes are not handled twice.
        pageChangeCallback?.let { binding.vBanner.unregisterOnPageChangeCallback(it) }
        // The listener is given this fragment together with the page texts and images, so page
        // changes are handled with access to the fragment.
        val callback = OnboardingPageListener(this, titles, subTexts, ArrayList(image))
        pageChangeCallback = callback
        binding.vBanner.registerOnPageChangeCallback(callback)
    }

    /**
     * skipText, imgNext and nextText each move forward one page. Only skipNow starts the
     * permission flow, and the back press is sent to handleWTSBackPress.
     */
    private fun setUpClickListener() {
        binding.skipText.setOnClickListener { onNextButtonClick(it) }
        binding.imgNext.setOnClickListener { nextButton(it) }
        binding.nextText.setOnClickListener { skipNowButton(it) }
        binding.skipNow.setOnClickListener { onRequestPermissionsClick(it) }

        NavigationHelper.addOnBackPressedCallback(this) {
            handleWTSBackPress()
        }
    }

    private fun skipNowButton(it: View) {
        skipOnboarding()
    }

    /**
     * Click handler for imgNext. It stays on the last page instead of going past it.
     */
    private fun nextButton(it: View) {
        val currentItem = binding.vBanner.currentItem
        val adapter = binding.vBanner.adapter
        val itemCount = adapter?.itemCount ?: 0
        if (currentItem < itemCount - 1) {
            binding.vBanner.setCurrentItem(currentItem + 1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Has to be assigned before onViewCreated, which observes openDevicesPage.
        viewModel = ViewModelProvider(requireActivity())[OnboardingViewModel::class.java]
        adLoading = AdLoadingState(false, false, false, false, false, false)
        // Starts the first page's native ad, "OB_01", before the view is returned. Later even
        // pages reload through loadNativeAdForPage.
        ErrorReporter.show(binding.nativeAdBtm)
        NativeAdsHelper.loadAndShowNativeAd(
            requireActivity(),
            "OB_01",
            binding.nativeAdBtm,
            this
        )
        swipeCalled = false



        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observer below, because setCurrentItem needs the adapter in place.
        populateViewPager()
        observeAppOpenAds(
            onBoardingFragment::class.simpleName.toString(),
            onAdImpression = { hideNativeAd() },
            onAdDismiss = {
                loadNativeAdForPage()
            }
        )

        viewModel.openDevicesPage.observe(viewLifecycleOwner) { open ->
            if (open) {
                // Jumps to position 3, the fourth page, whose title is "Supported Devices".
                binding.vBanner.setCurrentItem(3)
                // Reset to false so the jump is not repeated when the view is recreated and
                // observes again. The false update that this sends back to the observer does
                // nothing.
                viewModel.openDevicesPage.value = false
            }
        }
        setUpClickListener()
    }

    /**
     * Every path calls showOnboardingInterstitial exactly once. The first denial ends the loop
     * early, and both an empty map and a fully granted map fall through to the final call, so the
     * outcome does not depend on what was granted.
     */
    private fun onNotificationPermissionsResult(permissions: Map<String, Boolean> ) {
        if (permissions.isNotEmpty()) {
            for (result in permissions.entries) {
                if (!result.value) {
                    showOnboardingInterstitial()
                    return
                }
            }
        }
        showOnboardingInterstitial()

    }

    /**
     * Shows the interstitial for the tag "Per_Allow". onAdShown, onAdDismissed and onAdHidden all
     * navigate to home, and onAdImpression does nothing, so leaving onboarding waits on one of
     * those three callbacks.
     */
    private fun showOnboardingInterstitial() {
        AdServices.interstitialAdManager.showAdForTag(
                requireActivity(), "Per_Allow",  object : AdEventListener {
                override fun onAdShown() {
                    // Called once the ad has been shown and closed
                    NavigationHelper.findNavController(this@onBoardingFragment).navigate(R.id.to_home, null, null)
                }

                override fun onAdImpression(placement: String) {
                }

                // Navigates home as well, so onboarding is also left when the ad is dismissed.
                override fun onAdDismissed() {
                    NavigationHelper.findNavController(
                        this@onBoardingFragment
                    )
                        .navigate(R.id.to_home, null, null)


                }

                // Navigates home as well, so onboarding is also left when the ad is hidden.
                override fun onAdHidden() {
                    NavigationHelper.findNavController(
                        this@onBoardingFragment
                    )
                        .navigate(R.id.to_home, null, null)



                }
            }

        )
        }

}
