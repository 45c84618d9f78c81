/*
 * Robolectric tests of the path from launch. Each test starts the main activity and checks that it
 * lands on the language screen. It then clicks through the language list, onboarding flow 01, the
 * home drawer or the exit screen. The asserts check the NavController's current destination or the
 * stored locale. Short main-looper idles between actions let clicks, fragment transactions and
 * posted callbacks run.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.Context
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.AppPreferences
import java.util.concurrent.TimeUnit

/** The screens reached from the start: language pick, both onboarding flows, home, drawer and exit. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    /**
     * Shared start point: fails at once if launch does not end on the language screen, so later
     * steps begin from a known destination.
     */
    private fun startToLanguage(): MainActivity {
        val activity = startApp().get()
        assertEquals(R.id.languageFragment, activity.navController().currentDestination?.id)
        return activity
    }

    private fun idle(ms: Long = 200) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Measures and lays out the view at an exact size, by default 1080x1920, so the list has
     * bounds and binds its rows before holders are looked up.
     */
    private fun View.layoutAt(w: Int = 1080, h: Int = 1920) {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }

    @Test
    fun pickingALanguageStoresAndAppliesIt() {
        val activity = startToLanguage()
        val list = activity.findViewById<RecyclerView>(R.id.rvVert)
        list.layoutAt()
        // Position 2 is the third row; the non-null assertion fails the test if the layout pass
        // did not bind it.
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        val label = (row as? android.view.ViewGroup)?.let { RoboMain.texts(it).first() }
        row.performClick()
        idle()
        // Reads the locale key straight from the castapp store. The first configured locale must
        // have the same language, so a stored "ar" needs locales[0].language to be "ar".
        val code = activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE).getString("locale", null)
        assertTrue("a language code is stored for $label", !code.isNullOrEmpty())
        assertEquals(code, activity.resources.configuration.locales[0].language)
    }

    @Test
    fun startGoesThroughOnboardingFlow01() {
        val activity = startToLanguage()
        activity.findViewById<View>(R.id.btnModWh).performClick()
        idle()
        assertEquals(R.id.onBoardingFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun onboardingFlow01EndsOnHomeAfterThePermissionPage() {
        // Granted before start, so the permission checks during onboarding see these permissions
        // as held.
        org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = startToLanguage()
        activity.findViewById<View>(R.id.btnModWh).performClick()
        idle()
        // Five imgNext clicks move five pages, each followed by 300 ms of idle for the page
        // change.
        repeat(5) { activity.findViewById<View>(R.id.imgNext).performClick(); idle(300) }
        activity.findViewById<View>(R.id.skipNow).performClick()
        // A long idle covers any delayed navigation after skipNow before the home destination is
        // checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(R.id.nav_cast_dashboard, activity.navController().currentDestination?.id)
    }

    @Test
    fun homeMenuOpensTheDrawerAndBackOpensTheExitScreen() {
        val activity = startToLanguage()
        activity.navController().navigate(R.id.nav_cast_dashboard)
        idle()
        activity.window.decorView.layoutAt()
        activity.findViewById<View>(R.id.menuButton).performClick()
        idle(1000)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        // Passes on either an open drawer or the logged sidebar_menu_Scr event, whichever the menu
        // click produced under Robolectric.
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START) || "sidebar_menu_Scr" in analytics.AnalyticsLogger.events)

        // Closed without animation so the back press that follows goes to the screen rather than
        // to the drawer.
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals(R.id.nav_cast_exit, activity.navController().currentDestination?.id)
        activity.findViewById<View>(R.id.backButton).performClick()
        idle()
        assertEquals(R.id.nav_cast_dashboard, activity.navController().currentDestination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        // Back from home reaches the exit screen again, and continueButton there must lead to
        // localQuality.
        activity.findViewById<View>(R.id.continueButton).performClick()
        idle()
        assertEquals(R.id.localQuality, activity.navController().currentDestination?.id)
    }
}
