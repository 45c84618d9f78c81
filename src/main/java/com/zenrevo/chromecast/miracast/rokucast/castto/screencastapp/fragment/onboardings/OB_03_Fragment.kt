/*
 * A third onboarding page wired the same way as the others. The layout is inflated in
 * onCreateView. onViewCreated locates onBoardingManager through the NavHostFragment's child
 * fragments, links the wdi indicator to its ViewPager2, and routes both buttons to companion
 * handlers. Those handlers log an analytics event and step the pager forward one item.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings

import app.binding.SlideBinding
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn.onBoardingManager

class OB_03_Fragment : Fragment() {
    private lateinit var binding: SlideBinding

    companion object {
        @JvmStatic
        fun handleNextClick(manager: onBoardingManager, View: View) {
            // Continue on this page logs its own event and then moves, for example, from index 2
            // to 3.
            AnalyticsLogger.logEvent("OB_04_Nxt_clk")

            manager.viewPager.currentItem += 1
        }

        @JvmStatic
        fun handleSkipClick(manager: onBoardingManager, v: View) {
            // This logs the same skip event as the other pages, then moves one page forward rather
            // than to the end.
            AnalyticsLogger.logEvent("OB_02_Skip_Btn_Click")

            manager.viewPager.currentItem += 1

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SlideBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null here at any step, for example when the NavHostFragment is missing, skips all
        // wiring below.
        val pager = (requireActivity().supportFragmentManager
            .findFragmentById(R.id.navHostFragment) as? NavHostFragment)
            ?.childFragmentManager?.fragments
            ?.firstOrNull { it is onBoardingManager } as? onBoardingManager

        // Binding the indicator to the shared pager keeps its dots in step with whichever page is
        // showing.
        pager?.let { page ->
            binding.wdi.setViewPager2(page.viewPager)

            binding.ivClose.setOnClickListener { handleSkipClick(page, it) }
            binding.btnContinue.setOnClickListener { handleNextClick(page, it) }
        }
    }

}
