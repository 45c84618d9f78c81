/*
 * Applies each value emitted by a flow to one target, onUpdate, and adapterId fixes both the
 * target's type and the value's type; a mismatched pair fails at the cast. The cases cover device
 * lists, cast-button icons, premium or paused flags on ad classes, and an ad JSON config. Only
 * cases 3 and 13 switch to the main dispatcher, and only to stop ads; every other write runs on
 * whatever context calls emit.
 */
package app.ui.adapter

import android.util.Log
import android.view.animation.PathInterpolator
import app.adconfig.AdJsonWrapper
import app.ads2.AdSlotManager
import app.ads3.AdController
import app.dropout.AppLifecycleManager
import ads.collapsible.CollapsibleBannerAdLoader
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import app.bookmark.AdCacheSlots
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import model.ConnectableDeviceInfo

// Shared collector: adapterId selects how the emitted value is applied to onUpdate.
class UiUpdateCollector(val onUpdate: Any, private val adapterId : Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (adapterId) {


            9 -> {
                // The emitted value is ignored. The icon follows the connection state read at
                // emission time, as in case 6.
                val isConnected = DiscoveryUtils.connectableDevice.isConnected
                if (isConnected) {
                    (onUpdate as WebViewFragment).binding.castButton.setImageResource(R.drawable.connected)
                } else {
                    val x = onUpdate as WebViewFragment
                    x.binding.castButton.setImageResource(R.drawable.cast_web)
                }
            }
            0 -> {

                // Replaces the whole list and redraws every row, so no per-item change animations
                // run.
                val devices = value as List<ConnectableDeviceInfo>
                (onUpdate as DeviceListAdapter).devices = devices
                (onUpdate as DeviceListAdapter).notifyDataSetChanged()


            }
            1 -> {
                val devices = value as List<Any>
                (onUpdate as DeviceListAdapter2).devices = devices
                (onUpdate as DeviceListAdapter2).notifyDataSetChanged()
            }
            14 -> {
                // Cases 2, 4 and 14 all set AdController.paused from the Boolean; 2 and 14 also
                // log it.
                val premium = value as Boolean
                Log.e("TAG", "premium: ${premium}", )
                (onUpdate as AdController).paused = premium
            }
            8 -> {
                val state = value as T6.I_2
                val handler = onUpdate as T6.g0_2
                handler.h = state
                T6.g0_2.a(handler, state.a.a, T6.a0_2.GENERAL)
            }
            6-> {
                if (DiscoveryUtils.connectableDevice.isConnected) {
                    (onUpdate as OpenWebViewFragmentKT).binding.castButton.setImageResource(R.drawable.connected)
                } else {
                    (onUpdate as OpenWebViewFragmentKT).binding.castButton.setImageResource(R.drawable.cast_web)
                }
            }
            7 -> {
                // The count is the list size whatever the elements are; a list of 3 gives "3
                // devices found".
                val list = value as List<*>
                (onUpdate as ValtaRa).myBinding.devicesCountText.text = list.size.toString() + " devices found"
            }
            // Accepts any Number, so an Int 1 or a Double 0.5 becomes 1.0f or 0.5f.
            11 -> {
                (onUpdate as m0.k0_2).a.g((value as Number).toFloat())
            }

            5 ->{
                // A null value is stored as it is.
                val last = value as String?
                (onUpdate as AdCacheSlots).delay = last
            }
            3 ->{
                val new = value as Boolean
                val unit=(onUpdate as AdSlotManager)
                val old = unit.refreshStarted
                unit.refreshStarted=new
                // Acts only when the flag goes from false to true. True after false destroys the
                // ads once, a repeated true does nothing, and false only clears the flag. Case 13
                // does the same for CollapsibleBannerAdLoader.isPremium.
                if (new && !old) {
                    Log.d("AdSlotManager", "User became premium — destroying and stopping ads for tag=${unit.config.tag}")
                    // destroyAndStopAds runs on the main dispatcher, while the flag above was set
                    // on the caller's context.
                    withContext(Dispatchers.Main) {
                        unit.destroyAndStopAds()
                    }
                }
            }
            10  ->{
                val feature = value as androidx.window.layout.f_2
                val listener = (onUpdate as l2.c_2).d
                // While d is null nothing happens, not even storing the value.
                if (listener != null) {
                    val layout = listener.b as l2.h_2
                    layout.v = feature
                    val transition: s2.q_2 = s2.e_2()
                    transition.c = 300L
                    // Android's PathInterpolator with cubic control points (0.2, 0) and (0, 1).
                    transition.d = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
                    s2.u_2.a(layout, transition)
                    layout.requestLayout()
                }
            }

            13  ->{
                val new = value as Boolean
                val unit=(onUpdate as CollapsibleBannerAdLoader)
                val old = unit.isPremium
                unit.isPremium=new
                if (new && !old) {
                    Log.d("CollapsibleBannerAdLoader", "User became premium — destroying and stopping ads for tag=${unit.config.tag}")
                    withContext(Dispatchers.Main) {
                        unit.destroyAndStopAds()
                    }
                }
            }
            12  ->{

                // No value is read; only the current state of onUpdate decides whether the call
                // runs.
                if ((onUpdate as o1.N_2).h.v() !is o1.Y_2){
                    o1.N_2.e(onUpdate as o1.N_2, true)
                }
            }


            2 ->{
                val premium = value as Boolean
                Log.e("TAG", "premium: $premium")
                (onUpdate as AdController).paused = premium

            }
            4 ->{
               (onUpdate as AdController).paused = value as Boolean
            }


            else ->{
                // A null string ends here. Any adapterId not matched above, for example 15, also
                // lands here and needs an AppLifecycleManager.
                val json = value as String? ?: return
                (onUpdate as AppLifecycleManager).apply {
                    val adWrapper = u2.a_2.a(T6.p_2(23)).a(json, AdJsonWrapper.serializer())

                     val cacheList = adWrapper.intCacheList


                    val showList = adWrapper.intShowList
                    // Each new JSON replaces interstitialConfigs as a whole.
                    interstitialConfigs=cacheList
                    Log.d("AppLifecycleManager", "list: $cacheList")
                }
            }
        }
    }
}
