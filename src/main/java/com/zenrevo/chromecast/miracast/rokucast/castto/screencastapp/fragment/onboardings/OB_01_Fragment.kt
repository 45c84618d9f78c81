/*
 * Shows one onboarding page whose buttons move the shared onboarding ViewPager2 forward.
 * onCreateView inflates the layout, and onViewCreated then finds onBoardingManager, binds the wdi
 * indicator to its pager and wires the two buttons to the companion handlers. Both handlers log an
 * analytics event and add one to the pager's currentItem, so close and continue lead to the same
 * next page.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings

import app.binding.OnboardingBinding
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn.onBoardingManager

class OB_01_Fragment : Fragment() {

    private lateinit var binding: OnboardingBinding

    companion object {
        @JvmStatic
        fun handleNextClick(manager: onBoardingManager, View: View) {
            AnalyticsLogger.logEvent("OB_01_Nxt_clk")

            manager.viewPager.currentItem += 1
        }

        @JvmStatic
        fun handleSkipClick(manager: onBoardingManager, v: View) {
            AnalyticsLogger.logEvent("OB_02_Skip_Btn_Click")

            manager.viewPager.currentItem += 1
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Finds onBoardingManager among the children of the NavHostFragment in R.id.navHostFragment. Every
        // step uses ?. or as?, so a missing link gives null instead of an exception.
        val pager = (requireActivity().supportFragmentManager
            .findFragmentById(R.id.navHostFragment) as? NavHostFragment)
            ?.childFragmentManager?.fragments
            ?.firstOrNull { it is onBoardingManager } as? onBoardingManager

        // If no manager is found, the indicator stays unbound and neither button gets a listener,
        // so taps do nothing.
        pager?.let { page ->
            binding.wdi.setViewPager2(page.viewPager)

            binding.ivClose.setOnClickListener { handleSkipClick(page, it) }
            binding.btnContinue.setOnClickListener { handleNextClick(page, it) }
        }
    }
    }
