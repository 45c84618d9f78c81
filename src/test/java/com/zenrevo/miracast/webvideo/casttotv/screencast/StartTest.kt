package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.MyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The start: MyApp is created, the launcher activity starts on the splash, which hands over to the language screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSplashThenLanguage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is MyApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, Intent(launch)).setup().get() as MainActivity
        // The splash may already have shown its app-open ad and moved on: it logged its screen.
        assertTrue(analytics.AnalyticsLogger.events.contains("screen_view:splash_Scr"))

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(R.id.languageFragment, activity.navController().currentDestination?.id)
    }

    /** The console leaves the click capping blank: the fetch still stores the values read after it. */
    @Test
    fun aBlankRemoteValueLetsTheFetchStoreTheRest() {
        System.setProperty("rc.Interstitial_On_Click_Capping", "")
        try {
            startToLanguage()
            assertTrue(idleUntil(5) { prefs.AppPreferences.sharedPreferences.getLong("SPLASH_BUTTON_TIMER", 0) == 3000L })
        } finally {
            System.clearProperty("rc.Interstitial_On_Click_Capping")
        }
    }
}
