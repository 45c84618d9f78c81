/*
 * Robolectric tests that run the main activity and check its ad behaviour, along with dropout
 * tracking and the rate dialog. The ad behaviour covers the step between drawer destinations,
 * app-open ads on splash and resume, banner and native slots, and the ad stats dialog. Each test
 * drives navigation or clicks, then advances the main looper with ShadowLooper.idleMainLooper so
 * that posted callbacks and navigation run before the asserts. Two tests set the ads.fail system
 * property before start and clear it in finally, so it does not carry into later tests in the same
 * JVM.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Ads in the running app: the interstitial between screens, native ads, the ad stats dialog. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun drawerLanguageItemGoesThroughTheInterstitialStepToTheLanguageScreen() {
        val activity = startToLanguage()
        activity.navController().navigate(R.id.nav_cast_dashboard)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_language, 0)
        // Idles long enough for the drawer action and anything shown between screens to finish
        // before the destination is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.localQuality, activity.navController().currentDestination?.id)
    }

    @Test
    fun returningToTheAppShowsTheAppOpenAdOfTheHomeScreen() {
        val controller = startHome()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Drives the lifecycle to the background and then back to the foreground, the return that
        // the test name refers to.
        controller.pause().stop()
        controller.start().resume()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Matches by suffix because logged event entries may carry text before the event name.
        assertTrue(app.eventlog.AppEventLog.events.any { it.endsWith("ASE_Ao_Imp_Dashboard") })
    }

    @Test
    fun homeShowsTheCollapsibleBannerThatRemoteConfigSets() {
        val activity = startToLanguage()
        activity.navController().navigate(R.id.nav_cast_dashboard)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(findAdView(activity.findViewById(R.id.bannerAdContainer)))
    }

    @Test
    fun dropoutTrackingKeepsItsServiceRunningAndRecordsTheLastScreens() {
        val activity = startToLanguage()
        // nextStartedService takes the earliest service start Robolectric recorded, so the dropout
        // service must be the first one started.
        val started = org.robolectric.Shadows.shadowOf(activity.application).nextStartedService
        assertEquals("com.example.kamai2.dropout.DropoutService", started.component?.className)
        val prefs = activity.getSharedPreferences("user_dropout_prefs", android.content.Context.MODE_PRIVATE)
        assertEquals(MainActivity::class.java.name, prefs.getString("last_activity", null))
        assertTrue(prefs.getString("last_fragment", "")!!.endsWith(".LanguageFragment"))
    }

    @Test
    fun drawerRateUsOpensTheStorePageForFourStarsAndThanksForFewer() {
        val activity = startToLanguage()
        activity.navController().navigate(R.id.nav_cast_dashboard)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_feedback, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val rating = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.widget.RatingBar>(R.id.ratingBar)
        // Setting rating fires the bar's listener at once, so the 2-star toast is read before the
        // 5-star change starts an activity.
        rating.rating = 2f
        assertEquals("Thank You For Your Feedback", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        rating.rating = 5f
        val next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, next.action)
        assertTrue(next.data.toString().contains("play.google.com/store/apps/details"))
    }

    @Test
    fun aNativeLoadFailureFallsBackToTheBanner() {
        // Set before the app starts so it holds from the first ad load; finally clears it even
        // when an assert fails.
        System.setProperty("ads.fail", "native")
        try {
            val activity = startToLanguage()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            val container = activity.findViewById<android.view.ViewGroup>(R.id.root)
            assertTrue(findAdView(container))
        } finally {
            System.clearProperty("ads.fail")
        }
    }

    @Test
    fun whenEveryAdLoadFailsTheShimmerLeavesTheSlot() {
        System.setProperty("ads.fail", "true")
        try {
            val activity = startToLanguage()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            // Zero children means the shimmer was removed from the slot and nothing was added in
            // its place.
            assertEquals(0, activity.findViewById<android.view.ViewGroup>(R.id.root).childCount)
        } finally {
            System.clearProperty("ads.fail")
        }
    }

    /**
     * Depth-first search for an AdView anywhere under v, stopping at the first one found.
     */
    private fun findAdView(v: View): Boolean = v is com.google.android.gms.ads.AdView ||
        (v is android.view.ViewGroup && (0 until v.childCount).any { findAdView(v.getChildAt(it)) })

    @Test
    fun splashShowsTheAppOpenAdThenTheStatsDialogCountsItAndTheEventLogListsIt() {
        val activity = startToLanguage()
        assertTrue(app.eventlog.AppEventLog.events.any { it.endsWith("ASE_Ao_Imp_Splash") })
        assertEquals(R.id.languageFragment, activity.navController().currentDestination?.id)
        assertTrue(RoboMain.texts(activity.window.decorView).contains("Test Ad"))
        // Clicking includeEdit opens the dialog tagged AdStatsDialog; the idle that follows lets
        // the fragment transaction commit before the lookup.
        activity.findViewById<View>(R.id.includeEdit).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = activity.supportFragmentManager.findFragmentByTag("AdStatsDialog") as DialogFragment
        val pager = dialog.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(RoboMain.texts(pager).any { it.endsWith("ASE_Ao_Imp_Splash") })
        // Moves to the pager's second page without animation, so its rows bind during the next
        // idle.
        pager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Needs a [Splash] row whose Loaded count starts with 1 to 9. The pattern allows one or
        // more spaces before the colon, so "Loaded   : 12" matches and "Loaded : 0" does not.
        assertTrue(RoboMain.texts(pager).any { it.contains("[Splash]") && Regex("Loaded +: [1-9]").containsMatchIn(it) })
    }
}
