package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

// Steps the test classes share: the device's network, home from the start, and the TV stand-in
// connected from home's connect card.

/** The device's active network: Wi-Fi with internet, or (wifi = false) one without either. */
fun setNetwork(wifi: Boolean = true) {
    val app = ApplicationProvider.getApplicationContext<Context>()
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    if (wifi) {
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** MyApp and MainActivity from the start, 3 s on: the splash has handed over to the language screen. */
fun startApp(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    return controller
}

fun startToLanguage(): MainActivity = startApp().get()

/** The app from the start, then home. */
fun startHome(): ActivityController<MainActivity> {
    val controller = startApp()
    controller.get().navController().navigate(R.id.nav_cast_dashboard)
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return controller
}

/** Home's connect card, then the TV stand-in's row in the devices dialog. */
fun connectTv(activity: MainActivity) {
    activity.findViewById<View>(R.id.screenCastCard)!!.performClick()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    var row: View = findText(ShadowDialog.getLatestDialog()!!.window!!.decorView, "Test TV")!!
    while (!row.isClickable && row.parent is View) row = row.parent as View
    row.performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertTrue(DiscoveryUtils.connectableDevice.isConnected)
}

/** The first TextView under [v] (itself included) whose text contains [text]. */
fun findText(v: View, text: String): View? {
    if (v is TextView && v.text.contains(text)) return v
    if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
    return null
}

/** Runs the main looper while real time passes (other threads load and fetch) until [done] or [seconds] are up. */
fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
