/*
 * Drives MainActivity under Robolectric against a real HttpServer on the loopback address. The
 * server serves one HTML page with a video tag and a 4096-byte clip, and records each path it is
 * asked for. Each test starts home through start(), and openTypedPage() walks from home to the
 * page screen; host() and page() reach the current fragment through the nav host. Robolectric's
 * WebView runs no page, so the tests call the WebViewClient and the JS bridge themselves. They
 * then check navigation, shared preferences and whether the server saw /clip.mp4.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.webview.WebJsBridge
import com.sun.net.httpserver.HttpServer
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import prefs.AppPreferences
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The browser: home's "More" card opens the browser dashboard, a typed address opens the page, the
 * page's video is found and cast to the TV stand-in; visited pages go into the history, which
 * lists them and opens one. Pages come from a server on the loopback address.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * Created fresh for each test in serve() and stopped in stop(); the port it binds decides
     * pageUrl.
     */
    private lateinit var server: HttpServer
    /**
     * The server's handler thread writes this list and the test thread reads it, hence a
     * copy-on-write list. It holds paths in arrival order, e.g. "/watch.html" then "/clip.mp4".
     */
    private val requests = CopyOnWriteArrayList<String>()
    private lateinit var pageUrl: String

    @Before fun serve() {
        // Port 0 lets the system pick a free port, so runs do not clash on a fixed one. Backlog 0
        // takes the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            requests += ex.requestURI.path
            val body = when (ex.requestURI.path) {
                "/watch.html" -> "<html><body><video src=\"/clip.mp4\"></video></body></html>".toByteArray()
                "/clip.mp4" -> ByteArray(4096)
                else -> null
            }
            // A length of -1 tells HttpServer there is no body, so unknown paths get a bare 404.
            // Known paths get 200 with their exact byte count.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        pageUrl = "http://127.0.0.1:${server.address.port}/watch.html"
    }

    @After fun stop() {
        server.stop(0)
        // The app keeps the device in a singleton, which outlives a test in this JVM.
        if (DiscoveryUtils.connectableDevice.isConnected) DiscoveryUtils.connectableDevice.disconnect()
        System.clearProperty("cast.tv.name")
    }

    private fun start(): MainActivity {
        // The property and the network are set before the activity exists, so whatever home reads
        // at start already sees them.
        System.setProperty("cast.tv.name", "Test TV")
        setNetwork()
        return startHome().get()
    }

    /** Home → "More" (browser dashboard) → the typed address → the page screen. */
    private fun openTypedPage(activity: MainActivity): OpenWebViewFragmentKT {
        activity.findViewById<View>(R.id.moreButton).performClick()
        // Five seconds of looper time let the navigation and any delayed posts run before the
        // destination is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.webViewFragment, activity.navController().currentDestination?.id)
        activity.findViewById<EditText>(R.id.urlInput).setText(pageUrl)
        activity.findViewById<View>(R.id.ivMove).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.openWebViewFragment, activity.navController().currentDestination?.id)
        ShadowDialog.getLatestDialog()?.dismiss()   // the cast dialog the page screen opens at start
        return page(activity)
    }

    /**
     * Goes through the activity's binding to the NavHostFragment, whose child fragment manager
     * holds the current destination.
     */
    private fun host(activity: MainActivity) = activity.mainBinding().navHostFragment.getFragment<NavHostFragment>()

    /**
     * The primary navigation fragment is the destination on top. The cast throws if the page
     * screen is not the one shown.
     */
    private fun page(activity: MainActivity) =
        host(activity).childFragmentManager.primaryNavigationFragment as OpenWebViewFragmentKT

    @Test
    fun aTypedPageLoadsItsVideoIsFoundAndCastToTheTv() {
        val activity = start()
        // The TV is connected before the page opens, so the later cast goes to it rather than to a
        // device dialog as in the third test.
        connectTv(activity)
        val fragment = openTypedPage(activity)
        val webView = fragment.binding.webView
        // The shadow only records the address the fragment asked the WebView to load.
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)

        // Robolectric's WebView runs no page and no script: the test plays both. The page finishes
        // loading, then the page script reports the <video src> it finds to the registered bridge.
        shadowOf(webView).webViewClient.onPageFinished(webView, pageUrl)
        // This fetch also adds /watch.html to requests; it reads the same HTML the server gives
        // the page.
        val html = URL(pageUrl).readText()
        val videoUrl = URL(URL(pageUrl), Regex("<video src=\"([^\"]+)\"").find(html)!!.groupValues[1]).toString()
        (shadowOf(webView).getJavascriptInterface("") as WebJsBridge).getSingleLink(videoUrl, "")
        assertEquals(videoUrl, fragment.tempURL)

        tap(fragment.binding.playPauseBtn)
        // Polls up to 50 times with 100 ms of real sleep, about five seconds, because the fetch
        // happens on other threads. Idling the looper each round lets their posted results reach
        // the main thread.
        for (i in 0 until 50) {
            if (activity.launchSession != null) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        assertTrue("the TV fetched the video: $requests", requests.contains("/clip.mp4"))
        assertNotNull(activity.launchSession)
        val prefs = activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE)
        // The defaults null and false make a missing linkCast or webCast key fail.
        assertEquals(videoUrl, prefs.getString("linkCast", null))
        assertTrue(prefs.getBoolean("webCast", false))
        assertEquals(R.id.controller, activity.navController().currentDestination?.id)
    }

    @Test
    fun theHistoryListsTheVisitedPageAndOpensIt() {
        val activity = start()
        val fragment = openTypedPage(activity)
        // Gives the history write about a second of real time before the menu is opened.
        waitForIo()

        fragment.binding.prevBtn.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's click listener is called directly with the browserHistory item, as a tap on
        // that item would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.browserHistory))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.historyFragment, activity.navController().currentDestination?.id)
        waitForIo()

        val list = activity.findViewById<RecyclerView>(R.id.historyRecyclerView)
        // Without a measure and layout pass the RecyclerView has no child rows to read or click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Each row shows the site's name (a page of no known site is "Web Content") and the address.
        val rows = RoboMain.texts(list)
        // Exactly one row may hold the address, so a page stored twice fails; the rows are in the
        // message.
        assertEquals("once: $rows", 1, rows.count { it == pageUrl })
        // Texts come in view order, so the text just before the address is that row's name.
        assertEquals("Web Content", rows[rows.indexOf(pageUrl) - 1])

        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.secondary_text).text == pageUrl }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(R.id.openWebViewFragment, activity.navController().currentDestination?.id)
        assertEquals(pageUrl, shadowOf(page(activity).binding.webView).lastLoadedUrl)
    }

    @Test
    fun theCastButtonTellsWhenNoVideoIsFoundAndAsksForATvWhenNoneIsConnected() {
        val activity = start()
        // No TV is connected and no link has been reported yet, so the first tap can only report
        // that no video was found.
        val fragment = openTypedPage(activity)
        tap(fragment.binding.playPauseBtn)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val noVideo = ShadowDialog.getLatestDialog()!!
        assertTrue(noVideo.isShowing)
        assertEquals("OK", noVideo.findViewById<TextView>(R.id.actionButton).text.toString())
        noVideo.findViewById<View>(R.id.actionButton).performClick()
        assertFalse(noVideo.isShowing)

        // The clip's address is built by hand here rather than read from the page.
        val videoUrl = "http://127.0.0.1:${server.address.port}/clip.mp4"
        (shadowOf(fragment.binding.webView).getJavascriptInterface("") as WebJsBridge).getSingleLink(videoUrl, "")
        tap(fragment.binding.playPauseBtn)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val texts = RoboMain.texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)
        assertTrue("the connect-device dialog: $texts", texts.any { it.startsWith("Available Devices") })
        // No cast happened: the server never received a request for the clip.
        assertFalse(requests.contains("/clip.mp4"))
    }

    /**
     * About one second of real time, with the main looper drained after each 100 ms so work from
     * background threads gets delivered.
     */
    private fun waitForIo() {
        for (i in 0 until 10) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Sends DOWN then UP at (5, 5), 50 ms apart, through dispatchTouchEvent. A touch listener on
     * the view sees the gesture, and the view's own touch handling turns it into a click, which
     * performClick would not do.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}
