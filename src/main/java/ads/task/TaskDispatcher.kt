/*
 * Runs one of several actions chosen by the integer type, casting the untyped payload and context
 * to whatever that branch expects. Types 0 to 9 hand the pair to static methods of other classes,
 * 10 stores false under a key in a FlagStore, 11 passes a name and a list to a ResultHandler, 12
 * runs the screenshot path, and 13 processes a verification request and then releases a latch. Any
 * other type delivers context as a result to a SuccessCallback. The caller must pair each type
 * with objects of the matching classes, or the cast in that branch throws when run executes.
 */
package ads.task

import analytics2.ScreenshotController
import analytics2.ScreenshotRequest
import analytics2.SessionComponent
import analytics2.Settings2
import analytics2.UXCamCore
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import app.callbacks.StarterImpl
import com.inmobi.media.F5_2
import com.inmobi.media.ge
import com.inmobi.media.k_2
import com.inmobi.media.l1_2
import com.inmobi.media.l7_2
import com.inmobi.media.m8_2
import com.inmobi.media.n2_2
import com.inmobi.media.sb
import com.inmobi.media.v1_2
import com.inmobi.media.v9_2
import com.inmobi.media.wf
import com.inmobi.media.yc
import com.inmobi.media.z2_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import device.DeviceInfoProvider
import flags.FlagStore
import functions.BooleanCallback
import functions.Function0
import handlers.ResultHandler
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import requests.Request
import requests.RequestQueue
import result.SuccessCallback
import result.SuccessResult
import scheduling.Priority
import screenshot.ScreenshotData
import serializer.AbstractSerializer
import targets.TargetHolder
import mivanix.ScanTask
import verification.VerificationJob

class TaskDispatcher(
    val type: Int,
    val payload: Any?,
    val context: Any?
) : Runnable {
    /**
     * Fixes the type at 1 and swaps the argument order: the configuration becomes payload and the
     * Context becomes context, which is the order branch 1 casts them in.
     */
    constructor(context: Context, configuration: l1_2) : this(1, configuration, context)

    override fun run() {
        // Each branch casts before calling, so a payload or context of the wrong class fails with
        // a cast exception inside run rather than at construction.
        when (type) {
            0 -> ge.a(payload as Intent?, context as Context?)
            1 -> l1_2.a(context as Context?, payload as l1_2?)
            2 -> l7_2.a(payload as l7_2?, context as Context?)
            3 -> m8_2.a(payload as m8_2?, context as wf?)
            4 -> sb.a(payload as Function0?, context as BooleanCallback?)
            5 -> v1_2.b(payload as k_2?, context as String?)
            6 -> v9_2.a(payload as v9_2?, context as Uri?)
            7 -> yc.b(payload as yc?, context as String?)
            8 -> z2_2.a(payload as n2_2?, context as F5_2?)
            9 -> InMobiSdk.c(payload as SdkInitializationListener?, context as String?)
            10 -> (payload as FlagStore).put(context as String?, false)
            11 -> {
                // The holder supplies both the handler (its target) and the first argument (its
                // name); the list from context may be null.
                val holder = payload as TargetHolder
                val query = context as List<*>?
                (holder.target as ResultHandler).handle(holder.name as String?, query)
            }
            12 -> {
                val u0 = payload as ScreenshotRequest
                // When UXCamCore is disabled, the whole branch does nothing: no frame is queued,
                // no scan starts and no capture happens.
                if (UXCamCore.isEnabled) {
                    val frame = AbstractSerializer.getLocator().stats.captureEnabled
                    if (frame) {
                        // The most recent frame may be null, and the copy below also needs API 26
                        // (O) or later; if either check fails, only the frame step is skipped.
                        val bitmap = AbstractSerializer.getLocator().getFrameBuffer().lastBitmap as Bitmap?
                        if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Gets the shared SessionComponent, or builds one from the current
                            // locator and a DeviceInfoProvider (itself created and stored if
                            // absent) and stores it for reuse.
                            val session = SessionComponent.instance ?: run {
                                val locator = AbstractSerializer.getLocator()
                                val instance = DeviceInfoProvider.instance
                                val provider = if (instance == null) {
                                    val created = DeviceInfoProvider()
                                    DeviceInfoProvider.instance = created
                                    created
                                } else {
                                    instance
                                }
                                val created = SessionComponent(locator, provider)
                                SessionComponent.instance = created
                                created
                            }
                            // Queues a new immutable copy with the same config, so the queued
                            // frame is a separate bitmap from lastBitmap.
                            session.locator.getFrameBuffer().enqueue(bitmap.copy(bitmap.config, false))
                            val current = SessionComponent.instance ?: run {
                                val locator = AbstractSerializer.getLocator()
                                val instance = DeviceInfoProvider.instance
                                val provider = if (instance == null) {
                                    val created = DeviceInfoProvider()
                                    DeviceInfoProvider.instance = created
                                    created
                                } else {
                                    instance
                                }
                                val created = SessionComponent(locator, provider)
                                SessionComponent.instance = created
                                created
                            }
                            (current.locator.getFrameBuffer().bitmapQueue as ConcurrentLinkedQueue<*>).size
                        }
                    }
                    var shouldQueue = false
                    // The scan runs on its own and does not change shouldQueue; it only needs the
                    // label and the provider's device ids.
                    val config = Settings2.mivaNixEnabled
                    if (config) {
                        val label = StarterImpl.label
                        val instance = DeviceInfoProvider.instance
                        val provider = if (instance == null) {
                            val created = DeviceInfoProvider()
                            DeviceInfoProvider.instance = created
                            created
                        } else {
                            instance
                        }
                        val deviceIds = provider.getDeviceIds()
                        val scanTask = ScanTask(label, deviceIds)
                        scanTask.start()
                    }
                    val controllerFlag = ScreenshotController.immediate
                    // Non-null cast, so type 12 always needs a ScreenshotData context, even when
                    // no capture follows.
                    val screenshotData = context as ScreenshotData
                    // Captures right away, or only while fewer than 10 are pending
                    if (controllerFlag) {
                        shouldQueue = true
                    } else {
                        // With no pending queue, nothing is captured and requestCount is left
                        // unchanged.
                        val captureQueue = ScreenshotController.pendingQueue
                        if (captureQueue != null) {
                            val queueSize = captureQueue.size
                            // Every non-immediate request that finds a queue is counted, whether
                            // or not it is captured. For example, a queue of 9 gives a capture,
                            // and a queue of 10 only raises the count.
                            AbstractSerializer.getLocator().stats.requestCount++
                            if (queueSize < 10) {
                                shouldQueue = true
                            }
                        }
                    }
                    if (shouldQueue) {
                        ScreenshotController.capture(screenshotData)
                    }
                }
            }
            13 -> {
                val verificationJob = payload as VerificationJob
                try {
                    val spec = verificationJob.verifier
                    // The request in the verifier's context is passed on with HIGHEST priority,
                    // together with the value 1, to the shared RequestQueue's processor.
                    val request = (spec.context as Request).withPriority(Priority.HIGHEST)
                    RequestQueue.getInstance().processor.process(request, 1)
                } catch (t: Exception) {
                    // Failures are ignored; the latch is released either way
                }
                // Context must be the latch the caller waits on. Each type-13 run lowers its count
                // by one, so a latch made with a count of 3 opens once three of these jobs have
                // run.
                val countDownLatch = context as CountDownLatch
                countDownLatch.countDown()
            }
            else -> (payload as SuccessCallback).onSuccess(context as SuccessResult?)
        }
    }
}
