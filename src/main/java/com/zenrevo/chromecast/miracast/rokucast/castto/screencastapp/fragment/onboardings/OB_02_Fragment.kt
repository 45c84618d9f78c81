/*
 * A second onboarding page with the same flow but a different layout binding. onViewCreated finds
 * onBoardingManager under the NavHostFragment, attaches the wdi indicator to its ViewPager2 and
 * hooks close and continue to the companion handlers. Each handler logs its own event and advances
 * the pager by one page.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings

import app.binding.IntroBinding
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn.onBoardingManager

class OB_02_Fragment : Fragment() {

    private lateinit var binding: IntroBinding

    companion object {
        @JvmStatic
        fun handleSkipClick(manager: onBoardingManager, v: View) {
            // This event name is the same one the other pages log from their close buttons.
            AnalyticsLogger.logEvent("OB_02_Skip_Btn_Click")

            manager.viewPager.currentItem += 1
        }

        @JvmStatic
        fun handleNextClick(manager: onBoardingManager, View: View) {
            AnalyticsLogger.logEvent("OB_03_Nxt_clk")

            // Adds one to the pager index, so from page 1 it goes to page 2. The pager's own
            // bounds stop it past the last page.
            manager.viewPager.currentItem += 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IntroBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs in onViewCreated because binding is only assigned in onCreateView. Each ?. or
        // as? step yields null when the host or manager is absent.
        val pager = (requireActivity().supportFragmentManager
            .findFragmentById(R.id.navHostFragment) as? NavHostFragment)
            ?.childFragmentManager?.fragments
            ?.firstOrNull { it is onBoardingManager } as? onBoardingManager

        // With no manager found, the close and continue buttons keep no listener.
        pager?.let { page ->
            binding.wdi.setViewPager2(page.viewPager)

            binding.ivClose.setOnClickListener { handleSkipClick(page, it) }
            binding.btnContinue.setOnClickListener { handleNextClick(page, it) }
        }
    }

 }
