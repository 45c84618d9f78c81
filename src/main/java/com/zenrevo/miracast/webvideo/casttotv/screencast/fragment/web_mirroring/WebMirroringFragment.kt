/*
 * Runs a screen-mirroring screen that serves the phone's display to a browser on the same Wi-Fi. A
 * start tap asks for runtime permissions, starts the HTTP and WebSocket servers in the bound
 * ServerServices, then asks for screen-capture consent. After an interstitial ad, it starts
 * NotificationService and creates a MediaProjection whose frames RecordingServices reads through
 * an ImageReader-backed virtual display. clear() tears this chain down; it is reached from the
 * stop button, a local "STOP_SERVICE_ACTION" broadcast, the projection's onStop or a failed start.
 * The persisted "isServiceRunning" flag decides whether start or stop is shown, and the screen
 * also shows the share link and ads.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring

import ads.AdCallback
import app.ads4.AdServices
import analytics.AnalyticsLogger
import config.AppPreferences
import app.binding.WebMirroringBinding
import navigation.navController
import navigation.onBackPressed
import prefs.saveBoolean
import mirror.VirtualDisplayCallback as DisplayCallback
import mirror.ImageAvailableListener
import mirror.RecordingBinder
import mirror.ServerBinder
import h9.ServerThread
import ui.ErrorReporter
import app.ui.NoOpBannerListener
import views.ViewLookup
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.ScreenCaptureStore
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions.copyToClipboard
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions.generateQR
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions.sendMessage
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.NotificationService
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.ServerServices
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.card.MaterialCardView
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebMirroringFragment : Fragment() {

    companion object {
        const val TAG = "WebMirroringFragment"
    }

    /**
     * Assigned in onCreateView only after every required child view is found; every method that
     * touches binding relies on that having happened.
     */
    lateinit var binding: WebMirroringBinding

    private lateinit var mediaProjectionManager: MediaProjectionManager
    /**
     * Non-null only between a successful getMediaProjection in startZenreVo and the next clear(),
     * which stops it and sets it back to null.
     */
    private var mediaProjection: MediaProjection? = null
    lateinit var wifiManager: WifiManager
    /**
     * Set by setLayout only in its Wi-Fi-connected branch. The copy and share buttons read it with
     * a non-null assertion, so they depend on that branch having run first.
     */
    private var textip: String? = null
    /**
     * Both start as locally constructed instances. serverConnection and recorderConnection replace
     * them with the bound service instances once binding completes, so earlier calls reach the
     * local objects.
     */
    var recordingServices = RecordingServices()
    var serverServices = ServerServices()

    /**
     * Holds the target app package chosen by the last share button, and is passed on to
     * sendMessage.
     */
    lateinit var packageNme: String
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Set to true only in onServiceStarted, when it finds the web server already running and shuts
     * everything down instead of starting.
     */
    val recodingFlag = AtomicBoolean(false)

    /**
     * Kept so onDestroyView can unregister the receiver that initBcastReceiverNetChanged
     * registered on the activity.
     */
    private var wifiReceiver: BroadcastReceiver? = null


    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. On a granted consent, the projection data
     * is stored and the mirroring start is handed to the "Start_Web_Mirror" interstitial's
     * callback.
     */
    private val screenCaptureLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { res ->
            val data = res.data
            // Both checks are needed because a cancelled consent dialog returns RESULT_CANCELED,
            // and the data Intent may then be null.
            if (res.resultCode == Activity.RESULT_OK && data != null) {
                ScreenCaptureStore.setMediaProjectionData(data)
                val interstitialAdManager = AdServices.interstitialAdManager
                // Mirroring starts only from onNextAction; onAdCapping does nothing here.
                interstitialAdManager.showAdForTag(
                    requireActivity(), "Start_Web_Mirror",
                    object : AdCallback {
                        override fun onNextAction() {
                            // res.data is already known non-null here; startZenreVo still
                            // asserts it.
                            startMirroringWithService(res.resultCode, res.data)
                        }

                        override fun onAdCapping() {

                        }
                    }
                )
                // Leaving early skips the reset below, which therefore runs only for a refused or
                // cancelled capture request.
                return@registerForActivityResult
            }
            // The servers were already started in onServiceStarted before the consent dialog
            // appeared, so a refusal has to tear them down through clear().
            clear()
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
        }

    /**
     * Lives for the fragment's whole lifetime, from onCreate to onDestroy, not just the view's.
     * The isAdded check keeps clear() from running while detached, because clear() needs a
     * context.
     */
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
           if (isAdded){
               clear()
           }
        }
    }

    /**
     * Tears down in this order: recording, then the WebSocket server, then ServerServices'
     * foreground state, then the projection, then NotificationService, then the buttons and the
     * persisted flag. Each service call has its own catch, so one failure does not skip the later
     * steps. The outer catch logs anything else, such as a detached fragment.
     */
    fun clear() {
        try {
            recordingServices.stopRecording()
            try {
                serverServices.stopWsServer()
            } catch (e: Throwable) {
                android.util.Log.w("zenreVo", "stopServer error", e)
            }
            try {
                serverServices.stopForeground(true)
            } catch (e: Throwable) {
                android.util.Log.w("zenreVo", "stopForeground error", e)
            }
            // Resetting to null records that no projection is active; startMirroringWithService
            // checks this before switching the buttons.
            if (mediaProjection != null) {
                mediaProjection?.stop()
                mediaProjection = null
            }
            // NotificationService.instance is a static handle to the running service. Clearing it
            // keeps a later clear() from acting on a service that has already been stopped.
            NotificationService.instance?.apply {
                try { stopForeground(true) } catch (e: Throwable) { android.util.Log.w("NotificationService", "stopForeground failed", e) }
                try { stopSelf() } catch (e: Throwable) { android.util.Log.w("NotificationService", "stopSelf failed", e) }
                NotificationService.instance = null
            }
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
            // requireContext() throws when the fragment is detached. In that case the outer catch
            // logs it and the flag below is not written.
            requireContext()
            // onCreateView and onResume read this flag to decide whether the start or the stop
            // button is shown.
            AppPreferences.sharedPreferences.edit { putBoolean("isServiceRunning", false) }
        }catch (e: Exception){
            android.util.Log.e(TAG, "clear: ${e.message}")
        }
    }

    /**
     * Registered in startZenreVo. When the projection ends from outside, for example from the
     * system's stop control, the whole mirroring chain is reset through clear().
     */
    private val mediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            clear()
            Log.i(TAG, "Screen capture callback: MediaProjection stopped!")
        }
    }


    /**
     * Replaces serverServices with the instance from ServerBinder. The cast throws if any other
     * binder type arrives. A disconnect leaves the last instance in place.
     */
    private val serverConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            val binder = iBinder as ServerBinder
            serverServices = binder.service

        }
        override fun onServiceDisconnected(componentName: ComponentName?) {
        }
    }

    /**
     * Replaces recordingServices with the bound instance. The non-null assertion throws if the
     * binder carries no service.
     */
    private val recorderConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {

            val binder = iBinder as RecordingBinder
            recordingServices = binder.service!!
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
        }
    }


    private fun clickableAfterDelay() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(5000)

        }
    }

    /**
     * Leaving the screen goes through the "Web_Mirroring_Back" interstitial, and the back stack is
     * popped only in onNextAction. Returns without doing anything when the fragment has no
     * activity.
     */
    private fun handleBackPress() {
        Log.e("rapture", "countInterstitialCapping2: ")
        val interstitialAdManager = AdServices.interstitialAdManager
        val activity = activity ?: return
        interstitialAdManager.showAdForTag(
            activity, "Web_Mirroring_Back",
            object : AdCallback {
                override fun onNextAction() {
                    navController().popBackStack()
                }

                override fun onAdCapping() {

                }
            }
        )

    }

    /**
     * Registers a receiver on the activity for three Wi-Fi state action strings. Each view
     * creation reaches this through setViews and initEvent, so onDestroyView must unregister the
     * previous receiver before the next view is built.
     */
    private fun initBcastReceiverNetChanged() {
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
        val receiverWifi = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
        wifiReceiver = receiverWifi
        requireActivity().registerReceiver(receiverWifi, filter)
    }

    /**
     * Both bindService calls use BIND_AUTO_CREATE, so the services are created if needed. Binding
     * completes asynchronously, so the service fields are swapped some time after this returns.
     * The start click only requests permissions; the servers and capture start from the permission
     * result.
     */
    private fun initEvent() {
        initBcastReceiverNetChanged()
        var intent = Intent(requireContext(), ServerServices::class.java)
        requireContext().bindService(intent, serverConnection, Context.BIND_AUTO_CREATE)

        intent = Intent(requireContext(), RecordingServices::class.java)
        requireActivity().bindService(intent, recorderConnection, Context.BIND_AUTO_CREATE)

        binding.startButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_Strtbtn_Clk")
            Log.d("WebMirroringClick", "initEvent: ")
            clickableAfterDelay()
            Log.d(
                "permissionTag",
                "initEvent: ${
                    requireActivity().checkSelfPermission(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION) == PackageManager.PERMISSION_GRANTED
                }"
            )
            requestPermissions()
        }
        binding.stopButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_stpbtn_clk")
            clickableAfterDelay()
            clear()
        }
    }

    /**
     * Scans the running services reported by ActivityManager for a matching class name.
     * getRunningServices is deprecated but still lists the caller's own services, and only those
     * are checked here.
     */
    private fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION") val runningServices =
            manager.getRunningServices(Int.MAX_VALUE)
        // Matches the class's fully qualified name.
        val className = serviceClass.name
        for (service in runningServices) {
            if (service.service.className == className) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the permission list by SDK level. On API 34 and up it requests four: RECORD_AUDIO,
     * POST_NOTIFICATIONS, FOREGROUND_SERVICE_MEDIA_PROJECTION and READ_MEDIA_VIDEO. On API 33 it
     * requests three, and below that it requests RECORD_AUDIO plus WRITE_EXTERNAL_STORAGE. The
     * answer arrives in the permissionLauncher callback set up in setupLaunchers.
     */
    private fun requestPermissions() {
        val permissions = mutableListOf<String>()
        permissions.add(android.Manifest.permission.RECORD_AUDIO)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS)
            permissions.add(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
            permissions.add(android.Manifest.permission.READ_MEDIA_VIDEO)
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS)
            permissions.add(android.Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        permissionLauncher.launch(permissions.toTypedArray())
    }

    /**
     * Runs the block at once if the fragment is resumed. Otherwise it defers the block through
     * lifecycleScope until the next resume; that deferred block is dropped if the fragment is
     * destroyed first.
     */
    fun runWhenResumed(block: () -> Unit) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            block()
        } else {
            lifecycleScope.launchWhenResumed {
                block()
            }
        }
    }

    /**
     * Works as a toggle. If the web server thread is already running, it stops the servers and
     * recording, persists false and returns without calling onStarted, so no capture prompt
     * appears. Otherwise it persists true, creates and starts the HTTP and WebSocket servers, then
     * calls onStarted, which launches the capture consent.
     */
    private fun onServiceStarted(onStarted: () -> Unit) {
        if (serverServices.webServer?.thread?.isRunning == true) {
            try {
                serverServices.stopWsServer()
            } catch (e: Throwable) {
                Log.w("zenreVo", "stopServer error", e)
            }
            try {
                serverServices.stopForeground(true)
            } catch (e: Throwable) {
                Log.w("zenreVo", "stopForeground error", e)
            }
            recordingServices.stopRecording()
            recodingFlag.set(true)
            requireContext()
            AppPreferences.sharedPreferences.saveBoolean("isServiceRunning", false)
            return
        }
        requireContext()
        AppPreferences.sharedPreferences.saveBoolean("isServiceRunning", true)
        val server = serverServices
        server.createWebServer()
        // Relies on createWebServer having populated webServer.
        val webServer = server.webServer!!
        val serverThread = webServer.thread
        // Start the HTTP server thread only if it is not already running
        if (serverThread == null || !serverThread.isRunning) {
            // The thread is built from the web server's own port, routes, handler and listener. It
            // is stored back on webServer.thread so the isRunning checks here and at the top of
            // this method can see it.
            val thread = ServerThread(webServer.port, webServer.routes, webServer.handler, webServer.listener)
            webServer.thread = thread
            thread.start()
        }
        server.createWsServer()
        // Relies on createWsServer having populated wsServer.
        server.wsServer!!.start()
        onStarted()
        Toast.makeText(requireContext(), "Services Started", Toast.LENGTH_SHORT).show()
        AnalyticsLogger.logEvent("Web_Mirroring_Started")
    }

    /**
     * The IP address is read once, when the view is set up. setLayout runs one second later and
     * only once the fragment is resumed, and it also checks isAdded because this coroutine scope
     * is not tied to the fragment.
     */
    private fun setViews() {
        initEvent()
        val ipAddress = Util.findIPAddress(requireContext())
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            runWhenResumed {
                setLayout(ipAddress.toString())
            }
        }
        this.binding.backButton.setOnClickListener {
            handleBackPress()
        }
        this.binding.premiumButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_Prem_CLk")
            navController().navigate(2131362985, null, null)
        }
        this.binding.turnOnWifiButton.setOnClickListener {
            // From Android Q on, apps cannot switch Wi-Fi on themselves, so the system Wi-Fi
            // settings panel is opened instead. Older versions call setWifiEnabled directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startActivity(Intent(Settings.Panel.ACTION_WIFI))
            } else {
                val manager = requireContext().applicationContext
                    ?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                @Suppress("DEPRECATION")
                manager?.setWifiEnabled(true)
            }
        }
        this.binding.qrCodeButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_QR_Clk")
            // The QR code encodes the bare IP from findIPAddress, not textip with its scheme and
            // port.
            requireActivity().generateQR(ipAddress.toString())
        }
        this.binding.copyLinkButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_Lnk_copeid")
            requireContext().copyToClipboard(textip!!)
        }
        this.binding.whatsappButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_whtsp_CLk")
            // Each share button records the target package and sends textip to that app with a
            // display label.
            packageNme = "com.whatsapp"
            requireActivity().sendMessage(textip!!, packageNme, "Whatsapp")
        }
        this.binding.instagramButton.setOnClickListener {
            AnalyticsLogger.logEvent("WB_Insta_clk")
            packageNme = "com.instagram.android"
            requireActivity().sendMessage(textip!!, packageNme, "Instagram")
        }
    }



    /**
     * Called from onViewCreated, so permissionLauncher is assigned before any start click can call
     * requestPermissions.
     */
    private fun setupLaunchers() {
        permissionLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val allGranted = result.all { it.value }

            if (allGranted) {
                AnalyticsLogger.logEvent("PERMISSION_GRANTED")
                // If recording is already running, a grant acts as a stop: recording ends and
                // nothing new is started.
                if (recordingServices.isRecording) {
                    recordingServices.stopRecording()
                    Log.d("PermissionTag", "setupLaunchers: stopRecording 01")
                    return@registerForActivityResult
                }
                // Servers start first, and the capture consent intent is launched only from
                // onStarted. If the servers were already running, onServiceStarted stops them
                // instead and no intent is launched.
                onServiceStarted {
                    screenCaptureLauncher.launch(mediaProjectionManager.createScreenCaptureIntent())
                }
            } else {
                // A denied permission whose rationale flag is false is treated as permanently
                // denied. Only in that case is the app's settings page opened so the user can
                // grant it there.
                val neverAskAgain = result.any { permission ->
                    !permission.value && !shouldShowRequestPermissionRationale(permission.key)
                }
                if (neverAskAgain) {
                    showSettingsDialog()
                }
            }

        }
    }

    /**
     * Opens this app's system details page, addressed by a "package:" URI built from its package
     * name.
     */
    private fun showSettingsDialog() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        startActivityForResult(intent, 101)
    }

    /**
     * Uses the same remote-config choice as showWebMirroringAd: the "WebM_Scr" native ad or the
     * "Web_Mirror" collapsible banner, shown in adContainer. This method goes through the reload
     * entry points.
     */
    fun reloadWebMirroringAd() {
        if (AppPreferences.remoteConfig().getBoolean("web_mirror_native_enable")) {
            NativeAdsHelper.reLoadNativeAd(
                requireActivity(),
                "WebM_Scr",
                binding.adContainer,
                this
            )
        } else {
            val collapsableBannerAdManager = AdServices.collapsableBannerAdManager

            collapsableBannerAdManager.reloadCollapsibleBanner(
                requireActivity(),
                "Web_Mirror",
                binding.adContainer,
                this,
                NoOpBannerListener()
            )
        }
    }

    /**
     * Called once from onCreateView. The remote flag "web_mirror_native_enable" selects a native
     * ad; otherwise the collapsible banner manager fills adContainer.
     */
    private fun showWebMirroringAd() {
        if (AppPreferences.remoteConfig().getBoolean("web_mirror_native_enable")) {
            NativeAdsHelper.loadAndShowNativeAd(
                requireActivity(),
                "WebM_Scr",
                binding.adContainer,
               this

            )
        } else {
            val collapsableBannerAdManager = AdServices.collapsableBannerAdManager

            collapsableBannerAdManager.showCollapsibleBanner(
                requireActivity(),
                "Web_Mirror",
                binding.adContainer,
                this,
                NoOpBannerListener()
            )
        }
    }

    /**
     * Builds the binding by hand. Each required child is looked up in turn, and a null result
     * breaks out of the one-pass do-while to the throw at the end. Some views are only checked for
     * presence and are not kept. After binding, it wires events, sets the premium and start/stop
     * state, and loads ads.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mediaProjectionManager = requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val view = inflater.inflate(2131558529, container, false)
        // Always holds the ID currently being looked up, so if a lookup fails, the exception names
        // that exact resource.
        var id = 2131361808
        // Look up every required child view; the first missing one is reported below
        lookup@ do {
            val startButton = ViewLookup.findChildViewById(id, view) as CardView? ?: break@lookup
            id = 2131361809
            ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131361811
            val stopButton = ViewLookup.findChildViewById(id, view) as CardView? ?: break@lookup
            id = 2131361812
            ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131361977
            val backButton = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131362112
            val turnOnWifiButton = ViewLookup.findChildViewById(id, view) as CardView? ?: break@lookup
            id = 2131362116
            ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131362162
            val copyLinkButton = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131362440
            val hintText = ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131362441
            val hintLayout = ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131362443
            val instagramButton = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131362450
            val ipAddressText = ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131362451
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131362484
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: break@lookup
            id = 2131362486
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: break@lookup
            id = 2131362489
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: break@lookup
            id = 2131362491
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131362506
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: break@lookup
            id = 2131362514
            ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131362864
            val adContainer = ViewLookup.findChildViewById(id, view) as FrameLayout? ?: break@lookup
            id = 2131362935
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131362982
            val premiumButton = ViewLookup.findChildViewById(id, view) as LinearLayout? ?: break@lookup
            id = 2131362996
            val qrCodeButton = ViewLookup.findChildViewById(id, view) as CardView? ?: break@lookup
            id = 2131363047
            ViewLookup.findChildViewById(id, view) as ScrollView? ?: break@lookup
            id = 2131363076
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131363077
            val connectedLayout = ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131363211
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131363230
            ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131363294
            ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131363359
            val whatsappButton = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131363362
            val wifiStatusText = ViewLookup.findChildViewById(id, view) as TextView? ?: break@lookup
            id = 2131363363
            val wifiConnectedIcon = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup
            id = 2131363364
            ViewLookup.findChildViewById(id, view) as ConstraintLayout? ?: break@lookup
            id = 2131363369
            val statusCard = ViewLookup.findChildViewById(id, view) as MaterialCardView? ?: break@lookup
            id = 2131363370
            val wifiOffIcon = ViewLookup.findChildViewById(id, view) as ImageView? ?: break@lookup

            // Casts the inflated root to FrameLayout, so the layout's root must be a FrameLayout.
            binding = WebMirroringBinding(
                view as FrameLayout, startButton,
                stopButton, backButton, turnOnWifiButton, copyLinkButton, hintText,
                hintLayout, instagramButton, ipAddressText, adContainer, premiumButton,
                qrCodeButton, connectedLayout, whatsappButton, wifiStatusText, wifiConnectedIcon,
                statusCard, wifiOffIcon
            )
            // Requires MainActivity to have set its static drawerLayout. Locking it closed stops
            // the drawer from being opened by a gesture on this screen.
            MainActivity.Companion.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Must run after binding is assigned, because it attaches listeners to the bound
            // views.
            setViews()

            if (MainActivity.Companion.isPremium) {
                ErrorReporter.show(binding.premiumButton)
            } else {
                ErrorReporter.hide(binding.premiumButton)
            }
            // This first button choice comes from the persisted flag. onViewCreated then replaces
            // it with one based on whether NotificationService is actually running.
            if (AppPreferences.sharedPreferences.getBoolean("isServiceRunning", false)) {
                binding.stopButton.visibility = View.VISIBLE
                binding.startButton.visibility = View.GONE
            } else {
                binding.startButton.visibility = View.VISIBLE
                binding.stopButton.visibility = View.GONE
            }
            showWebMirroringAd()
            // Passes "WebMirroringFragment" as the tag, taken from the class's simple name.
            observeAppOpenAds(WebMirroringFragment::class.simpleName.toString())

            return binding.root
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Re-applies the button choice from the persisted flag on every resume, since clear() or
     * onServiceStarted may have changed the flag while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()

        if (AppPreferences.sharedPreferences.getBoolean("isServiceRunning", false)) {
            binding.stopButton.visibility = View.VISIBLE
            binding.startButton.visibility = View.GONE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(
                    requireActivity(),
                    mediaProjectionManager.createScreenCaptureIntent()
                )
            } else {
                requireActivity().startService(mediaProjectionManager.createScreenCaptureIntent())
            }
        } else {
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
        }
    }

    /**
     * Unregisters before super and sets the field to null, so the next view creation registers a
     * fresh receiver and this one is not unregistered twice.
     */
    override fun onDestroyView() {
        wifiReceiver?.let { requireActivity().unregisterReceiver(it) }
        wifiReceiver = null
        super.onDestroyView()
    }

    /**
     * Registered for the fragment's lifetime so that a stop broadcast is handled even while no
     * view exists; onDestroy removes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(stopServiceReceiver, IntentFilter("STOP_SERVICE_ACTION"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(stopServiceReceiver)
        super.onDestroy()
    }

    /**
     * Logs the state of the services for diagnostics, then decides between the start and stop
     * buttons from whether NotificationService is running. That choice overrides the one
     * onCreateView made from the preference.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreen("Main_WB_Scr")
        AnalyticsLogger.logEvent("Main_WB_Scr")
        setupLaunchers()

        Log.e(
            TAG,
            "isServiceRunning: ${
                isServiceRunning(
                    requireActivity(),
                    NotificationService::class.java
                )
            }"
        )
        Log.e(
            TAG,
            "isServiceRunning: ${
                isServiceRunning(
                    requireActivity(),
                    ServerServices::class.java
                )
            }"
        )

        Log.e(
            TAG,
            "isServiceRunning: ${
                isServiceRunning(
                    requireActivity(),
                    RecordingServices::class.java
                )
            }"
        )

        Log.e(TAG, "mediaProjection: $mediaProjection")
        Log.e(TAG, "recordingServices: ${recordingServices.isRecording}")
        Log.e(TAG, "serverServices: ${serverServices.webServer?.thread?.isRunning == true}")
        Log.e(TAG, "BackgroundServices: ${NotificationService()}")

        if (isServiceRunning(
                requireActivity(),
                NotificationService::class.java
            )
        ) {
            binding.stopButton.visibility = View.VISIBLE
            binding.startButton.visibility = View.GONE
        } else {
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
        }
        // Register the callback
        onBackPressed {
            handleBackPress()
        }
    }

    /**
     * Starts NotificationService with only the result code, as a foreground service on O and
     * later. startZenreVo then runs one second later on the main looper. The delay gives the
     * service time to start before getMediaProjection is called, since recent Android versions
     * require a media-projection foreground service to be running at that point.
     */
    fun startMirroringWithService(resultCode: Int, data: Intent?) {

        // Start the NotificationService
        val notificationServiceIntent = Intent(requireContext(), NotificationService::class.java)
        // Only the result code goes to the service; the projection data is kept in
        // ScreenCaptureStore and passed to startZenreVo below.
        notificationServiceIntent.putExtra("extra_result_code", resultCode)
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // start as foreground service
                ContextCompat.startForegroundService(requireContext(), notificationServiceIntent)
            } else {
                requireContext().startService(notificationServiceIntent)
            }
        } catch (ex: Exception) {
            // A failure to start the service is only logged; the delayed projection start below
            // still runs.
            android.util.Log.e("WebMirroring", "Failed to start foreground service", ex)
        }

        Handler(Looper.getMainLooper()).postDelayed({
            startZenreVo(resultCode, data)
            // The buttons switch only if startZenreVo produced a projection. If it failed, its
            // clear() has already reset the buttons.
            if (mediaProjection != null) {
                binding.startButton.visibility = View.GONE
                binding.stopButton.visibility = View.VISIBLE
            }
        }, 1000)
    }

    /**
     * Gets the projection, registers the stop callback and hands the projection to
     * recordingServices. Capture is then set up on a separate thread. A null data Intent fails the
     * non-null assertion, and the generic catch turns that into a toast and a clear().
     */
    private fun startZenreVo(resultCode: Int, data: Intent?) {
        Log.i("mira", "onActivityResult: Permission granted")
        try {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data!!)
            mediaProjection?.registerCallback(mediaProjectionCallback, null)
            recordingServices.mediaProjection = mediaProjection
            // Work on this thread runs outside the surrounding try, so exceptions thrown here are
            // not caught by the catches below.
            Thread(Runnable {
                Log.d("WebMirroringFragment", "Starting recording")
                val recorder = recordingServices
                Log.e("RecordingServices", "mediaProjection: ${recorder.mediaProjection}")
                Log.e("RecordingServices", "isRunning: ${recorder.isRecording}")
                // Skips setup when the recorder already runs, so a second start does not create a
                // second display or reader.
                if (recorder.mediaProjection != null && !recorder.isRecording) {
                    val width = recorder.captureWidth
                    // A capture size such as 1080×2400 at 420 dpi passes this check; if any of the
                    // three values is zero, setup is skipped and only a log line is written.
                    if (width > 0 && recorder.captureHeight > 0 && recorder.captureDpi > 0) {
                        // The executor's size comes from recorder.threadCount.
                        recorder.executor = Executors.newFixedThreadPool(recorder.threadCount)
                        // A limit of 2 means at most two frames can be held before older ones must
                        // be released.
                        recorder.imageReader = ImageReader.newInstance(recorder.captureWidth, recorder.captureHeight, PixelFormat.RGBA_8888, 2)
                        val projection = recorder.mediaProjection!!
                        val reader = recorder.imageReader!!
                        // The virtual display renders into the ImageReader's surface.
                        // DisplayCallback and ImageAvailableListener both receive recorder and run
                        // on recorder.handler.
                        recorder.virtualDisplay = projection.createVirtualDisplay(
                            "MainScreen",
                            recorder.captureWidth,
                            recorder.captureHeight,
                            recorder.captureDpi,
                            2,
                            reader.surface,
                            DisplayCallback(recorder),
                            recorder.handler
                        )
                        recorder.imageReader!!.setOnImageAvailableListener(ImageAvailableListener(recorder), recorder.handler)
                        // isRecording is set only after the display and the frame listener are in
                        // place, and stateListener is told the new state.
                        recorder.isRecording = true
                        Log.e("RecordingServices", "isRunning: ${recorder.stateListener}")
                        recorder.stateListener?.onStateChanged(recorder.isRecording)
                    } else {
                        Log.e(
                            "RecordingServices",
                            "Invalid capture params width=$width height=${recorder.captureHeight} dpi=${recorder.captureDpi}"
                        )
                    }
                }
            }).start()
            
            // Update UI on main thread
            requireActivity().runOnUiThread {
                // The buttons switch as soon as the worker thread starts, without waiting for its
                // setup to finish.
                binding.startButton.visibility = View.GONE
                binding.stopButton.visibility = View.VISIBLE
            }
            AnalyticsLogger.logEvent("Projection_Started")
        } catch (e: SecurityException) {
            Log.e("WebMirroringFragment", "SecurityException when getting MediaProjection", e)
            Toast.makeText(
                requireContext(), 
                "Failed to start screen mirroring: ${e.message}", 
                Toast.LENGTH_LONG
            ).show()
            clear()
        } catch (e: Exception) {
            Log.e("WebMirroringFragment", "Exception when getting MediaProjection", e)
            Toast.makeText(
                requireContext(), 
                "Failed to start screen mirroring: ${e.message}", 
                Toast.LENGTH_LONG
            ).show()
            clear()
        }

    }

    /**
     * Runs in the view lifecycle's scope, so the observation is cancelled when the view is
     * destroyed. Any exception it throws is swallowed.
     */
    fun observeAppOpenAds(tag: String) {
        viewLifecycleOwner.lifecycleScope.launch {

            try {
                NativeAdsHelper.observeAppOpenAds(requireActivity(), tag, "WebM_Scr", binding.adContainer, this@WebMirroringFragment)

            } catch (e: Exception) {
            }

        }
    }

    @SuppressLint("SetTextI18n")
    fun setLayout(ip: String) {
        if (isAdded) {
            if ((activity as? MainActivity)?.isWifiConnected() == true) {
                binding.connectedLayout.visibility = View.VISIBLE
                binding.turnOnWifiButton.visibility = View.GONE
                binding.wifiStatusText.text = "Wi-Fi Connected"
                binding.wifiOffIcon.visibility = View.INVISIBLE
                binding.ipAddressText.visibility = View.VISIBLE
                textip = "http://$ip:8123"
                binding.ipAddressText.text = textip
                binding.wifiConnectedIcon.visibility = View.VISIBLE
                binding.qrCodeButton.visibility = View.VISIBLE
                binding.hintLayout.setBackgroundColor(Color.RED)
                binding.hintText.text = "Don't leave the screen before connecting the device."
                binding.statusCard.strokeColor = Color.GREEN
                binding.hintText.setTextColor(Color.WHITE)
            } else {
                // This branch leaves textip as it was, so the copy and share buttons keep using
                // the last link built while Wi-Fi was connected, or null if there was none.
                binding.hintLayout.setBackgroundColor(Color.parseColor("#FFCECECE"))
                binding.hintText.text = "Fully duplicate the content displayed on the phone Screen"
                binding.hintText.setTextColor(Color.BLACK)
                binding.connectedLayout.visibility = View.GONE
                binding.turnOnWifiButton.visibility = View.VISIBLE
                binding.wifiStatusText.text = "Wi-Fi is off."
                binding.qrCodeButton.visibility = View.GONE
                binding.ipAddressText.visibility = View.GONE
                binding.wifiOffIcon.visibility = View.VISIBLE
                binding.wifiConnectedIcon.visibility = View.INVISIBLE
                binding.statusCard.strokeColor = Color.RED
            }
        }
    }
}
