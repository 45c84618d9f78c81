/*
 * Tests the premium screen: reaching it from home's crown and from the drawer, its product rows,
 * and what buying does to the premium flag and interstitials. purchaseFlowAnswer decides what the
 * billing client returns from a purchase flow, and buy lets the app's billing code run on other
 * threads while the looper idles. After each test, the answer and the stored premium flag are
 * reset, because the DataStore survives the test.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads4.AdServices
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The premium screen lists the app's products; the billing stand-in buys nothing unless the test makes it. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * Without the reset, the stored premium_purchase flag could start the next test already paid.
     */
    @After fun unpaid() { // the DataStore outlives the test
        BillingClient.purchaseFlowAnswer = null
        runBlocking { AdServices.dataStoreManager.saveBoolean("premium_purchase", false) }
    }

    /** Home's crown, then the premium screen. */
    private fun premiumFromCrown(): MainActivity {
        val activity = startHome().get()
        activity.findViewById<View>(R.id.premiumButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.premiumScreen, activity.navController().currentDestination?.id)
        return activity
    }

    /**
     * The product list's direct children, in display order.
     */
    private fun rows(activity: MainActivity): List<View> =
        activity.findViewById<ViewGroup>(R.id.productList).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** Taps buy on the product [id] and lets the purchase go through the app's billing code. */
    private fun buy(activity: MainActivity, id: String) {
        // single fails if no row, or more than one row, has this title.
        rows(activity).single { it.findViewById<TextView>(R.id.productTitle).text == id }.findViewById<View>(R.id.buyButton).performClick()
        // Ten rounds of 100 ms looper time plus 50 ms of real sleep (1 s and 0.5 s in all) let the
        // billing threads post their results back.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    /** The callbacks of a "Per_Allow" interstitial. */
    private fun interstitial(activity: MainActivity): List<String> {
        // Records the listener's callbacks in the order they arrive, after 3 s of looper time.
        val calls = mutableListOf<String>()
        AdServices.interstitialAdManager.showAdForTag(activity, "Per_Allow", object : ads.interstitial.AdEventListener {
            override fun onAdShown() { calls += "shown" }
            override fun onAdImpression(placement: String) { calls += "impression" }
            override fun onAdHidden() { calls += "hidden" }
            override fun onAdDismissed() { calls += "dismissed" }
        })
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return calls
    }

    @Test
    fun crownAndDrawerOpenTheThreeProductsAndBuyingEndsUnpaid() {
        val activity = premiumFromCrown()
        assertEquals(listOf("monthly_subscription", "yearly_subscription_new", "lifetime_purchase"),
            rows(activity).map { it.findViewById<TextView>(R.id.productTitle).text.toString() })
        buy(activity, "lifetime_purchase")
        // With purchaseFlowAnswer null the purchase does not go through, so premium stays off and
        // an interstitial is still shown.
        assertFalse(MainActivity.isPremium)
        assertTrue(interstitial(activity).contains("shown"))
        // close goes back; the drawer's Premium item opens the screen too
        activity.findViewById<View>(R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.nav_cast_dashboard, activity.navController().currentDestination?.id)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_premium, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.premiumScreen, activity.navController().currentDestination?.id)
    }

    @Test
    fun aPurchaseTheStoreReportsTurnsPremiumOnAndTheInterstitialsOff() {
        val activity = premiumFromCrown()
        // startup's purchase query (which clears the flag when nothing is owned) runs once the client is ready
        idleUntil(10) { AdServices.billingManager.billingClient.isReady }
        Thread.sleep(300)
        // The answer echoes the requested product's id in the purchase JSON, so the purchase
        // matches the product bought.
        BillingClient.purchaseFlowAnswer = java.util.function.Function { product ->
            Purchase("""{"productId":"${product.productId}","purchaseToken":"token-1","purchaseState":0}""", "")
        }
        buy(activity, "yearly_subscription_new")
        assertTrue(runBlocking { AdServices.dataStoreManager.getBoolean("premium_purchase") })
        assertTrue(MainActivity.isPremium)
        // With premium on, the ad is not shown: only the dismissed callback arrives.
        assertEquals(listOf("dismissed"), interstitial(activity))
    }
}
