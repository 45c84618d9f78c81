/*
 * Shows one media category's folders in a grid, lets the user select items, and sends picked items
 * to a cast device or to other screens. The category string from the arguments picks the branch in
 * onItemClick and the grid's span count, and setLayoutManager builds a fresh ImagesFolderAdapter
 * whenever folders load or the shared mediaItems change. Selection, count and checkbox visibility
 * live in the activity-scoped MediaSharedViewModel, so other fragments of the same activity see
 * the same state. Item clicks check DiscoveryUtils.connectableDevice first; when it is not
 * connected, MainActivity's connection dialog runs the matching companion helper. dialogshowaudi
 * plays an audio file on the phone in a dialog through ImagesFolderAdapter.mediaPlayer.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container

import app.ads4.AdServices
import analytics.AnalyticsLogger
import app.binding.PagerBinding
import extensions.NavigationHelper
import ads.interstitial.InterstitialAdManager as InterstitialAdManagerInterface
import listeners.CheckBoxClickListener
import listeners.ItemClickListener
import mediacontainer.HistoryBackCallback
import app.mediacontainer.MediaSharedViewModel
import mediacontainer.MediaSpanSizeLookup
import model.MediaFileItem
import app.ui.adapter.MediaPlayerHolder
import prefs.AppPreferences

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own checkbox and item listener: setLayoutManager passes this to the adapter for both
 * roles.
 */
class MediaContainerFragment : Fragment(), CheckBoxClickListener, ItemClickListener {
    /**
     * Set from ARG_TYPE in onCreate and compared against "Videos", "Audios" and "Images" in the
     * click, span and selection logic.
     */
    private lateinit var type: String
    /**
     * Bound to the main looper, so updateTimeTask runs on the UI thread where the adapter's views
     * may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Released and replaced at the start of each dialogshowaudi call.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    private lateinit var binding: PagerBinding
    lateinit var adapter: ImagesFolderAdapter
    /**
     * Scoped to the activity, so the selection and mediaItems survive page changes and are shared
     * with sibling fragments.
     */
    val mediaSharedViewModel: MediaSharedViewModel by activityViewModels()
    private var mediaFileLengthInMilliseconds = 0
    lateinit var dialog: Dialog
    /**
     * Assigned from the layout of the latest dialog opened by dialogshowaudi.
     */
    lateinit var seekBarProgress:SeekBar
    var checkBoxVisible = false

    companion object {
        private const val ARG_TYPE = "arg_type"

        /** Paths the grid rows show as checked when they are bound (ImagesFolderAdapter). */
        val selectedItem = ArrayList<String?>()

        /**
         * Driven by the isCheckBoxVisible observer; the slideshow button is shown only while
         * checkboxes are, and INVISIBLE keeps its layout space when hidden.
         */
        private fun toggleCheckBoxVisibility(hostFragment: MediaContainerFragment, show: Boolean) {
            if (show) {
                hostFragment.adapter.enableCheckBox(true)
                hostFragment.binding.messageButton.visibility = View.VISIBLE
            }
            else {
                hostFragment.binding.messageButton.visibility = View.INVISIBLE
                hostFragment.adapter.enableCheckBox(false)
            }
        }

        /**
         * Bound to back presses in onCreateView; what follows the ad is decided by
         * HistoryBackCallback, which receives the fragment.
         */
        private fun handleHistoryBack(hostFragment: MediaContainerFragment) {
            val adManager: InterstitialAdManagerInterface = AdServices.interstitialAdManager
            adManager.showAdForTag(hostFragment.requireActivity(),
                "History_Back", HistoryBackCallback(hostFragment)
            )
        }


        /**
         * Needs two or more selected paths: with one selected, the toast shows and nothing else
         * happens; with three, the ad flow starts.
         */
        private fun startSlideshow(hostFragment: MediaContainerFragment) {
            AnalyticsLogger.logEvent("Start_SlideShowClicked")
            if (hostFragment.mediaSharedViewModel.selectedMediaPaths.size < 2) {
                Toast.makeText(
                    hostFragment.requireActivity(),
                    "Please select at least 2 images for slideshow",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Navigation runs inside the ad callback, so the slideshow opens only once the
            // "History_Back" ad flow calls back.
            AdServices.remoteConfigManager.showAdForTag(
                hostFragment.requireActivity(),
                "History_Back"
            ) {
                hostFragment.requireView().findNavController().navigate(R.id.slideshowFragment, Bundle())
            }
        }


        /**
         * Continuation for MainActivity.showConnectionDialog, acting only when the callback
         * reports true, so a declined connection plays nothing.
         */
        private fun playVideoIfChecked(hostFragment: MediaContainerFragment, currentPath: String, isChecked: Boolean) {
            if (isChecked) {
                hostFragment.processPlayVideo(currentPath)
            }
        }

        /**
         * Same pattern for non-video items: navigation to the player screen happens only after a
         * successful connection.
         */
        private fun navigateToItemIfChecked(hostFragment: MediaContainerFragment, currentPath: String, position: Int, isChecked: Boolean) {
            if (isChecked) {
                hostFragment.processAndNavigate(currentPath, position)
            }
        }

        /**
         * Same pattern for audio: casting starts only when the connection dialog reports true.
         */
        private fun castToTvIfChecked(hostFragment: MediaContainerFragment, currentPath: String, isChecked: Boolean) {
            if (isChecked) {
                (hostFragment.context as MainActivity).castAudio(currentPath)
            }
        }

        /**
         * Run by the castthisAudio row: casts to the device, stores the path under "AudioPath",
         * closes the dialog and then stops the phone playback if it is still running.
         */
        private fun castAudioNow(hostFragment: MediaContainerFragment, currentPath: String, dialog: Dialog, button: View) {
            AnalyticsLogger.logEvent("Audio_castNow_Clicked")
            (hostFragment.context as MainActivity).castAudio(currentPath)
            val sharedPref = AppPreferences.sharedPreferences.edit()
            sharedPref.putString("AudioPath", currentPath)
            sharedPref.apply()
            dialog.dismiss()
            if (ImagesFolderAdapter.mediaPlayer.isPlaying) {
                ImagesFolderAdapter.mediaPlayer.stop()
            }
        }

        /**
         * After the "audio_play_cancel" ad callback, the play flag is set back to true and the
         * dialog closes, which triggers stopAudioOnDismiss.
         */
        private fun showAudioCancelDialog(hostFragment: MediaContainerFragment, dialog: Dialog, play11: Ref.BooleanRef, button: View) {
            AdServices.remoteConfigManager.showAdForTag(
                hostFragment.requireActivity(),
                "audio_play_cancel"
            ) {
                play11.element = true
                dialog.dismiss()
            }
        }

        /**
         * Volume 0 on both channels; the on icon is hidden and the off icon shown, so only the
         * unmute control is tappable.
         */
        private fun muteVolume(volOn: ImageView, volOff: ImageView, ball: View) {
            ImagesFolderAdapter.mediaPlayer.setVolume(0f, 0f)
            volOn.visibility = View.GONE
            volOff.visibility = View.VISIBLE
        }

        /**
         * Restores full volume and swaps the two icons back.
         */
        private fun unmuteVolume(volOn: ImageView, volOff: ImageView, ball: View) {
            ImagesFolderAdapter.mediaPlayer.setVolume(1f, 1f)
            volOn.visibility = View.VISIBLE
            volOff.visibility = View.GONE
        }

        /**
         * Steps back 5000 ms, clamped at 0: from 3000 ms the target -2000 becomes 0.
         */
        private fun seekBackward(ball: View) {
            val newPosition = ImagesFolderAdapter.mediaPlayer.currentPosition - 5000
            if (newPosition >= 0) {
                ImagesFolderAdapter.mediaPlayer.seekTo(newPosition)
            } else {
                ImagesFolderAdapter.mediaPlayer.seekTo(0)
            }
        }

        /**
         * Steps forward 5000 ms, clamped at the duration: at 58000 ms of 60000, the target 63000
         * becomes 60000.
         */
        private fun seekForward(ball: View) {
            val newPosition = ImagesFolderAdapter.mediaPlayer.currentPosition + 5000
            if (newPosition <= ImagesFolderAdapter.mediaPlayer.duration) {
                ImagesFolderAdapter.mediaPlayer.seekTo(newPosition)
            } else {
                ImagesFolderAdapter.mediaPlayer.seekTo(ImagesFolderAdapter.mediaPlayer.duration)
            }
        }


        /**
         * Stops instead of releasing, so the next dialogshowaudi can reset and reuse the same
         * shared player.
         */
        private fun stopAudioOnDismiss(dialogInterface: DialogInterface) {
            ImagesFolderAdapter.mediaPlayer.stop()
        }

    }

    /**
     * adapter is assigned only here, so code that reads adapter (checkbox toggling,
     * updateTimeTask) depends on this having run at least once.
     */
    fun setLayoutManager(
        spanCount: Int,
        dataItem: List<Any>,
    ) {
        val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
        // The span lookup gets the same items and span count as the adapter, so per-position spans
        // follow the list being shown.
        gridLayoutManager.spanSizeLookup = MediaSpanSizeLookup(dataItem, spanCount)
        binding.extensionsRv.layoutManager = gridLayoutManager
        // Each call replaces the adapter, so row state held by the previous adapter is not carried
        // over.
        adapter = ImagesFolderAdapter(this, dataItem, type, this, this)
        binding.extensionsRv.adapter = adapter
    }


    /**
     * Keeps the view model's selection in step with the row checkboxes: checking adds a
     * MediaFileItem for the path and unchecking removes one.
     */
    override fun onCheckBoxClick(path: String, isChecked: Boolean) {
        if (isChecked) {
            mediaSharedViewModel.selectedMediaPaths.add(MediaFileItem(path))
        } else {
            mediaSharedViewModel.selectedMediaPaths.remove(MediaFileItem(path))
        }
        // Publishes the new selection size after every change, e.g. checking three rows and
        // unchecking one leaves 2.
        mediaSharedViewModel.count.value = mediaSharedViewModel.selectedMediaPaths.size
        Log.d("path", "onCheckBoxClick: $path")
    }

    /**
     * Dispatches on the row's type: "Videos" casts a video, "Audios" casts audio, and any other
     * type opens the player screen at the clicked position.
     */
    override fun onItemClick(path: String, type: String, position: Int, view: View) {
        Log.d("currentPath", "onItemClick: $path")
        if (type == "Videos") {
            Log.d("currentPath", "onItemClick: $path")
            AnalyticsLogger.logEvent("video_item_onClick")
            // Saved before the connection check, so the path is stored even when the user never
            // connects.
            AppPreferences.sharedPreferences.edit().putString("VideosPath", path).apply()
            if (DiscoveryUtils.connectableDevice.isConnected) {
                processPlayVideo(path)
            } else {
                val mainActivity = context as? MainActivity
                mainActivity?.showConnectionDialog { isConnected ->
                    playVideoIfChecked(this, path, isConnected)
                }
            }
        } else if (type == "Audios") {
            Log.d("currentPath", "onItemClick: $position")
            // A ClassCastException from a context that is not MainActivity, or any error from
            // castAudio, is printed instead of propagating.
            try {
                if (DiscoveryUtils.connectableDevice.isConnected) {
                    (context as MainActivity).castAudio(path)
                } else {
                    val mainActivity = context as? MainActivity
                    mainActivity?.showConnectionDialog { isConnected ->
                        castToTvIfChecked(this, path, isConnected)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Covers every type other than "Videos" and "Audios", including "Images".
            if (DiscoveryUtils.connectableDevice.isConnected) {
                processAndNavigate(path, position)
            } else {
                val mainActivity = context as? MainActivity
                mainActivity?.showConnectionDialog { isConnected ->
                    navigateToItemIfChecked(
                        this,
                        path,
                        position,
                        isConnected
                    )
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getString with a default yields "" when ARG_TYPE is absent from the arguments.
        arguments?.let {
            type = it.getString(ARG_TYPE, "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment lives on.
        mediaSharedViewModel.isCheckBoxVisible.observe(viewLifecycleOwner, Observer {
                isVisible ->
            toggleCheckBoxVisibility(this, isVisible)
        })
        // A page kept by the pager shows the folder picked last in the gallery's strip, not the one
        // picked when it was made.
        mediaSharedViewModel.mediaItems.observe(viewLifecycleOwner) { setLayoutManager(if (type == "Audios") 2 else 3, it) }

    }


    /**
     * Starts the folder load, wires back press and the slideshow button, and clears the selection
     * for the images page.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PagerBinding.inflate(layoutInflater, container, false)

        // Audio folders use two columns; every other type uses three.
        if (type == "Audios") {
            lifecycleScope.launch {
                setLayoutManager(2, mediaSharedViewModel.getMediaFolders(requireContext(), type))
            }
        } else {
            lifecycleScope.launch {
                setLayoutManager(3, mediaSharedViewModel.getMediaFolders(requireContext(), type))
            }
        }
        // Hidden without waiting for the launched load.
        binding.extensionsPb.visibility = View.GONE

        // Opening the images page empties the shared selection, so a slideshow only uses items
        // checked on this page.
        if (type == "Images") {
            CoroutineScope(Dispatchers.Main).launch {
                mediaSharedViewModel.selectedMediaPaths.clear()
            }
        }

        NavigationHelper.handleBackPress(this) {
            handleHistoryBack(this)
        }

        binding.messageButton.setOnClickListener {
            startSlideshow(this)
        }

        return binding.root
    }

    /**
     * Posts a single progress refresh 100 ms later; updateTimeTask does not re-post itself, so one
     * call gives one update.
     */
    fun updateProgressBar() {
        handler.postDelayed(updateTimeTask, 100)
    }


    private val updateTimeTask: Runnable = Runnable {
        adapter.updateProgressBar()
    }

    /**
     * Stores the device's Connect SDK MediaPlayer capability on MainActivity, then opens the
     * player screen with the clicked position as "clickedItem".
     */
    private fun processAndNavigate(currentPath: String, position: Int) {
        (context as? MainActivity)?.mediaPlayer = DiscoveryUtils.connectableDevice
            .getCapability(com.connectsdk.service.capability.MediaPlayer::class.java)
        Log.d("CastDebug", "onItemClick: ${DiscoveryUtils.connectableDevice}")
        Log.d("currentPath", "onItemClick: $currentPath")
        val bundle = Bundle()
        bundle.putInt("clickedItem", position)
        AnalyticsLogger.logEvent("image_item_onClick")
        // findNavController throws IllegalStateException when the view has no NavController; that
        // case is logged and navigation skipped.
        val navController = try {
            requireView().findNavController()
        } catch (e: IllegalStateException) {
            Log.e("Navigation", "NavController not found", e)
            return
        }
        // navigate throws IllegalArgumentException when mediaPlayer is not reachable from the
        // current destination; it is logged and the screen stays.
        try {
            navController.navigate(R.id.mediaPlayer, bundle)
        } catch (e: IllegalArgumentException) {
            Log.e("Navigation", "Failed to navigate", e)
        }
    }

    /**
     * Like processAndNavigate it stores the capability on MainActivity, then picks the cast call
     * by the device's service id.
     */
    private fun processPlayVideo(currentPath: String) {
        (context as? MainActivity)?.mediaPlayer =
            DiscoveryUtils.connectableDevice?.getCapability(
                com.connectsdk.service.capability.MediaPlayer::class.java
            )
        Log.d("CastDebug", "onItemClick: ${DiscoveryUtils.connectableDevice}")
        // Only a service id of exactly "Chromecast" uses castVideo; any other id, or no device,
        // goes to castVideoOptimistic.
        if (DiscoveryUtils.connectableDevice?.serviceId == "Chromecast") {
            (context as? MainActivity)?.castVideo(
                currentPath
            )
        } else {
            (context as? MainActivity)?.castVideoOptimistic(currentPath)
        }
    }


    /**
     * Builds a full-screen dialog that plays pathaudio on the phone, with seek, volume, play and
     * cast controls all working on ImagesFolderAdapter.mediaPlayer.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "InflateParams")
    fun dialogshowaudi(pathaudio: String) {
        AnalyticsLogger.logEvent("Audio_itemClicked")

        // The fragment's own player is released and replaced before each dialog opens.
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()

        // For a file path such as "/sdcard/Music/song.mp3" the last segment is "song.mp3", used as
        // title and name label.
        val audioFilename = Uri.parse(pathaudio).lastPathSegment
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.audio_dialoge_slider)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Held in a Ref so listeners and showAudioCancelDialog can change the same flag.
        var play = Ref.BooleanRef()
        play.element = true
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val margin = 16
        // InsetDrawable pads the transparent background by 16 pixels on every side.
        val insetDrawable = InsetDrawable(colorDrawable, margin)
        dialog.window!!.setBackgroundDrawable(insetDrawable)
        dialog.setTitle(audioFilename)
        val playpause = dialog.findViewById<ImageView>(R.id.playpause_sound)
        val volonbtn = dialog.findViewById<ImageView>(R.id.dlg_vol_icon_on)
        val volOffbtn = dialog.findViewById<ImageView>(R.id.dlg_vol_icon_off)
        val rewindbtn = dialog.findViewById<ImageView>(R.id.rewindbuttondisplay)
        val forwardbtn = dialog.findViewById<ImageView>(R.id.forwardbuttondisplay)
        val timeCurrent = dialog.findViewById<TextView>(R.id.current_time)
        val totalDuration = dialog.findViewById<TextView>(R.id.total_duration)
        val cancelsound = dialog.findViewById<LinearLayout>(R.id.castthisAudio)
        playpause.setImageResource(R.drawable.play)
        val dlgCancelIcon = dialog.findViewById<CardView>(R.id.dlg_cancel_icon)
        seekBarProgress = dialog.findViewById(R.id.seekBar_progress)
        // The bar works in percent of the track, 0 to 100, not in milliseconds.
        seekBarProgress.progress = 0
        seekBarProgress.max = 100
        // The duration label and the seek, volume and play controls all use
        // ImagesFolderAdapter.mediaPlayer.
        MediaPlayerHolder.mediaPlayer.release()
        MediaPlayerHolder.mediaPlayer = MediaPlayer()
        // Errors from setDataSource or prepare are printed, and the dialog is not shown.
        ImagesFolderAdapter.mediaPlayer.reset()
        try {
            ImagesFolderAdapter.mediaPlayer.setDataSource(pathaudio)
            ImagesFolderAdapter.mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), "Unable to play this audio", Toast.LENGTH_SHORT).show()
            return
        }
        // Formatted as minutes and remaining seconds: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, shown "02:05".
        val duration: Int = ImagesFolderAdapter.mediaPlayer.duration
        totalDuration.text = String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration.toLong())
                    )
        )
        seekBarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags seek the player, so programmatic progress changes do not trigger
                // seeks.
                if (fromUser) {
                    val duration = ImagesFolderAdapter.mediaPlayer.duration
                    // Maps percent to milliseconds: progress 25 of a 200000 ms track seeks to
                    // 50000 ms and shows "00:50".
                    val totalPositionInMillis = (progress * duration) / 100

                    ImagesFolderAdapter.mediaPlayer.seekTo(totalPositionInMillis)

                    timeCurrent.text = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(totalPositionInMillis.toLong()),
                        TimeUnit.MILLISECONDS.toSeconds(totalPositionInMillis.toLong()) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(totalPositionInMillis.toLong())
                                )
                    )
                }
            }
        })

        val audioName = dialog.findViewById<TextView>(R.id.audio_name)
        // Drops leading and trailing characters at or below space, including control characters.
        val displayText = audioFilename!!.trim { it <= ' ' }
        audioName.text = displayText
        rewindbtn.setOnClickListener { view ->
            seekBackward(view)
        }

        forwardbtn.setOnClickListener { view ->
            seekForward(view)
        }


        volonbtn.setOnClickListener { view ->
            muteVolume(volonbtn, volOffbtn, view)
        }


        volOffbtn.setOnClickListener { view ->
            unmuteVolume(volonbtn, volOffbtn, view)
        }

        dlgCancelIcon.setOnClickListener { view ->
            showAudioCancelDialog(this, dialog, play, view)
        }
        dialog.setOnDismissListener { dialogInterface ->
            stopAudioOnDismiss(dialogInterface)
        }

        // Toggles pause and start on the shared player, posts one progress update, then sets the
        // icon from the player's real isPlaying state.
        playpause.setOnClickListener {
            // The play event is logged only on the first press after the dialog opens, or after
            // the flag is reset.
            if (play.element) {
                AnalyticsLogger.logEvent("Audio_cast_play")
                play.element = false
            }

            try {
                if (ImagesFolderAdapter.mediaPlayer.isPlaying) {
                    ImagesFolderAdapter.mediaPlayer.pause()
                } else {
                    ImagesFolderAdapter.mediaPlayer.start()
                }
                try {
                    ImagesFolderAdapter.mediaPlayer.setDataSource(pathaudio)
                    ImagesFolderAdapter.mediaPlayer.prepare()
                    ImagesFolderAdapter.mediaPlayer.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                updateProgressBar()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (ImagesFolderAdapter.mediaPlayer.isPlaying) {
                playpause.setImageResource(R.drawable.pause_black)
            } else {
                playpause.setImageResource(R.drawable.play)
            }
        }

        cancelsound.setOnClickListener { view ->
            castAudioNow(this, pathaudio, dialog, view)
        }
        // Reached only when setDataSource and prepare succeeded earlier.
        dialog.show()
    }


}
