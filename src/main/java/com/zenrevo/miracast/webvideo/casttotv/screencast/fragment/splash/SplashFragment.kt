/*
 * Shows the splash layout, logs analytics events and then moves to the language screen. Navigation
 * is tried right after the view is created and again after a 3 s delay, and both calls go through
 * safeNavigateToLanguage, which returns early unless the fragment is attached and its view is at
 * least STARTED. The ad-manager flow is collected with a collector that is given this fragment.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash

import analytics.AnalyticsLogger
import app.ads4.AdServices
import app.splashflow.SplashAdFlowCollector
import app.binding.ContainerBinding
import navigation.NavigationHelper
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_splash, container, false)
          binding = ContainerBinding.bind(rootView)
        AnalyticsLogger.logEvent("splash_view")
       // This coroutine is cancelled with the fragment's view; after the 3 s delay the checks in
       // safeNavigateToLanguage still guard navigation.
       viewLifecycleOwner.lifecycleScope.launch {
          delay(3_000)
            safeNavigateToLanguage()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenView("splash_Scr")
        AnalyticsLogger.logEvent("splash_Scr")
        viewLifecycleOwner.lifecycleScope.launch {
            safeNavigateToLanguage()
            // collect suspends until the view's scope is cancelled, so this coroutine lives as
            // long as the view does.
            AdServices.adManagersInitialized.collect(SplashAdFlowCollector(this@SplashFragment))
        }

        // Back presses on the splash screen do nothing
        NavigationHelper.handleBackPress(this) {
        }
    }

    fun safeNavigateToLanguage() {
        // The checks short-circuit in order: viewLifecycleOwner throws when there is no view, so
        // the view == null test must come before it.
        if (!isAdded || view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        ) {
            Log.w("SplashFragment", "Navigation skipped \u2014 fragment not attached")
            return
        }

        // Uses the action id with no arguments and no navigation options.
        NavigationHelper.findNavController(this).navigate(R.id.action_splash_to_lang, null, null)
    }
}
