/*
 * Drives the app under Robolectric through web mirroring and screen mirroring, from home to the
 * end of each flow. The helpers set up home with a Wi-Fi network, register services so that
 * bindService hands their binders to the screens, and build the result a user's capture consent
 * would return. The web mirroring test uses real loopback sockets: HTTP GETs to the local server
 * and a WebSocket client, with the main looper idled in a loop so the server and recorder threads
 * can make progress. Frames are drawn into the recorder's surface by hand, and the image reader
 * shadow in the config lets the recorder take them.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.appopen.AdScreenConfig
import app.appopen.AdScreenConfigRegistry
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.NotificationService
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.ServerServices
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Web mirroring (screen to a browser over the local servers) and screen mirroring (system cast settings). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [LatestImageReaderShadow::class])
class MirroringTest {
    /**
     * The Application the runner created for this test, used to register bindings, grant
     * permissions and read started services.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun home(): MainActivity = homeController().get()

    /**
     * The network must be set before startHome so that the app starts on Wi-Fi with internet. The
     * controller is returned, not just the activity, so a test can later drive the lifecycle
     * (pause, stop, start, resume).
     */
    private fun homeController(): org.robolectric.android.controller.ActivityController<MainActivity> {
        setNetwork()
        val controller = startHome()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return controller
    }

    /** What Android does for bindService: the service is created and its binder handed to the screen. */
    private fun <T : android.app.Service> bindable(type: Class<T>): T {
        // The test keeps the returned instance so it can read the state that the screen changes
        // through the registered binder (isRecording, webServer).
        val intent = Intent(app, type)
        val service = Robolectric.buildService(type, intent).create().get()
        // The registration is keyed on this intent, so a bindService with a matching intent gets
        // this service's onBind binder and no service is started for it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), service.onBind(intent))
        return service
    }

    /** The user's consent in the capture prompt: a result carrying a projection token (the system's part). */
    private fun projectionGrant(): Intent {
        // The proxy answers every IMediaProjection method by its return type: true for boolean, 0
        // for int and long, the token for IBinder, and null for anything else. Any call the
        // platform makes on the projection therefore returns without a system service.
        val iface = Class.forName("android.media.projection.IMediaProjection")
        val token = Binder()
        val projection = java.lang.reflect.Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { _, m, _ ->
            when (m.returnType) {
                java.lang.Boolean.TYPE -> true
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                android.os.IBinder::class.java -> token
                else -> null
            }
        }
        // With the interface attached, queryLocalInterface on the token returns the proxy, so code
        // that turns the binder back into IMediaProjection gets the proxy itself.
        token.attachInterface(projection as android.os.IInterface, "android.media.projection.IMediaProjection")
        val data = Intent()
        // This is the extra from which the platform reads the projection binder when it builds a
        // MediaProjection from the result.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token)
        return data
    }

    @Test
    fun webMirroringServesThePageAndSendsTheScreenOverTheWebSocket() {
        // Both services are registered before home() so that the web mirroring screen can bind to
        // them.
        val server = bindable(ServerServices::class.java)
        val recorder = bindable(RecordingServices::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION, Manifest.permission.READ_MEDIA_VIDEO)
        val activity = home()
        activity.findViewById<View>(R.id.webMirrorCard).performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.webMirroringFragment, activity.navController().currentDestination?.id)
        // texts only collects visible TextViews, so the link must be on screen and end with the
        // server's port.
        assertTrue(RoboMain.texts(activity.window.decorView).any { it.endsWith(":8123") })
        // The link: copied, shared and shown as a QR code.
        activity.findViewById<View>(R.id.wm_copy_link).performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.endsWith(":8123"))
        activity.findViewById<View>(R.id.wm_whatsapp).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp", share.`package`)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(":8123"))
        activity.findViewById<View>(R.id.wm_qr_code).performClick()
        // findQr accepts any ImageView in the dialog that has a drawable.
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.let { findQr(it) })
        ShadowDialog.getLatestDialog().dismiss()

        activity.findViewById<View>(R.id.wm_start_button).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Start asks for capture consent through startActivityForResult. The same captured intent
        // has to be passed back to receiveResult so the activity matches the result to its
        // request.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        assertEquals(manager.createScreenCaptureIntent().component, prompt.intent.component)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, projectionGrant())
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // Recording starts off the main looper, so the test polls for up to 10 s while idling
        // instead of asserting right away.
        assertTrue(idleUntil(10) { recorder.isRecording })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.wm_stop_button).visibility)

        // The browser's side: the page and the WebSocket port from the local HTTP server.
        assertTrue(idleUntil(10) { server.webServer?.thread?.isRunning == true })
        // get blocks this thread while the server's own thread answers over loopback. The page and
        // /wsinfo are checked before the socket port 8012 is used.
        assertTrue(get("http://127.0.0.1:8123/").contains("WebSocket"))
        assertTrue(get("http://127.0.0.1:8123/wsinfo").contains("8012"))
        // The client's callbacks run on its own thread. The latches carry the open and the first
        // message back, and await returning after countDown makes the write to received visible
        // here.
        val frame = CountDownLatch(1)
        var received = ""
        val opened = CountDownLatch(1)
        val client = object : WebSocketClient(URI("ws://127.0.0.1:8012")) {
            override fun onOpen(handshakedata: ServerHandshake?) = opened.countDown()
            override fun onMessage(message: String) { received = message; frame.countDown() }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS))
        assertTrue(opened.await(5, TimeUnit.SECONDS))
        // Waits until the server side lists the connection before any frame is drawn.
        assertTrue(idleUntil(10) { server.wsServer!!.sockets.isNotEmpty() })

        // The virtual display does not render under Robolectric: the screen is drawn onto its surface
        // here, as the system compositor would.
        val surface = recorder.imageReader!!.surface
        // lockCanvas(null) locks the whole surface. unlockCanvasAndPost queues one frame to the
        // recorder's ImageReader, and the shadow's acquireLatestImage returns it through
        // acquireNextImage.
        val canvas = surface.lockCanvas(null)
        activity.window.decorView.draw(canvas)
        surface.unlockCanvasAndPost(canvas)
        assertTrue("a frame reaches the viewer", frame.await(10, TimeUnit.SECONDS))
        // The message is Base64 text. Only its first two decoded bytes are checked, not the whole
        // image.
        val jpeg = android.util.Base64.decode(received, android.util.Base64.DEFAULT)
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
        client.closeBlocking()

        // The foreground notification's "Stop Web Mirroring" action ends it all.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == NotificationService::class.java.name }
        // The service is built from the recorded intent and given a start command (startId 1) so
        // that it posts its foreground notification. Its first action is the one checked.
        val notifier = Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1).get()
        val stop = shadowOf(notifier).lastForegroundNotification.actions[0]
        assertEquals("Stop Web Mirroring", stop.title)
        // Replays the intent saved in the action's PendingIntent into a new service instance
        // (startId 2), the way tapping the action would.
        Robolectric.buildService(NotificationService::class.java, shadowOf(stop.actionIntent).savedIntent).create().startCommand(0, 2)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After the stop, the recorder is idle, the HTTP server thread has ended and the screen
        // shows Start again.
        assertEquals(false, recorder.isRecording)
        assertEquals(false, server.webServer!!.thread!!.isRunning)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.wm_start_button).visibility)
    }

    @Test
    fun theDrawerOpensWebMirroringAndScreenMirroring() {
        bindable(ServerServices::class.java)
        bindable(RecordingServices::class.java)
        val activity = home()
        val menu = activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView).menu
        // performIdentifierAction with flags 0 runs the item's selection handling as a tap in the
        // drawer would.
        menu.performIdentifierAction(R.id.web_mirror, 0)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.webMirroringFragment, activity.navController().currentDestination?.id)
        menu.performIdentifierAction(R.id.screen_mirror, 0)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(R.id.valtaRa, activity.navController().currentDestination?.id)
    }

    /**
     * A depth-first search that returns true at the first ImageView with a drawable. Unlike texts,
     * it does not skip hidden views.
     */
    private fun findQr(v: View): Boolean = (v is android.widget.ImageView && v.drawable != null) ||
        (v is android.view.ViewGroup && (0 until v.childCount).any { findQr(v.getChildAt(it)) })

    @Test
    fun screenMirroringOpensTheSystemCastSettingsFromTheDevicesDialogThenAsksForFeedback() {
        // The devices dialog is expected to show "Test TV", taken from this property. The finally
        // block clears it so later tests in the same JVM don't see it.
        System.setProperty("cast.tv.name", "Test TV")
        try {
            val controller = homeController()
            val activity = controller.get()
            // The TV is found by the home screen's connect card (discovery), as a user would first do.
            activity.findViewById<View>(R.id.screenCastCard).performClick()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            // Dismisses the devices dialog the connect card opened, so the next dialog checked is
            // the one from the screen mirroring screen.
            ShadowDialog.getLatestDialog()!!.dismiss()
            activity.findViewById<View>(R.id.valtaRaCard).performClick()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            assertEquals(R.id.valtaRa, activity.navController().currentDestination?.id)
            activity.findViewById<View>(R.id.btn_audio_flilel).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val dialog = ShadowDialog.getLatestDialog()!!
            assertTrue(RoboMain.texts(dialog.window!!.decorView).any { it.contains("Test TV") })
            dialog.findViewById<View>(R.id.btn_Confirm).performClick()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            // Confirming opens the system cast settings for a result, which is read here from the
            // recorded starts.
            assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)

            // Back from the settings, the screen's app-open ad (as remote config would set one) shows;
            // once it is dismissed the feedback dialog asks whether mirroring worked.
            AdScreenConfigRegistry.configs["ValtaRa"] =
                AdScreenConfig("SM_AO", "ValtaRa", "ca-app-pub-0000000000000000/0000000050")
            // A stop and restart of the activity, like returning from settings. The ad config is
            // registered before this so the resume finds it.
            controller.pause().stop()
            controller.start().resume()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            val feedback = RoboMain.texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)
            // The message carries every text found, so a failure shows what the dialog held
            // instead.
            assertTrue("feedback: $feedback", feedback.contains(activity.getString(R.string.sm_feedback_question)))
        } finally {
            System.clearProperty("cast.tv.name")
        }
    }

    /**
     * A blocking GET whose whole body is read as text. For an error status, HttpURLConnection
     * throws from inputStream, which fails the test.
     */
    private fun get(url: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
