/*
 * Holds process-wide casting state and helpers in one singleton object. It sets up the Connect SDK
 * discovery manager, collects discovered TVs into a list, and tracks the device the SDK reports as
 * ready. It also drives a disconnect dialog. initializeDiscoveryManager must run before
 * startDevicesDiscovery, because discovery only attaches its listener when discoveryManager is
 * non-null. connectableDeviceListener writes connectableDevice and the selection flags as the SDK
 * reports readiness, disconnects and failures, and registerSuccess copies the ready device into
 * BaseClass.tv. The dialog's buttons pass through small on* wrappers to private handlers that
 * disconnect, call the caller's callback and dismiss the shared dialogDisconnect.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.CapabilityFilter
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.CastDiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider
import com.connectsdk.service.AirPlayService
import com.connectsdk.service.CastService
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

import analytics.AnalyticsLogger
import app.binding.DialogBinding
import app.cast.MediaListViewModel
import app.connect.DeviceConnectedListener
import model.ConnectableDeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every field below is shared by all callers, and SDK callbacks and UI clicks write the same
 * fields.
 */
object DiscoveryUtils {
    /**
     * Stays null until the first ready or disconnect callback, then becomes true on onDeviceReady
     * and false on onDeviceDisconnected.
     */
    var isDeviceSelected: Boolean? = null
    /**
     * As a lateinit property, reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Starts as an empty ConnectableDevice; onDeviceReady, onCapabilityUpdated and connectFailed
     * replace it, and disconnectDevice acts on whatever is stored here.
     */
    var connectableDevice : ConnectableDevice = ConnectableDevice()

    /**
     * Null until initializeDiscoveryManager gets past its network check; after that it holds the
     * SDK's singleton instance.
     */
    var discoveryManager : DiscoveryManager?=null
    var list : ArrayList<ConnectableDeviceInfo> = ArrayList()

    /**
     * Keeps the most recent disconnect dialog so showDisconnectDialog can refuse to open a second
     * one while it is still showing.
     */
    var dialogDisconnect: Dialog? = null


    private var isdeviceconnected : DeviceConnectedListener? = null

    /**
     * Only ever set to false here, on disconnect.
     */
    var isConnected: Boolean? = null




    /**
     * Meant to be attached to a ConnectableDevice; connectFailed detaches it from a device whose
     * connection failed.
     */
    var connectableDeviceListener: ConnectableDeviceListener =
        object : ConnectableDeviceListener {
            // The device is stored before registerSuccess runs, because registerSuccess publishes
            // connectableDevice rather than its own parameter.
            override fun onDeviceReady(device: ConnectableDevice) {
                connectableDevice =device
                // The ?. call skips the notification while isdeviceconnected is null.
                isdeviceconnected?.onDeviceConnected()
                Log.d("newDevice", "onDeviceReady: $device")
                isDeviceSelected =true
                registerSuccess(device)
            }

            // Clears both flags but leaves connectableDevice pointing at the device that just
            // disconnected.
            override fun onDeviceDisconnected(device: ConnectableDevice) {
                Log.d("newDevice", "onDisconnected: $device")
                isDeviceSelected =false
                isConnected=false
                device.isConnected
            }

            override fun onPairingRequired(
                device: ConnectableDevice,
                service: DeviceService,
                pairingType: DeviceService.PairingType
            ) {
            }

            // Capability changes only refresh the stored device reference; the added and removed
            // lists are not read.
            override fun onCapabilityUpdated(
                device: ConnectableDevice,
                added: List<String>,
                removed: List<String>
            ) {
                connectableDevice =device
            }

            override fun onConnectionFailed(
                device: ConnectableDevice,
                error: ServiceCommandError
            ) {
                // On failure the device is stored, detached from this listener and disconnected.
                connectFailed(device)
            }
        }

    /**
     * Stores the failed device first so later code sees it, then stops listening to it and
     * disconnects it.
     */
    fun connectFailed(device: ConnectableDevice){
        connectableDevice =device
        connectableDevice.removeListener(connectableDeviceListener)
        connectableDevice.disconnect()
    }


    /**
     * Reports true when the active network has Wi-Fi, Ethernet or cellular transport; for example,
     * an active network with only Bluetooth transport gives false on API 29 and above.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Returns false when there is no active network or no capabilities for it.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false

            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            // Old API support
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo
            // On older releases a network that is still connecting already counts as available.
            @Suppress("DEPRECATION")
            return networkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        }
    }


    /**
     * When offline it returns at once, so discoveryManager stays null and a later
     * startDevicesDiscovery attaches no listener.
     */
    fun initializeDiscoveryManager(context: Context){
        if (!isNetworkAvailable(context)) return

        try {
            // The identity check against the SDK singleton makes repeated calls skip
            // re-registering services and calling start again.
            if (discoveryManager !== DiscoveryManager.getInstance()) {
                discoveryManager = DiscoveryManager.getInstance().apply {
                    // Ensure all necessary discovery providers are registered
                    registerDeviceService(AirPlayService::class.java, ZeroconfDiscoveryProvider::class.java)
                    registerDeviceService(CastService::class.java, CastDiscoveryProvider::class.java)
                    // DLNA, Roku and webOS services all share SSDP discovery, while AirPlay uses
                    // Zeroconf and Cast uses its own provider.
                    registerDeviceService(DLNAService::class.java , SSDPDiscoveryProvider::class.java)
                    registerDeviceService(RokuService::class.java ,SSDPDiscoveryProvider::class.java)
                    registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
                    // With pairing ON the SDK may use services that require pairing, which is
                    // reported through onPairingRequired.
                    pairingLevel = DiscoveryManager.PairingLevel.ON

                    try {
                        // A failed start is only logged while the manager is still assigned, so
                        // later calls for the same instance skip creation and never call start again.
                        start()
                    } catch (e: Exception) {
                        Log.e("DiscoveryManager", "Failed to start discovery", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Covers getInstance and registration errors; if assignment was not reached,
            // discoveryManager keeps its previous value.
            Log.e("DiscoveryManager", "Initialization failed", e)
        }
    }



    /**
     * The parameter is ignored, so this publishes whatever connectableDevice holds at call time.
     */
    fun registerSuccess(device: ConnectableDevice){
        Log.d("2ndScreenAPP", "successful register")
        BaseClass.tv = connectableDevice
    }

    /**
     * Matches devices that report any MediaControl capability.
     */
    val videoFilter = CapabilityFilter("MediaControl.Any")

    /**
     * Opens only when no dialog exists or the previous one is hidden; a call while one is showing
     * does nothing, not even the analytics event. event receives true on confirm and false on
     * cancel.
     */
    fun showDisconnectDialog(context: Context, mainViewModel: MediaListViewModel, event: (Boolean) -> Unit) {
        if (dialogDisconnect == null || dialogDisconnect?.isShowing == false){

            AnalyticsLogger.logEvent("Click_to_Disconnect_Casting")

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Each opening builds a fresh Dialog and replaces the stored reference.
        dialogDisconnect = Dialog(context)
        val disconnectBinding = DialogBinding.inflate(inflater)
        dialogDisconnect?.setContentView(disconnectBinding.root)
        dialogDisconnect?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogDisconnect?.setOnShowListener(DialogInterface.OnShowListener { di ->
            onDisconnectDialogShown(
                di
            )
        })
        val backgroundColor = ColorDrawable(Color.TRANSPARENT)
        // A 16 pixel inset around a transparent background leaves a margin between the dialog
        // content and the window edges.
        val marginDrawable = InsetDrawable(backgroundColor, 16)
        dialogDisconnect?.window?.setBackgroundDrawable(marginDrawable)
        // Collects the media list on the main thread for as long as the dialog lives and blanks
        // the message text whenever the list becomes empty.
        val itemsJob = CoroutineScope(Dispatchers.Main).launch {
            mainViewModel.items.collect {
                if(it.isEmpty()){
                    disconnectBinding.messageTv.text= ""
                }
            }
        }

            // Tapping the message disconnects the stored device without calling event.
            disconnectBinding.messageTv.setOnClickListener(View.OnClickListener { view -> onDisconnectClick(mainViewModel, context, view) })
            disconnectBinding.rejectBtn.setOnClickListener(View.OnClickListener { view -> onDisconnectCancel(event, view) })
            // Accept reports true to event, updates MainActivity's connection state and dismisses
            // the dialog.
            disconnectBinding.acceptBtn.setOnClickListener(
                View.OnClickListener { view -> onDisconnectConfirm(event, context, view) }
            )
        // Dismissal is the only place itemsJob is cancelled, so the collector ends on every close
        // path, back press included.
        dialogDisconnect?.setOnDismissListener(DialogInterface.OnDismissListener { di ->
            itemsJob.cancel()
            onDisconnectDialogDismiss(di)
        })

        dialogDisconnect?.show()
        }


    }
    /** The listener of the latest startDevicesDiscovery call. */
    private var devicesListener: DiscoveryManagerListener? = null

    fun startDevicesDiscovery(context: Context): ArrayList<ConnectableDeviceInfo> {
        // Each call makes a new list and a new listener that replaces the previous one. The list
        // is returned at once, and the listener keeps appending to this same instance as devices
        // arrive, so callers holding it see later additions.
        val arrayList = ArrayList<ConnectableDeviceInfo>()
        if(discoveryManager!=null){
            Log.d("DevicesList", "startDeviceDiscovery: ")
        }
        // Detaching the earlier listener stops lists returned by earlier calls from still being
        // filled.
        devicesListener?.let { discoveryManager?.removeListener(it) }
        devicesListener = object : DiscoveryManagerListener {
            override fun onDeviceAdded(
                discoveryManager: DiscoveryManager,
                device: ConnectableDevice
            ) {
                Log.d("DiscoveredDevices", "onDeviceAdded: $device")
                // Scans existing entries, marking connected ones as selected and spotting a
                // friendlyName match; a TV reported once through DLNA and again through webOS
                // keeps only its first entry.
                var isexist = false
                for (i in arrayList.indices) {
                    if (arrayList[i].device.isConnected){
                        arrayList[i].selected =true
                    }
                    if (arrayList[i].device.friendlyName == device.friendlyName) {
                        isexist = true
                    }
                }

                Log.d("serviceIdName", "onDeviceAdded: ${device.serviceId}")
                if (!isexist) {
                    val serviceId: String = device.serviceId
                    // Entries whose serviceId contains DIAL are dropped; Roku and Chromecast get
                    // their own icon and the bare name, and others get a generic icon and a label
                    // such as "Living Room - DLNA".
                    if (!serviceId.contains("DIAL")) {
                        if(device.serviceId=="Roku") {
                            arrayList.add(
                                ConnectableDeviceInfo(
                                    R.drawable.roku,
                                    device.friendlyName.toString(),
                                    device.modelName,
                                    device,
                                    device.id
                                )
                            )
                        }else if(device.serviceId=="Chromecast") {
                            arrayList.add(
                                ConnectableDeviceInfo(
                                    R.drawable.chromecast,
                                    device.friendlyName.toString(),
                                    device.modelName,
                                    device,
                                    device.id
                                )
                            )
                        }else{
                            arrayList.add(
                                ConnectableDeviceInfo(
                                    R.drawable.ic_cast_device,
                                    device.friendlyName + " - " + device.serviceId,
                                    device.modelName,
                                    device,
                                    device.id
                                )
                            )
                        }
                    }
                }

                // Rebuilding through a HashSet removes entries that ConnectableDeviceInfo's equals
                // and hashCode treat as equal, and leaves the list in HashSet iteration order
                // rather than arrival order.
                val uniqueSet: MutableSet<ConnectableDeviceInfo> = HashSet()
                uniqueSet.addAll(arrayList)
                arrayList.clear()
                arrayList.addAll(uniqueSet)

                Log.d("ArrayList", "onDeviceAdded:$arrayList")


            }

            override fun onDeviceUpdated(
                discoveryManager: DiscoveryManager,
                device: ConnectableDevice
            ) {
            }

            // Removed devices are not taken out of the list.
            override fun onDeviceRemoved(
                discoveryManager: DiscoveryManager,
                device: ConnectableDevice
            ) {
            }

            override fun onDiscoveryFailed(
                discoveryManager: DiscoveryManager,
                error: ServiceCommandError
            ) {
            }
        }
        // With a null discoveryManager the listener is stored but never attached, so the returned
        // list stays empty.
        discoveryManager?.addListener(devicesListener)
        Log.d("DiscoverDevice", "onDeviceAdded: " + arrayList)
        // Counts only entries present when the method returns; additions that arrive later never
        // trigger this event.
        if(arrayList.size >0){
            AnalyticsLogger.logEvent("Available_Devices_Discovered")
        }
        return arrayList

    }
    private fun onDisconnectDialogDismissed(di: DialogInterface){

    }
    /**
     * The public dismiss hook forwards to a private handler with an empty body.
     */
    fun onDisconnectDialogDismiss(di: DialogInterface) {
        onDisconnectDialogDismissed(
            di
        )
    }

    fun onDisconnectClick(viewModel: MediaListViewModel, context: Context, dialogsub: View) {
        disconnectDevice(viewModel, context,dialogsub)
    }

    fun onDisconnectConfirm(callback: (Boolean) -> Unit, context: Context, subdialog: View) {
        confirmDisconnect(callback, context,subdialog)
    }

    fun onDisconnectCancel(callback: (Boolean) -> Unit, subdialog: View) {
        cancelDisconnect(callback,subdialog)
    }

    fun onDisconnectDialogShown(di: DialogInterface) {
        logDisconnectDialogShown(di)
    }
    private fun logDisconnectDialogShown(di: DialogInterface) {
            AnalyticsLogger.logEvent("Casting_Disconnect_Shown")
    }

    /**
     * Disconnects only when the media list is non-empty and the stored device reports connected;
     * the dialog is dismissed either way.
     */
    private fun disconnectDevice(viewModel: MediaListViewModel, context: Context, subdialog: View) {
        if(viewModel.items.value.isNotEmpty()) {
            val device = connectableDevice
            if (device.isConnected) {
                device.disconnect()
                Toast.makeText(context, "Device Disconnected", Toast.LENGTH_SHORT).show()
                AnalyticsLogger.logEvent("Casting_device_Disconnected")
            }
        }
        dismissDialog()

    }

    private fun dismissDialog() {
        dialogDisconnect?.dismiss()
    }

    /**
     * Does not disconnect the device itself; it informs the callback and the activity, and a
     * context that is not a MainActivity makes the cast throw ClassCastException.
     */
    private fun confirmDisconnect(onConfirm: (Boolean) -> Unit, context: Context, subdialog: View) {
        AnalyticsLogger.logEvent("Casting_Disconnected")
            onConfirm(
                true
            )
            (context as MainActivity).updateConnectionState(false)
            dismissDialog()
    }

    /**
     * The dialog is dismissed before the callback receives false.
     */
    private fun cancelDisconnect(onCancel: (Boolean) -> Unit, subdialog: View) {
        dismissDialog()
        onCancel(
            false
        )
    }
    /**
     * Takes the first DIAL service and treats the device as a Chromecast when its model contains
     * "eureka dongle", its friendly name contains "chromecast" (both compared in lowercase), or
     * its port equals 8008. A device with no DIAL service gives false.
     */
    private fun isChromecastDial(device: ConnectableDevice): Boolean {
        val dialService = device.services.firstOrNull { it.serviceDescription.serviceID == "DIAL" }
        return dialService?.serviceDescription?.let { desc ->
            val model = desc.modelName?.lowercase() ?: ""
            val friendly = desc.friendlyName?.lowercase() ?: ""
            val port = desc.port

            model.contains("eureka dongle") ||
                    friendly.contains("chromecast") ||
                    port == 8008
        } ?: false
    }

}
