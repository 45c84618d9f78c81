/*
 * Feeds the gallery a fixed set of media through FakeMediaStore, a ContentProvider registered
 * under MediaStore's authority. Its rows come from ROWS and disappear while empty is set.
 * homeConnected() grants the media permissions, writes a small file for each row under external
 * storage, starts home and connects if needed. It then waits until the app's media server on port
 * 8080 answers. Tests open a gallery from home or the drawer and find the one visible grid among
 * the ViewPager2 pages. A rise in AnalyticsLogger events tells them an image was cast.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsLogger
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Home's videos/photos/audios buttons open the gallery of the device's media (a MediaStore provider of the
 * test); a folder shows its files in the grid; a picked image is cast to the TV stand-in; a slideshow casts
 * the checked images in turn.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /** MediaStore rows: (table, device path, bucket). The files live under the external storage root. */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val table = uri.pathSegments.getOrNull(1) ?: ""
            val cursor = MatrixCursor(projection)
            // Rows of other tables are skipped, and while empty is true no row is added, so every
            // gallery sees zero items.
            for ((t, path, bucket) in ROWS) if (t == table && !empty) cursor.addRow(projection!!.map {
                // Columns follow the requested projection: DATA gets the path and
                // BUCKET_DISPLAY_NAME the folder, and every other column is null.
                when (it) { MediaStore.MediaColumns.DATA -> path; MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> bucket; else -> null }
            })
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing: insert gives no URI and delete and update report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Static so that the provider instance Robolectric creates and the test read the same flag and
     * rows.
     */
    companion object {
        /** A device with no media at all. */
        var empty = false
        /**
         * Images: 2 in Camera, 1 in Screenshots and 3 in Download, which makes three photo
         * folders. There is one video in Movies and one audio in Music.
         */
        val ROWS = listOf(
            Triple("images", "/storage/emulated/0/DCIM/Camera/a.jpg", "Camera"),
            Triple("images", "/storage/emulated/0/DCIM/Camera/b.jpg", "Camera"),
            Triple("images", "/storage/emulated/0/Pictures/Screenshots/c.png", "Screenshots"),
            Triple("images", "/storage/emulated/0/Download/d.png", "Download"),
            Triple("images", "/storage/emulated/0/Download/e.png", "Download"),
            Triple("images", "/storage/emulated/0/Download/f.png", "Download"),
            Triple("video", "/storage/emulated/0/Movies/clip.mp4", "Movies"),
            Triple("audio", "/storage/emulated/0/Music/song.mp3", "Music"),
        )
    }

    @After fun clear() { System.clearProperty("cast.tv.name") }

    /**
     * Advances looper time only, not real time; 300 ms unless given.
     */
    private fun idle(ms: Long = 300) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** The app from the start on home, connected to the TV stand-in, with the device's media in place. */
    private fun homeConnected(): MainActivity {
        System.setProperty("cast.tv.name", "Test TV")
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // The three READ_MEDIA permissions are held before the app starts, so no prompt is
        // involved.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO)
        setNetwork()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi.connectionInfo).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"))
        // Each file goes under external storage with the /storage/emulated/0/ prefix stripped,
        // e.g. DCIM/Camera/a.jpg, so the media server has real bytes to serve.
        for ((_, path, _) in ROWS) {
            val file = File(Environment.getExternalStorageDirectory(), path.removePrefix("/storage/emulated/0/"))
            file.parentFile!!.mkdirs()
            // 2048 bytes counting up and wrapping, since toByte keeps the low 8 bits: 0..127, then
            // -128..-1, repeated.
            file.writeBytes(ByteArray(2048) { it.toByte() })
        }
        // From here on, MediaStore queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)

        val activity = startHome().get()
        // still connected from an earlier test of this JVM
        if (!DiscoveryUtils.connectableDevice.isConnected) connectTv(activity)
        assertTrue(DiscoveryUtils.connectableDevice.isConnected)
        awaitOwnServer(app)
        return activity
    }

    /** Test JVMs of other checkouts on this machine may hold port 8080 for a while: wait until this app serves its media. */
    private fun awaitOwnServer(app: android.app.Application) {
        // Up to 300 rounds of at most 500 ms connect time plus 200 ms sleep. If none succeeds the
        // method simply returns and the test goes on.
        repeat(300) {
            // init runs in every round, so the server gets another chance to bind once the port is
            // free.
            io.github.pelnovik.tinyhttpd.nanohttpd.webserver.SimpleWebServer.init(app, true)
            try {
                val c = java.net.URL("http://127.0.0.1:8080/DCIM/Camera/a.jpg").openConnection() as java.net.HttpURLConnection
                c.connectTimeout = 500
                // Only an HTTP 200 for a.jpg, a file written above, counts as this app's server
                // answering.
                if (c.responseCode == java.net.HttpURLConnection.HTTP_OK) return
            } catch (_: java.io.IOException) {}
            Thread.sleep(200)
        }
    }

    private fun openGallery(activity: MainActivity, button: Int) {
        // Every media button and the drawer's audios item lead to mainFragment.
        activity.findViewById<View>(button)!!.performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.mainFragment, activity.navController().currentDestination?.id)
    }

    private fun grid(activity: MainActivity): RecyclerView {
        // ViewPager2 keeps more than one page's grid in the tree. Only the shown one with a
        // visible rectangle counts, and single() fails unless exactly one does.
        val grids = all(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.id == R.id.extensionsRv && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }
        return grids.single()
    }

    @Test
    fun galleryListsTheDevicesMediaAndAFolderShowsItsFiles() {
        val activity = homeConnected()
        openGallery(activity, R.id.photosButton)
        assertEquals("Photos", activity.findViewById<TextView>(R.id.titleText).text.toString())
        val folders = activity.findViewById<RecyclerView>(R.id.mediaRecycler)
        // Three folders come from the image rows; the first page's grid lists Camera's two files.
        assertEquals(3, folders.adapter!!.itemCount)
        assertTrue(texts(folders).containsAll(listOf("Camera", "Screenshots", "Download")))
        assertEquals(2, grid(activity).adapter!!.itemCount)

        // the third folder card, then the second: the pager turns to each and its grid lists that folder's files
        folders.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.album_thumbnail).performClick()
        idle(1000)
        assertEquals(3, grid(activity).adapter!!.itemCount)
        folders.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.album_thumbnail).performClick()
        idle(1000)
        assertEquals(1, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(1, grid(activity).adapter!!.itemCount)

        // videos and audios come from their own MediaStore tables (home's videos button, the drawer's audios item)
        activity.navController().navigate(R.id.nav_cast_dashboard)
        idle(500)
        openGallery(activity, R.id.videosButton)
        assertEquals("Videos", activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertTrue(texts(activity.findViewById(R.id.mediaRecycler)).contains("Movies"))
        // the drawer's audios item takes the same way
        activity.navController().navigate(R.id.nav_cast_dashboard)
        idle(500)
        activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.nav_audios, 0)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.mainFragment, activity.navController().currentDestination?.id)
        assertEquals("Audio", activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertTrue(texts(activity.findViewById(R.id.mediaRecycler)).contains("Music"))

        // with no media on the device each entry opens an empty gallery
        empty = true
        // Each of the three entries must show zero folders.
        for (button in listOf(R.id.videosButton, R.id.photosButton, R.id.audiosButton)) {
            activity.navController().navigate(R.id.nav_cast_dashboard)
            idle(500)
            openGallery(activity, button)
            assertEquals(0, activity.findViewById<RecyclerView>(R.id.mediaRecycler).adapter!!.itemCount)
        }
        // empty is static, so it is set back for later tests.
        empty = false
    }

    @Test
    fun pickingAnImageShowsItAndCastsItToTheTv() {
        val activity = homeConnected()
        openGallery(activity, R.id.photosButton)
        // AnalyticsLogger.events is read statically and can hold events from earlier tests, so the
        // count before the tap is kept and only a rise is asserted.
        val cast = AnalyticsLogger.events.count { it == "Image_Content_Casted" }
        grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardViewImage).performClick()
        idle(500)
        assertEquals(R.id.imageSliderAlbumFragment, activity.navController().currentDestination?.id)
        // The tapped image's device path is stored under ImagePath.
        assertEquals("/storage/emulated/0/DCIM/Camera/a.jpg", prefs.AppPreferences.sharedPreferences.getString("ImagePath", ""))
        // the caption names the image shown, not the neighbour the pager builds ahead
        assertEquals("a.jpg", activity.findViewById<TextView>(R.id.counterText).text.toString())
        // The wait's result is ignored; the next line asserts the same condition with a message.
        idleUntil(10) { AnalyticsLogger.events.count { it == "Image_Content_Casted" } > cast }
        assertTrue("the TV fetched and showed the image", AnalyticsLogger.events.count { it == "Image_Content_Casted" } > cast)
        assertTrue(activity.launchSession != null)
        // the next page is cast in its turn
        val next = AnalyticsLogger.events.count { it == "Image_Content_Casted" }
        // nextCard turns to b.jpg, the second Camera file.
        activity.findViewById<View>(R.id.nextCard).performClick()
        idle(500)
        assertEquals("/storage/emulated/0/DCIM/Camera/b.jpg", prefs.AppPreferences.sharedPreferences.getString("ImagePath", ""))
        assertEquals("b.jpg", activity.findViewById<TextView>(R.id.counterText).text.toString())
        idleUntil(10) { AnalyticsLogger.events.count { it == "Image_Content_Casted" } > next }
        assertTrue(AnalyticsLogger.events.count { it == "Image_Content_Casted" } > next)
    }

    @Test
    fun slideshowCastsTheCheckedImagesInTurn() {
        val activity = homeConnected()
        openGallery(activity, R.id.photosButton)
        activity.findViewById<View>(R.id.normalModeButton).performClick()
        idle()
        val grid = grid(activity)
        // The start button sits in the grid's parent, not in the grid.
        val start = (grid.parent as View).findViewById<View>(R.id.messageButton)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals("Start slideshow", (start as TextView).text.toString())
        // one image is not enough for a slideshow
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
        idle()
        start.performClick()
        idle(500)
        // The toast, together with staying on mainFragment, shows that one image was refused.
        assertEquals("Please select at least 2 images for slideshow", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.mainFragment, activity.navController().currentDestination?.id)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
        idle()
        assertEquals("2", activity.findViewById<TextView>(R.id.countText).text.toString())
        val cast = AnalyticsLogger.events.count { it == "Image_Content_Casted" }
        start.performClick()
        idle(500)
        assertEquals(R.id.slideShowFragment, activity.navController().currentDestination?.id)
        // Three casts from two checked images means at least one image was cast again.
        idleUntil(20) { AnalyticsLogger.events.count { it == "Image_Content_Casted" } >= cast + 3 }
        assertTrue("three slides cast", AnalyticsLogger.events.count { it == "Image_Content_Casted" } >= cast + 3)
        // Starting the show sets isSlideShow in the app's preferences.
        assertTrue(prefs.AppPreferences.sharedPreferences.getBoolean("isSlideShow", false))
    }

    /**
     * Pre-order: the view itself, then each child's subtree in child order, which is the order
     * texts keeps.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = all(v).filterIsInstance<TextView>().map { it.text.toString() }
}
