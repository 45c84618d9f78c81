/*
 * Shows the screen-mirroring page: it reconfigures MainActivity's shared toolbar and drawer, loads
 * an ad into the layout, and wires two buttons to system screens. onCreateView must inflate the
 * binding first, because the launcher callbacks and click handlers later read it. A
 * MirrorRefreshTask is then posted on the main looper, and the connect button goes through
 * MirrorClickHandler to openValtaRaSettings. That method opens either the Wi-Fi panel or the cast
 * settings screen, depending on SupportChecker.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.MirrorClickHandler
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.MirrorRefreshTask
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.WifiClickHandler
import databinding.FragmentScreenMirrorBinding
import kamai.app.ads.AdManager
import kamai.app.ads.SupportChecker

class ValtaRa : Fragment() {
    lateinit var myBinding: FragmentScreenMirrorBinding
    private lateinit var mediaProjectionManager: MediaProjectionManager
    /**
     * Set to true when the cast settings screen is launched, and set again when it returns with
     * result code 0.
     */
    private  var castSettingsOpened = false
    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires. The
     * result callback is empty.
     */
    private val wifiSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
    companion object{
        const val DEFAULT_REQUEST_CODE = 0
    }
    private var castSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {result ->

            if (result.resultCode == DEFAULT_REQUEST_CODE) {
                myBinding.connectAnim.isEnabled = false
                myBinding.mediaConnectAnim.isEnabled = false
                castSettingsOpened = true
            }
        }
    private val mediaProjectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK || result.data == null) {
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        myBinding = FragmentScreenMirrorBinding.inflate(inflater, container, false)
         // Each !! throws if MainActivity has not yet set these static views, so this fragment can
         // only be shown after they exist.
         MainActivity.mirror!!.visibility=View.GONE
        MainActivity.backbtn!!.visibility=View.VISIBLE
        MainActivity.searchbtn!!.visibility=View.VISIBLE
        MainActivity.otherbtn!!.visibility=View.GONE
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
       MainActivity.titleView().text = "Screen Mirroring"
        AdManager.loadAd(
            requireActivity(),
            myBinding.adFrameLayout,
            "ValtaRa"
        )
        val handler = Handler(Looper.getMainLooper())
        // With a 0 ms delay, the task runs on a later main-thread pass, after this view has been
        // returned. It receives the handler along with this fragment.
        handler.postDelayed(MirrorRefreshTask(handler,this), 0)
        myBinding.connectAnim.setOnClickListener(MirrorClickHandler(this) {
            openValtaRaSettings()
        }
        )
        mediaProjectionManager = requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val button = this.myBinding.mediaConnectAnim
        val wifiClickHandler1 = WifiClickHandler(this)
        button.setOnClickListener(wifiClickHandler1)
        return this.myBinding.root
    }

    fun openValtaRaSettings() {
        // On devices without cast support, the Wi-Fi panel opens instead. If no activity handles
        // it, the failure is only logged and the user sees nothing.
        if (!SupportChecker.isCastSupported(requireContext())) {
            try {
                val softapSettingsIntent = Intent("android.settings.panel.action.WIFI")
                wifiSettingsLauncher.launch(softapSettingsIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()

            }
        } else {
            try {
                val intent = Intent("android.settings.CAST_SETTINGS")
                castSettingsLauncher.launch(intent)
                castSettingsOpened = true
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Device not supported", Toast.LENGTH_LONG).show()
            }
        }
    }
}
