/*
 * Runs one deferred task, chosen by an integer action code, on a target object passed in untyped.
 * run() casts target to the type its action expects and performs a single step. Examples are
 * completing a cast callback, showing the keyboard, retrying an ad load, recreating an activity,
 * settling a side sheet, or syncing semantics text changes. Each action code must be paired with a
 * target of the matching type. A mismatch fails with ClassCastException only when run() executes,
 * not when the runner is built.
 */
package app.cast

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.connectsdk.service.webos.lgcast.remotecamera.service.CameraService
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.SlideShowFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import app.splash.LifecycleAwareTimer
import app.occlusion.OcclusionConfigHandler
import ads.interstitial.AdRepository
import app.coroutines.SemanticsSync
import adload.AdLoadHandler
import adload.AdLoadRequest
import compat.ServiceHelper
import endicon.FadingDrawable
import endicon.VisibilityController
import platform.NodeEntry
import platform.NodeSnapshot
import semantics.SemanticsKeys
import support.ErrorHelper
import support.IndexedRunnable
import windows.WindowHelper
import streams.StreamUtils
import pending.PendingAction
import recreation.LifecycleCallback
import recreation.RecreateHelper
import sheet.SheetSettler
import session.SessionFinisher
import session.SessionState
import session.SessionWorker
import java.io.ByteArrayInputStream

/**
 * target and action are fixed at construction, so one instance repeats the same step each time
 * run() is called.
 */
class MainActivityTaskRunner(
    private val target: Any,
    private val action:Int
) : Runnable
{
    override fun run() {
        // Action 0: target is a CastResult callback, and it always receives CastResult.Success.
        if (action == 0){
            @Suppress("UNCHECKED_CAST")
            (target as (CastResult) -> Unit).invoke(CastResult.Success)

        }else if (action == 1){

            // Action 1 invokes onFinished directly and does not check any lifecycle state itself.
            Log.d("LifecycleAwareTimer", "Timeout reached, executing onTimeout()")
            (target as LifecycleAwareTimer).onFinished.invoke()
        }else if (action == 2){

            // Action 2 reports a splash ad failure with the fixed reason "Premium User". Any delay
            // comes from wherever this runner is posted, not from this branch.
            Log.e("TAG", "Calling failure callback after 3s delay")
            (target as OcclusionConfigHandler).onSplashAdFailed("Premium User")

        }else if (action == 3){

            val view = target as View
            // showSoftInput only takes effect for a view that is focused in an attached window, so
            // the target view must be in that state when the task runs. The !! throws if the
            // service lookup returns null.
            val inputMethodManager = ServiceHelper.getSystemService(view.context, InputMethodManager::class.java)
            inputMethodManager!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }else if (action == 4){

            val adRepository = target as AdRepository
            // Action 4: a null loader skips the load without any notice. The request and view
            // casts throw if those fields hold other types.
            val adLoader = adRepository.loader as AdLoadHandler?
            if (adLoader != null){
                adLoader.load(
                    adRepository.request as AdLoadRequest,
                    adRepository.view as View,
                    true
                )
            }

        }else if (action == 5){

            (target as SessionFinisher).finish()

        }else if (action == 6){

            (target as SessionState).selectedIndex = -1
        }else if (action == 7){

            (target as SessionWorker).process()
        }else if (action == 8){

            StreamUtils.closeStream(target as ByteArrayInputStream)
        }else if (action == 9){

            (target as PendingAction).execute()
        }else if (action == 10){

            // Action 10 recreates the activity, and skips everything when the activity is already
            // finishing.
            val activity = target as Activity

            if (!activity.isFinishing()) {
                val sdkInt = Build.VERSION.SDK_INT
                // From SDK 28 the platform recreate() is used directly. Older releases try the
                // RecreateHelper path first.
                if (sdkInt >= 28) {
                    activity.recreate()
                } else {
                    // Relaunch through the activity thread where possible; any failure falls back to a plain recreate
                    val relaunched = run {
                        // Only SDK 26 and 27 call the reflective relaunch method. Other releases
                        // below 28 still register the callbacks, but end in a normal
                        // activity.recreate().
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = RecreateHelper.recreate
                        // Falls back to a plain recreate when 26 or 27 lack the relaunch method,
                        // or when neither RecreateHelper.instance nor RecreateHelper.result is
                        // available. Example: on SDK 27 with RecreateHelper.recreate null,
                        // needsRelaunch is true, the block returns false, and the plain recreate
                        // below runs.
                        if ((needsRelaunch && relaunchMethod == null) ||
                            (RecreateHelper.instance == null && RecreateHelper.result == null)
                        ) {
                            return@run false
                        }
                        try {
                            // Both values are read reflectively from the activity. A null token or
                            // main thread also returns false and leads to the plain recreate.
                            val token = RecreateHelper.activityTransaction.get(activity) ?: return@run false
                            val mainThread = RecreateHelper.mainThread.get(activity) ?: return@run false
                            val application = activity.application
                            val callbacks = LifecycleCallback(activity)
                            // The callbacks object is registered on the application before any
                            // relaunch is attempted.
                            application.registerActivityLifecycleCallbacks(callbacks)
                            val handler = RecreateHelper.handler
                            // Posted to RecreateHelper.handler, so it runs in a later message, not
                            // inline here.
                            handler.post(IndexedRunnable(12, callbacks, token))
                            try {
                                if (needsRelaunch) {
                                    // Passes nine arguments after the receiver: the token, then
                                    // nulls, a 0 and FALSE flags. The reflected method must accept
                                    // exactly this list, or invoke throws and the catch turns that
                                    // into the fallback.
                                    relaunchMethod!!.invoke(
                                        mainThread,
                                        token,
                                        null,
                                        null,
                                        0,
                                        java.lang.Boolean.FALSE, null, null,
                                        java.lang.Boolean.FALSE,
                                        java.lang.Boolean.FALSE
                                    )
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // Posted from the finally block, so this runnable, given
                                // application and callbacks, is queued whether or not the relaunch
                                // throws.
                                handler.post(IndexedRunnable(13, application, callbacks))
                            }
                            true
                        } catch (e: Throwable) {
                            // Any Throwable, including reflection failures, yields false and so
                            // triggers the plain recreate.
                            false
                        }
                    }
                    // If recreate() itself threw inside the helper path, it is called a second
                    // time here.
                    if (!relaunched) {
                        activity.recreate()
                    }
                }
            }
        }else if (action == 11){

            (target as SheetSettler).run {
                // Action 11 clears pending first, whichever settling branch runs afterwards.
                pending = false
                val behavior = sheet as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While a drag is in progress, settleTo moves the sheet to targetState. Otherwise
                // w is called only when h equals 2, and in any other case nothing moves.
                if (dragHelper != null && dragHelper.isDragging) {
                    settleTo(targetState)
                } else if (behavior.h == 2) {
                    behavior.w(targetState)
                }
            }

        }else if (action == 12) {

            // Action 12 compares semantics text between passes and emits a change for each node
            // whose first text entry is new or different. Nothing happens unless needsSync() is
            // true.
            val sync = target as SemanticsSync
            if (sync.needsSync()) {

                val owner = sync.owner
                // Enabled before any read of owner.semanticsOwner below.
                owner.setSemanticsEnabled(true)

                // Changes are applied before removals, and both use the currentSnapshot left by
                // the previous pass.
                sync.applyChanges(owner.semanticsOwner.a(), sync.currentSnapshot)
                sync.applyRemovals(owner.semanticsOwner.a(), sync.currentSnapshot)

                // keys and metadata are parallel: slot n of keys matches byte n % 8 of metadata
                // word n / 8.
                val snapshot = sync.buildSnapshot()
                val keys = snapshot.keys
                val metadata = snapshot.metadata

                // lastIndex is the index of the final word scanned. With fewer than two metadata
                // words it is negative and the scan is skipped.
                val lastIndex = metadata.size - 2
                val prevMap = sync.previous

                // Walk the occupied slots of the table, eight control bytes per metadata word
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var word = metadata[index]
                        // This mask test lets a word be skipped without checking its bytes one by
                        // one.
                        if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                            // check is 8 for every word before the last and 7 for the last. With
                            // index 3 and lastIndex 3, (0).inv() is -1 and ushr 31 gives 1, so 8 -
                            // 1 = 7. With index 1 and lastIndex 3, (-2).inv() is 1 and ushr 31
                            // gives 0, so 8.
                            val check = 8 - ((index - lastIndex).inv() ushr 31)

                            for (i in 0 until check) {
                                // The low byte is the control byte of the current slot, and a
                                // value below 128 is treated as occupied. The shift at the end of
                                // the loop brings the next slot's byte down.
                                if ((word and 0xFFL) < 128L) {

                                    // (index shl 3) + i maps a word and byte to a slot; for
                                    // example word 2, byte 5 is slot 21.
                                    val key = keys[(index shl 3) + i]
                                    // A null prevNode means the node is new. A key with no current
                                    // entry throws through ErrorHelper instead of being skipped.
                                    val prevNode = prevMap[key] as NodeSnapshot?
                                    val currentEntry = snapshot[key] as NodeEntry?
                                    val node = currentEntry?.node
                                        ?: ErrorHelper.throwError("no value for specified key")
                                    val currentNode = node.config
                                    val nodeId = node.id
                                    val properties = currentNode.props

                                    // A new node emits its first text entry unconditionally, and
                                    // emits the string "null" when the list is absent or empty.
                                    if (prevNode == null) {
                                        for (entry in currentNode) {
                                            val textKey = SemanticsKeys.textKey
                                            if (entry.key == textKey) {
                                                val annotations = properties.get(textKey) as List<*>?
                                                sync.emitChange(nodeId, annotations?.firstOrNull().toString())
                                            }
                                        }
                                    } else {
                                        for (entry in currentNode) {
                                            val textKey = SemanticsKeys.textKey
                                            if (entry.key == textKey) {
                                                val oldNode = prevNode.config.props.get(textKey) as List<*>?
                                                val oldText = oldNode?.firstOrNull()
                                                val newNode = properties.get(textKey) as List<*>?
                                                val newText = newNode?.firstOrNull()
                                                // A known node emits only when the first text entry
                                                // changed. If the new entry is missing, "null" is
                                                // sent.
                                                if (oldText != newText) {
                                                    sync.emitChange(nodeId, newText.toString())
                                                }
                                            }
                                        }
                                    }
                                }
                                word = word shr 8
                            }
                            // Only the last word yields a check of 7, so this break ends the scan
                            // right after it.
                            if (check != 8) {
                                break
                            }
                        }
                        if (index == lastIndex) {
                            break
                        }
                        index += 1
                    }
                }

                // prevMap is rebuilt from scratch, so nodes missing from this pass drop out of the
                // next comparison.
                prevMap.clear()

                val snapshot2 = sync.buildSnapshot()

                val keys3 = snapshot2.keys
                val values3 = snapshot2.values

                val metadata3 = snapshot2.metadata
                val lastIndex2 = metadata3.size - 2

                if (lastIndex2 >= 0) {
                    var index2 = 0
                    while (true) {
                        var word = metadata3[index2]
                        if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                            // Same bounds rule as the first walk: 7 slots for the last word, 8 for
                            // the others.
                            val check2 = 8 - ((index2 - lastIndex2).inv() ushr 31)

                            for (i in 0 until check2) {
                                if ((word and 0xFFL) < 128L) {
                                    val realIndex = (index2 shl 3) + i
                                    val key = keys3[realIndex]
                                    val entry = values3[realIndex] as NodeEntry

                                    // Each key stores its node together with a separate
                                    // buildSnapshot() result, computed once per occupied slot.
                                    prevMap[key] = NodeSnapshot(
                                        entry.node,
                                        sync.buildSnapshot()
                                    )
                                }
                                word = word shr 8
                            }
                            if (check2 != 8) {
                                break
                            }
                        }
                        if (index2 == lastIndex2) {
                            break
                        }
                        index2 += 1
                    }
                }

                // Refreshed from the live semantics tree; it becomes the base for applyChanges and
                // applyRemovals on the next run.
                sync.currentSnapshot = NodeSnapshot(
                    owner.semanticsOwner.a(),
                    sync.buildSnapshot()
                )

                // pending is cleared only when needsSync() returned true; otherwise it keeps its
                // value.
                sync.pending = false
            }

        }else if (action == 13){

            (target as VisibilityController).setVisible(true)
        }else if (action == 14){
            // Action 14: the drawable's visibility and wasShowing both follow whether the popup is
            // showing at this moment.
            val fade = target as FadingDrawable
            val visible: Boolean = fade.popup.isPopupShowing()
            fade.setVisible(
                visible
            )
            fade.wasShowing = visible
        }else if (action == 15){

            (target as TextInputLayout)
                .e.requestLayout()
        }else if (action == 16){

            SlideShowFragment.runScheduledCast(
                target as SlideShowFragment
            )
        }else if (action == 17){

            val processOwner = target as androidx.lifecycle.S_2

            val resumedCount = processOwner.b
            val registry = processOwner.f
            // Action 17: when b is zero, c is set and ON_PAUSE is dispatched. ON_STOP follows in
            // the same run only if a is zero and c is set, and then d becomes true. Example: b = 0
            // and a = 0 dispatch both events; b = 1, c already true and a = 0 dispatch only
            // ON_STOP.
            if (resumedCount == 0) {
                processOwner.c = true
                registry.e(androidx.lifecycle.p_2.ON_PAUSE)
            }
            if (processOwner.a == 0 && processOwner.c) {
                registry.e(androidx.lifecycle.p_2.ON_STOP)
                processOwner.d = true
            }
        }else if (action == 18){

            WindowHelper.attach(target as WindowHelper)
        }else if (action == 19){
            // Actions 19 to 28 each pass target to one static method on the class it is cast to.
            AppLovinFullscreenActivity.b(
                target as AppLovinFullscreenActivity
            )
        }else if (action == 20){
            MessagingServiceImpl.d(target as CommunicatorMessageImpl)
        }else if (action == 21){
            MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
        }else if (action == 22){
            MaxFullscreenAdImpl.b_2.d(
                target as  MaxFullscreenAdImpl.b_2
            )
        }else if (action == 23){
            com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
        }else if (action == 24){
            com.applovin.impl.sdk.f_2.a(
                target as com.applovin.impl.sdk.f_2
            )
        }else if (action == 25){
            com.applovin.impl.sdk.l.b(target as com.applovin.impl.sdk.l)
        }else if (action == 26){
            com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
        }else if (action == 27){
            MaxNativeAdView.c(target as MaxNativeAdView)
        }else if (action == 28){
            // Every code not matched above, including negatives and values over 28, reaches the
            // final branch, which stops target as a CameraService.
            MaxAdPlacer.c(target as MaxAdPlacer)
        }else{

            (target as CameraService).stopSelf()
        }
    }
}
