/*
 * Gives one FlowCollector many jobs, chosen by the integer kind fixed at construction; target and
 * payload mean something different for each kind. Kinds 0 to 3 react to Boolean flags: premium
 * state for the main activity, checkbox state in the image folder list, the video controller
 * fragment's setup, and splash ad-manager readiness. Kinds 4 to 6 act as flow operators: recording
 * a downstream failure, forwarding while a predicate holds, and keeping the first match. Kind 7
 * reduces window layout updates to their folding feature, and any other kind reads a Boolean
 * preference and passes it on. State leaves only through the Ref holders, downstream collectors
 * and static fields each branch writes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.cast

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.ads.SplashAdLoadCallback
import app.ads3.AdsAction
import app.ads4.AdServices
import app.consent.ConsentUpdateListener
import app.functions.ComponentFactory
import app.listeners.ConsentErrorListener
import app.splash.LifecycleAwareTimer
import app.splashads.SplashAdListener
import app.splashflow.SplashFallbackCoroutine
import app.ui.adapter.MediaViewHolder
import com.google.android.ump.ConsentRequestParameters
import com.preference.provider.PreferenceProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/**
 * Every branch casts target, payload and value unchecked, so a collector built with the wrong
 * types for its kind fails with ClassCastException on its first emission, not when it is
 * constructed.
 */
class ActionCollector(private val kind: Int, private val target: Any?, private val payload: Any?) : FlowCollector<Any?> {

    /**
     * Builds a kind 6 collector; result.element is written only when a value matches, so it keeps
     * its earlier content if nothing matches.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(6, predicate, result)

    /**
     * Dispatches on kind; a kind outside 0 to 7 falls to the preference-reading branch.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0: value is the premium flag, target the MainActivity and payload a uuid string
            // passed to whichever path runs.
            0 -> {
                val b = value as Boolean
                // The static flag is written before branching, so both the premium and non-premium
                // paths see the new state.
                MainActivity.isPremium = b
                val uuid = payload as String
                // The non-premium path goes through PreferenceProvider.context, not target; if
                // that context is not a MainActivity, nothing happens.
                if (b) {
                    val activity = target as MainActivity
                    activity.adStateFlow?.value = false
                    // Launching in the activity's lifecycleScope ties the retry coroutine to that
                    // activity's lifecycle.
                    activity.lifecycleScope.launch(block = CastRetryCoroutine(activity, uuid))
                } else (PreferenceProvider.context as? MainActivity)?.handleNonPremium(uuid)
            }
            // Kind 1: target is the adapter and payload a holder that must be a MediaViewHolder.
            1 -> {
                val value2 = value as Boolean
                val holder = payload as RecyclerView.ViewHolder
                val imagefolderview = target as ImagesFolderAdapter
                // The checkbox is hidden only when both the flag and the adapter context's
                // checkBoxVisible are false; for example, flag false with checkBoxVisible true
                // still shows it and disables the card.
                if (!value2 && !imagefolderview.context.checkBoxVisible) {
                    (holder as MediaViewHolder).cardView.isEnabled = true
                    holder.checkBox.visibility = View.GONE
                    // Hiding also clears the check, while showing leaves the checked state
                    // untouched.
                    holder.checkBox.isChecked = false
                } else {
                    (holder as MediaViewHolder).cardView.isEnabled = false
                    holder.checkBox.visibility = View.VISIBLE
                }
            }
            // Kind 2: target is the controller fragment; payload, a uuid, is read only when the
            // flag is false.
            2 -> {
                val it = value as Boolean
                val controllervideofragment = target as ControllerVideoFragment
                if (it) {
                    Log.d("CastDebug", "onViewCreated: should start observer ${(controllervideofragment.context as? MainActivity)?.mediaControl}")
                    // mediaControl is null when the fragment's context is not a MainActivity.
                    controllervideofragment.startObserving((controllervideofragment.context as? MainActivity)?.mediaControl)
                    controllervideofragment.startVolumeObserving()
                    controllervideofragment.wireControls()
                    controllervideofragment.wireVolumeButtons()
                } else {
                    Log.d("CastDebug", "onViewCreated: should not start observer")
                    // On false, the device's service id decides between castToChromecast and
                    // castToDevice.
                    val isChromecast = DiscoveryUtils.connectableDevice?.serviceId == "Chromecast"
                    val uuid = payload as String
                    if (isChromecast) {
                        (controllervideofragment.context as? MainActivity)?.castToChromecast(uuid)
                    } else {
                        (controllervideofragment.context as? MainActivity)?.castToDevice(uuid)
                    }
                }
                // Runs after either branch; connectableDevice is asserted non-null, so this throws
                // if no device is set. Both seek buttons follow the seek capability together.
                if (DiscoveryUtils.connectableDevice!!.hasCapability("MediaControl.Seek")) {
                    controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.seekUpIv)
                    controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.seekDownIv)
                } else {
                    controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.seekUpIv)
                    controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.seekDownIv)
                }
                // Subtitles are enabled when the device supports either the WebVTT or the SRT
                // format.
                if (DiscoveryUtils.connectableDevice!!.hasCapability("MediaPlayer.Subtitle.WebVTT")
                    || DiscoveryUtils.connectableDevice!!.hasCapability("MediaPlayer.Subtitle.SRT")
                ) {
                    controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.cdSubtitles)
                } else {
                    controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.cdSubtitles)
                }
            }
            // Kind 3: target is the SplashFragment; payload, a CoroutineScope, is used only when
            // the flag is false.
            3 -> {
                val b = value as Boolean
                Log.d("SplashFlow", "adManagersInitialized = $b")
                val splshfragment = target as SplashFragment
                if (b) {
                    Log.d("SplashFlow", "KamaiSdk is initialized. Loading splash ad...")
                    val splashAdManager = AdServices.splashAdManager
                    val activity = splshfragment.requireActivity()
                    val fragmentClass = SplashFragment::class
                    val listener = SplashAdListener(splshfragment)
                    // With ads skipped, no load starts; ListenerRunnable(listener, 2) is posted on
                    // the main looper after 3000 ms.
                    if (splashAdManager.skipAds) {
                        Handler(Looper.getMainLooper()).postDelayed(ListenerRunnable(listener, 2), 3000L)
                    } else {
                        val controller = splashAdManager.controller
                        val config = splashAdManager.config
                        val adHolder = controller.adHolder
                        // An in-progress load for the Splash tag ends the ad step, but the consent
                        // request below still runs.
                        if (adHolder.isLoading("Splash")) {
                            Log.d("AppOpenSplashAdController", "Ad already loading tag=Splash")
                        } else {
                            val lifecycle: Lifecycle? = activity.lifecycle
                            if (lifecycle == null) {
                                Log.e("AppOpenSplashAdController", "Activity is not LifecycleOwner")
                                // Without a lifecycle the listener is completed at once and no
                                // timer is created.
                                listener.onComplete()
                            } else {
                                // Built before the cached-or-load choice, so both paths receive a
                                // timer using config.timeoutMs.
                                val timer = LifecycleAwareTimer(config.timeoutMs, ListenerAction(listener, 1))
                                if (adHolder.getLoadedAd("Splash") != null) {
                                    Log.d("AppOpenSplashAdController", "Ad already loaded for tag=Splash")
                                    Log.d("SplashFlow", "Splash Ad Loaded successfully.")
                                    // A cached ad is shown directly; on this path the timer is
                                    // neither observed nor started here.
                                    controller.showAd(activity, listener, timer, fragmentClass, lifecycle)
                                } else {
                                    // The callback holds everything the show step needs once
                                    // loading finishes.
                                    val loadCallback = SplashAdLoadCallback().apply {
                                        this.listener = listener
                                        this.controller = controller
                                        this.activity = activity
                                        this.timer = timer
                                        this.fragmentClass = fragmentClass
                                        this.lifecycle = lifecycle
                                    }
                                    controller.loader.load(activity, config.adUnitId, "Splash", adHolder, loadCallback)
                                    Log.d("LifecycleAwareTimer", "Timer started with timeout: " + timer.timeoutMs + " ms")
                                    // The timer is registered with the lifecycle and started only
                                    // after the load request is issued.
                                    lifecycle.addObserver(timer)
                                    timer.start()
                                }
                            }
                        }
                    }
                    // Reached for every true flag, whichever ad path ran, including when ads are
                    // skipped.
                    Log.d("SplashFlow", "Requesting consent form...")
                    val consentManager = AdServices.consentManager
                    val consentActivity = splshfragment.requireActivity()
                    val onConsentDone = ComponentFactory(14)
                    val onConsentError = AdsAction(25)
                    Log.d("ConsentManager", "Requesting consent info...")
                    val parameters: ConsentRequestParameters = consentManager.requestParameters
                    // Asks the consent SDK for updated consent information, with one listener for
                    // success and one for failure.
                    consentManager.consentInformation.requestConsentInfoUpdate(
                        consentActivity,
                        parameters,
                        ConsentUpdateListener(consentManager, consentActivity, onConsentDone, 15),
                        ConsentErrorListener(onConsentError, 9)
                    )
                } else {
                    // On false, SplashFallbackCoroutine runs on the IO dispatcher in the scope
                    // passed as payload.
                    Log.d("SplashFlow", "KamaiSdk not initialized. Starting fallback delay...")
                    (payload as CoroutineScope).launch(Dispatchers.IO, block = SplashFallbackCoroutine(splshfragment))
                }
            }
            // Kind 4: target is the downstream collector and payload the holder for the error;
            // rethrowing keeps the flow failing as it would without the record.
            4 -> {
                // Records the downstream failure before passing it on
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (payload as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }
            // Kind 5: target is the predicate and payload the downstream collector; the first
            // value that fails the test is not emitted.
            5 -> {
                // Forwards values while the predicate holds, then aborts the flow
                if ((target as suspend (Any?) -> Boolean)(value)) (payload as FlowCollector<Any?>).emit(value)
                else throw AbortFlowException(this)
            }
            // Kind 6: non-matching values are dropped. For values 1, 4, 6 with an even-number
            // test, element becomes 4 and 6 is never seen.
            6 -> {
                // Keeps the first matching value and aborts the flow
                if ((target as suspend (Any?) -> Boolean)(value)) {
                    (payload as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            // Kind 7: target is the downstream collector and each value a WindowLayoutInfo.
            7 -> {
                val collector = target as FlowCollector<Any?>
                val splitinfo = value as WindowLayoutInfo
                val foldingfeature = splitinfo.displayFeatures.firstOrNull { it is FoldingFeature } as? FoldingFeature
                // A layout without a folding feature emits nothing, so downstream receives only
                // folding updates.
                foldingfeature ?: run { return }
                collector.emit(foldingfeature)
            }
            else -> {
                // payload must be a Boolean preference key; an absent key yields null, which is
                // emitted unchanged.
                val pref = value as Preferences
                val b = pref[payload as Preferences.Key<Boolean>]
                Log.d("DataStoreManager", "Fetched boolean: [premium_purchase] = $b")
                (target as FlowCollector<Any?>).emit(b)
            }
        }
    }
}
