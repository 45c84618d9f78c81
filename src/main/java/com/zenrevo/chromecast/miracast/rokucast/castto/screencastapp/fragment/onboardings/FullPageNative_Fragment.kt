/*
 * Shows full-page native ads on an onboarding page and hides them while app-open ads are on
 * screen. onViewCreated collects AdCache events for this class's simple name. An impression hides
 * binding.popUpFl, and a dismissal shows the frame again and calls reloadAds with currentTag.
 * showFullPageNative stores its tag, then posts a loadAndShowAd into popUpFl once a view lifecycle
 * owner is emitted. reloadAds instead posts showCachedAd into the same container. Every entry
 * point checks isAdded and view first, because binding is only assigned in onCreateView.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings

import extensions.gone
import extensions.show
import app.ads.callbacks.AdListener2
import app.ads4.AdServices
import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import app.binding.ImageFrameBinding
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn.onBoardingManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Onboarding page that shows a full-page native ad in binding.popUpFl. Tapping the image moves the
 * parent onboarding pager forward one page.
 */
class FullPageNative_Fragment : Fragment() {
    private lateinit var binding: ImageFrameBinding
    /**
     * This tag is used by reloadAds after an app-open dismissal. Each showFullPageNative call
     * replaces it, even a call that then returns early because the view is missing.
     */
    private var currentTag: String = "OB_FPN_01"
    fun observeAppOpenAds(
        tag: String,
        onAdImpression: () -> Unit,
        onAdDismiss: () -> Unit
    ) {
        // This is bound to the view's scope when a view exists, else the fragment's. Each call adds
        // a collector that lasts until that scope ends.
        (viewLifecycleOwnerLiveData.value ?: this@FullPageNative_Fragment).lifecycleScope.launch {
            // Events other than impression and dismissal match no branch and are dropped.
            AdCache.getFlowForTag(tag).collectLatest { event ->
                when (event) {
                    is AdImpressionEvent -> {
                        Log.d("AppOpenAdObserver", "[$tag] AdImpression event received")
                        onAdImpression()
                    }
                    is AdDismissedEvent -> {
                        Log.d("AppOpenAdObserver", "[$tag] AdDismissed event received")
                        onAdDismiss()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit, so any method that reads it before this line runs throws. The
        // isAdded and view checks in the other methods stop that from happening.
        binding = ImageFrameBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The native frame is hidden while an app-open ad is on screen and reloaded once it is dismissed
        observeAppOpenAds(
            tag = FullPageNative_Fragment::class.simpleName.toString(),
            onAdImpression = { hideNativeFrame() },
            onAdDismiss = {
                showNativeAndReload()
            }
        )

        // Requests the next index with no bound check here, so from page 2 it asks for page 3.
        fun advanceOnboardingPage(onBoarding: onBoardingManager) {
            val currentItem = onBoarding.viewPager.currentItem
            onBoarding.viewPager.setCurrentItem(currentItem + 1)
        }

        // Finds the onboarding manager among the nav host's child fragments. If either cast or the
        // search fails, imgGb gets no click listener and tapping it does nothing.
        val navHostFragment = requireActivity().supportFragmentManager
            .findFragmentById(R.id.navHostFragment) as? NavHostFragment
        val grandParent = navHostFragment?.childFragmentManager?.fragments
            ?.firstOrNull { it is onBoardingManager } as? onBoardingManager
        if (grandParent != null) {
            binding.imgGb.setOnClickListener {
                advanceOnboardingPage(grandParent)
            }
        }
    }


    fun showFullPageNative(event: String, id: Int) {
        currentTag = event // store it so reloadAds can use it later

        // The observer below is only registered when the view already exists.
        if (!isAdded || view == null) {
            Log.w("FullPageNative_Fragment", "showFullPageNative() called but view is not ready. Skipping.")
            return
        }

        // This observer is owned by the fragment, not the view. It fires with the current owner
        // once the fragment is started and again for each new view. The load is posted to the
        // view's message queue rather than run inline.
        viewLifecycleOwnerLiveData.observe(this) { lifecycleOwner ->
            if (view != null && isAdded) {
                view?.post {
                    postShowFullPageNative(event)
                }
            }
        }
    }

    fun reloadAds(tag: String) {
        if (!isAdded || view == null) {
            Log.w("FullPageNative_Fragment", "reloadAds() called but view is not ready. Skipping.")
            return
        }

        // This observer is bound to the current view owner, so it stops when that view is
        // destroyed. The emitted owner is passed through to showCachedAd.
        viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) { lifecycleOwner ->
            postReloadAds(tag, lifecycleOwner)
        }
    }

    private fun postShowFullPageNative(
        tag: String,
    ) {
        if (!isAdded || view == null) return

        val mainAdController = AdServices.unifiedAdManager
        val binding = this@FullPageNative_Fragment.binding

        // The ad is bound to the fragment's lifecycle here, while loadNativeAd binds to the view
        // owner it receives.
        mainAdController.loadAndShowAd(
            context = binding.root.context,
            adTag = tag,
            adContainer = binding.popUpFl,
            lifecycleOwner = this@FullPageNative_Fragment,
            listener = object : AdListener2 {
                // These callbacks only log. Showing and hiding popUpFl is driven by the AdCache
                // flow instead.
                override fun onAdDismissed(tag: String, adType: String) {
                    Log.d("AdShow", "$adType dismissed for $tag")

                }

                override fun onAdShown(tag: String, adType: String) {
                    Log.d("AdShow", "$adType shown for $tag")
                }

                override fun onAdImpression(tag: String, adType: String) {
                    Log.d("AdShow", "$adType impression for $tag")
                }

                // This function has no override modifier, so it is a plain member of the object
                // and not part of AdListener2.
                fun onAdHidden(tag: String, adType: String) {
                    Log.d("AdShow", "$adType hidden for $tag")
                }
            }
        )
    }

    /**
     * The frame is made visible before the reload, so the cached ad is placed into a shown
     * container.
     */
    private fun showNativeAndReload() {
        binding.popUpFl.show()
        reloadAds(currentTag)
    }

    private fun postReloadAds(tag: String, lifecycleOwner: LifecycleOwner) {
        // The check is repeated because the view may be gone by the time the observer fires. The
        // post then defers loadNativeAd to the view's queue.
        if (!isAdded || this@FullPageNative_Fragment.view == null) return

        (this@FullPageNative_Fragment.view ?: return).post {
            loadNativeAd(tag, lifecycleOwner)
        }
    }

    private fun loadNativeAd(
        tag: String,
        lifecycleOwner: LifecycleOwner,
    ) {
        if (!isAdded || view == null) return

        val mainAdController = AdServices.unifiedAdManager
        val binding = this@FullPageNative_Fragment.binding

        // This uses the same container and listener shape as postShowFullPageNative, but calls
        // showCachedAd with the view owner passed in.
        mainAdController.showCachedAd(
            context = binding.root.context,
            adTag = tag,
            adContainer = binding.popUpFl,
            lifecycleOwner = lifecycleOwner,
            listener = object : AdListener2 {
                override fun onAdDismissed(tag: String, adType: String) {
                    Log.d("AdShow", "$adType dismissed for $tag")
                }

                override fun onAdShown(tag: String, adType: String) {
                    Log.d("AdShow", "$adType shown for $tag")
                }

                override fun onAdImpression(tag: String, adType: String) {
                    Log.d("AdShow", "$adType impression for $tag")
                }

                fun onAdHidden(tag: String, adType: String) {
                    Log.d("AdShow", "$adType hidden for $tag")
                }
            }
        )
    }

    private fun hideNativeFrame() {
        // This runs on an app-open impression, and showNativeAndReload undoes it on dismissal.
        binding.popUpFl.gone()
    }

}
