/*
 * A Runnable that stores six untyped argument slots and a state code, and in run() casts the slots
 * back and dispatches on the state. State 0, set by the first constructor, requests a PixelCopy of
 * a SurfaceView into a bitmap with PixelCopyListener handling the result. State 5, set by the
 * AdViewHost constructor, forwards to c_2.b. States 1 to 4 can only come from the generic
 * constructor and forward to static methods of other classes. The slot layout differs per state,
 * so callers of the generic constructor must put each argument exactly where the matching branch
 * casts it.
 */
package app.ads.tasks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.r_2

import com.applovin.impl.g4_2
import com.applovin.impl.mediation.h_2
import com.applovin.impl.r4_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxSignalProvider
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters
import com.vungle.ads.internal.ui.c_2

import adview.AdViewHost
import payload.Payload

class PixelCopyTask : Runnable {
    // Selects which action run() performs with the stored arguments.
    val state: Int
    /**
     * What each slot holds depends on state; a value of the wrong type fails with
     * ClassCastException when run() executes, not at construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?

    constructor(callback: (Boolean) -> Unit, bitmap: Bitmap, canvas: Canvas, handler: Handler, view: SurfaceView, offset: IntArray) {
        this.state = 0
        this.first = view
        this.second = bitmap
        this.third = handler
        this.fourth = callback
        this.fifth = offset
        this.sixth = canvas
    }

    override fun run() {
        when (this.state) {
            // In this layout fifth holds the offset and sixth the canvas, which is the reverse of
            // the constructor's parameter order.
            0 -> {
                val view = this.first as SurfaceView
                val bitmap = this.second as Bitmap
                val handler = this.third as Handler
                val callback = this.fourth as (Boolean) -> Unit
                val canvas = this.sixth as Canvas
                val offset = this.fifth as IntArray

                // PixelCopy delivers the result to the listener on the given handler's thread, so
                // drawing and quitting the looper happen there.
                try {
                    PixelCopy.request(
                        view,
                        bitmap,
                        PixelCopyListener(
                            callback,
                            bitmap,
                            canvas,
                            handler,
                            view,
                            offset
                        ), handler
                    )
                } catch (e: java.lang.Exception) {
                    // If the request throws, no listener call will follow, so the looper is quit
                    // and failure is reported here instead.
                    e.message
                    handler.looper.quitSafely()
                    callback.invoke(false)
                }
            }
            // Each slot is cast to a nullable type, so a null slot is passed to the target
            // unchanged.
            1 -> com.applovin.impl.mediation.MediationServiceImpl.e(
                this.first as com.applovin.impl.mediation.MediationServiceImpl?,
                this.second as g4_2?,
                this.third as h_2?,
                this.fourth as com.applovin.impl.mediation.MaxAdapterParametersImpl?,
                this.fifth as com.applovin.impl.r4_2?,
                this.sixth as Activity?
            )
            2 -> com.applovin.impl.mediation.ads.MaxFullscreenAdImpl.e(
                this.first as com.applovin.impl.mediation.ads.MaxFullscreenAdImpl?,
                this.second as String?,
                this.third as String?,
                this.fourth as Activity?,
                this.fifth as ViewGroup?,
                this.sixth as r_2?
            )
            3 -> com.applovin.impl.mediation.ads.a_2.b(
                this.first as String?,
                this.second as String?,
                this.third as MaxAdFormat?,
                this.fourth as String?,
                this.fifth as com.applovin.impl.sdk.k_2?,
                this.sixth as String?
            )
            4 -> h_2.p(
                this.first as h_2?,
                this.second as MaxSignalProvider?,
                this.third as MaxAdapterSignalCollectionParameters?,
                this.fourth as Activity?,
                this.fifth as r4_2?,
                this.sixth as g4_2?
            )
            else -> {
                // Casts follow the AdViewHost constructor's layout, where third holds the handler
                // and fourth the payload.
                val uiComponent = this.fifth as c_2?
                val text = this.second as String?
                val payload = this.fourth as Payload?
                val handler = this.third as Handler?
                c_2.b(
                    this.first as AdViewHost?,
                    text,
                    payload,
                    handler,
                    uiComponent,
                    this.sixth as WebView?
                )
            }
        }

    }

    constructor(host: AdViewHost, text: String, payload: Payload, handler: Handler, uiComponent: c_2, webView: WebView) {
        this.state = 5
        this.first = host
        this.second = text
        this.fourth = payload
        this.third = handler
        this.fifth = uiComponent
        this.sixth = webView
    }

    /**
     * Any state outside 0 to 4 falls through to the else branch in run().
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, state: Int) {
        this.state = state
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }
}
