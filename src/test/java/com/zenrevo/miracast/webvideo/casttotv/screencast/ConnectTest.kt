/*
 * Runs the connect card flow under Robolectric. home() sets the TV name and the network, starts
 * the activity and opens the connect card's dialog. The Wi-Fi flag passed to setNetwork decides
 * whether that dialog lists devices or asks for Wi-Fi. After each step the dialog's texts, the
 * DiscoveryUtils device state and the stored isConnected flag are checked.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.Context
import android.view.View
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import prefs.AppPreferences
import java.util.concurrent.TimeUnit

/** Home's connect card finds the TV stand-in named by cast.tv.name, connects to it and disconnects. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * Only the property is cleared; the device in DiscoveryUtils stays as the test left it.
     */
    @After fun clear() { System.clearProperty("cast.tv.name") }

    private fun home(wifi: Boolean): MainActivity {
        System.setProperty("cast.tv.name", "Test TV")
        setNetwork(wifi)
        val activity = startHome().get()
        activity.findViewById<View>(R.id.screenCastCard)!!.performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        return activity
    }

    @Test
    fun connectCardListsTheTvAndConnects() {
        val activity = home(wifi = true)
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        val texts = RoboMain.texts(dialog.window!!.decorView)
        assertTrue("dialog shows the TV: $texts", texts.any { it.contains("Test TV") })
        val row = findText(dialog.window!!.decorView, "Test TV")!!
        var clickable: View = row
        // The text view itself may not be clickable, so this climbs to the first clickable
        // ancestor. It stops at the root if there is none.
        while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
        clickable.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(DiscoveryUtils.connectableDevice.isConnected)
        // A default of false means the flag must have been written as true.
        assertTrue(activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE).getBoolean("isConnected", false))

        // Opening the card again while connected gives the dialog that holds the disconnect
        // button.
        activity.findViewById<View>(R.id.screenCastCard)!!.performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.llbtnDisconnect).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(false, DiscoveryUtils.connectableDevice.isConnected)
        // The default true makes a missing key fail, so the flag must have been written as false
        // on disconnect.
        assertEquals(false, activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE).getBoolean("isConnected", true))
    }

    @Test
    fun withoutWifiTheWifiDialogShows() {
        home(wifi = false)
        val texts = RoboMain.texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)
        // Either spelling, in any case, counts as the Wi-Fi prompt.
        assertTrue("wifi prompt: $texts", texts.any { it.contains("Wi-Fi", ignoreCase = true) || it.contains("wifi", ignoreCase = true) })
    }
}
