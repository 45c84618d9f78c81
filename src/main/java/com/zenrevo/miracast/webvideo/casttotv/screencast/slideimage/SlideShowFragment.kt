/*
 * Runs a timed image slideshow that pages a ViewPager through the shared media selection and casts
 * each image through the host MainActivity. One main-thread Handler runnable drives the loop:
 * slideImages schedules the first pass, each cast callback advances currentPage and schedules the
 * next pass, and onStop and onStart cancel and restart it. The slideshowEnded flag and a lifecycle
 * check keep late cast callbacks from queuing more work. endIt clears pending callbacks and asks
 * the user whether to end the slideshow. Helpers at the end turn the Wi-Fi integer address into
 * dotted text.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage

import adapters.SlideShowAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.connectsdk.service.sessions.LaunchSession
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import databinding.FragmentSlideShowBinding
import helpers.PrefHelper
import model.MediaFileItem
import prefs.SharedPrefManager
import app.mediacontainer.MediaSharedViewModel
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Timer

class SlideShowFragment  : Fragment()  {

    /**
     * Scoped to the activity, so a selection made on another screen is visible here.
     */
    private val mediaSharedViewModel: MediaSharedViewModel by activityViewModels()
    /**
     * Rebound to the view model's list in onCreateView, so both refer to the same list object.
     */
    var list = ArrayList<MediaFileItem>()
    lateinit var dialog: Dialog

    var timer: Timer? = null
    var launchSession:LaunchSession? =null

    /**
     * Index of the image to cast next; it wraps modulo list.size.
     */
    var currentPage = 0
    /**
     * The single pending loop step; null means nothing is scheduled, which onStart relies on.
     */
    private var slideRunnable: Runnable? = null
    /**
     * Set only when the user confirms ending; both the cast callback and onStart check it.
     */
    private var slideshowEnded = false

    /**
     * Bound to the main looper, so casting and ViewPager updates run on the UI thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val DELAY_MS = 2000L
    private val PERIOD_MS = 3000L

    /**
     * Delays before the first cast, after a successful cast, and after a failed one.
     */
    private val INITIAL_DELAY_MS = 2000L
    private val SUCCESS_PERIOD_MS = 3000L
    private val ERROR_RETRY_MS = 4000L


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentSlideShowBinding.inflate(inflater, container, false)
        // The shared selection is used only when an arguments bundle exists; otherwise the list
        // stays empty and slideImages schedules nothing.
        if (arguments != null) {
            list.clear()
            list = mediaSharedViewModel.selectedMediaPaths
        }
        Log.d("selectedImages", "onCreateView: " + list.size)
        val adapter = SlideShowAdapter(requireActivity(), list)
        binding.viewPager.adapter = adapter

        launchSession =  (requireActivity() as MainActivity).launchSession
        // The status reflects the connection only as it was when the view was created.
        if (DiscoveryUtils.connectableDevice.isConnected) {
            binding.castStatusText.text = "Connected"
            binding.castStatusText.setTextColor(Color.parseColor("#FF1F7500"))
            binding.castIcon.setImageResource(R.drawable.connected)
            binding.castIcon.setColorFilter(Color.parseColor("#FF1F7500"))
        } else {
            binding.castStatusText.text = "Connect"
            binding.castIcon.setImageResource(R.drawable.ic_cast)
        }

        // Both the status area and the back icon open the end-confirmation dialog.
        binding.castStatusLayout.setOnClickListener { endIt() }
        binding.backIcon.setOnClickListener { endIt() }

        binding.castButton.setOnClickListener {
            (requireActivity() as MainActivity).showConnectionDialog { }
        }
        slideImages()
        return binding.root
    }

    private fun castCurrentAndQueueNext() {

        // This also prevents the modulo by zero in the callbacks below.
        if (list.isEmpty()) return

        Log.d("CastImageDebug", "castCurrentAndQueueNext: " + list.size + " && " + currentPage)

        /* Start exactly one fresh serving, then queue the next run only after terminal outcome */
        if (currentPage >= list.size) currentPage = 0

        // If the list has shrunk, currentPage was reset to 0 just above, so this index is in
        // range.
        val currentImagePath = list[currentPage].path
        binding.viewPager.setCurrentItem(currentPage, true)

        (requireActivity() as MainActivity).castImage(
            currentImagePath,
            binding.castButton
        ) { result ->
            if (slideshowEnded || !isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@castImage
            // With 3 images, a result for page 2 sets currentPage to (2+1)%3 = 0. The next step
            // then runs after 3000 ms on success or 4000 ms on error.
            when (result) {
                is CastResult.Success -> {

                    /* Move to next page and schedule after SUCCESS_PERIOD_MS */
                    currentPage = (currentPage + 1) % list.size
                    scheduleNext(SUCCESS_PERIOD_MS)
                }

                is CastResult.Error -> {

                    Log.e("Slideshow", "Cast failed: ${result.message}")
                    /* Even on failure, move to next */
                    currentPage = (currentPage + 1) % list.size
                    scheduleNext(ERROR_RETRY_MS)
                }
            }
        }
    }

    private fun slideImages() {
        if (list.isEmpty()) return
        if (isAdded) {
            // Stores the "isSlideShow" flag only while the fragment is attached.
            PrefHelper.putBoolean(
                SharedPrefManager.sharedPreferences,
                "isSlideShow",
                true
            )
        }

        scheduleNext(INITIAL_DELAY_MS)
    }

    /**
     * Removing the previous runnable first keeps at most one step pending on this handler.
     */
    private fun scheduleNext(delayMs: Long) {
        slideRunnable?.let { handler.removeCallbacks(it) }
        slideRunnable = Runnable { castCurrentAndQueueNext() }
        handler.postDelayed(slideRunnable!!, delayMs)
    }

    override fun onStart() {
        super.onStart()
        // On the first start slideImages has already scheduled a step, so no duplicate is added.
        // This only restarts a loop that onStop has cleared.
        if (slideRunnable == null && !slideshowEnded && list.isNotEmpty()) {
            scheduleNext(INITIAL_DELAY_MS)
        }
    }

    override fun onStop() {
        super.onStop()

        // A cast already in progress can still call back, but its lifecycle check stops it from
        // rescheduling while the fragment is stopped.
        slideRunnable?.let { handler.removeCallbacks(it) }
        slideRunnable = null
    }

    private fun endIt() {

        slideRunnable?.let { handler.removeCallbacks(it) }
        // A null token clears every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        // Without a MainActivity context no dialog is shown, but the loop has already been
        // cancelled.
        val activity = context as? MainActivity ?: return
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.endposter)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val btnCancel = findViewById<MaterialButton>(R.id.btn_off)
            val btnYes = findViewById<MaterialButton>(R.id.btn_on)

            // The btn_off button ends the slideshow for good and recreates the activity.
            btnCancel.setOnClickListener {
                slideshowEnded = true
                dismiss()
                activity.recreate()

            }

            // The btn_on button only closes the dialog and does not schedule a new step.
            btnYes.setOnClickListener {
                dismiss()
            }
            show()
        }
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and reassigned on each
         * onCreateView.
         */
        lateinit var binding: FragmentSlideShowBinding

        fun newInstance() =
            SlideShowFragment()
    }

    // ---------- IP Helpers ----------
    fun findIPAddress(context: Context): String? {
        val wifiManager: WifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var ip: String? = null
        try {
            if (wifiManager.connectionInfo != null) {
                val wifiInfo = wifiManager.connectionInfo
                // WifiInfo gives the IPv4 address as an int with its first octet in the low byte.
                // The little-endian buffer below turns 0x0100A8C0 into bytes C0 A8 00 01, which
                // gives 192.168.0.1.
                val ipAddress = wifiInfo.ipAddress
                ip = InetAddress.getByAddress(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipAddress).array()
                ).hostAddress
            }
        } catch (e: Exception) {
            // On failure, ip stays null.
            e.printStackTrace()
        }
        return ip
    }

    /**
     * Returns "false" when the fragment is not attached, "null" when the lookup found nothing, and
     * the dotted address otherwise.
     */
    fun getDeviceIPAddress(): String {
        var ipAddress = "false"
        if (isAdded) {
            val ctx: Context = requireContext()
            // A null result becomes the text "null", which the next check tests for.
            ipAddress = findIPAddress(ctx).toString()
            if (ipAddress == "null") {
                Toast.makeText(
                    requireActivity(),
                    "Connect to a wifi device or hotspot",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            Log.d("IpAddress", "getDeviceIPAddress: $ipAddress")
        } else {
            Log.d("Chaapiii", "getDeviceIPAddress: nothing")
        }
        return ipAddress
    }


}
