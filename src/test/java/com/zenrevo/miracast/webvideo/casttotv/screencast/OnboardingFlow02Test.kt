/*
 * Checks that with the remote flag set, Continue on the language screen opens the onboarding
 * pager, then walks every page. Odd pages are left by an image tap and even pages by Continue,
 * waiting for each ad page's ad to load. The test then checks which onboarding ad impressions were
 * logged, in order, and that the last tap lands on home.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Remote flag onboarding_fpn_enable chooses onboarding flow 02 (own JVM: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlow02Test {
    /**
     * The flag is a JVM-wide system property, so it is cleared after each test.
     */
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
        // The page is the parent of its Continue button, so both labels are read from the same
        // page.
        assertEquals(listOf("Skip", "Continue"), listOf(R.id.ivClose, R.id.btnContinue).map { page.findViewById<android.widget.TextView>(it).text.toString() })
        page.findViewById<View>(R.id.btnContinue).performClick()
        // ViewPager2's first child is its RecyclerView. pageAt fails with a null pointer exception
        // if that position is not laid out.
        val rv = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        fun pageAt(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
        assertTrue("page 1 shows OB_FPN_02's ad", idleUntil(10) { pager.currentItem == 1 && RoboMain.texts(pageAt(1).findViewById(R.id.popUpFl)).any { it.startsWith("Test Ad") } })
        // The rest of the pages by image taps (ad pages) and Continue; the last tap leaves for home.
        for (i in 1..5) {
            // For i = 1..5, the odd pages 1, 3 and 5 are left by tapping the image and the even
            // pages 2 and 4 by Continue.
            pageAt(i).findViewById<View>(if (i % 2 == 1) R.id.imgGb else R.id.btnContinue).performClick()
            // After an odd page the next page must also show its ad before the loop goes on. The
            // result is not asserted, so a timeout only shows up in the checks after the loop.
            idleUntil(10) { pager.currentItem > i && (i % 2 == 1 || RoboMain.texts(pageAt(i + 1).findViewById(R.id.popUpFl)).any { it.startsWith("Test Ad") }) }
        }
        idle(2000)
        // Only ASE_N_Imp_ events for OB_FPN are kept, and their order must match the pages passed.
        assertEquals(listOf("OB_FPN_02", "OB_FPN_04", "OB_FPN_06"), app.eventlog.AppEventLog.events.filter { "ASE_N_Imp_OB_FPN" in it }.map { it.substringAfter("ASE_N_Imp_") })
        assertEquals(R.id.nav_cast_dashboard, activity.navController().currentDestination?.id)
    }

}
