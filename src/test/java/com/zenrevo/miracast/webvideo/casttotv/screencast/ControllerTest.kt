/*
 * Casts real media files made by an ffmpeg process to a connected TV, then checks the controller
 * screen against the TV's own answers. connectedHome() makes /storage/emulated/0 external storage
 * and stops the media server before starting the activity, then connects. castTone() adds a cast
 * of an audio file on top of that. The tv* helpers query the activity's MediaControl and
 * VolumeControl through ask(), which turns a callback into a returned value. clear() undoes the
 * static device, selection and server state that would otherwise reach the next test in this JVM.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import io.github.pelnovik.tinyhttpd.nanohttpd.webserver.SimpleWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import prefs.AppPreferences
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Casting a video or an audio file to the TV stand-in over the local media server, and the playback
 * controller screen that follows: play/pause, seek ±15 s and by the time bar, volume, stop casting.
 * The app builds media URLs from paths under /storage/emulated/0, so that folder is external storage.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerTest {
    /**
     * A real folder on the machine running the tests: ffmpeg writes under it, and connectedHome()
     * makes it external storage.
     */
    private val root = File("/storage/emulated/0")

    @After fun clear() {
        // The device lives in the DiscoveryUtils singleton, so it is disconnected here for the
        // next test.
        DiscoveryUtils.connectableDevice.disconnect()
        DiscoveryUtils.isDeviceSelected = null // static state a new app process would not have
        System.clearProperty("cast.tv.name")
        SimpleWebServer.stopServer()
    }

    /** Home after connecting to the TV stand-in the way ConnectTest does. */
    private fun connectedHome(): MainActivity {
        System.setProperty("cast.tv.name", "Test TV")
        // The folder must exist before it is set as external storage.
        root.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath()) // the base of getExternalFilesDir
        SimpleWebServer.stopServer() // MyApp started it on Robolectric's folder; MainActivity restarts it here
        setNetwork()
        val activity = startHome().get()
        // Connects only once home is up, since connectTv takes the activity.
        connectTv(activity)
        return activity
    }

    /** Home connected to the TV stand-in, then a tone cast as the gallery's "cast now" does: the controller. */
    private fun castTone(): MainActivity {
        // lavfi's sine source makes a 3 s tone without an input file. Its path under Music is what
        // castAudio receives.
        val tone = ffmpeg("-f", "lavfi", "-i", "sine=d=3", "$root/Music/tone.mp3")
        val activity = connectedHome()
        activity.castAudio(tone.path)
        assertTrue("audio cast", idleUntil(20) { activity.navController().currentDestination?.id == R.id.controller })
        return activity
    }

    private fun ffmpeg(vararg args: String): File {
        // The output's folder, e.g. $root/Music, is created first because ffmpeg does not create
        // folders.
        File(args.last()).parentFile!!.mkdirs()
        // -y overwrites an output left by an earlier run and -loglevel error keeps the log short.
        // stderr is merged so one stream holds everything.
        val p = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + args).redirectErrorStream(true).start()
        // All output is read before waitFor so the process cannot block on a full pipe.
        val out = p.inputStream.readBytes().decodeToString()
        // Exit code 0 is required; ffmpeg's own output becomes the failure message.
        assertEquals(out, 0, p.waitFor())
        return File(args.last())
    }

    /** Runs the main looper (and real time, for the TV's fetch and ffmpeg) until [done]. */
    private fun <T> ask(send: ((T) -> Unit) -> Unit): T? {
        // The callback stores the answer. One idle of the main looper delivers answers posted
        // there, and whatever has arrived by then is returned, otherwise null.
        var v: T? = null
        send { v = it }
        ShadowLooper.idleMainLooper()
        return v
    }

    /**
     * Errors are dropped, so an error or a late answer yields null.
     */
    private fun tvState(a: MainActivity) = ask<MediaControl.PlayStateStatus> { cb ->
        a.mediaControl!!.getPlayState(object : MediaControl.PlayStateListener {
            override fun onSuccess(s: MediaControl.PlayStateStatus) = cb(s)
            override fun onError(e: ServiceCommandError) {}
        })
    }

    /**
     * Milliseconds, as the 15_000 seek checks show; !! fails the test when no position arrives.
     */
    private fun tvPosition(a: MainActivity) = ask<Long> { cb ->
        a.mediaControl!!.getPosition(object : MediaControl.PositionListener {
            override fun onSuccess(p: Long) = cb(p)
            override fun onError(e: ServiceCommandError) {}
        })
    }!!

    private fun tvVolume(a: MainActivity) = ask<Float> { cb ->
        a.volumeControl!!.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(v: Float) = cb(v)
            override fun onError(e: ServiceCommandError) {}
        })
    }!!

    private fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun videoOpensTheControllerPlaysOnTheTvAndTheConvertCardTranscodesItWithFfmpeg() {
        // Three seconds of a 160x120 test pattern at 10 fps plus a sine track, cut to the shorter
        // input and encoded as MPEG-4 into Movies/clip.mp4.
        val clip = ffmpeg("-f", "lavfi", "-i", "testsrc=d=3:s=160x120:r=10", "-f", "lavfi", "-i", "sine=d=3",
            "-shortest", "-c:v", "mpeg4", "$root/Movies/clip.mp4")
        val activity = connectedHome()
        // What the gallery hands over for a tapped video: the stored path, then the controller with it.
        activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE).edit().putString("VideosPath", clip.path).apply()
        activity.navController().navigate(R.id.controller, Bundle().apply {
            putString("filePath", clip.path); putString("screenName", "VIDEO")
        })
        // The video cast ends on video_nav_graph, not on the controller destination the audio cast
        // uses.
        assertTrue("video cast", idleUntil(20) { activity.navController().currentDestination?.id == R.id.video_nav_graph })
        assertEquals(MediaControl.PlayStateStatus.Playing, tvState(activity))
        // The polling jobs move the position text and the play/pause icon follows the TV.
        assertTrue(idleUntil(10) { text(activity, R.id.positionText) != "00:00" })
        assertEquals("Pause", activity.findViewById<View>(R.id.playPauseIv).contentDescription)

        // The expected name joins the base name, the hex of the absolute path's hashCode and a
        // suffix, e.g. clip_<hex>_screen_cast.mp4 in CastCache. Deleting it first means the size
        // check proves a fresh transcode.
        val converted = File(activity.getExternalFilesDir("CastCache"), "clip_${Integer.toHexString(clip.absolutePath.hashCode())}_screen_cast.mp4")
        converted.delete()
        activity.findViewById<View>(R.id.cdConvert).performClick()
        // Conversion counts as done once rootpath names that file without its extension under the
        // app's CastCache folder. The limit is larger than elsewhere to leave time for the
        // transcode.
        assertTrue("ffmpeg output", idleUntil(60) {
            activity.getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE).getString("rootpath", "")!!.contains("/Android/data/${activity.packageName}/CastCache/${converted.nameWithoutExtension}")
        })
        assertTrue(converted.length() > 0)
        // After the conversion the TV must be playing again.
        assertTrue(idleUntil(10) { tvState(activity) == MediaControl.PlayStateStatus.Playing })
    }

    @Test
    fun audioCastsAndTheControllerPlaysPausesSeeksAndSetsTheVolume() {
        val activity = castTone()
        assertEquals(MediaControl.PlayStateStatus.Playing, tvState(activity))
        assertTrue(idleUntil(5) { activity.findViewById<View>(R.id.playPauseIv).contentDescription == "Pause" })

        activity.findViewById<View>(R.id.playPauseIv).performClick()
        // Each step waits for the TV's state first, then for the icon's content description to
        // follow it.
        assertTrue("paused", idleUntil(5) { tvState(activity) == MediaControl.PlayStateStatus.Paused })
        assertTrue(idleUntil(5) { activity.findViewById<View>(R.id.playPauseIv).contentDescription == "Play" })
        activity.findViewById<View>(R.id.playPauseIv).performClick()
        assertTrue("playing", idleUntil(5) { tvState(activity) == MediaControl.PlayStateStatus.Playing })

        activity.findViewById<View>(R.id.playPauseIv).performClick() // pause, so positions stay put
        assertTrue(idleUntil(5) { tvState(activity) == MediaControl.PlayStateStatus.Paused })
        val start = tvPosition(activity)
        activity.findViewById<View>(R.id.seekUpIv).performClick()
        // While paused, only the seek moves the position: start, then start + 15_000 ms, then back
        // to start.
        assertTrue("+15 s", idleUntil(5) { tvPosition(activity) == start + 15_000 })
        activity.findViewById<View>(R.id.seekDownIv).performClick()
        assertTrue("-15 s", idleUntil(5) { tvPosition(activity) == start })

        // Dragging the time bar to its middle seeks to half of the TV's 60 s.
        val bar = activity.findViewById<View>(R.id.timeBar)
        // The drag starts at a quarter of the width and ends at half, at mid height.
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width / 4f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        // Half of 60_000 ms is 30_000; the range 25_000 to 35_000 allows for the bar's rounding.
        assertTrue("time bar seek: ${tvPosition(activity)}", idleUntil(5) { tvPosition(activity) in 25_000..35_000 })

        val volume = tvVolume(activity)
        activity.findViewById<View>(R.id.volumeUpIv).performClick()
        // One press moves the volume by 0.01, e.g. 0.50 to 0.51; the 0.001 tolerance absorbs float
        // error.
        assertTrue("volume up", idleUntil(5) { Math.abs(tvVolume(activity) - (volume + 0.01f)) < 0.001f })
        activity.findViewById<View>(R.id.volumeDownIv).performClick()
        assertTrue("volume down", idleUntil(5) { Math.abs(tvVolume(activity) - volume) < 0.001f })
    }

    @Test
    fun theTvListButtonListsTheTvAndBackReturnsToThePlayingController() {
        val activity = castTone()
        activity.findViewById<View>(R.id.tvListLayout).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(R.id.tvListScreen, activity.navController().currentDestination?.id)
        // The name's parent is the row, whose connectButton reads Connected for the current TV.
        val row = findText(activity.findViewById(R.id.rvConnectableDevices), "Test TV")!!.parent as View
        assertEquals("Connected", row.findViewById<TextView>(R.id.connectButton).text.toString())
        activity.findViewById<View>(R.id.backButton).performClick()
        assertTrue("back on the controller", idleUntil(10) { activity.navController().currentDestination?.id == R.id.controller })
        // Going to the list and back does not stop playback.
        assertTrue(idleUntil(10) { tvState(activity) == MediaControl.PlayStateStatus.Playing })
    }

    @Test
    fun stopCastingEndsThePlaybackOnTheTvAndLeavesTheController() {
        val activity = castTone()
        // The control is kept before stopping so the state afterwards is asked of the same object.
        val tv = activity.mediaControl!!
        activity.findViewById<View>(R.id.cdStopCast).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val prompt = ShadowDialog.getLatestDialog()!!
        // Stopping takes effect through the prompt's positive button.
        prompt.findViewById<View>(R.id.positiveBtn).performClick()
        assertTrue("left the controller", idleUntil(10) { activity.navController().currentDestination?.id == R.id.nav_cast_dashboard })
        assertFalse("the prompt is gone", prompt.isShowing)
        // After a stop the TV reports Idle; a missing answer comes back null and fails this check
        // too.
        assertEquals(MediaControl.PlayStateStatus.Idle, ask<MediaControl.PlayStateStatus> { cb ->
            tv.getPlayState(object : MediaControl.PlayStateListener {
                override fun onSuccess(s: MediaControl.PlayStateStatus) = cb(s)
                override fun onError(e: ServiceCommandError) {}
            })
        })
    }
}
