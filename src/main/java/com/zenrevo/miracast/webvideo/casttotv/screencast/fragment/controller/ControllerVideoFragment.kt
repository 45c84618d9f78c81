/*
 * Builds a remote-control screen for media cast to a connected TV. It reads the file path and
 * screen name from its arguments, shows the local file's duration on the time bar, and launches a
 * cast dialog. Once a MediaControl is passed in, startObserving subscribes to play-state events
 * (or falls back to a polling job if subscribing throws) and starts a position polling job, and
 * each reported state reaches updateUiFrom, which enables or disables the controls. Play/pause,
 * 15-second nudges and volume steps go through the host MainActivity's media and volume controls,
 * each gated by the connected device's capabilities, with an emulated pause when Pause is
 * unsupported. Helpers probe tracks with MediaExtractor, quote ffmpeg arguments, build output
 * paths in a cache folder and map local files to HTTP URLs. onDestroy cancels the observation jobs
 * and subscriptions.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller

import analytics.AnalyticsLogger
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.ConnectionStatusListener
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateListener
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceSubscription
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.WebService
import app.cast.controller.castVideo
import app.cast.controller.castDialog
import app.cast.controller.DurationUiListener
import app.cast.controller.EmuPauseState
import app.cast.controller.emulatePause
import app.cast.controller.FfmpegCommandTask
import app.cast.controller.FileListAdapter
import app.cast.controller.LongPressRepeater
import app.cast.controller.ControllerLongClickListener
import app.cast.controller.ControllerTouchListener
import app.cast.controller.NudgeSeekListener
import app.cast.controller.PauseResponseListener
import app.cast.controller.playStatePollingJob
import app.cast.controller.PlayStateUiListener
import app.cast.controller.pollPlaybackState
import app.cast.controller.positionPollingJob
import app.cast.controller.ResumeLaunchListener
import app.cast.controller.silentAudioJob
import app.cast.controller.TimeBarScrubHandler
import app.cast.controller.transcodeCheckJob
import app.cast.controller.volumePollingJob
import app.cast.controller.VolumeUiListener
import app.cast.controller.VolumeUiListenerB
import app.binding.ControllerFragmentBinding
import io.github.pelnovik.tinyhttpd.nanohttpd.models.TrackInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationHelper
import prefs.getPrefString
import prefs.isPrefEnabled
import tasks.ViewBinder
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Timer

class ControllerVideoFragment : Fragment(), ConnectionStatusListener {


    /**
     * Set in onCreateView; updateConnectionStatus checks isInitialized because it can be called
     * before the view exists.
     */
    lateinit var binding: ControllerFragmentBinding
    /**
     * Taken from the "filePath" argument; null when the argument is absent, which skips the
     * duration read and cast dialog and makes Convert a no-op.
     */
    var File_PATH: String? = ""
    /**
     * The value "AUDIO" selects the audio analytics event name in the stop-casting dialog; any
     * other value selects the video one.
     */
    var SCREEN: String? = ""
    /**
     * URL that resumeFromEmulatedPause relaunches; while it is null, resuming does nothing.
     */
    var currentCastUrl: String? = null
    /**
     * Last state given to updateUiFrom; the play/pause button decides between pause and play from
     * it.
     */
    var lastPlayState: PlayStateStatus? = null
    /**
     * Exposed as a plain field; stopObserving resets it to false.
     */
    @JvmField
    var userScrubbing = false
    lateinit var dialog: Dialog
    /**
     * Local file duration in ms from the metadata retriever, or -1 when the file has no duration
     * tag.
     */
    var millisec: Long = -1L
    /**
     * MIME type used when rebuilding MediaInfo to resume from an emulated pause.
     */
    var currentCastMime: String = "video/mp4"
    var mTimer = Timer()
    private var mediaFileLengthInMilliseconds = 0

    /**
     * Held so stopObserving can unsubscribe.
     */
    private var playStateSub: ServiceSubscription<PlayStateListener>? = null
    private var volSub: ServiceSubscription<VolumeControl.VolumeListener>? = null

    /**
     * Each of these jobs is cancelled before it is relaunched, so at most one of each kind runs at
     * a time.
     */
    private var playStatePollJob: Job? = null
    private var positionPollJob: Job? = null
    private var transcodeCheckJob: Job? = null

    /**
     * The first click only replaces the view's own listener with MainActivity's
     * primaryClickListener; later clicks go to that listener.
     */
    private var listener1 = View.OnClickListener { view ->
        view.setOnClickListener((requireActivity() as MainActivity).primaryClickListener)
    }
    private var listener2 = View.OnClickListener { view ->
        view.setOnClickListener((requireActivity() as MainActivity).secondaryClickListener)
    }


    /**
     * Null and negative inputs clamp to 0 and give "00:00". Hours appear only when nonzero:
     * 3,725,000 ms gives h=1, m=62%60=2, s=3725%60=5, so "1:02:05", while 65,000 ms gives "01:05".
     */
    fun clock(ms: Long?): String {
        val safeMs = (ms ?: 0L).coerceAtLeast(0)
        val h = safeMs / 3_600_000
        val m = (safeMs / 60_000) % 60
        val s = (safeMs / 1_000) % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }


    /**
     * While active is true, the play/pause button resumes from positionMs instead of toggling.
     */
    var emuPause = EmuPauseState(0L, false)
    /**
     * -1 means no position has been shown yet; stopObserving resets it to that value.
     */
    @JvmField
    var lastUiPosMs: Long = -1L

    /**
     * Arguments are read here, before onViewCreated, because onViewCreated uses File_PATH right
     * away.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ControllerFragmentBinding.inflate(inflater, container, false)

        // Retrieve arguments once and store in fields

        File_PATH = arguments?.getString("filePath")
        SCREEN = arguments?.getString("screenName")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenView("Cntroll_screen")
        AnalyticsLogger.logEvent("Cntroll_screen")
        // The first enabled preference wins: VideoCast, then AudioCast, otherwise the linkCast
        // path.
        MEDIA_PATH = when {
            "VideoCast".isPrefEnabled() -> requireContext().getPrefString("VideosPath")
            "AudioCast".isPrefEnabled() -> requireContext().getPrefString("AudioPath")
            else -> requireContext().getPrefString("linkCast")
        }
        Log.d("CastDebug", "onViewCreated: $File_PATH")

        // Controls start dimmed and disabled until a play state arrives through updateUiFrom.
        handleStatesForAll()
        // The cast dialog runs as a coroutine, while the duration below is read synchronously on
        // the main thread in the meantime.
        File_PATH?.let { path ->
            lifecycleScope.launch { castDialog(path) }
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)

            // The retriever reports duration as a string of milliseconds; a missing key gives -1,
            // which clock shows as "00:00".
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: -1L
            retriever.release()
            millisec = duration
            binding.totalTimeTv.text = clock(duration)
            // Mode 1 here; initTimeBar later adds a second handler with mode 0, so both stay
            // attached once observing starts.
            binding.timeBar.addListener(TimeBarScrubHandler(this, 1))
        }

        // Native Ad - Controller
        NativeAdsHelper.loadAndShowNativeAd(requireActivity(), "Controller_Scr", binding.nativeAdContainer, this)
        // Shows the current connection state on entry; later changes arrive through the
        // ConnectionStatusListener callback.
        updateConnectionStatus(DiscoveryUtils.connectableDevice.isConnected)
        NavigationHelper.onBackPressed(this) {
            NavigationHelper.findNavController(this).popBackStack()
        }
        // The card starts disabled, and updateUiFrom keeps it disabled for Playing, Paused and
        // Finished.
        binding.cdConvert.setOnClickListener {
            AnalyticsLogger.logEvent("Ctrl_Convrt_clk")
            File_PATH?.let { path -> (context as? MainActivity)?.convertFile(path) }
        }
        binding.cdStopCast.setOnClickListener {
            handleBackPress()
        }
        setUpListener()

        // Subtitles, audio track, previous and next only log an analytics event.
        binding.cdSubtitles.setOnClickListener {
            AnalyticsLogger.logEvent("CTrl_Subtitl_Clk")
        }
        binding.cdAudioTrack.setOnClickListener {
            AnalyticsLogger.logEvent("CTRL_Audtrck_clk")
        }
        binding.prevIv.setOnClickListener {
            AnalyticsLogger.logEvent("Ctrl_prvs_Clk")
        }
        binding.nextIv.setOnClickListener {
            AnalyticsLogger.logEvent("Ctrl_next_Clk")
        }


    }
    /**
     * Each control gets the disabled, non-clickable, half-transparent look from shouldCardEnable.
     */
    private fun handleStatesForAll(){
        shouldCardEnable(false, binding.playPauseIv)
        shouldCardEnable(false, binding.seekUpIv)
        shouldCardEnable(false, binding.seekDownIv)
        shouldCardEnable(false, binding.prevIv)
        shouldCardEnable(false, binding.nextIv)
        shouldCardEnable(false, binding.cdConvert)
        shouldCardEnable(false, binding.cdSubtitles)


    }
    /**
     * Stopping goes through MainActivity's confirmation dialog; only the analytics event name
     * depends on SCREEN.
     */
    private fun handleBackPress() {
        (activity as MainActivity).showStopCastingDialog(null, if (SCREEN == "AUDIO") "int_Audio_Stop_Cast_click" else "int_Video_Stop_Cast_click")

    }

    private fun setUpListener() {
        binding.backIv.setOnClickListener {
            NavigationHelper.findNavController(this).popBackStack()
        }
        binding.connectionLayout.setOnClickListener {
            (activity as MainActivity).showConnectionDialog { }
        }
        binding.tvListLayout.setOnClickListener {
            NavigationHelper.findNavController(this).navigate(R.id.tv_list_fragment, null, null)
        }


    }


    /**
     * A null control does nothing. initTimeBar runs first so the duration request and scrub
     * handler exist before state events arrive. Any Throwable from subscribing switches to
     * polling, and the position poll is restarted in both cases.
     */
    fun startObserving(mc: MediaControl?) {
        if (mc == null) return

        initTimeBar(mc)

        try {
            Log.d("CastDebug", "startObserving method")
            playStateSub = mc.subscribePlayState(
                PlayStateUiListener(this)
            )
        } catch (e: Throwable) {
            Log.w("CastDebug", "subscribePlayState not supported; falling back to polling", e)
            startPolling(mc)
        }

        positionPollJob?.cancel()
        positionPollJob = viewLifecycleOwner.lifecycleScope.launch { positionPollingJob(this, mc, this@ControllerVideoFragment) }
    }
    var hasPlayedOnce = false
    private var playVerifyJob: Job? = null

    /**
     * Clearing the reference after cancel lets a later check treat verification as not running.
     */
    private fun cancelPlayVerify() {
        playVerifyJob?.cancel()
        playVerifyJob = null
    }


    /**
     * Uses viewLifecycleOwnerLiveData so that, with no view, nothing is launched instead of
     * viewLifecycleOwner throwing.
     */
    fun confirmPausedOrEmulate() {
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { pollPlaybackState() }

    }

    /**
     * Cancels any earlier poll first so two loops never update the UI together.
     */
    private fun startPolling(mc: MediaControl) {
        playStatePollJob?.cancel()
        playStatePollJob = viewLifecycleOwner.lifecycleScope.launch { playStatePollingJob(this, mc, this@ControllerVideoFragment) }
    }

    /**
     * Unsubscribing is wrapped so a failure there does not stop the remaining jobs from being
     * cancelled.
     */
    private fun stopObserving() {
        Log.d("CastDebug", "stopObserving ")
        try {playStateSub?.unsubscribe()} catch (_: Throwable) {}
        playStateSub = null
        playStatePollJob?.cancel(); playStatePollJob = null
        positionPollJob?.cancel(); positionPollJob = null
        userScrubbing = false
        lastUiPosMs = -1L

        transcodeJob?.cancel(); transcodeJob = null
        transcodeCheckJob?.cancel(); transcodeCheckJob = null
    }

    override fun updateConnectionStatus(isConnected: Boolean) {
        Log.d("ConnectionStatus", "updateConnectionStatus: $isConnected")
        // Returns early when the view was never created, since every step below writes to the
        // binding.
        if (!::binding.isInitialized) {
            Log.w("GalleryFragment", "Binding not initialized, skipping connection update")
            return
        }
        if (isConnected) {
            binding.connectionStatusIv.setImageResource(R.drawable.connected)
            binding.connectionStatusIv.setColorFilter(
                resources.getColor(
                    R.color.connected,
                    null
                )
            )
            binding.connectionStatusTv.setText(R.string.connectedText)
            binding.connectionStatusTv.setTextColor(
                resources.getColor(
                    R.color.connected,
                    null
                )
            )


        } else {
            binding.connectionStatusIv.setImageResource(R.drawable.not_connected)
            binding.connectionStatusIv.setColorFilter(
                resources.getColor(
                    R.color.not_connected,
                    null
                )
            )
            binding.connectionStatusTv.setText(R.string.notConnectedText)
            binding.connectionStatusTv.setTextColor(
                resources.getColor(
                    R.color.not_connected,
                    null
                )
            )

        }
    }

    /**
     * Sets enabled and clickable together, with alpha 1 for on and 0.5 for off.
     */
    fun shouldCardEnable(isCardEnable: Boolean, view: View) {
        view.isEnabled=isCardEnable
        view.isClickable=isCardEnable
        view.alpha=if (isCardEnable) 1f else 0.5f


    }

    private fun initTimeBar(mc: MediaControl) {
        // The bar is enabled only when the device can seek, though updateUiFrom later enables it
        // for Playing, Paused, Finished and Unknown regardless.
        binding.timeBar.setEnabled(DiscoveryUtils.connectableDevice.hasCapability(MediaControl.Seek))

        // The duration arrives asynchronously through DurationUiListener.
        mc.getDuration(DurationUiListener(this))

        binding.timeBar.addListener(TimeBarScrubHandler(this, 0))
    }


    private val updateTimeTask: Runnable = ViewBinder(3)

    private fun updateProgressBar() {
        // Posts the task once, 100 ms later, on a new handler bound to the main looper.
        Handler(Looper.getMainLooper()).postDelayed(updateTimeTask, 100)
    }

    /**
     * The icon shows the available action: pause while Playing, play for every other state.
     */
    fun updatePlayPauseIcon(state: PlayStateStatus) {
        val isPlaying = (state == PlayStateStatus.Playing)

        binding.playPauseIv.setImageResource(
            if (isPlaying) R.drawable.pause_controller else R.drawable.play_controller
        )
        binding.playPauseIv.contentDescription = if (isPlaying) "Pause" else "Play"
    }

    /**
     * Buffering disables the controls and shows the activity's loading state; Playing, Paused and
     * Finished clear loading and re-enable them; Unknown re-enables them without touching loading;
     * null or any other state only updates lastPlayState.
     */
    fun updateUiFrom(state: PlayStateStatus?) {
        lastPlayState = state
        Log.d("CastDebug", "playState: $state")

        when (state) {
            PlayStateStatus.Buffering -> {
                binding.playPauseIv.isEnabled = false
                binding.seekUpIv.isEnabled = false
                binding.seekDownIv.isEnabled = false
                binding.timeBar.isEnabled = false
                (context as? MainActivity)?.setLoading(true)
                shouldCardEnable(false, binding.playPauseIv)
            }

            PlayStateStatus.Playing, PlayStateStatus.Paused, PlayStateStatus.Finished -> {
                Log.d("CastDebug", "Player State: $state")
                (context as? MainActivity)?.setLoading(false)

                binding.playPauseIv.isEnabled = true
                binding.seekUpIv.isEnabled = true
                binding.seekDownIv.isEnabled = true
                binding.timeBar.isEnabled = true
                shouldCardEnable(true, binding.playPauseIv)
                shouldCardEnable(false, binding.cdConvert)

            }

            PlayStateStatus.Unknown -> {

                binding.playPauseIv.isEnabled = true
                binding.seekUpIv.isEnabled = true
                binding.seekDownIv.isEnabled = true
                binding.timeBar.isEnabled = true
                Log.d("CastDebug", "updateUiFrom: lastUiPosMs : $lastUiPosMs")
            }

            else -> {

            }
        }
    }

    fun wireControls() {
        binding.playPauseIv.setOnClickListener {
            Log.d("CastDebug", "playPauseIv click")
           val state = lastPlayState
            // An emulated pause overrides lastPlayState, because the device may report a state
            // that does not reflect it.
            if (emuPause.active) {

                resumeFromEmulatedPause()
                return@setOnClickListener
            }

            // Any state other than Playing, including null, requests play when the device has the
            // Play capability.
            if (state == PlayStateStatus.Playing) {
                requestPause()
            } else {
                if (canPlay()) {
                    val ms =
                        (context as? MainActivity)?.mediaControl
                    ms?.play(null)
                }
            }
        }
        binding.seekUpIv.setOnClickListener {

            AnalyticsLogger.logEvent("Ctrl_for_Clk")

            // NudgeSeekListener gets the 15,000 ms offset and applies it once the current position
            // is reported; a negative value seeks back.
            nudgeBy(15_000L)

        }
        binding.seekDownIv.setOnClickListener {

            AnalyticsLogger.logEvent("CTRL_bck_clk")

            nudgeBy(-15_000L)

        }

    }

    private fun canPause(): Boolean = DiscoveryUtils.connectableDevice.hasCapability(MediaControl.Pause)
    private fun canPlay(): Boolean  = DiscoveryUtils.connectableDevice.hasCapability(MediaControl.Play)

    /**
     * Nothing happens without an activity media control; a device lacking Pause gets an emulated
     * pause instead of a command.
     */
    private fun requestPause() {
        (context as? MainActivity)?.mediaControl?.let { media ->
            if (!canPause()) {

                emulatePause(); return
            }
            media.pause(PauseResponseListener(this))
        }
    }

    /**
     * Does nothing when there is no media control or no view lifecycle.
     */
    fun emulatePause() {
        (context as? MainActivity)?.mediaControl?.let { ms ->
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { emulatePause(ms) }
                }

    }

    /**
     * Relaunches the last cast URL with its MIME type and a "Resume" title; ResumeLaunchListener
     * receives the saved position so playback can continue from there.
     */
    private fun resumeFromEmulatedPause() {
        val url = currentCastUrl ?: return
        val mime = currentCastMime
        val resumeAt = emuPause.positionMs

        val media = MediaInfo.Builder(url, mime)
            .setTitle("Resume")
            .build()

        (context as? MainActivity)?.mediaPlayer?.let {
                    it.playMedia(media, false, ResumeLaunchListener(this, resumeAt))
                }

    }



    /**
     * Seeking needs the current position first, so this only asks for it; the seek itself is
     * issued from NudgeSeekListener.
     */
    private fun nudgeBy(deltaMs: Long) {

        if (!DiscoveryUtils.connectableDevice.hasCapability(MediaControl.Seek)) {
            Log.d("CastDebug", "nudgeBy: not capable to seek")
            return
        }
        Log.d("CastDebug", "nudgeBy:   capable to seek")

        (context as? MainActivity)?.mediaControl?.getPosition(NudgeSeekListener(this,deltaMs))

    }

    /**
     * Volume on a 0–1 scale; updateVolumeUi clamps the reported value and adjustVolume adds steps
     * to it.
     */
    var volumeOnTV: Float = 0f
    /**
     * Capability checks use the capability names as plain strings.
     */
    private fun canVolDown()=DiscoveryUtils.connectableDevice.hasCapability("VolumeControl.UpDown") == true
    private fun canVolUp()=DiscoveryUtils.connectableDevice.hasCapability("VolumeControl.UpDown") == true
    private fun canVolSub() =DiscoveryUtils.connectableDevice.hasCapability("VolumeControl.Subscribe")==true
    private fun canVolSet()=DiscoveryUtils.connectableDevice.hasCapability("VolumeControl.Set") == true
    private fun canVolGet()=DiscoveryUtils.connectableDevice.hasCapability("VolumeControl.Get") == true

    /**
     * Clamps the reported volume to [0..1] and keeps it as volumeOnTV, the level the +/- steps
     * start from.
     */
    fun updateVolumeUi(vol: Float?) {
        volumeOnTV = (vol ?: 0f).coerceIn(0f, 1f)
    }



    private var volPollJob: Job? = null

    /**
     * The card is enabled only when the volume can be read, and an initial read fills volumeOnTV.
     * A subscription is preferred and returns early; polling starts only when the device supports
     * Get but not Subscribe.
     */
    fun startVolumeObserving() {

        val mgr = (context as? MainActivity)?.volumeControl
        if (mgr == null) return

        if(canVolGet())
            shouldCardEnable(true, binding.cdVolume)
        else
            shouldCardEnable(false, binding.cdVolume)

        if(canVolGet())
            mgr.getVolume(VolumeUiListener(this))

        if(canVolSub()) {
            volSub?.unsubscribe()
            volSub = mgr.subscribeVolume(VolumeUiListenerB(this))
            return
        }
        if (canVolGet()) {
            volPollJob?.cancel()
            volPollJob = viewLifecycleOwner.lifecycleScope.launch { volumePollingJob(this, mgr, this@ControllerVideoFragment) }
        }



    }

    /**
     * Unsubscribing is wrapped so a failure still lets the poll job be cancelled.
     */
    private fun stopVolumeObserving() {
        try { volSub?.unsubscribe() } catch (_: Throwable) {}
        volSub = null
        volPollJob?.cancel(); volPollJob = null
    }



    /**
     * One step is 1% of the 0–1 scale: a tap at 0.50 sets 0.51 when absolute setting is supported.
     */
    private val VOL_STEP = 0.01f

    /**
     * Taps step once, a long press starts repeating steps, and lifting or cancelling the touch
     * stops the repeat.
     */
    fun wireVolumeButtons() {
        binding.volumeUpIv.setOnClickListener { AnalyticsLogger.logEvent("Cntrl_vol_Clk")
            adjustVolume( VOL_STEP)
        }
        binding.volumeDownIv.setOnClickListener {
            AnalyticsLogger.logEvent("Cntrl_vol_Clk")
            adjustVolume(-VOL_STEP) }

        // Long-press repeat
        val repeater = LongPressRepeater(this)
        binding.volumeUpIv.setOnLongClickListener(ControllerLongClickListener(repeater, this, 0))
        binding.volumeDownIv.setOnLongClickListener(ControllerLongClickListener(repeater, this, 1))
        binding.volumeUpIv.setOnTouchListener(ControllerTouchListener(repeater, 0))
        binding.volumeDownIv.setOnTouchListener(ControllerTouchListener(repeater, 1))
    }

    /**
     * Static handlers called by the long-press and touch listener classes; suffix 0 steps up and
     * suffix 1 steps down.
     */
    companion object {
        @JvmStatic
        fun onRepeatLongClick0(repeater: LongPressRepeater, fragment: ControllerVideoFragment, view: View): Boolean {
            repeater.startRepeat(view, fragment.VOL_STEP); return true
        }

        @JvmStatic
        fun onRepeatLongClick1(repeater: LongPressRepeater, fragment: ControllerVideoFragment, view: View): Boolean {
            repeater.startRepeat(view, -fragment.VOL_STEP); return true
        }

        @JvmStatic
        fun onRepeatTouch0(repeater: LongPressRepeater, view: View, event: MotionEvent): Boolean {
            // Returning false leaves the event unconsumed, so the view's click and long-click
            // handling still runs.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                repeater.repeatJob?.cancel()
                repeater.repeatJob = null
            }
            return false
        }

        @JvmStatic
        fun onRepeatTouch1(repeater: LongPressRepeater, view: View, event: MotionEvent): Boolean =
            onRepeatTouch0(repeater, view, event)
    }



    /**
     * With the Set capability the new absolute level is sent; otherwise the delta's sign picks a
     * single volumeUp or volumeDown, and a delta of zero sends nothing.
     */
    fun adjustVolume(delta: Float) {
        if((context as? MainActivity)?.volumeControl==null) return
        if(canVolSet()) {
            volumeOnTV += delta
            (context as? MainActivity)?.volumeControl?.setVolume(volumeOnTV, null) // direct set if supported
        } else{
            if(delta > 0 && canVolUp())
                (context as? MainActivity)?.volumeControl?.volumeUp(null)
            else if (delta < 0 && canVolDown())
                (context as? MainActivity)?.volumeControl?.volumeDown(null)
            Log.e("CastDebug", "adjustVolume " +
                    "else: "+canVolUp() + "  && " +canVolDown() )
        }

    }


    /**
     * When no address is found it shows a toast and returns "null", since toString on a null
     * String gives that text.
     */
    fun getDeviceIPAddress(): String {
      val ip: String? =(context as? MainActivity)?.let { b -> Util.findIPAddress(b) }

        if (ip==null) Toast.makeText(requireActivity(), "Connect to a wifi device or hotspot", Toast.LENGTH_SHORT).show()
        Log.d("IpAddress", "getDeviceIPAddress: $ip")
        return ip.toString()

    }
    var MEDIA_PATH: String? = ""


    /**
     * Observers are stopped before super so no job or subscription outlives the fragment.
     */
    override fun onDestroy() {

        stopObserving()
        stopVolumeObserving()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

    }


    var serializedObject: String? = null
    var fileConverted: Boolean = false
   lateinit var arrayItems: List<String>

    var transcodeJob: Job? = null

    var amoungToupdate: Int = 0
    /**
     * Reads a JSON string list saved under "playlist" in the "castapp" preferences and also stores
     * it in arrayItems and serializedObject.
     */
    fun getList(): List<String> {
        val context = requireContext()
        val s: String? = context.getSharedPreferences(
            "castapp",
            Context.MODE_PRIVATE
        ).getString(
            "playlist",
            " "
        )
            serializedObject = s!!
            val typeToken = object : TypeToken<ArrayList<String?>?>() {
            }.type

        // With no playlist saved, the blank default parses to null and gives an empty list.
        val item: List<String> = Gson().fromJson(serializedObject, typeToken) ?: emptyList()

        arrayItems = item
        Log.d("playlist", "getList: ${serializedObject}")
        return arrayItems
    }

    private fun detectMime(path: String): String {
        return when (path.substringAfterLast('.', "").lowercase()) {
            "mp4", "m4v" -> "video/mp4"
            "mkv" -> "video/x-matroska"
            "webm" -> "video/webm"
            "mov" -> "video/quicktime"
            "avi" -> "video/x-msvideo"
            else -> "video/*"
        }
    }

    private fun makeHttpUrlForLocalFile(path: String): String {
        val ip = getDeviceIPAddress()
        val relative = if (path.startsWith("/storage/emulated/0/")) path.removePrefix("/storage/emulated/0/") else path
        val segments = relative.split('/').filter { it.isNotEmpty() }
        // Served by the local web service on port 8081
        val builder = Uri.Builder().scheme("http").encodedAuthority("$ip:8081")
        for (segment in segments) {
            builder.appendPath(segment)
        }
        return builder.build().toString()
    }

    // ────────────────────────────────────────────────────────────
    // Helper: ensure we have an audio track inside "path"
    //     • returns the ORIGINAL path if audio is present
    //     • otherwise returns the result of adding a silent audio track
    // ────────────────────────────────────────────────────────────

    fun outPathLike(inputPath: String, suffix: String): String {
        // The output is always .mp4 in the cache folder: "/x/clip.mkv" with suffix "silent" gives
        // "<CastCache>/clip_silent.mp4".
        val base = File(inputPath).nameWithoutExtension
        return File(getOutDir(), "${base}_$suffix.mp4").absolutePath
    }
    /**
     * A probe failure counts as no audio, so such files also take the silent-track path; a null
     * result from that step is returned unchanged.
     */
    private suspend fun ensureAudioPresent(inputPath: String): String? {

        if (hasAudio(inputPath)) {
            Log.d("CastDebug", "has Audio: true")
            return inputPath                                   // unchanged
        }
        Log.d("CastDebug", "has Audio: false")
        return addSilentAudioCopyVideo(    inputPath,          )
    }

    /**
     * The work runs on the IO dispatcher so the caller's thread does not block.
     */
    private suspend fun addSilentAudioCopyVideo(inputPath: String): String? =
        withContext(Dispatchers.IO) { silentAudioJob(this@ControllerVideoFragment, inputPath) }



    /**
     * Throws when external app storage is unavailable, so callers get an exception instead of a
     * null folder.
     */
    private fun getOutDir(): File {
        val outDir = requireContext().getExternalFilesDir("CastCache")
            ?: throw IllegalStateException("getExternalFilesDir returned null")
        if (!outDir.exists()) outDir.mkdirs()   // create on first use
        return outDir
    }

    /**
     * Runs the given command through FfmpegCommandTask on the IO dispatcher and returns its
     * result.
     */
    suspend fun ffmpegRun(cmd: String): Any? = withContext(Dispatchers.IO, FfmpegCommandTask(cmd, null) as suspend CoroutineScope.() -> Any?)
    /**
     * Only whitespace or a single quote triggers quoting. "my file's.mp4" becomes 'my
     * file'\''s.mp4': each quote closes the quoted run, adds an escaped quote, and reopens it.
     */
    fun shellQuote(s: String): String {

        var needsQuote = false
        for (ch in s) {
            if (ch.isWhitespace() || ch == '\'') {
                needsQuote = true
                break
            }
        }
        if (!needsQuote) return s

        val escaped = s.replace("'", "'\\''")

        return "'$escaped'"
    }

    /**
     * Any probe exception counts as no audio.
     */
    private fun hasAudio(path: String): Boolean {
        try {
            val tracks = probeTracks(requireContext(), path)
            if (tracks.isEmpty()) return false
            return tracks.any { t -> t.type == "audio" }
        } catch (_: Exception) {
            return false
        }
    }

    @Throws(IOException::class)
    fun probeTracks(context: Context, path: String): List<TrackInfo> {
        val extractor = MediaExtractor()
        try {
            val uri = if (!path.startsWith("content://") && !path.startsWith("file://"))
                Uri.fromFile(File(path)) else Uri.parse(path)
            extractor.setDataSource(context, uri, null)
            val list = ArrayList<TrackInfo>()
            val trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString("mime") ?: continue
                if (mime.startsWith("video/")) {
                    list.add(
                        TrackInfo(
                            "video",
                            mime,
                            if (format.containsKey("width")) format.getInteger("width") else null,
                            if (format.containsKey("height")) format.getInteger("height") else null
                        )
                    )
                } else if (mime.startsWith("audio/")) {
                    list.add(
                        TrackInfo(
                            "audio",
                            mime,
                            null,
                            null,
                            if (format.containsKey("sample-rate")) format.getInteger("sample-rate") else null,
                            if (format.containsKey("channel-count")) format.getInteger("channel-count") else null
                        )
                    )
                }
            }
            return list
        } finally {
            extractor.release()
        }
    }

    /**
     * Any earlier check is cancelled first; a new one launches only while the fragment is
     * attached.
     */
    fun scheduleTranscodeCheck() {
        transcodeCheckJob?.cancel()
        if (isAdded) {
            transcodeCheckJob = viewLifecycleOwner.lifecycleScope.launch { transcodeCheckJob(this@ControllerVideoFragment) }
        }
    }





    private fun castVideos(url: String) {

                // The IP is stored and WebService started before castVideo is launched.
                MainActivity.ipAddress =Util.findIPAddress((binding.root.context))
                (context as? MainActivity)?.startService(Intent(binding.root.context, WebService::class.java))
        Log.d("CastDebug", "Casting: $url")
        lifecycleScope.launch { castVideo(url) }
    }

    private fun showQueueDialog() {
        dialog = Dialog(requireContext())
        dialog.setContentView(2131558739)
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        // Wraps a transparent background with a 16-pixel inset, leaving a margin around the
        // full-width dialog.
        val background = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 16)
        dialog.window!!.setBackgroundDrawable(background)
        val recyclerView = dialog.findViewById<RecyclerView>(2131363315)
        val adapter = FileListAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        dialog.show()
    }


    /**
     * Shows at most one transcode dialog at a time, tracked in activity.transcodeDialog. The
     * primary button converts File_PATH and the secondary one cancels play verification. Nothing
     * is shown once the activity is finishing or destroyed, or when the fragment is not attached
     * to a MainActivity.
     */
    fun transcodeLogic() {
        val activity = context as? MainActivity ?: return
        val onSmallTranscode: () -> Unit = {
            File_PATH?.let { path -> (context as? MainActivity)?.convertFile(path) }
        }
        val onDownloadOriginal: () -> Unit = {
            cancelPlayVerify()
        }
        // ⛔️ avoid WindowLeaked by checking state
        if (activity.isFinishing || activity.isDestroyed) return

        // Already showing? Do nothing.
        activity.transcodeDialog?.let {
            if (it.isShowing) {
                Log.d("TranscodeDialog", "Already showing; skipping.")
                return
            }
        }
        Log.d("TranscodeDialog", "  showing.")

        // 1) Inflate the dialog layout
        val v = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_trans_code_video_selection, null, false)

        // 2) Hook the dialog's buttons
        val btnPrimary = v.findViewById<MaterialButton>(R.id.btnPrimaryAction)
        val btnSecondary = v.findViewById<MaterialButton>(R.id.btnSecondaryAction)

        // 3) Build dialog shell (keep no default title/buttons)
        activity.transcodeDialog = AlertDialog.Builder(activity)
            .setView(v)
            .setCancelable(false)
            .create()
        // Clearing the reference on dismiss lets the next call show a fresh dialog instead of
        // taking the already-showing branch.
        activity.transcodeDialog?.setOnDismissListener {
            activity.transcodeDialog = null
        }

        // 4) Make window background transparent so rounded corners show
        activity.transcodeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Horizontal margin on both sides
        val hMarginPx = activity.resources.getDimensionPixelSize(R.dimen.dp20)
        val lp = activity.transcodeDialog?.window?.attributes
        // Width is the screen width minus both margins: with a 1080 px screen and a 60 px dp20,
        // the dialog is 960 px wide.
        lp?.width = activity.resources.displayMetrics.widthPixels - (hMarginPx * 2)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        activity.transcodeDialog?.window?.attributes = lp

        // 5) Wire button clicks
        btnPrimary.setOnClickListener {
            // Each button dismisses first, so the dismiss listener clears the reference before the
            // action runs.
            activity.transcodeDialog?.dismiss()
            onSmallTranscode()
        }
        btnSecondary.setOnClickListener {
            activity.transcodeDialog?.dismiss()
            onDownloadOriginal()
        }

        // 6) Only the buttons close the dialog
        activity.transcodeDialog?.setCanceledOnTouchOutside(false)

        activity.transcodeDialog?.show()

    }
}
