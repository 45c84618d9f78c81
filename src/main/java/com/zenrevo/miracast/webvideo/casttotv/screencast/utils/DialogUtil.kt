/*
 * Builds and shows the app's modal dialogs for language choice, cast device selection, disconnect
 * confirmation, instructions, support and missing Wi-Fi, plus helpers for package and Wi-Fi
 * checks. Each show method inflates a view binding, sets it as the dialog content, sizes the
 * window, gives it a transparent or inset background, wires click listeners that log analytics
 * events, and shows the dialog. The device and disconnect dialogs are kept in companion fields so
 * that a repeat call returns early while one is visible. The device dialog runs two repeating
 * main-thread handlers and a flow collector, and its dismiss listener stops all three. Selecting a
 * device connects the shared DiscoveryUtils.connectableDevice and reports back through a callback.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import adapters.DevicesAdapter
import app.ui.adapter.LanguageAdapter

import analytics.AnalyticsLogger

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

import databinding.DialogConnectDevicesBinding
import databinding.DialogConnectionInstructionBinding
import databinding.DialogDisconnectBinding
import databinding.DialogLanguagesBinding
import databinding.DialogMirroringInstructionBinding
import databinding.DialogSupportBinding
import databinding.DialogWifiConnectionBinding

import extensions.setAppLocale

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import model.ConnectableDeviceInfo
import model.AppLanguage

import prefs.AppPreferences

import app.cast.MediaListViewModel

/**
 * Every member sits in the companion object, so callers use DialogUtil.name without an instance,
 * and the dialog fields are shared by every caller in the process.
 */
class DialogUtil {
    companion object {
        /**
         * Returns true when the package manager can resolve package info for packageName. Only
         * NameNotFoundException is mapped to false; any other exception reaches the caller.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * On API 29 and later, only an active network with Wi-Fi transport yields true. On older
         * releases the network type is never checked, so any connected or connecting network,
         * cellular included, yields true.
         */
        fun isWifiAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val network = connectivityManager.activeNetwork
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else {
                    // Ethernet and cellular return false, the same result as the fall-through
                    // below, so Wi-Fi transport is the only path to true here.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return false
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return false
                    }
                }
                return false

            } else {
                if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting) {
                    return true
                }
            }
            return false
        }

        /**
         * Lives across calls so showConnectDeviceDialog can tell that a dialog is already visible.
         * It keeps pointing at the last dialog after dismissal, which is why callers check
         * isShowing rather than null.
         */
        var connectDeviceDialog: Dialog? = null
        fun updateConnectDeviceDialog() {
        }

        /**
         * Plays the same single-instance role for showDisconnectDialog.
         */
        var dialogDisconnect: Dialog? = null
        /**
         * Shows a full-screen language list with the saved language marked. Picking one stores its
         * code, applies the locale and recreates the activity so the change takes effect.
         */
        fun setLanguagesDialog(activity: Activity) {
            var previousSelected = 0
            val dialog = Dialog(activity)
            val layoutInflater = activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            // The binding is inflated on the first .value access. NONE skips locking because all
            // of this runs on the UI thread.
            val dialogBinding: Lazy<DialogLanguagesBinding> =
                lazy(mode = LazyThreadSafetyMode.NONE) {
                    DialogLanguagesBinding.inflate(layoutInflater)
                }
            dialog.setContentView(dialogBinding.value.root)
            dialog.window!!.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            dialog.window!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            val languages = Util.getAppLanguages()
            // Uses the first language whose code equals the "locale" entry in the "castapp"
            // preferences, which defaults to "en". For example, a saved "fr" at position 3 gives
            // 3, and a code missing from the list falls back to 0.
            previousSelected =
                languages.indices.firstOrNull { languages[it].code == activity.getSharedPreferences("castapp", Activity.MODE_PRIVATE).getString("locale", "en")!! }
                    ?: 0
            Log.i("langf", "setLanguagesDialog: $previousSelected")
            Log.i("langf", "setLanguagesDialog: " + languages.size)

            // An empty language list would make index 0 out of range here.
            languages[previousSelected].isSelected = true

            val languageAdapter =
                LanguageAdapter(activity, languages, fun(it: AppLanguage) {
                    // apply() writes asynchronously. setAppLocale runs before recreate() so the
                    // rebuilt activity picks up the new locale.
                    AppPreferences.sharedPreferences.edit().putString("locale", it.code).apply()
                    setAppLocale(activity, it.code)
                    activity.recreate()
                })
            dialogBinding.value.rvLanguages.adapter = languageAdapter
            dialogBinding.value.ivClose.setOnClickListener(
                View.OnClickListener
                    {
                        dialog.dismiss()
                        // Unchecks the drawer item that opened this dialog. Both navigationView
                        // and its checked item must be non-null, or the !! throws.
                        MainActivity.navigationView!!.checkedItem!!.isChecked = false
                    })

            dialog.show()
        }

        /**
         * Builds the device picker, or returns if one is already showing. While it is open, it
         * polls discovery and the device count, reflects Wi-Fi state, and on a tap connects the
         * chosen device, attaches deviceListener, calls event and dismisses.
         */
        fun showConnectDeviceDialog(
            mainActivity: MainActivity,
            context: Context,
            mainViewModel: MediaListViewModel,
            deviceListener: ConnectableDeviceListener,
            mDiscoveryManager: DiscoveryManager?,
            event: (ConnectableDeviceInfo) -> Unit
        ) {

            // Runs on every call, before the early return, so discovery is initialised even when
            // no new dialog is built.
            DiscoveryUtils.initializeDiscoveryManager(context)
            // A visible dialog blocks a second one. A dismissed dialog is simply replaced by a new
            // instance.
            if (connectDeviceDialog != null) {
                if (connectDeviceDialog!!.isShowing) {
                    return
                }
            }
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            connectDeviceDialog = Dialog(context)
            val dialogBinding = DialogConnectDevicesBinding.inflate(layoutInflater)

            connectDeviceDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            connectDeviceDialog?.setContentView(dialogBinding.root)
            connectDeviceDialog?.window?.let {
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(Gravity.CENTER)
            }
            // These attributes are overwritten further down with an explicit pixel width just
            // before show().
            val layoutParams = connectDeviceDialog?.window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            connectDeviceDialog?.window?.attributes = layoutParams
            // This collector is tied to the activity's lifecycleScope, not to the dialog. It is
            // cancelled when the dialog is dismissed.
            val itemsLogJob = mainActivity.lifecycleScope.launch {
                mainViewModel.items.collect { list ->
                    for (n in list) {
                        Log.e("onDeviceAdded", "showConnectDeviceDialog : " + n.name)
                    }
                }
            }

            connectDeviceDialog?.setOnShowListener {
                AnalyticsLogger.logEvent("Casting_Devices_Dialog_Show")
            }



            // This inset background is replaced by a plain transparent drawable further down,
            // before the dialog is shown.
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            val insetValue = 16
            val insetDrawable = InsetDrawable(colorDrawable, insetValue)
            connectDeviceDialog?.window?.setBackgroundDrawable(insetDrawable)

            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Get the SSID of the connected Wi-Fi network
            val wifiInfo = wifiManager.connectionInfo
            // The SSID is read once, when the dialog opens. Android reports "<unknown ssid>" when
            // location access is missing, and the connected name usually comes wrapped in quotes.
            val ssid = wifiInfo.ssid
            // The switch listener is only attached if there is internet at open time. Otherwise
            // toggling the switch changes no text.
            if (Util.checkForInternet(context)) {

                dialogBinding.switchWifi.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
                    if (compoundButton.isPressed) {
                        if (Util.isLocationPermissionGranted(context)) {


                            if (PermissionUtil.isLocationEnabled(context)) {
                                if (isChecked) {
                                    AnalyticsLogger.logEvent("Show_Wifi_Name")
                                    dialogBinding.tvWifiName.text = ssid
                                } else {
                                    dialogBinding.tvWifiName.text = "<unknown ssid>"
                                }
                            } else {
                                // These casts need an Activity context. Any other Context throws
                                // ClassCastException.
                                Util.buildAlertMessageNoGps(context as Activity)
                            }

                        } else {
                            PermissionUtil.requestLocationPermission(context as Activity)
                        }
                    }
                }
            }
            dialogBinding.imgInfo.setOnClickListener { view: View? ->
                AnalyticsLogger.logEvent("SC_InFo_Clk")
                showConnectionInstructionDialog(context)
            }

            // The polling runnable below runs right after this and sets the list visibility and
            // title again on its first tick.
            if (DiscoveryUtils.connectableDevice.isConnected) {
                dialogBinding.rvConnectableDevices.visibility = View.GONE
                dialogBinding.llWifiNoConnection.visibility = View.GONE
                dialogBinding.tvListFound.text = "Connected Devices"
            }

            // A Handler with no argument binds to the calling thread's looper, so this method has
            // to run on a looper thread such as the main thread.
            val handler = Handler()
            // Keeps discovery running and refreshes the device count every 2 seconds
            val r: Runnable = object : Runnable {
                override fun run() {
                    mDiscoveryManager?.start()

                    // The runnable reposts itself every 2000 ms until the dialog is dismissed.
                    // mDiscoveryManager.start() is called on every tick.
                    handler.postDelayed(this, 2000)
                    // The title shows the current list size. For example, 3 items gives "Available
                    // Devices (3)", and an empty list swaps in the empty view.
                    mainViewModel.refreshDevices()
                    if (mainViewModel.items.value.isEmpty()) {
                        dialogBinding.rvEmptyView.visibility = View.VISIBLE
                        dialogBinding.rvConnectableDevices.visibility = View.GONE
                        dialogBinding.tvListFound.text =
                            "Available Devices (0)"
                    } else {
                        dialogBinding.rvEmptyView.visibility = View.GONE
                        dialogBinding.rvConnectableDevices.visibility = View.VISIBLE
                        dialogBinding.tvListFound.text =
                            "Available Devices (" + mainViewModel.items.value.size + ")"
                    }
                }
            }
            // A zero delay runs the first tick on the next looper pass, which comes after show()
            // below.
            handler.postDelayed(r, 0)

            // This holds the items flow itself, not a snapshot, so the adapter can observe later
            // changes.
            var newValue1 = mainViewModel.items
            if (newValue1.value.isEmpty()) {
                if (connectDeviceDialog?.isShowing == true) {
                    handler.postDelayed({ showConnectionInstructionDialog(context) }, 5000)
                }
            }

            val wifiCheckHandler = Handler(Looper.getMainLooper())
            // Refreshes the Wi-Fi status every 2 seconds
            val wifiCheckRunnable: Runnable = object : Runnable {
                override fun run() {
                    // It reposts before updating the views, keeping a 2000 ms cadence until the
                    // dismiss listener removes this runnable.
                    wifiCheckHandler.postDelayed(this, 2000)

                    if (Util.checkForInternet(context)) {
                        // Both branches hide tvWifiName, so an SSID shown by the switch is hidden
                        // again within 2 seconds.
                        dialogBinding.imgWifiSignal.setImageResource(R.drawable.wifi_label1)
                        dialogBinding.noWifiTextContainer.text = "Wifi Connected"
                        dialogBinding.tvWifiName.visibility = View.GONE
                        dialogBinding.noWifiTextContainer.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.red2
                            )
                        )
                    } else {
                        dialogBinding.imgWifiSignal.setImageResource(R.drawable.ic_no_wifi_red)
                        dialogBinding.noWifiTextContainer.text = "Wifi Not Connected"
                        dialogBinding.noWifiTextContainer.setTextColor(Color.RED)
                        dialogBinding.tvWifiName.visibility = View.GONE
                    }
                }
            }
            wifiCheckHandler.postDelayed(wifiCheckRunnable, 0)

            // The count at open time goes into the event name. For example, 2 devices logs
            // "Available_Devices_Discovered_2".
            if (newValue1.value.isNotEmpty()) {
                AnalyticsLogger.logEvent("Available_Devices_Discovered_" + newValue1.value.size)
            }
            // The listener is added before connect() so that connection callbacks reach
            // deviceListener. Replacing DiscoveryUtils.connectableDevice changes the device that
            // every other user of that shared field sees.
            val devicesAdapter = DevicesAdapter(newValue1, { selectedDevice ->
                DiscoveryUtils.connectableDevice = selectedDevice.device
                DiscoveryUtils.connectableDevice
                    .addListener(deviceListener)
                DiscoveryUtils.connectableDevice.connect()
                dialogBinding.rvConnectableDevices.adapter?.notifyDataSetChanged()
                event.invoke(selectedDevice)
                AnalyticsLogger.logEvent("SC_Connect_CLK")
                connectDeviceDialog?.dismiss()
            })
            dialogBinding.rvConnectableDevices.layoutManager = LinearLayoutManager(context)
            dialogBinding.rvConnectableDevices.adapter = devicesAdapter

            // This single reference is shared by the two local functions, so stop cancels the
            // animation that start created.
            var rotateAnimation: Animation? = null

            fun startRotatingImageView(imageView: ImageView) {
                rotateAnimation = AnimationUtils.loadAnimation(context, 2130772020)
                rotateAnimation?.repeatCount = Animation.INFINITE
                imageView.startAnimation(rotateAnimation)
            }

            fun stopRotatingImageView(imageView: ImageView) {
                rotateAnimation?.let {
                    it.cancel()
                    imageView.clearAnimation()
                }
            }

            // Refresh restarts discovery, pushes the result into the view model, and then sets
            // visibility from the view model's current items. It also rebinds the same adapter.
            dialogBinding.ivRefresh.setOnClickListener {
                dialogBinding.rvConnectableDevices.visibility = View.VISIBLE
                val devices = DiscoveryUtils.startDevicesDiscovery(context)
                mainViewModel.updateDevices(devices)
                // This scope is not tied to the dialog or the activity, so the 5 s spin still
                // finishes and clears the view after dismissal.
                CoroutineScope(Dispatchers.Main).launch {
                    startRotatingImageView(it as ImageView)
                    delay(5000)
                    stopRotatingImageView(it)
                }
                if (mainViewModel.items.value.isEmpty()) {
                    dialogBinding.rvConnectableDevices.visibility = View.GONE
                    dialogBinding.rvEmptyView.visibility = View.VISIBLE
                } else {
                    dialogBinding.rvConnectableDevices.visibility = View.VISIBLE
                    dialogBinding.rvEmptyView.visibility = View.GONE
                }
                dialogBinding.rvConnectableDevices.layoutManager = LinearLayoutManager(context)
                dialogBinding.rvConnectableDevices.adapter = devicesAdapter
            }

            dialogBinding.tvCancel.setOnClickListener {
                AnalyticsLogger.logEvent("SC_Can_Clk")
                connectDeviceDialog?.dismiss()
            }

            // Dismissal stops the collector, clears every message on handler (the discovery poll
            // and any delayed instruction dialog), and removes the Wi-Fi poll. Without this, the
            // loops would keep touching the views of a closed dialog.
            connectDeviceDialog?.setOnDismissListener {
                itemsLogJob.cancel()
                handler.removeCallbacksAndMessages(null)
                wifiCheckHandler.removeCallbacks(wifiCheckRunnable)
            }
            // Back and outside taps cannot close this dialog. Only Cancel or choosing a device
            // dismisses it.
            connectDeviceDialog?.setCancelable(false)
            connectDeviceDialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            val lp = connectDeviceDialog?.window?.attributes
            // The width is the screen minus 32 raw pixels. For example, 1080 px gives 1048 px.
            lp?.width = context.resources.displayMetrics.widthPixels - 2 * 16 // Adjust the padding as needed
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            connectDeviceDialog?.window?.attributes = lp
            connectDeviceDialog?.show()

            AnalyticsLogger.logScreen("Main_SC_Scr")
            AnalyticsLogger.logEvent("Main_SC_Scr")

        }

        /**
         * Shows a static instruction panel with a 16 px transparent inset on all sides. OK logs an
         * event and dismisses it.
         */
        fun showConnectionInstructionDialog(context: Context) {
            val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val dialogBinding = DialogConnectionInstructionBinding.inflate(layoutInflater)
            val dialog = Dialog(context)
            dialog.setContentView(dialogBinding.root)
            dialog.window!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            val insetValue = 16
            val insetDrawable = InsetDrawable(colorDrawable, insetValue)
            dialog.window!!.setBackgroundDrawable(insetDrawable)

            dialogBinding.okBtn.setOnClickListener { view: View? ->
                AnalyticsLogger.logEvent("SC_Info_Can_Clk")
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * Confirms a disconnect, showing the current device's name. The cross button reports false
         * and disconnect reports true through event, and only one such dialog can show at a time.
         */
        fun showDisconnectDialog(
            context: Context,
            mainViewModel: MediaListViewModel,
            event: (Boolean) -> Unit
        ) {

            if (dialogDisconnect != null) {
                if (dialogDisconnect!!.isShowing) {
                    return
                }
            }
            AnalyticsLogger.logEvent("Click_to_Disconnect_Casting")
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            dialogDisconnect = Dialog(context)
            val dialogBinding = DialogDisconnectBinding.inflate(layoutInflater)
            dialogDisconnect?.setContentView(dialogBinding.root)
            dialogDisconnect?.window
                ?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            dialogDisconnect?.setOnShowListener {
                AnalyticsLogger.logEvent("Casting_Disconnect_Shown")
            }

            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            // The inset is a dimension resource in pixels. It is used again for the width, so 1080
            // px with a 40 px inset gives 1000 px.
            val insetValue = context.resources.getDimensionPixelSize(R.dimen._16sdp)
            val insetDrawable = InsetDrawable(colorDrawable, insetValue)
            dialogDisconnect?.window?.setBackgroundDrawable(insetDrawable)

            dialogBinding.tvDeviceName.text =
                DiscoveryUtils.connectableDevice?.friendlyName
            // Each emission of items rewrites the name. An empty list blanks it, and any other
            // list shows the connected device's friendly name. This runs on an unscoped Main
            // scope, which is why the dismiss listener cancels the job.
            val deviceNameJob = CoroutineScope(Dispatchers.Main).launch {
                mainViewModel.items.collect { newVal ->
                    dialogBinding.tvDeviceName.text =
                        if (newVal.isNotEmpty()) DiscoveryUtils.connectableDevice?.friendlyName
                        else ""
                }
            }
            dialogBinding.tvCrossCancel.setOnClickListener {
                AnalyticsLogger.logEvent("SC_Can_Clk")

                dialogDisconnect?.dismiss()
                event.invoke(false)
            }
            // event(true) runs before updateConnectionStatus, and the cast requires the context to
            // be a MainActivity.
            dialogBinding.llbtnDisconnect.setOnClickListener { v: View? ->

                AnalyticsLogger.logEvent("SB_discnct_clk")
                event.invoke(true)
                (context as MainActivity).updateConnectionStatus(false)
                dialogDisconnect?.dismiss()
            }

            dialogDisconnect?.setOnDismissListener {
                deviceNameJob.cancel()
            }
            // This replaces the inset drawable set above, so the window ends up with a plain
            // transparent background.
            dialogDisconnect?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

            val layoutParams = dialogDisconnect?.window?.attributes
            layoutParams?.width = context.resources.displayMetrics.widthPixels - 2 * insetValue
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogDisconnect?.window?.attributes = layoutParams
            dialogDisconnect?.show()

            AnalyticsLogger.logScreen("Main_SC_Scr")
            AnalyticsLogger.logEvent("Main_SC_Scr")
        }


        /**
         * Shows the mirroring instruction panel. It is not cancelable, so only OK closes it.
         */
        fun showMirroringInstructionDialog(context: Context) {
            val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val dialog = Dialog(context)
            val dialogBinding =
                lazy(mode = LazyThreadSafetyMode.NONE) {
                    DialogMirroringInstructionBinding.inflate(layoutInflater)
                }
            dialog.setCancelable(false)
            dialog.setContentView(dialogBinding.value.root)
            dialog.window!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            val insetValue = 16
            val insetDrawable = InsetDrawable(colorDrawable, insetValue)
            dialog.window!!.setBackgroundDrawable(insetDrawable)
            dialogBinding.value.okBtn.setOnClickListener { view: View? ->
                AnalyticsLogger.logEvent("SM_info_Cancel_Clk")
                dialog.dismiss()
            }
            dialog.show()


        }

        /**
         * Read once, when the companion object is first initialised. Later preference changes are
         * not seen unless this field is reassigned. An empty string means no number.
         */
        var whatsAppNumber: String? = AppPreferences.getInstance().getString("Techinal_Support_WA_Number", "")
        /**
         * An empty value here counts as "not installed" in showSupportDialog.
         */
        var whatAppPack: String = ""

        /**
         * Offers a support report. Send picks one of three outcomes, and every outcome logs and
         * dismisses.
         */
        fun showSupportDialog(context: Context) {

            val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val dialogBinding = DialogSupportBinding.inflate(layoutInflater)
            val dialog = Dialog(context)
            dialog.setCancelable(false)
            dialog.setContentView(dialogBinding.root)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            // The inset is 50 px on the left and right only, with no vertical inset.
            val insetDrawable = InsetDrawable(colorDrawable, 50, 0, 50, 0)
            dialog.window!!.setBackgroundDrawable(insetDrawable)

            dialogBinding.cancel.setOnClickListener {
                AnalyticsLogger.logEvent("Support_Dialog_Close_Clicked")
                dialog.dismiss()
            }
            AnalyticsLogger.logEvent("SupportDialogShown")
            dialogBinding.send.setOnClickListener {
                // The number is checked before the package, so a missing number hides a missing
                // app. Only when both are present does it hand off to the chat.
                if (whatsAppNumber == "")
                {
                    AnalyticsLogger.logEvent("Whatsapp_Number_Not_Fetched")
                    Toast.makeText(context, "Report sent", Toast.LENGTH_SHORT).show()
                }
                else if (whatAppPack == "")
                {
                    AnalyticsLogger.logEvent("Whatsapp_Not_Installed")
                    Toast.makeText(context, "Sorry you do not have whatsapp installed", Toast.LENGTH_SHORT).show()
                }
                else {
                    sendUserToWhatsApp(context)
                }

                AnalyticsLogger.logEvent("Support_Dialog_Send_Report_Clicked")
                dialog.dismiss()
            }

            dialog.show()
        }
        /**
         * Opens a chat to whatsAppNumber through the package in whatAppPack, prefilled with device
         * name, country and Wi-Fi status. If no activity resolves, it silently does nothing.
         */
        fun sendUserToWhatsApp(context: Context) {
            val pm: PackageManager = context.getPackageManager()
            val intent = Intent(Intent.ACTION_VIEW)
            var url = ""
            val country = Util.getCountry(context)

            val deviceName = Util.getDeviceName()
            var WifiStatus = "Not Connected"
            // The status comes from isWifiAvailable, so on pre-Q devices any connected network
            // reports "Connected".
            if (isWifiAvailable(context)) {
                WifiStatus = "Connected"
            }
            try {
                val queryc =
                    "Hi Team! I have got issue in connection and I don't know how to resolve it or what is causing it.\nbelow is my device details\nDevice: $deviceName\nCountry: $country\nWifi Status: $WifiStatus\n"
                // URLEncoder uses form encoding, so spaces become "+" and newlines become "%0A" in
                // the text parameter.
                url = "https://api.whatsapp.com/send?phone=$whatsAppNumber" + "&text=" + URLEncoder.encode(
                    queryc,
                    "UTF-8"
                )
                // Setting the package limits intent resolution to that one app. A null result from
                // resolveActivity skips the launch with no message to the user.
                intent.setPackage(whatAppPack)
                intent.setData(Uri.parse(url))
                if (intent.resolveActivity(pm) != null) {
                    context.startActivity(intent)
                    AnalyticsLogger.logEvent("WA_Chat_Started")
                }
            } catch (e: Exception) {
                // Failures are printed and swallowed, so the caller never learns that the chat did
                // not open.
                e.printStackTrace()
            }
        }


        /**
         * Prompts the user about missing Wi-Fi. Continue reports true and the other button reports
         * false. Because the dialog is cancelable, back or an outside tap closes it without
         * calling event at all.
         */
        fun showWifiConnectionDialog(
            context: Context, event: (Boolean) -> Unit
        ) {

            AnalyticsLogger.logEvent("No_wifi_dialog_shown")
            val dialog = Dialog(context)

            val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val dialogBinding = DialogWifiConnectionBinding.inflate(layoutInflater)

            dialog.setContentView(dialogBinding.root)
            dialog.setCancelable(true)
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            val insetValue = 16
            val insetDrawable = InsetDrawable(colorDrawable, insetValue)
            dialog.window!!.setBackgroundDrawable(insetDrawable)
            dialog.window!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            dialogBinding.btnContinue1.setOnClickListener { v: View? ->
                AnalyticsLogger.logEvent("Connect_Wifi_Clicked")
                event.invoke(true)
                dialog.dismiss()
            }
            dialogBinding.btnNoUn.setOnClickListener { v: View? ->
                event.invoke(false)
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
