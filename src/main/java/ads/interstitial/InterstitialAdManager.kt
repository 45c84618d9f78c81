/*
 * Loads and shows Google Mobile Ads interstitials per tag. loadAd marks the tag as loading in
 * InterstitialAdStore and starts InterstitialAd.load. showAd reads the stored ad and claims the
 * shared displayLock flag, so only one show proceeds at a time. It can also put up a full-screen
 * loading dialog, and it installs a FullScreenContentCallback that clears the store and reports
 * back through AdEventListener. When no ad is stored and the config allows load-and-show, a
 * coroutine waits up to the tag's timeout for an ad, stores it and calls showAd again. The public
 * fields disabled, showEnabled and loadingStyle gate and style these paths.
 */
package ads.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import app.ads4.AdServices
import app.eventlog.AppEventLog
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import datastore.DataStoreManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.progressindicator.CircularProgressIndicator
import ads.metrics.InterstitialStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Every coroutine this class starts runs on the injected scope, so that scope must outlive pending
 * loads and shows.
 */
class InterstitialAdManager(private val adSdk: AdLoadState,val store: InterstitialAdStore,val configStore: DataStoreManager,scope: CoroutineScope) {
        @JvmField val logTag = "InterstitialAdManager"
        /**
         * When true, loadAd and loadAdForTag do nothing, and showAd and showAdForTag report
         * onAdDismissed at once.
         */
        @JvmField var disabled: Boolean = false
        /**
         * Keyed by tag. showAd compares the value's toString() with "false", so both the Boolean
         * false and the String "false" block a show.
         */
        @JvmField var showEnabled: Map<String,Any> = emptyMap()
        /**
         * Read in createLoadingDialog: "0" gives a white background, the image and black text; "1"
         * gives a translucent dark background, the progress indicator and white text; any other
         * value gives the dark background, the image and white text.
         */
        @JvmField var loadingStyle="1"
        private  val scope=scope
        private val configKey = "ad_display_preload_config"
        /**
         * Shared across all tags. Once a show sets its dismissed flag, any showAd that reaches the
         * lock check reports onAdHidden. Code in this class only sets the flag; the exit paths
         * call dismissDialog.
         */
        private val displayLock=DialogDismisser()

        companion object {
            @JvmField
            val DEFAULT_STATE = 0

            init {
                // Built once when the class loads; the error object is not kept
                LoadAdError(0, "com.example.kamai2", "Invalid Ad Unit ID", AdError(0, "Invalid Ad Unit ID", "com.example.kamai2"), null)
            }
        }

        /**
         * These coroutines start during construction, and each collector receives this instance.
         * StartupCollector runs on Dispatchers.IO, and the config collector observes the
         * ad_display_preload_config key.
         */
        init {
            this.scope.launch(Dispatchers.IO){
                StartupCollector(this@InterstitialAdManager).run()
            }
            scope.launch {
                val configFlow = configStore.observe(configKey)
                configFlow.collect(ConfigCollector(this@InterstitialAdManager, 2))
            }
            scope.launch {
                FullPageAnimationCollector(this@InterstitialAdManager).run()

            }

        }
        /**
         * Builds a dialog from R.layout.ad_loading, shows it and returns it; callers keep it in
         * displayLock.dialog. It throws IllegalStateException for a finishing or destroyed
         * activity, and both showAd paths catch that, call dismissDialog and report onAdDismissed.
         */
        fun createLoadingDialog(activity: Activity): Dialog? {
            Log.d(logTag, "createLoadingDialog: Showing loading dialog")

            if (activity.isFinishing || activity.isDestroyed) {
                Log.w(logTag, "createLoadingDialog: Skipping dialog creation, activity not valid.")
                throw IllegalStateException("Activity is not valid for dialog creation")
            }

            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ad_loading)
            // Back presses cannot close the dialog, so the show flow itself has to dismiss it.
            dialog.setCancelable(false)
            Log.e(logTag, "createLoadingDialog: ${loadingStyle}" );
            // Apply background style based on loadingStyle
            dialog.window?.apply {
                when (loadingStyle) {
                    "0" -> setBackgroundDrawable(0xFFFFFFFF.toInt().toDrawable())
                    "1" -> setBackgroundDrawable(Color.parseColor("#B2000000").toDrawable())
                    else -> setBackgroundDrawable(Color.parseColor("#B2000000").toDrawable())
                }
                // MATCH_PARENT together with FLAG_FULLSCREEN makes the background cover the whole
                // screen, status bar included.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }

            // Style the content based on loading mode
            val imageView = dialog.findViewById<View>(R.id.imgAd)
            val progress = dialog.findViewById<CircularProgressIndicator>(R.id.progress)
            val tv = dialog.findViewById<TextView>(R.id.tv_loading_text)
            tv.setText("Please wait \n Loading Ad")
            when (loadingStyle) {
                "0" -> {
                    imageView.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                    tv.setTextColor(Color.BLACK)
                }

                "1" -> {
                    imageView.visibility = View.GONE
                    progress.visibility = View.VISIBLE
                    tv.setTextColor(Color.WHITE)
                }

                else -> {
                    imageView.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                    tv.setTextColor(Color.WHITE)
                }
            }

            dialog.show()
            return dialog
        }
        /**
         * Returns early if the tag is already flagged as loading or already has a stored ad, so
         * repeated calls send no duplicate request. Otherwise it bumps "Requests Attempted" and
         * "Requests Sent" in the global and per-tag stats, marks the tag as loading, and passes
         * the SDK an AdLoadCallback wrapping an AdRepository built from the tag, this manager and
         * the caller's callback.
         */
        fun loadAd(
            context: Context,
            adTag: InterstitialAdTagConfig,
            hd: Boolean = true,
            adLoadcallback: AdLoadCallback? = null
        ) {
            if (disabled) return

            val tag = adTag.tag
            if (store.loadingStates[tag] == true || store.getAd(tag) != null) {
                Log.d(logTag, "load: Ad already loading or loaded for tag $tag")
                return
            }

            Log.d(logTag, "load: Starting to load ad for tag $tag")
            InterstitialStats.increment("Requests Attempted", InterstitialStats.global)
            InterstitialStats.increment("Requests Attempted",
                InterstitialStats.byTag.getOrPut(tag) { mutableMapOf() })


            InterstitialStats.increment("Requests Sent", InterstitialStats.global)
            InterstitialStats.increment("Requests Sent",
                InterstitialStats.byTag.getOrPut(tag) { mutableMapOf() })

            // The flag stays set until store.remove runs; in this class that happens when a show
            // is dismissed or fails.
            store.setLoading(tag, true)
            // Example: hd=false picks ldAdUnitId. The autoReload path in showAd passes false.
            val adUnitId = if (hd) adTag.adUnitId else adTag.ldAdUnitId
            val onLoaded = AdRepository(adTag, this, adLoadcallback)
            var adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, adUnitId, adRequest, AdLoadCallback(onLoaded, 0))
        }

        /**
         * Looks the tag up in AdConfigRegistry and loads it with the default hd=true and no
         * callback. An unknown tag is only logged.
         */
        fun loadAdForTag(
            context: Context,
            tag: String
        ) {
            if (disabled) return

            val config = AdConfigRegistry.configs[tag] as InterstitialAdTagConfig?
            if (config != null) {
                Log.d(logTag, "load: Found config for tag $tag")
                loadAd(context, config)
            } else {
                Log.w(logTag, "load: No config found for tag $tag")
            }
        }

        /**
         * Each call ends in a listener report. onAdDismissed comes when disabled, when blocked by
         * showEnabled, when the dialog cannot be created, on a timeout or when show fails.
         * onAdHidden comes when there is no ad and no load-and-show, or when the lock is taken. On
         * success, the ad callback reports onAdImpression and later onAdShown.
         */
        @SuppressLint("LogNotTimber")
        fun showAd(
            activity: Activity,
            adTag: InterstitialAdTagConfig,
            dialogShowListener: AdEventListener,
            animation: Boolean
        ) {
            if (disabled) {
                dialogShowListener.onAdDismissed()
                return
            }
            Log.e(logTag, "show: $showEnabled")

            val tag = adTag.tag
            Log.e(logTag, "tag: $tag")
            Log.e(logTag, "check: ${showEnabled[tag]}")
            Log.e(logTag, "condition: ${showEnabled[tag] == false}")
            // Only an explicit "false" blocks the show. A missing tag lets it proceed.
            if (showEnabled[tag]?.toString() == "false") {
                dialogShowListener.onAdDismissed()
                return
            }

            // Both values are read once, and the branches below act on this snapshot.
            val ad = store.getAd(tag)
            val isLoading = store.loadingStates[tag] == true

            if (ad == null) {
                Log.d(logTag, "show: No ad available for tag $tag (isLoading = $isLoading)")

                // loadAndShow lets a missing ad be fetched while the user waits behind the loading
                // dialog.
                if (adTag.loadAndShow) {
                    // Attempt to lock display
                    val canDisplay = !isLoading &&
                        synchronized(displayLock) {
                            if (!displayLock.dismissed) {
                                displayLock.dismissed = true
                                true
                            } else {
                                false
                            }
                        }

                    // canDisplay is false when a load for the tag is already running, because &&
                    // then skips the lock entirely, or when another show holds displayLock. Both
                    // cases report onAdHidden.
                    if (canDisplay) {
                        Log.d(logTag, "show: Starting load-and-show for tag $tag")

                        // Runs on Main because the dialog and ad.show need the UI thread. The lock
                        // flag stays set for the whole wait.
                        scope.launch(Dispatchers.Main) {
                            var loadingDialog: Dialog? = null
                            // With an invalid activity, the coroutine returns early after
                            // releasing the dialog helper and reporting onAdDismissed.
                            if (animation) loadingDialog = try { createLoadingDialog(activity) } catch (e: IllegalStateException) { displayLock.dismissDialog(); dialogShowListener.onAdDismissed(); return@launch }
                            loadingDialog?.let {
                                synchronized(displayLock) {
                                    displayLock.dialog = it
                                }
                            }

                            // A null result, from the timeout or from AdShowCoroutine itself,
                            // counts as failure. Example: with timeoutMillis 5000 and an ad
                            // arriving at 6000 ms, the block is cancelled, result is null and
                            // onAdDismissed fires.
                            val result = withTimeoutOrNull(adTag.timeoutMillis.toLong()) {
                                AdShowCoroutine(this@InterstitialAdManager, activity, adTag).run()
                            }

                            // Skips dismiss when the activity is finishing or destroyed, since the
                            // dialog's window belongs to it.
                            if (loadingDialog != null && loadingDialog.isShowing && (!activity.isFinishing && !activity.isDestroyed)) {
                                loadingDialog.dismiss()
                            }

                            // Runs before the retry below, which tries to claim displayLock again.
                            displayLock.dismissDialog()


                            if (result != null) {
                                Log.d(logTag, "show: Ad loaded in time for tag $tag, retrying show...")
                                store.putAd(tag, result)
                                // The retry passes animation=false so no second loading dialog
                                // appears. The stored ad now takes the immediate-show branch.
                                showAd(activity, adTag, dialogShowListener, false) // Retry
                            } else {
                                Log.w(logTag, "show: Timeout or failure while loading ad for tag $tag")
                                dialogShowListener.onAdDismissed()

                            }
                        }

                    } else {
                        Log.d(logTag, "show: Cannot acquire lock or ad is already loading for tag $tag")
                        dialogShowListener.onAdHidden()
                    }

                } else {
                    dialogShowListener.onAdHidden()
                }

                return
            }

            // Attempt to display immediately
            val canShow = synchronized(displayLock) {
                // The check and the set happen under one monitor, so two concurrent callers cannot
                // both see dismissed as false. The inner synchronized re-enters the same monitor,
                // which the JVM allows.
                synchronized(displayLock) {
                    if (!displayLock.dismissed) {
                        displayLock.dismissed = true
                        true
                    } else {
                        false
                    }
                }
            }

            if (!canShow) {
                Log.d(logTag, "show: Could not acquire display lock for tag $tag")
                dialogShowListener.onAdHidden()
                return
            }

            Log.d(logTag, "show: Showing ad for tag $tag")
            // If dialog creation fails, the method returns before the ad callback is installed,
            // and the ad stays stored for a later show.
            val hasDialog = try { if (animation) createLoadingDialog(activity) else null } catch (e: IllegalStateException) { displayLock.dismissDialog(); dialogShowListener.onAdDismissed(); return }
            hasDialog?.let {
                synchronized(displayLock) {
                    displayLock.dialog = hasDialog
                }
            }

            scope.launch(Dispatchers.Main) {
                // Keeps the loading dialog on screen for loadingDelayMillis before the ad covers
                // it. Without animation the ad shows at once.
                if (animation) delay(adTag.loadingDelayMillis.toLong())

                // The callback is installed before ad.show, so no event from this show is missed.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        AppEventLog.logEvent("All_Int_Dis")
                        AppEventLog.logEvent("ASE_Int_Dis_${adTag.tag}")

                        // Re-enables the app-open ads that onAdImpression turned off while the
                        // interstitial was on screen.
                        AdServices.lifecycleManager.shouldShowAppOpenAds = true
                        Log.d(logTag, "onAdDismissedFullScreenContent: $tag")
                        // Clears both the ad and the loading flag, so the autoReload loadAd below
                        // is not stopped by its duplicate check.
                        store.remove(tag)
                        displayLock.dismissDialog()

                        if (adTag.autoReload) loadAd(activity, adTag,false,null)
                        dialogShowListener.onAdShown()
                        TrackingScope.track(tag, InterstitialEvent.DISMISSED)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.w(
                            logTag,
                            "onAdFailedToShowFullScreenContent: $tag - ${adError.message}"
                        )
                        store.remove(tag)
                        displayLock.dismissDialog()
                        AdServices.lifecycleManager.shouldShowAppOpenAds = true

                        dialogShowListener.onAdDismissed()
                        TrackingScope.track(tag, InterstitialEvent.FAILED_TO_SHOW)
                    }

                    override fun onAdImpression() {
                        AppEventLog.logEvent("All_Int_Imp")
                        AppEventLog.logEvent("ASE_Int_Imp_${adTag.tag}")

                        Log.d(logTag, "onAdImpression: $tag")
                        // Turns off app-open ads while the interstitial is visible; dismissal or a
                        // failed show turns them back on.
                        AdServices.lifecycleManager.shouldShowAppOpenAds = false

                        // Falls back to "none" when no mediation adapter class name is reported.
                        val source =
                            ad.responseInfo.mediationAdapterClassName ?: "none"

                        InterstitialStats.increment("Impression", InterstitialStats.global)
                        InterstitialStats.increment("Impression",
                            InterstitialStats.byTag.getOrPut(tag) { mutableMapOf() })

                        dialogShowListener.onAdImpression(source)
                        TrackingScope.track(tag, InterstitialEvent.IMPRESSION)
                    }
                }

                try {
                    InterstitialStats.increment("Shown", InterstitialStats.global)
                    InterstitialStats.increment("Shown",
                        InterstitialStats.byTag.getOrPut(tag) { mutableMapOf() })

                    Log.d(logTag, "show: Actually calling ad.show() for tag $tag")
                    ad.show(activity)
                    // A null putAd deletes the entry right after show, so another showAd for this
                    // tag finds no ad. loadingStates stays as it is until dismissal or failure.
                    store.putAd(tag, null)
                } catch (e: Exception) {
                    // ad.show threw, so no FullScreenContentCallback will fire. The helper is
                    // released here and the caller gets onAdDismissed.
                    Log.e(logTag, "show: Exception while showing ad for tag $tag", e)
                    displayLock.dismissDialog()
                    dialogShowListener.onAdDismissed()

                }
            }
        }
        /** Loads the interstitial of a tag (or of the config with that ad unit) ahead of its show. */
        fun preCache(activity: Activity, tagOrAdUnit: String) {
            // The key is tried as a tag first. If that fails, the first registry value whose
            // adUnitId equals it is used.
            val config = AdConfigRegistry.configs[tagOrAdUnit]
                ?: AdConfigRegistry.configs.values.firstOrNull { it.adUnitId == tagOrAdUnit }
            if (config != null) loadAd(activity, config) else Log.w(logTag, "preCache: No config found for $tagOrAdUnit")
        }

        /**
         * Uses the config's showLoadingDialog as the animation flag. An unknown tag reports
         * onAdHidden, while a disabled manager reports onAdDismissed.
         */
        fun showAdForTag(
            activity: Activity,
            tag: String,
            dialogShowListener: AdEventListener
        ) {
            if (disabled) {
                dialogShowListener.onAdDismissed()
                return
            }

            val config = AdConfigRegistry.configs[tag] as InterstitialAdTagConfig?
            if (config != null) {
                (showAd(activity, config, dialogShowListener,config.showLoadingDialog))
            } else {
                Log.w(logTag, "show: No config found for tag $tag")
                dialogShowListener.onAdHidden()
            }
        }



    }
