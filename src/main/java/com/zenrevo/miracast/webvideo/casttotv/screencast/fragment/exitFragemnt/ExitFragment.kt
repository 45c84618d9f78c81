/*
 * Shows the exit screen: it logs the screen, starts an app-open ad task tied to the view's
 * lifecycle, sets the shared AdDataFill.showExitAd flag to false and loads a native ad into the
 * screen's container. The user then picks one of three routes. Exit closes the task's activities
 * and ends the process. Continue navigates to the language destination. Back and the system back
 * press both pop the back stack.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.exitFragemnt

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import app.binding.ExitBinding
import exitscreen.ExitAppOpenAdsTask
import extensions.addBackCallback
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class ExitFragment : Fragment() {

    /**
     * The binding is inflated lazily with no parent, once per fragment instance, so onCreateView
     * returns that same root view if this fragment's view is created again.
     */
    val binding: ExitBinding by lazy { ExitBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.logScreen("Exit_screen")
        AnalyticsLogger.logEvent("Exit_screen")

        // The class's simple name is passed as the tag for the ad task.
        observeAppOpenAds(ExitFragment::class.simpleName.toString())
        AdDataFill.showExitAd = false

        NativeAdsHelper.loadAndShowNativeAd(
            requireActivity(),
            "Exit_Scr",
            binding.nativeAdContainer,
            this
        )

        //Button Click Listeners from Local Functional Object method.
        binding.exitButton.setOnClickListener { onExitClick(this) }
        binding.continueButton.setOnClickListener { onContinueClick(this) }
        binding.backButton.setOnClickListener { onBackClick(this) }

        // The system back press does the same as the back button: it pops the back stack.
        addBackCallback { navigateToExit(this) }
    }

    //Local Function for On Back Button Logic
    private fun navigateToExit(fragment: ExitFragment) {
        fragment.findNavController().popBackStack()
    }

    //Local function for launch App Open Ads observer.
    fun observeAppOpenAds(tag: String) {
        // Runs in the view's lifecycle scope, so the task is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ExitAppOpenAdsTask(tag, this))
    }

    //Local Functional Objects
    private fun onBackClick(fragment: ExitFragment) {
        fragment.findNavController().popBackStack()
    }

    private fun onExitClick(fragment: ExitFragment) {
        AnalyticsLogger.logEvent("Exit_Btn_clk ")
        // finishAffinity closes this activity and the ones below it in the task; exitProcess(0)
        // then stops the process, so nothing after this call runs.
        fragment.requireActivity().finishAffinity()
        exitProcess(0)
    }

    private fun onContinueClick(fragment: ExitFragment) {
        AnalyticsLogger.logEvent("Ext_cntbtn_clk")
        fragment.findNavController().navigate(R.id.exit_to_language)
    }
}
