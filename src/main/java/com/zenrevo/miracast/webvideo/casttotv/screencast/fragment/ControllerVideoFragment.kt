/*
 * Runs an on-device playback controller for a cast session. The media path is read from
 * preferences according to the cast mode and loaded into a VideoView, with a Glide thumbnail shown
 * until playback starts. Two play buttons, a seek bar and volume buttons drive the player and the
 * device music stream, while the stop-casting and skip buttons are handed to listeners owned by
 * MainActivity. The views assigned in onViewCreated are shared with the toggle method and a
 * main-thread runnable that polls the playback position; that polling starts once the video is
 * prepared and is cancelled in onDestroyView.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

import databinding.FragmentControllerVideoBinding

import java.io.File
import java.util.Timer

import kamai.app.ads.AdManager

import preferences.AppPrefs

import analytics.Analytics

class ControllerVideoFragment : Fragment() {


    private lateinit var videoView: VideoView
    private lateinit var seekBar: SeekBar
    private var timer: Timer = Timer()
    private var videoPath: String? = ""
    private lateinit var binding: FragmentControllerVideoBinding
    private var castState = DEFAULT_INDEX;
    private var lastPosition = 0
    /**
     * Bound to the main looper so the polling runnable can touch views directly on the UI thread.
     */
    private val seekBarHandler = Handler(Looper.getMainLooper())
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_controller_video, container, false)

        binding = FragmentControllerVideoBinding.bind(view)
        return binding.root
    }

    override fun onStart() {
        // The host activity must be MainActivity
        requireActivity() as MainActivity
        super.onStart()
    }

    override fun onResume() {
        // The host activity must be MainActivity
        requireActivity() as MainActivity
        super.onResume()
    }

    override fun onDestroyView() {
        // Ends the self-reposting seek bar loop; without this the runnable would keep firing every
        // 100 ms against a destroyed view.
        seekBarHandler.removeCallbacks(updateSeekBar)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MainActivity.titleTextView.text = "Controller"

        MainActivity.toolbarView!!.visibility = View.VISIBLE
        Analytics.logEvent("Cast_cntrl_displayed")
        // Precedence is VideoCast, then AudioCast, then linkCast, so a stale VideoCast flag hides
        // the other two paths.
        if (AppPrefs.getBoolean("VideoCast")) {
            videoPath = AppPrefs.getString(requireContext(), "VideosPath")
        } else if (AppPrefs.getBoolean("AudioCast")) {
            videoPath = AppPrefs.getString(requireContext(), "AudioPath")
        } else {
            videoPath = AppPrefs.getString(requireContext(), "linkCast")
        }


        // Premium users get the whole ad layout removed; everyone else gets a native ad loaded
        // into the inner container.
        if (AppPrefs.getBoolean("Is_Premium")) {

            binding!!.nativeAdContainerLayout.visibility = View.GONE
        } else {

            AdManager.loadNativeAd(requireActivity(), binding!!.nativeAdContainer, "ControllerVideoFragment")
        }


        videoView = binding!!.videoView2
        val imgThumbnail = binding!!.imgThumbnail
        val playBtnImg = binding!!.playbtnImg
        val playBtn1 = binding!!.controllerButtonPlayId
        val close = binding!!.controllerButtonVideoStopId
        val mute = binding!!.controllerMuteVolumeId
        seekBar = binding!!.controllerSeekBar2Id
        val volumeUp = binding!!.volumeUpId
        val volumeDown = binding!!.volumeDownId
        val btnQueue = binding!!.controllerQueueId
        val cardStopCasting = binding!!.stopCastingCardId
        val btnForward10 = binding!!.controllerForwardImageId
        val btnBack10 = binding!!.controllerBackwardIamgeId
        // Every volume control below changes the device-wide STREAM_MUSIC level, not just this
        // player.
        val audioManager = requireActivity().applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set by updateSeekBar also triggers this callback with fromUser false;
                // the guard keeps those updates from seeking back into the video. Progress is in
                // milliseconds because max is set to the duration.
                if (fromUser) {
                    videoView.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }
        })

        mute.setOnClickListener {
            // Drops the music stream to 0 without storing the previous level, so unmuting is left
            // to the volume buttons.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)

        }

        // A local file is loaded only for a non-empty path with webCast off. Audio gets a
        // placeholder thumbnail, and the big play button is hidden, only when that first branch is
        // skipped.
        if (videoPath != "" && AppPrefs.sharedPreferences.getBoolean("webCast", false).not()) {
            videoView.setVideoPath(videoPath?.let { File(it).absolutePath })
            Glide.with(requireContext()).load(videoPath).into(imgThumbnail)
        } else if (AppPrefs.sharedPreferences.getBoolean("AudioCast", false)) {
            Glide.with(requireContext()).load(R.drawable.bg_thumbnail_audio).into(imgThumbnail)
            playBtnImg.visibility = View.GONE
        }

        // Mirrors playTogle so the overlay and bar buttons always show the same icon, but it does
        // not update lastPosition.
        playBtnImg.setOnClickListener {
            if (videoView.isPlaying) {
                playBtnImg.setImageResource(R.drawable.img_play)
                playBtn1.setImageResource(R.drawable.img_play_controller)
                videoView.pause()
            } else {
                playBtnImg.setImageResource(R.drawable.img_pause)
                imgThumbnail.visibility = View.GONE
                playBtn1.setImageResource(R.drawable.img_pause_controller)
                videoView.start()
            }
        }


        // Playback ending resets both buttons to the play icon, so the next tap restarts through
        // start().
        videoView.setOnCompletionListener {
            playBtn1!!.setImageResource(R.drawable.img_play_controller)
            playBtnImg.setImageResource(R.drawable.img_play)
        }

        videoView.setOnPreparedListener {
            // Polling starts only once prepared, because duration is not known before then; a
            // delay of 0 still queues the first tick behind this callback.
            seekBarHandler.postDelayed(updateSeekBar, 0)
            seekBar.progress = videoView.currentPosition
            seekBar.max = videoView.duration
        }

        volumeUp.setOnClickListener {

            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Raises in steps of 5 with no clamping: with current 12 and max 15, newVolume is 17,
            // so the toast shows and the volume stays at 12.
            val newVolume = currentVolume + 5
            if (newVolume <= maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.ADJUST_RAISE)
            } else {
                Toast.makeText(requireActivity(), "Max Volume reached", Toast.LENGTH_SHORT).show()
            }
        }
        volumeDown.setOnClickListener {
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val minVolume = 0
            // Same step downward: from 3, newVolume is -2, so the toast shows and the volume stays
            // at 3 rather than reaching 0.
            val newVolume = currentVolume - 5

            if (newVolume >= minVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.ADJUST_RAISE)
            } else
                Toast.makeText(requireActivity(), "Min Volume reached", Toast.LENGTH_SHORT).show()
        }
        // These listeners are fields of MainActivity; the cast throws ClassCastException under any
        // other host.
        cardStopCasting.setOnClickListener((requireActivity() as MainActivity).stopCastingListener)
        playBtn1.setOnClickListener(playClickListener)
        close.setOnClickListener(stopClickListener)
        btnForward10.setOnClickListener((requireActivity() as MainActivity).forward10SecondsListener)
        btnBack10.setOnClickListener((requireActivity() as MainActivity).rewind10SecondsListener)

        btnQueue.setOnClickListener {
        }
    }



    private val playClickListener = View.OnClickListener {
        playTogle()
    }

    /**
     * Chooses pause or start from isPlaying and swaps both icons to match; starting also hides the
     * thumbnail for good.
     */
    private fun playTogle() {
        if (videoView.isPlaying) {
            binding!!.controllerButtonPlayId.setImageResource(R.drawable.img_play_controller)
            binding!!.playbtnImg.setImageResource(R.drawable.img_play)
            videoView.pause()
            lastPosition = videoView.currentPosition;

        } else {
            binding!!.controllerButtonPlayId.setImageResource(R.drawable.img_pause_controller)
            binding!!.imgThumbnail.visibility = View.GONE
            binding!!.playbtnImg.setImageResource(R.drawable.img_pause)
            videoView.start()
            lastPosition = videoView.currentPosition;
        }
    }

    private val stopClickListener = View.OnClickListener { v: View? -> }


    /**
     * Copies the current position and duration into the seek bar, then reposts itself every 100 ms
     * until onDestroyView removes it. It is posted only from the prepared listener, after
     * onViewCreated has assigned the lateinit views it reads.
     */
    private val updateSeekBar: Runnable = object : Runnable {
        override fun run() {
            seekBar!!.progress = videoView.currentPosition
            seekBar!!.max = videoView.duration
            seekBarHandler
                .postDelayed(this, 100)
        }
    }
}
