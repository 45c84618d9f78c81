/*
 * Runs a screen-mirroring screen: it wires its buttons to analytics events, interstitial ads,
 * navigation and the system screen-capture consent flow, and builds its own device, search and
 * feedback dialogs. The view binding and MediaProjectionManager are set while the view is created,
 * in onCreateView and setListener, before any click handler can use them. The device button opens
 * a devices dialog that reads the shared viewModel.items flow. Confirming that dialog either shows
 * an ad, or shows a timed search dialog and then the devices dialog again. startCasting and the
 * Wi-Fi panel result can call each other, so casting resumes once Wi-Fi connects.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing

import actions.AdClosedAction
import app.ui.adapter.DeviceListAdapter
import app.ads4.AdServices
import analytics.AnalyticsLogger
import app.appopen.AdCache
import app.core.DispatchHolder
import app.binding.DevicesFoundDialogBinding
import app.binding.FrameBinding
import app.binding.ValtaRaBinding
import kotlinx.coroutines.flow.StateFlow
import model.ConnectableDeviceInfo
import views.ViewLookup
import navigation.NavigationHelper
import prefs.AppPreferences
import app.valtara.ads.AdFlowCollector
import app.valtara.ads.AppOpenLoader
import app.valtara.ads.CastSettingAdObserver
import app.valtara.ads.DelayedDialogDismisser
import app.valtara.ads.MainViewModelLoader
import app.valtara.ads.ValtaRaAdListener
import tasks.DelayedTask
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NsdHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.NotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ValtaRa : Fragment(), CastStateListener {
    /**
     * Registered in a property initializer, so it is created before the fragment reaches a started
     * state, which AndroidX requires for registerForActivityResult.
     */
    private val getWifiResults =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {//handling wifi setting result
            val data: Intent? = it.data
            Log.d("mydata", "Data is: $data")
            // A RESULT_OK outcome only logs the data. It does not move on to cast settings.
            if (it.resultCode == Activity.RESULT_OK) {

                Log.d("mydata", "Data is: $data")
            } else {
                // When the Wi-Fi panel returns without RESULT_OK, casting is retried only if
                // Wi-Fi is now connected, so cast settings open; otherwise nothing is reopened.
                if ((activity as MainActivity).isWifiConnected()) {
                    startCasting()
                }
            }
        }
    /**
     * The result of the cast-settings screen is ignored. Only the launch itself matters, and
     * startCasting records it in isCastingSettingOpen.
     */
    private var getResults =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {  }
    /**
     * Receives the screen-capture consent result. On success it turns the result code and data
     * into the MediaProjection kept in mediaProjection.
     */
    val startMediaProjection =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // On a RESULT_OK outcome it.data is asserted non-null, so an OK result without data
                // throws here instead of silently skipping the projection.
                val intent = it.data!!
                // mediaProjectionManager is already set here, because this launcher is only
                // started from connectClick, and that handler is set after setListener assigns the
                // manager.
                mediaProjection =
                    mediaProjectionManager.getMediaProjection(it.resultCode, intent)

                Toast.makeText(requireContext(), "Recording Started", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Recording Not Started", Toast.LENGTH_SHORT).show()
            }
        }
    /**
     * Assigned by each showFeedBackDialog call. The three feedback click handlers dismiss
     * whichever dialog was built last.
     */
    lateinit var dialogInstructions: Dialog
    private var mediaProjection: MediaProjection? = null
    private lateinit var mediaProjectionManager: MediaProjectionManager
    /**
     * Set in onCreateView before anything else reads it. setLayout guards its reads only with
     * isAdded.
     */
    lateinit var myBinding: ValtaRaBinding
    /**
     * Becomes true only when the cast-settings launch returns without throwing, so a failed launch
     * leaves it false.
     */
    var isCastingSettingOpen = false
    private var showDialogAfterAppOpenDismiss = false


    /**
     * The binding is stored in myBinding first, because setListener and the loaders launched here
     * all go through that field.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = ValtaRaBinding.inflate(inflater, container, false)
        myBinding = binding
        // Launched in the view lifecycle scope, so the loader coroutine is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch { MainViewModelLoader(this@ValtaRa).load() }
        // The click is routed through onItemClick, which picks its action by view id.
        myBinding.btnAudioFlilel.setOnClickListener { view ->
            onItemClick(view)
        }
        setListener()
        // This uses the view's lifecycleScope, so the collector is cancelled when the view is
        // destroyed. A new one is launched each time the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            AdFlowCollector(ValtaRa::class.simpleName.toString(), this@ValtaRa).collectFlow()
        }
        // A new NsdHelper is created, and discovery started, every time the view is created.
        NsdHelper(requireActivity()).discoverServices()
        return myBinding.root
    }

    /**
     * Logs the screen, starts the app-open loader in the view scope, then binds the back, help and
     * premium buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenView("Main_SM_Scr")
        AnalyticsLogger.logEvent("Main_SM_Scr")

        viewLifecycleOwner.lifecycleScope.launch { AppOpenLoader(this@ValtaRa).load() }
        myBinding.backButton.setOnClickListener {
            backClick()
        }

        myBinding.helpButton.setOnClickListener {
            helpClick()
        }

        myBinding.premiumButton.setOnClickListener {
            premiumClick()
        }
        // System back and the on-screen back button both end in handleBackPress, so both show the
        // same tagged interstitial.
        NavigationHelper.setOnBackPressed(this) {
            onMirrorBackClick()
        }

    }

    /**
     * Suspends while it collects AdCache.events and passes each event to a fresh
     * CastSettingAdObserver. It must be called from a coroutine and returns only when collection
     * ends or that coroutine is cancelled.
     */
    suspend fun appOpen() {
        AdCache.events.collect { CastSettingAdObserver(this).invoke(it) }
    }

    /**
     * Uses the fragment's lifecycleScope rather than the view's, so this collector outlives view
     * recreation until the fragment itself is destroyed.
     */
    fun observeAppOpenAds(tag: String) {
        lifecycleScope.launch { AdFlowCollector(tag, this@ValtaRa).collectFlow() }
    }

    /**
     * Loads the native ad into its container, schedules DelayedTask, binds the progress and mirror
     * buttons, and fetches the MediaProjectionManager that connectClick needs.
     */
    private fun setListener() {
        NativeAdsHelper.loadAndShowNativeAd(
            requireActivity(),
            "SM_Scr",
            myBinding.nativeAdContainer,
            this
        )
        val handler = Handler(Looper.getMainLooper())
        // A zero delay still posts the task, so it runs on a later pass of the main looper, after
        // onCreateView has returned.
        handler.postDelayed(DelayedTask(15, handler, this), 0)

        // This is the progress view in the fragment's own layout, not the one in the search
        // dialog.
        myBinding.lottieProgress.setOnClickListener {
            cancelClick()
        }

        mediaProjectionManager =
            requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        myBinding.mirrorButton.setOnClickListener {
            connectClick()
        }


    }

    /**
     * Logs the tap and shows the interstitial tagged "History_Back". What follows the ad is left
     * to DispatchHolder.
     */
    private fun cancelClick() {
        AnalyticsLogger.logEvent("SM_Cnctbtn_Clk")
        AdServices.interstitialAdManager.showAdForTag(
            requireActivity(),
            "History_Back",
            DispatchHolder(this, 12)
        )
    }

    /**
     * Starts the consent screen and then starts the foreground notification service right away.
     * The service is started without waiting for the consent result, so it starts whatever the
     * user chooses.
     */
    private fun connectClick() {
        val mediaProjectionIntent: Intent =
            mediaProjectionManager.createScreenCaptureIntent()
        startMediaProjection.launch(mediaProjectionIntent)

        val serviceIntent = Intent(requireContext(), NotificationService::class.java)
        ContextCompat.startForegroundService(requireContext(), serviceIntent)
    }

    private fun helpClick() {
        AnalyticsLogger.logEvent("SM_help_Clk")
        DialogUtil.showMirroringInstructionDialog(requireActivity())
    }

    /**
     * Navigates to the benefits destination with no arguments and no navigation options.
     */
    private fun premiumClick() {
        AnalyticsLogger.logEvent("SM_Prem_Clk")
        NavigationHelper.navController(this).navigate(
            R.id.splashScreenBenefitsDialogFragment,
            null,
            null
        )
    }

    /**
     * Only the audio button's id is handled. Any other view passed in is ignored.
     */
    private fun onItemClick(v: View) {
        when (v.id) {
            R.id.btn_audio_flilel -> {
                // The StateFlow itself is passed, not a snapshot, so the dialog reads the device
                // list at the moment it shows and again when confirm is tapped.
                showDevicesFoundDialog(
                    requireActivity(),
                    (activity as MainActivity).viewModel.items,
                    devicesDialogPositiveActionCallback(),
                    devicesDialogDismissListener()
                )

            }

        }
    }

    /**
     * The returned lambda receives true when the device list was non-empty at confirm time, and
     * forwards it to onItemClickToggle.
     */
    private fun devicesDialogPositiveActionCallback(): (Boolean) -> Unit {
        return { isFound -> onItemClickToggle(isFound) }
    }

    /**
     * Dismissing the first devices dialog triggers nothing further.
     */
    private fun devicesDialogDismissListener(): () -> Unit {
        return {}
    }

    private fun backClick() {
        handleBackPress()
    }

    private fun onMirrorBackClick() {
        handleBackPress()
    }

    // Devices found: show an ad first; otherwise search again and show the result.
    private fun onItemClickToggle(isFound: Boolean) {
        // Example: with zero devices, the search dialog shows; when DelayedDialogDismisser
        // finishes, onItemClickCallback reopens the devices dialog with no-op callbacks, so the
        // loop stops after one search.
        if (isFound) {
            AdServices.interstitialAdManager.showAdForTag(
                requireActivity(),
                "audio_play_cancel",
                AdClosedAction(this, 9)

            )
        } else {
            showSearchDevicesDialog(requireActivity()) { onItemClickCallback() }
        }
    }

    /**
     * Shared by both back paths. ValtaRaAdListener decides what happens after the
     * "Screen_Mirror_Back" ad.
     */
    private fun handleBackPress() {
        AdServices.interstitialAdManager.showAdForTag(
            requireActivity(),
            "Screen_Mirror_Back",
            ValtaRaAdListener(this)
        )

    }

    /**
     * Reopens the devices dialog after a search. Both callbacks passed here do nothing, so
     * confirming this dialog only dismisses it.
     */
    private fun onItemClickCallback() {
        showDevicesFoundDialog(
            requireActivity(),
            (activity as MainActivity).viewModel.items,
            darkBorderCallback(),
            darkBackMirror()
        )
    }

    private fun darkBackMirror(): () -> Unit {
        return {}
    }

    private fun darkBorderCallback(): (Boolean) -> Unit {
        return {}
    }

    /**
     * With Wi-Fi connected, it opens cast settings and any exception becomes a toast. Without
     * Wi-Fi, it opens the Wi-Fi panel, whose result can call this method again. There only
     * ActivityNotFoundException is caught; any other exception propagates.
     */
    fun startCasting() {
        // The cast throws if the fragment is detached or hosted by a different activity type.
        if ((activity as MainActivity).isWifiConnected()) {
            try {
                val intent = Intent(Settings.ACTION_CAST_SETTINGS)
                getResults.launch(intent)
                isCastingSettingOpen = true
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Device not supported", Toast.LENGTH_LONG).show()
            }
        } else {
            try {
                val intent = Intent(Settings.Panel.ACTION_WIFI)
                getWifiResults.launch(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cast state changes are received but ignored.
     */
    override fun onCastStateChanged(newState: Int) {
    }

    /**
     * The isAdded check matters because requireActivity throws when the fragment is not attached.
     * When it is not attached, the icon is left unchanged.
     */
    fun setLayout() {
        if (isAdded) {
            if ((requireActivity() as MainActivity).isWifiConnected()) {
                myBinding.wifiStatusIcon.setImageResource(R.drawable.ic_wifi_green)
            } else {
                myBinding.wifiStatusIcon.setImageResource(R.drawable.ic_no_wifi_red)
            }
        }
    }

    /**
     * Builds a cancelable, full-width dialog around a manually bound layout. Confirm calls
     * onConfirm before dismissing, and dismissing, by any route, then calls onDismiss.
     */
    private fun showDevicesFoundDialog(
        activity: Activity, devices: StateFlow<List<ConnectableDeviceInfo>>, onConfirm: (Boolean) -> Unit, onDismiss: () -> Unit
    ) {
        val dialog = Dialog(activity)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The lazy binding is first read by setContentView on the next line, so inflation happens
        // right away.
        val binding by lazy { inflateDevicesFoundBinding(inflater) }
        dialog.setContentView(binding.root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val deviceListAdapter = DeviceListAdapter(devices)
        val showListener = DialogInterface.OnShowListener {
            onDevicesDialogShow(devices, binding)
        }
        // The layout manager is built from the fragment's context, not from the activity
        // parameter.
        binding.deviceRv.setLayoutManager(LinearLayoutManager(context))
        binding.deviceRv.setAdapter(deviceListAdapter)
        binding.text1.setOnClickListener { dismissDialogOnClick(dialog) }
        binding.btnConfirm.setOnClickListener {
            onDevicesConfirmClick(devices, onConfirm, dialog)
        }
        dialog.setOnShowListener(showListener)
        dialog.setOnDismissListener {
            onDevicesDialogDismiss(onDismiss)
        }
        dialog.show()
        // Runs after show so the window's decor exists. It clears the decor background, so only
        // the dialog layout draws.
        dialog.window?.decorView?.setBackgroundResource(0)
    }

    /**
     * Reads devices.value once, when the dialog is shown. Example: an empty list sets txtSelectOne
     * to devices_not_found and text2 to oops and shows text3; a list of two hides text3.
     */
    private fun onDevicesDialogShow(
        devices: StateFlow<List<ConnectableDeviceInfo>>,
        binding: DevicesFoundDialogBinding
    ) {
        if (devices.value.isEmpty()) {
            var text = getString(R.string.devices_not_found)
            binding.txtSelectOne.setText(text)
            binding.text3.setVisibility(View.VISIBLE)
            text = getString(R.string.oops)
            binding.text2.setText(text)
        } else {

            binding.text3.setVisibility(View.GONE)
            var text = getString(R.string.devices_found)
            binding.txtSelectOne.setText(text)
            text = getString(R.string.no_devices_found)
            binding.text2.setText(text)
        }
    }

    private fun dismissDialogOnClick(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun onDevicesConfirmClick(
        devices: StateFlow<List<ConnectableDeviceInfo>>,
        callback: (Boolean) -> Unit,
        dialog: Dialog
    ) {
        // Example: three devices give callback(true); an empty list gives callback(false). The
        // callback runs while the dialog is still showing.
        callback.invoke(!devices.value.isEmpty())
        dialog.dismiss()
    }

    private fun onDevicesDialogDismiss(dismissCallback: () -> Unit) {
        dismissCallback.invoke()
    }

    /**
     * Looks up six required views in a fixed order. i holds the id currently being looked up, so
     * the exception names the first missing one; if deviceRv is absent, the message carries
     * deviceRv's resource name. A root that is not a ConstraintLayout throws ClassCastException.
     */
    private fun inflateDevicesFoundBinding(inflater: LayoutInflater): DevicesFoundDialogBinding {

        // Inflated with no parent, so the root's own layout params are not applied. The dialog's
        // setLayout call sets the window size instead.
        val view = inflater.inflate(R.layout.devices_found_dialog, null, false)
        var i = R.id.btn_Confirm
        val btnConfirm = ViewLookup.findChildViewById(R.id.btn_Confirm, view) as MaterialCardView?
        return if (btnConfirm != null) {
            i = R.id.deviceRv
            val deviceRv = ViewLookup.findChildViewById(R.id.deviceRv, view) as RecyclerView?
            if (deviceRv != null) {
                i = R.id.text1
                val text1 = ViewLookup.findChildViewById(R.id.text1, view) as TextView?
                if (text1 != null) {
                    i = R.id.text2
                    val text2 = ViewLookup.findChildViewById(R.id.text2, view) as TextView?
                    if (text2 != null) {
                        i = R.id.text3
                        val text3 = ViewLookup.findChildViewById(R.id.text3, view) as TextView?
                        if (text3 != null) {
                            i = R.id.txtSelectOne
                            val txtSelectOne = ViewLookup.findChildViewById(R.id.txtSelectOne, view) as TextView?
                            if (txtSelectOne != null) {
                                DevicesFoundDialogBinding(
                                    view as ConstraintLayout,
                                    btnConfirm,
                                    deviceRv,
                                    text1,
                                    text2,
                                    text3,
                                    txtSelectOne
                                )
                            } else {
                                val resourceName = view.resources.getResourceName(i)
                                throw NullPointerException("Missing required view with ID: $resourceName")
                            }
                        } else {
                            val resourceName = view.resources.getResourceName(i)
                            throw NullPointerException("Missing required view with ID: $resourceName")
                        }
                    } else {
                        val resourceName = view.resources.getResourceName(i)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                } else {
                    val resourceName = view.resources.getResourceName(i)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            } else {
                val resourceName = view.resources.getResourceName(i)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        } else {
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Checks seven views the same way. txtTitle1 and txtTitle3 are only checked for presence and
     * are not used afterwards. The dialog is not cancelable, so only the three click handlers
     * close it, and every call replaces dialogInstructions.
     */
    fun showFeedBackDialog(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflate: View = layoutInflater.inflate(R.layout.feedback_dialog_instruction, null, false)
        var i = R.id.noBtn
        val btnCancel = ViewLookup.findChildViewById(R.id.noBtn, inflate) as ImageView?
        if (btnCancel != null) {
            i = R.id.popup_inner_Ly
            val linearLayout = ViewLookup.findChildViewById(R.id.popup_inner_Ly, inflate) as ConstraintLayout?
            if (linearLayout != null) {
                i = R.id.txtTitle
                val txtTitle = ViewLookup.findChildViewById(R.id.txtTitle, inflate) as TextView?
                if (txtTitle != null) {
                    i = R.id.txtTitle1
                    if (ViewLookup.findChildViewById(R.id.txtTitle1, inflate) as TextView? != null) {
                        i = R.id.txtTitle3
                        if (ViewLookup.findChildViewById(R.id.txtTitle3, inflate) as MaterialTextView? != null) {
                            i = R.id.yesBtn
                            val btnConfirm = ViewLookup.findChildViewById(R.id.yesBtn, inflate) as TextView?
                            if (btnConfirm != null) {
                                val binding = inflate as CardView

                                dialogInstructions = Dialog(context)
                                dialogInstructions.setCancelable(false)
                                dialogInstructions.setContentView(binding)
                                dialogInstructions.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                // The inset adds a 16 px transparent margin on every side of the
                                // window content.
                                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                                val insetDrawable = InsetDrawable(colorDrawable, 16)
                                dialogInstructions.window!!.setBackgroundDrawable(insetDrawable)
                                val packageName: String
                                // The first package is checked first. The second is tried only
                                // when the first is not installed, and if neither is installed the
                                // value becomes an empty string.
                                packageName =
                                    if (DialogUtil.isAppInstalled(context, "com.whatsapp")) {
                                        "com.whatsapp"
                                    } else {
                                        if (DialogUtil.isAppInstalled(
                                                context,
                                                "com.whatsapp.w4b"
                                            )
                                        ) {
                                            "com.whatsapp.w4b"
                                        } else {
                                            ""
                                        }
                                    }
                                // The result is stored on DialogUtil instead of being returned,
                                // for code outside this method to read.
                                DialogUtil.whatAppPack = packageName

                                btnCancel.setOnClickListener {
                                    feedbackNoClick()
                                }
                                // The "FBV" event is logged when the dialog is built, just before
                                // it is shown.
                                AnalyticsLogger.logEvent("FBV")
                                btnConfirm.setOnClickListener {
                                    feedbackYesClick()
                                }
                                txtTitle.setOnClickListener {
                                    feedbackSupportClick(context)
                                }

                                dialogInstructions.show()
                                // The return skips the trailing throw, which every failed lookup
                                // except yesBtn's falls through to.
                                return

                            } else {
                                val resourceName = inflate.resources.getResourceName(i)
                                throw NullPointerException("Missing required view with ID: $resourceName")
                            }
                        }
                    }
                }
            }
        }
        // Reached when the noBtn, popup_inner_Ly, txtTitle, txtTitle1 or txtTitle3 lookup fails. i
        // still holds the id that failed.
        val resourceName = inflate.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun feedbackNoClick() {
        dialogInstructions.dismiss()
    }

    /**
     * Logs "FBY" and closes the dialog without any other action.
     */
    private fun feedbackYesClick() {
        AnalyticsLogger.logEvent("FBY")
        dialogInstructions.dismiss()
    }

    /**
     * Example: with the preference unset, the default "on" shows the support dialog; a stored
     * "off" skips it. The feedback dialog is dismissed either way.
     */
    private fun feedbackSupportClick(context: Context) {
        AnalyticsLogger.logEvent("FBN")
        if (AppPreferences.getInstance()
                .getString(AdDataFill.TECHNICAL_SUPPORT_DIALOG, "on") == "on"
        ) {
            DialogUtil.showSupportDialog(context)
        }
        dialogInstructions.dismiss()
    }

    /**
     * Shows a cancelable, full-width waiting dialog. DelayedDialogDismisser decides when
     * onSearchFinished runs.
     */
    private fun showSearchDevicesDialog(activity: Activity, onSearchFinished: () -> Unit) {
        val dialog = Dialog(activity)
        val inflater = activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val searchBinding by lazy { inflateSearchDevicesBinding(inflater) }
        dialog.setContentView(searchBinding.root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The coroutine runs in a new Main scope that is not tied to the fragment or view
        // lifecycle, so leaving the screen does not cancel it. Dispatchers.Main posts its start,
        // so the dialog is shown before it begins.
        CoroutineScope(Dispatchers.Main).launch {
            DelayedDialogDismisser(onSearchFinished, dialog).dismissAfterDelay()
        }
        dialog.show()
        dialog.window?.decorView?.setBackgroundResource(0)
    }

    /**
     * Only lottie_progress is required. If it is present, FrameBinding receives just the root,
     * which must be a ConstraintLayout or the cast throws.
     */
    private fun inflateSearchDevicesBinding(inflater: LayoutInflater): FrameBinding {
        val view = inflater.inflate(R.layout.search_devices_dialog, null, false)
        val i = R.id.lottie_progress
        val lottieProgress = ViewLookup.findChildViewById(R.id.lottie_progress, view) as LottieAnimationView?
        return if (lottieProgress != null) {
            FrameBinding(view as ConstraintLayout)
        } else {
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

}
