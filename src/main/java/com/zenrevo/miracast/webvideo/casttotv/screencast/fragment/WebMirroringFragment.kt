/*
 * Builds the web mirroring screen and connects its buttons, broadcast receiver and two bound
 * services. onCreateView assigns the view binding first, then initServices asks for location
 * permission, registers a Wi-Fi receiver and binds the server and recording services, and then
 * click listeners are attached to each card. Each service connection swaps in the bound service
 * instance once it arrives. The recording service gets the display size and density, and later the
 * MediaProjection from the screen-capture result. A stored "isServiceRunning" flag decides which
 * start and stop cards are visible, both at creation and on resume.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.i1_2
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.karumi.dexter.Dexter
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.WebMirroring.services.RecordingServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.WebMirroring.services.ServerServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util

import hc.ServerListener

import ic.InstaListener
import ic.MessengerListener
import ic.QrCodeListener
import ic.StartCardListener
import ic.StartMirroringListener
import ic.TwitterListener
import ic.WhatsAppListener

import kc.AppPrefs

import lc.WebMirroringBinding

import mc.Analytics

import n9.ConnectCardListener

import nc.ClientCountRunnable
import nc.IpAddressRunnable
import nc.PermissionRequestListener
import nc.StopMirroringListener
import nc.WifiStateReceiver

import t9.CopyCardListener
import t9.RecordingCallback

class WebMirroringFragment : Fragment() {

    /**
     * Assigned in onCreateView before initServices runs, because initServices and onResume read it
     * and a lateinit read before assignment throws.
     */
    lateinit var binding: WebMirroringBinding
    /**
     * Read once in onCreateView and passed to the IP runnable and QR listener. It is never
     * refreshed later in this class.
     */
    private lateinit var ipAddress: String
    private val logTag = "ZenreVo"

    /**
     * Lazy, so requireContext is only called on first use, when the fragment is already attached.
     */
    private val mediaProjectionManager: MediaProjectionManager by lazy {
        requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }
    /**
     * Stays null until a capture result comes back RESULT_OK. onResume checks for null to decide
     * whether to prompt again.
     */
    private var mediaProjection: MediaProjection? = null
    /**
     * Both service fields start as locally built instances. Each is replaced by the bound instance
     * inside its connection callback, so calls made before that go to the local object.
     */
    private var recordingService = RecordingServices()
    private var serverService = ServerServices()
    /**
     * The request code that onActivityResult matches before taking a projection.
     */
    private val screenCaptureRequestCode = 101
    lateinit var packageNme: String
    private var isMirroring = false
    /**
     * Kept so onDestroyView can unregister exactly this receiver. While it is null, unregistering
     * is skipped.
     */
    private var wifiStateReceiver: WifiStateReceiver? = null

    /**
     * Starts true and turns false after any result that is not a successful capture. After that,
     * onResume stops showing the capture prompt.
     */
    private var mirrorPending: Boolean = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.fragment_web_mirroring, container, false)
        binding = WebMirroringBinding.bind(root)
        MainActivity.titleView().text = "Web Mirroring"
        // The !! calls throw if MainActivity has not set these views before this fragment's view
        // is created.
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        MainActivity.menuIcon!!.setVisibility(View.VISIBLE)
        MainActivity.backIcon!!.setVisibility(View.GONE)

        // Must come after the binding assignment above, because initServices sets card visibility.
        initServices()

        binding.startCard.setOnClickListener(StartCardListener( this,3))

        binding.startMirroringCard.setOnClickListener(StartMirroringListener( this,3))

        binding.stopMirroringCard.setOnClickListener(StopMirroringListener(  this,2))
        ipAddress = Util.findIPAddress(requireContext()).toString()

        binding.connectCard.setOnClickListener(ConnectCardListener(this,4))

        val mainHandler = Handler(Looper.getMainLooper())
        // A zero delay still queues the runnable, so it runs on a later main-loop pass after
        // onCreateView has returned and the view exists.
        mainHandler.postDelayed(IpAddressRunnable( mainHandler ,this, ipAddress), 0)

        binding.qrcode.setOnClickListener(QrCodeListener(  this,ipAddress, 1))

        binding.copyCard.setOnClickListener(CopyCardListener( this,3))

        binding.whatsappCard.setOnClickListener(WhatsAppListener( this,2))

        binding.messengerCard.setOnClickListener(MessengerListener( this,3))

        binding.instaCard.setOnClickListener(InstaListener( this,3))

        binding.twitterCard.setOnClickListener(TwitterListener( this,4))

        return binding.root
    }

    /**
     * Binding completes asynchronously. When it does, the placeholder serverService is replaced
     * and a status listener tied to this fragment is attached.
     */
    private val serverConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as ServerServices.LocalBinder
            serverService = binder.serverServices
            serverService.setServerListener(ServerStatusListener(this@WebMirroringFragment))
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Log.i("MyServiceCondition", "onServiceDisconnected: ${arg0}")

        }

    }

    /**
     * Of these callbacks, only client-count changes touch the UI. The started and stopped
     * callbacks do nothing, and the status change is only logged.
     */
    class ServerStatusListener(private val fragment: WebMirroringFragment) : ServerListener {
        override fun onServerStarted() {

        }

        override fun onServerStopped() {

        }

        override fun onClientCountChanged(count: Int) {

            // runOnUiThread makes the runnable update views on the main thread, whichever thread
            // the service calls from. requireActivity throws if the fragment is detached.
            fragment.requireActivity().runOnUiThread(ClientCountRunnable(count,fragment))

        }

        override fun onServerStatusChanged(isRunning: Boolean) {
            Log.d(fragment.logTag, "onServerStatusChanged: $isRunning")


        }
    }

    /**
     * The isAdded guard skips setup when the connection arrives after the fragment is removed,
     * since requireActivity would throw then. In that case the service keeps no size or callback
     * from here.
     */
    private val recordingConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            if(isAdded) {
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

                val binder = iBinder as RecordingServices.LocalBinder
                recordingService = binder.recordService

                @Suppress("DEPRECATION") val width = metrics.widthPixels

                @Suppress("DEPRECATION") val height = metrics.heightPixels

                @Suppress("DEPRECATION") val density = metrics.densityDpi

                // Raw pixel values go through unchanged, for example 1080 x 2400 at 440 dpi.
                recordingService.setScreenWidth(width)
                recordingService.setScreenHeight(height)
                recordingService.setScreenDensity(density)
                recordingService.setRecordingCallback(RecordingCallback(this@WebMirroringFragment))
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Log.i("MyServiceCondition", "onServiceDisconnected: ${arg0}")

        }

    }

    /**
     * Order: permission check, receiver registration, both service binds, then card visibility
     * from the stored flag.
     */
    private fun initServices() {

        val wifiManager =
            this.context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        permissionRequest()
        initEvent()
        initBcastReceiverNetChanged()
        val wifiStateFilter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            // Hotspot state changes are matched by the raw action string.
            addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
        }
        val broadcastRecNetChanged = WifiStateReceiver(this)
        wifiStateReceiver = broadcastRecNetChanged
        // The receiver is registered on the activity and unregistered when the view is destroyed.
        requireActivity().registerReceiver(broadcastRecNetChanged,wifiStateFilter)
        val intent = Intent(requireContext(), ServerServices::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running. serverConnection fires later,
        // not before this call returns.
        requireContext().bindService(intent, serverConnection, Context.BIND_AUTO_CREATE)

        val recordingIntent = Intent(requireContext(), RecordingServices::class.java)
        requireActivity().bindService(
            recordingIntent, recordingConnection, Context.BIND_AUTO_CREATE
        )


        val sharedPref = AppPrefs.sharedPreferences

        // Defaults to false when the key is missing, which shows the start card and hides the stop
        // card.
        val isServiceRunning = sharedPref.getBoolean("isServiceRunning", false)
        if (isServiceRunning) {
            binding.stopMirroringCard.visibility = View.VISIBLE
            binding.startCard.visibility = View.GONE
        }
        else {
            binding.stopMirroringCard.visibility = View.GONE
            binding.startCard.visibility = View.VISIBLE

        }
    }

    private fun initEvent() {
        Log.d(logTag, "initEvent: ")
    }

    private fun initBcastReceiverNetChanged() {
        Log.d(logTag, "initBcastReceiverNetChanged: ")
    }




    override fun onDestroyView() {
        // Unregistered before super. Setting the field to null makes a second call skip
        // unregistering.
        wifiStateReceiver?.let { requireActivity().unregisterReceiver(it) }
        wifiStateReceiver = null
        super.onDestroyView()
    }

    /**
     * When the flag is true, this only shows the stop card. Nothing here hides it when the flag is
     * false.
     */
    override fun onResume() {
        super.onResume()
        Log.d(logTag, "onResume: on Resume")
        val sharedPref = AppPrefs.sharedPreferences
        val isServiceRunning = sharedPref.getBoolean("isServiceRunning", false)
        // While the stored flag is true, the capture prompt appears on resume until it is granted
        // or cancelled.
        if (isServiceRunning) {
             binding.stopMirroringCard.visibility = View.VISIBLE

            // Show the screen capture prompt again
            if (mirrorPending && mediaProjection == null) {
                val mediaProjectionKey = mediaProjectionManager.createScreenCaptureIntent()
                // The result is delivered to onActivityResult.
                startActivityForResult(mediaProjectionKey, screenCaptureRequestCode)
            }
        }
    }

    /**
     * Dexter checks ACCESS_FINE_LOCATION, and the outcome goes to PermissionRequestListener with
     * this fragment.
     */
    private fun permissionRequest() {
        Log.d("TAG", "permissionRequest: ")
        Dexter.withContext(requireContext())
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(PermissionRequestListener(this))
            .check()
    }

    /**
     * Opens this app's system details page, built from the package name.
     */
    fun showSettingsDialog() {
        Log.d("TAG", "showSettingsDialog: ")

        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireActivity().getPackageName(), null)
        intent.setData(uri)
        startActivityForResult(intent, screenCaptureRequestCode)
    }

    /**
     * Only the matching request code together with RESULT_OK takes a projection. Any other pair,
     * including a cancelled prompt, clears mirrorPending and shows the start-mirroring card.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == screenCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            Log.i("MyLogsssss", "onActivityResult: Called")

            // The !! on data throws if a RESULT_OK result has no Intent.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data!!)
            // The recording service must already be bound here, or the projection goes to the
            // local placeholder instance.
            recordingService.setMediaProjection(mediaProjection)

            Thread(i1_2(this, 5)).start()
            Analytics.Tracker.logEvent("Projection_Started")
        }  else{
            Log.i("MyLogsssss", "onActivityResult:Else Called")
            mirrorPending = false
            binding.startMirroringCard.visibility = View.VISIBLE
            Analytics.Tracker.logEvent("Web_Mirroring_Started")
        }
    }

    /**
     * Sends plain text through ACTION_SEND. A non-null pkg limits it to that app, while null lets
     * any matching app handle it.
     */
    fun shareText(text: String?, pkg: String?, appName: String?) {
        val intent = Intent()
        intent.setAction("android.intent.action.SEND")
        intent.setPackage(pkg)
        intent.putExtra("android.intent.extra.TEXT", text)
        intent.setType("text/plain")
        intent.addFlags(1)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no activity to receive it, the user sees, for example, "Please Install
            // WhatsApp" when appName is "WhatsApp".
            Toast.makeText(requireContext(), "Please Install $appName", Toast.LENGTH_SHORT).show()
        }
    }

    companion object


}
