package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.FullPageNative_Fragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.OB_01_Fragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.OB_02_Fragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.OB_03_Fragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings.adapters.ViewPagerAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * Host of the flow-02 onboarding (remote flag onboarding_fpn_enable): one pager whose pages are
 * OB_01, a full-page native ad, OB_02, a full-page native ad, OB_03 and a last full-page native
 * ad. The pages find this fragment among the nav host's children and move [viewPager] themselves.
 * Each selected page sends its preload request once (pre_ob_01_flow02, pre_ob_fpn02_flow02, ...)
 * and a full-page page shows its ad (OB_FPN_02, OB_FPN_04, OB_FPN_06). The pager keeps the next
 * page created ahead, so a page's view exists when it is selected. Moving on from the last ad
 * page reaches an empty end page, which leaves onboarding through the graph's to_home action.
 */
class onBoardingManager : Fragment() {

    lateinit var viewPager: ViewPager2

    /** Preload key per page, in page order. */
    private val preloadKeys = listOf(
        "pre_ob_01_flow02", "pre_ob_fpn02_flow02", "pre_ob_03_flow02",
        "pre_ob_fpn04_flow02", "pre_ob_05_flow02", "pre_ob_fpn06_flow02"
    )

    /** Native ad preloaded for the page after each page, in page order. */
    private val preloadNative = listOf("OB_FPN_02", "OB_03", "OB_FPN_04", "OB_05", "OB_FPN_06", "")

    /** Pages whose preload request was already sent by this view. */
    private val preloaded = HashSet<Int>()

    private val pages: MutableList<Fragment> by lazy {
        mutableListOf(
            OB_01_Fragment(), FullPageNative_Fragment(), OB_02_Fragment(),
            FullPageNative_Fragment(), OB_03_Fragment(), FullPageNative_Fragment(),
            Fragment()
        )
    }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position == pages.lastIndex) {
                finishOnboarding()
                return
            }
            preloadFor(position)
            val page = pages[position]
            if (page is FullPageNative_Fragment) {
                // Pages 1, 3 and 5 carry the full-page natives OB_FPN_02, OB_FPN_04, OB_FPN_06.
                page.showFullPageNative("OB_FPN_0${position + 1}", position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_onboarding_manager, container, false)
        viewPager = root.findViewById(R.id.viewPager)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preloaded.clear()
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = ViewPagerAdapter(requireActivity(), pages)
        viewPager.registerOnPageChangeCallback(pageCallback)
    }

    override fun onDestroyView() {
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        super.onDestroyView()
    }

    private fun finishOnboarding() {
        val controller = findNavController()
        // Only while this host is the current destination, so a late page change cannot fire the
        // action from another screen.
        if (controller.currentDestination?.id == R.id.onBoardingManager) {
            controller.navigate(R.id.to_home)
        }
    }

    private fun preloadFor(position: Int) {
        if (!preloaded.add(position)) return
        val native = preloadNative[position]
        val nativeList = if (native.isEmpty()) "" else "\"$native\""
        (activity as? MainActivity)?.castingStatus(
            preloadKeys[position],
            "        {\n  \"preload_native\": [$nativeList],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
        )
    }
}
