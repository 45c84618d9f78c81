package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Remote flag onboarding_fpn_enable chooses onboarding flow 02 (own JVM: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlow02Test {
    @After fun clearFlag() { System.clearProperty("rc.onboarding_fpn_enable") }

    private fun idle(ms: Long = 200) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun remoteFlagChoosesOnboardingFlow02() {
        System.setProperty("rc.onboarding_fpn_enable", "true")
        val activity = startToLanguage()
        activity.findViewById<View>(R.id.btnModWh).performClick()
        idle()
        assertEquals(R.id.onBoardingManager, activity.navController().currentDestination?.id)
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        assertEquals(true, (pager.adapter?.itemCount ?: 0) >= 4)
        val page = activity.findViewById<View>(R.id.btnContinue).parent as View
        assertEquals(listOf("Skip", "Continue"), listOf(R.id.ivClose, R.id.btnContinue).map { page.findViewById<android.widget.TextView>(it).text.toString() })
    }

}
