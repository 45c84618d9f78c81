/*
 * Hosts the drawer screen and navigation graph, and casts local images, audio and video, web links
 * and transcoded copies to a TV through Connect SDK. Each cast path looks up the device IP, starts
 * WebService and SimpleWebServer so the TV can fetch local files on port 8080, builds a MediaInfo
 * and passes it to the MediaPlayer capability of DiscoveryUtils.connectableDevice. Listener and
 * coroutine objects from app.cast receive the results and call back into this activity. Connection
 * state is copied into the "castapp" preferences, the companion's videoCastState flow and the
 * attached ConnectionStatusListener fragment. mediaPlayer stays null until ensureMediaPlayer runs,
 * and endCasting and onDestroy close the launch session and clear the cast preferences.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.activities

import app.cast.ActionRouter
import app.cast.AdInitCoroutine
import app.cast.AudioLaunchListener
import app.cast.ConnectionStatusListener
import app.cast.ConnectivityResultHandler
import app.cast.DeviceListItemClickListener
import app.cast.DevicePickerCancelListener
import app.cast.DevicePickerDismissListener
import app.cast.MediaLaunchListener
import app.cast.StopCastingConfirmClickListener
import app.cast.DialogActionClickListener2
import app.cast.DialogClickListener
import app.cast.DismissClickListener
import app.cast.DismissDialogCoroutine
import app.cast.DrawerArrowToggleListener
import app.cast.ImageCallback
import app.cast.preCastContinuation
import app.cast.CastCoroutine
import app.cast.MainPermissionListener
import app.cast.MediaListViewModel
import app.cast.NavDestinationPreloadListener
import app.cast.WifiChangeRecastReceiver
import app.cast.PlaybackClickListener
import app.cast.ResultCallbackHandler
import app.cast.ShowConvertingDialogCoroutine
import app.cast.SplashPreloadTask
import cast.StopCastingDismissListener
import app.cast.TranscodedCastListener
import app.cast.DrawerCloseClickListener

import app.binding.DrawerMainBinding
import databinding.PlayerLoadingViewBinding
import app.binding.PromptBinding
import databinding.ResumeDialogBinding

import analytics.AnalyticsLogger
import app.ads4.AdServices

import kotlinx.serialization.json.Json

import prefs.getStringPreference
import prefs.isKeyValueStored
import prefs.saveBooleanPreference
import prefs.saveStringPreference

import settings.AppPreferences

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toDrawable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager

import com.connectsdk.core.MediaInfo
import com.connectsdk.core.SubtitleInfo
import com.connectsdk.device.DevicePicker
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.PlaylistControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.sessions.LaunchSession
import com.google.android.material.navigation.NavigationView
import com.karumi.dexter.Dexter
import com.preference.provider.PreferenceProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.PermissionUtil
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.PermissionsUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.WebService
import app.util.disableButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions.makeStatusBarTranslucent
import com.uxcam.UXCam

import io.github.pelnovik.tinyhttpd.nanohttpd.utils.VideoCompatHelper
import io.github.pelnovik.tinyhttpd.nanohttpd.webserver.SimpleWebServer

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    /**
     * Passed to the DialogUtil connect and disconnect dialogs that showConnectionDialog opens.
     */
    val viewModel: MediaListViewModel by viewModels()
    /**
     * Created in onCreate; pickerDialog is built from it there, so it is non-null after onCreate.
     */
    var devicePicker: DevicePicker? = null
    private var pickerDialog: AlertDialog? = null
    private var pairingDialog: AlertDialog? = null
    /**
     * Refreshed from the connected device by castVideo and again by onVideoLaunched.
     */
    var volumeControl: VolumeControl? = null
    var mediaControl: MediaControl? = null
    var playlistControl: PlaylistControl? = null
    var launchSession: LaunchSession? = null
    /**
     * onVideoLaunched fills this and mediaControl from the same launch object, so both refer to
     * the same control after a video launch.
     */
    var currentMediaControl: MediaControl? = null
    var currentPlaylistControl: PlaylistControl? = null
    private var drawerToggle: DrawerArrowToggleListener? = null
    private val logTag = "TagMainActivity"
    /**
     * Filled lazily by ensureMediaPlayer. endCasting treats a non-null value as the sign that a
     * cast was set up.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Restored from the stored "VideosPath" in onCreate, but only when the "VideoCast" key exists.
     */
    var videoPath = ""
    /**
     * Subtitle sources that prepareSubtitles chooses between, depending on which subtitle format
     * the device reports.
     */
    val subtitleVttUrl = "http://connectsdk.com/ConnectSDK.vtt"
    val subtitleSrtUrl = "http://connectsdk.com/ConnectSDK.srt"
    /**
     * Set to true here only in onVideoLaunched. castingState is the same MutableStateFlow
     * instance, so outside code both reads and writes this one value.
     */
    private val _castingState = MutableStateFlow(false)
    val castingState = _castingState
    var stopCastingDialog: Dialog? = null
    /** The controller's transcode offer (TranscodeCheckJob, ControllerVideoFragment.transcodeLogic). */
    var transcodeDialog: AlertDialog? = null
    /**
     * Owned by setLoading, which creates a new dialog whenever the old one is missing or no longer
     * showing.
     */
    private var loadingDialog: Dialog? = null
    private var pairingCodeDialog: AlertDialog? = null
    @JvmField
    var confirmDialog: AlertDialog? = null
    /** Dialogs that the app/cast helpers show and dismiss (converting, message, ad loading, notice). */
    @JvmField
    var progressDialog: Dialog? = null
    @JvmField
    var messageDialog: Dialog? = null
    @JvmField
    var adLoadingDialog: Dialog? = null
    @JvmField
    var noticeDialog: Dialog? = null
    /** Source of the in-app player; empty while media is played on the TV. */
    var videoSource = ""

    /**
     * Inflated on first use. onCreate uses it first when it passes the root view to
     * setContentView.
     */
    private val activityBinding: DrawerMainBinding by lazy { DrawerMainBinding.inflate(layoutInflater) }
    /**
     * Resolved lazily from the nav host view, so the first call must come after setContentView in
     * onCreate has attached the fragment.
     */
    private val activityNavController: NavController by lazy {
        mainBinding().navHostFragment.getFragment<NavHostFragment>().navController
    }

    @JvmField
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackHandler(this))
    /**
     * Two PlaybackClickListener variants kept as fields. Code 0 is used for the stop dialog's
     * cancel button and code 1 for includeEdit in onCreate.
     */
    val primaryClickListener = PlaybackClickListener(this, 2)
    val secondaryClickListener = PlaybackClickListener(this, 3)

    companion object {
        /** Premium (ad-free) state; false until the billing code sets it. */
        @JvmField
        var isPremium: Boolean = false
        // While false, onCreate removes nav_moreApps from the drawer menu.
        var xmlTv: Boolean = false
        // Assigned in onCreate. mainView dereferences it with !!, so reading mainView before
        // onCreate throws.
        var fragmentContainer: FragmentContainerView? = null
        // Evaluated once, when the companion is first touched; the !! throws if
        // PreferenceProvider.context is still null at that point.
        val castPrefs: SharedPreferences =
            PreferenceProvider.context?.getSharedPreferences("castapp", Context.MODE_PRIVATE)!!
        // Both flows are seeded from preferences only at that moment; later writes to "isConnected"
        // or "isSlideShow" do not reach them from here.
        val videoCastState = MutableStateFlow(castPrefs.getBoolean("isConnected", false))
        // Overwritten by each cast method just before it builds a file URL.
        var ipAddress: String? = null
        var drawerLayout: DrawerLayout? = null
        var navigationView: NavigationView? = null
        /** A view inside the nav host; the browser dashboard finds the NavController from it. */
        val mainView: View get() = fragmentContainer!!
        val slideShowState = MutableStateFlow(castPrefs.getBoolean("isSlideShow", false))
        val isSlideShowState get() = slideShowState

        // Static entry point that only forwards to the given activity's splashPreloadAds.
        fun castingStatus(activity: MainActivity, preLoadKey: String, defaultJson: String) =
            activity.splashPreloadAds(preLoadKey, defaultJson)

    }

    /**
     * Requests the permissions needed for the given file.
     * @param filePath
     * @param mPermissionCallback
     */
    fun checkPermissions(mPermissionCallback: FragmentActivity, filePath: String) {
        // The permission list comes from PermissionUtil.getPermission(filePath), and the grant
        // result is handled by MainPermissionListener. With onSameThread, Dexter runs the listener
        // on the calling thread. Errors are only logged.
        Dexter.withContext(this)
            .withPermissions(PermissionUtil.getPermission(filePath))
            .withListener(MainPermissionListener(this, filePath, mPermissionCallback))
            .withErrorListener { error -> Log.e(logTag, "Permission request error: $error") }
            .onSameThread()
            .check()
    }

    /*Image Cast to Tv*/
    fun castImage(path: String, button: AppCompatButton, onResult: (CastResult) -> Unit) {
        // Disabled before any network work so repeated taps do not send the image twice. The same
        // button goes to ImageCallback together with onResult.
        button.disableButton()
        ipAddress = Util.findIPAddress(applicationContext)
        ensureMediaPlayer()
        // Started in the mode passed as true, the same mode castAudio uses; onCreate starts it
        // with false.
        SimpleWebServer.init(this, true)

        val mFile = File(path)
        val mName = mFile.name
        val mServerFilePath = mFile.absolutePath

        val mRoot2 = mFile.parentFile
        val parentPath = mRoot2?.toString()
        // The folder containing the image is stored as "rootpath". castAudio and
        // retryCastAfterTranscode write the same key.
        AppPreferences.sharedPreferences.apply { edit().putString("rootpath", parentPath).apply() }

        val intent = Intent(this, WebService::class.java)
        startService(intent)

        var RPath: String? = null

        // For example, "/storage/emulated/0/DCIM/My pic.jpg" becomes "/DCIM/My%20pic.jpg": the
        // prefix is cut off and spaces are encoded, leaving the path relative to the server.
        if (path.contains("storage/emulated/0/")) {
            RPath = path.replace("storage/emulated/0/", "")
            RPath = RPath.replace(" ", "%20")
        }

        // The relative path is appended directly after the port, so it keeps its leading slash
        // from the original path.
        val finalUrl = "http://$ipAddress:8080$RPath"
        val urlPic = finalUrl
        // The MIME type is always image/jpeg, whatever the file's extension.
        val mediaInfo = MediaInfo.Builder(urlPic, "image/jpeg")
            .setTitle("Connect SDK").setDescription("One SDK Eight Media Platforms")
            .setIcon(urlPic).build()

        // If no MediaPlayer capability was found, nothing is sent and neither the button nor
        // onResult is touched here.
        mediaPlayer?.displayImage(mediaInfo, ImageCallback(button, this, onResult))
    }

    /**
     * Fetches the MediaPlayer capability only while the field is null. Once it is set, later calls
     * keep the existing instance even if DiscoveryUtils.connectableDevice changes.
     */
    fun ensureMediaPlayer() {
        if (mediaPlayer == null) {
            Log.d("CastDebug", "ensureMediaPlayer: Player is null ${DiscoveryUtils.connectableDevice?.friendlyName}")
            mediaPlayer = DiscoveryUtils.connectableDevice?.getCapability(MediaPlayer::class.java)
        } else {
            Log.d("CastDebug", "ensureMediaPlayer: Player is not null")
        }
    }

    fun navController(): NavController {
        return activityNavController
    }

    fun mainBinding(): DrawerMainBinding {
        return activityBinding
    }

    val binding: DrawerMainBinding
        get() = activityBinding

    /** Asks for the media permissions of the given type, then opens the gallery (MainPermissionListener). */
    fun navigateToMedia(activity: FragmentActivity, type: String) = checkPermissions(activity, type)

    /**
     * Same delegation as navigateToMedia.
     */
    fun openMediaList(activity: FragmentActivity, type: String) = checkPermissions(activity, type)

    /** An interstitial, then [action] (media grid: play a video while no TV is connected). */
    fun showInterstitial(action: () -> Unit) = AdServices.remoteConfigManager.showAdForTag(this, "showInterstitial", action)

    /**
     * The callback reaches ActionRouter only when Wi-Fi is up and no device is connected; see
     * showConnectionDialog.
     */
    fun applyPredicate(callback: (Boolean) -> Unit) = showConnectionDialog(callback)

    /**
     * Re-reads the device state and pushes it to preferences, flows and the fragment.
     */
    fun refreshConnectionState() = setCardViewOnConnection()

    /** After a disconnect the device reports the new state; the connection views follow it. */
    fun updateConnectionStatus(connected: Boolean) = setCardViewOnConnection()

    /**
     * The argument is not read here either.
     */
    fun updateConnectionState(connected: Boolean) = setCardViewOnConnection()

    fun prepareForCast() = ensureMediaPlayer()

    /** What the stop-casting ad leads to (InterstitialAdCallback2). */
    fun continueAfterAd() = endCasting()


    /*Audio Cast to Tv*/
    fun castAudio(path: String) {
        ensureMediaPlayer()
        val bundle = Bundle()
        bundle.putString("AudioPath", path)

        // Marks an audio cast before the request is sent. endCasting clears this flag only when
        // "VideoCast" is not set.
        AppPreferences.sharedPreferences.apply { edit().putBoolean("AudioCast", true).apply() }
        SimpleWebServer.init(this, true)

        val audioFile = File(path)
        val mName = audioFile.name
        val mServerFilePath = audioFile.absolutePath

        val mRoot2 = audioFile.parentFile
        val parentPath = mRoot2?.toString()
        AppPreferences.sharedPreferences.apply { edit().putString("rootpath", parentPath).apply() }

        val intent = Intent(this, WebService::class.java)
        startService(intent)

        // The connect dialog is only shown; this method does not wait for it and goes on to build
        // and send the request.
        if (!DiscoveryUtils.connectableDevice.isConnected) {
            showConnectionDialog {}
        }

        ipAddress = Util.findIPAddress(applicationContext)
        var RPath: String? = null

        if (path.contains("storage/emulated/0/")) {
            RPath = path.replace("storage/emulated/0/", "")
            RPath = RPath.replace(" ", "%20")
        }

        // Uses the same prefix-strip and space-encoding rule as castImage, so
        // "/storage/emulated/0/Music/a b.mp3" yields "/Music/a%20b.mp3" after port 8080.
        val finalUrl = "http://$ipAddress:8080$RPath"
        Log.d("currentPath", "REALPATH: $finalUrl")

        // The MIME type is always audio/mp3, and the title is the bare file name.
        val mediaInfo = MediaInfo.Builder(finalUrl, "audio/mp3").setTitle(File(path).name)
            .setDescription("Cast")
            .build()

        // AudioLaunchListener receives the original local path along with the launch result.
        mediaPlayer?.playMedia(mediaInfo, false, AudioLaunchListener(this, path))
    }

    /**
     * Casts the file as it is. Unlike castVideo, this does not call ensureMediaPlayer or refresh
     * volumeControl; CastCoroutine does the work after the codecs are logged. The loading dialog
     * stays up until setLoading(false) is called.
     */
    fun castVideoOptimistic(path: String) {
        setLoading(true)
        ipAddress = Util.findIPAddress(this)
        startService(Intent(this, WebService::class.java))
        Log.d("CastDebug", "Casting (optimistic): $path")
        VideoCompatHelper.logCodecs(path)
        lifecycleScope.launch { CastCoroutine(path, this@MainActivity).run() }
    }

    // Re-casts the stored VideosPath after a Wi-Fi change (Chromecast)
    fun castVideoPath(path: String) {
        castVideo(path)
    }

    /** The controller casts [path] itself when it opens with nothing cast yet: transcoded for Chromecast. */
    fun castToChromecast(path: String) = castVideo(path)

    /** The same for other TVs: the file as it is (optimistic). */
    fun castToDevice(path: String) = castVideoOptimistic(path)

    /** The controller's convert card / transcode dialog: converts [path] with ffmpeg and casts the copy. */
    fun convertFile(path: String) {
        // Tied to lifecycleScope, so the work is cancelled when the activity is destroyed. The
        // converting dialog is still dismissed because of runWithConvertingDialog's finally block.
        lifecycleScope.launch { runWithConvertingDialog { retryCastAfterTranscode(path) } }
    }

    /** Resumes casting the stored video [path] (the resume dialog's "streaming" button). */
    fun openRecording(path: String) {
        castVideo(path)
    }

    /**
     * The full path: loading dialog, IP lookup, web service, player and volume control.
     * preCastContinuation then runs in lifecycleScope with the activity and path.
     */
    fun castVideo(path: String) {
        setLoading(true)
        ipAddress = Util.findIPAddress(this)
        startService(Intent(this, WebService::class.java))
        ensureMediaPlayer()
        volumeControl = DiscoveryUtils.connectableDevice.volumeControl
        Log.d("CastDebug", "Casting: $path")
        lifecycleScope.launch { preCastContinuation(this@MainActivity, path) }

    }

    /**
     * preCastProcessing returns the URL, MIME type and playable file to use. Its videoPath becomes
     * both the request URL and the stored "rootpath", and the title is the playable file's name.
     */
    suspend fun retryCastAfterTranscode(path: String) {
        val result = VideoCompatHelper.preCastProcessing(this@MainActivity, path)
        // This local value shadows the videoPath property, which is left unchanged.
        val videoPath = result.videoPath

        AppPreferences.sharedPreferences.apply {
            edit().putString("rootpath", videoPath).apply()
        }

        val urlForTv = result.videoPath
        val mimeForTv = result.mime

        val mediaInfo = MediaInfo.Builder(
            result.videoPath,
            result.mime
        )
            .setTitle(File(result.playable.path).name)
            .setDescription("Cast")
            .build()


        ensureMediaPlayer()

        Log.d("CastDebug", "Retry after transcode; url=$urlForTv mime=$mimeForTv")

        // The listener receives the processing result and the original path, so the outcome can be
        // related to both.
        val retryListener = TranscodedCastListener(this, result, path)
        mediaPlayer?.playMedia(mediaInfo, false, retryListener)
    }

    /**
     * With a player, closes and forgets any launch session, clears the three link and path
     * preferences, resets one cast flag and pops the back stack. Without a player, it only
     * dismisses the device picker and pops the back stack.
     */
    fun endCasting() {
        if (mediaPlayer != null) {
            launchSession?.let {
                // Closed with a null listener, so the close result is not observed. The field is
                // cleared right after.
                it.close(null)
                launchSession = null
            }
            saveStringPreference(applicationContext, "VideosPath", "")
            saveStringPreference(applicationContext, "linkType", "")
            saveStringPreference(applicationContext, "linkCast", "")
            // Only the first set flag in this chain is reset, so at most one flag changes per
            // call; ImageCast is reset only when none of the other three flags is set.
            if (castPrefs.getBoolean("VideoCast", false)) {
                saveBooleanPreference(applicationContext, "VideoCast", false)
                pickerDialog?.dismiss()
            } else if (castPrefs.getBoolean("AudioCast", false)) {
                saveBooleanPreference(applicationContext, "AudioCast", false)
            } else if (castPrefs.getBoolean("isSlideShow", false)) {
                saveBooleanPreference(applicationContext, "isSlideShow", false)
            } else {
                saveBooleanPreference(this, "ImageCast", false)
            }

            Log.d("casting", "showdialogForendCasting: castingEnded")

            // Leaves the current destination. If the back stack has nothing to pop, popBackStack
            // returns false and nothing happens.
            navController().popBackStack()
        } else {
            pickerDialog?.dismiss()
            navController().popBackStack()
        }
    }

    /**
     * Success path of a video launch. It keeps the session and its media, playlist and volume
     * controls for later commands, raises castingState, sets "VideoCast" and "isWeb", then opens
     * the video screen with the served URL.
     */
    fun onVideoLaunched(mLaunchSession: MediaPlayer.MediaLaunchObject, mUrl: String, mServerFilePath: String, mMimeType: String) {
        Log.d("CastDebug", "success")
        launchSession = mLaunchSession.launchSession
        mediaControl = mLaunchSession.mediaControl
        // Read again from the device so volume commands match the current connection.
        volumeControl = DiscoveryUtils.connectableDevice.volumeControl
        currentMediaControl = mLaunchSession.mediaControl
        currentPlaylistControl = mLaunchSession.playlistControl
        playlistControl = currentPlaylistControl
        _castingState.value = true
        AnalyticsLogger.logEvent("Video_Content_Casted")
        AppPreferences.sharedPreferences.apply { edit().putBoolean("VideoCast", true).apply() }
        AppPreferences.sharedPreferences.apply { edit().putString("isWeb", "no").apply() }
        prepareSubtitles()
        Log.d("CastDebug", "Playing $mServerFilePath ; MIME=$mMimeType")

        val extras = Bundle()
        extras.putString("filePath", mUrl)
        extras.putString("screenName", "VIDEO")
        val navController = navController()
        // Already on the video screen
        if (navController.currentDestination?.id == R.id.video_nav_graph) {
            return
        }
        // The extras carry the served URL, not the local path, under "filePath", together with the
        // screen name "VIDEO".
        navController.navigate(R.id.video_nav_graph, extras, null)

    }

    /** Casts a web video link found in the browser ([linkType]: the kind the browser stored as "linkType"). */
    fun launchMedia(url: String, linkType: String) {
        // linkType is not read here. Every link is sent as video/mp4 with the URL as its title,
        // and MediaLaunchListener handles the result.
        ensureMediaPlayer()
        val mediaInfo = MediaInfo.Builder(url, "video/mp4").setTitle(url).setDescription("Cast").build()
        mediaPlayer?.playMedia(mediaInfo, false, MediaLaunchListener(this))
    }

    /** The browser's cast button: the connect-device dialog (disconnect or Wi-Fi dialog as the state asks). */
    fun openCastingDialog() = showConnectionDialog {}

    /**
     * True only when the active network uses Wi-Fi and reports internet capability. No active
     * network, missing capabilities, or a non-Wi-Fi transport all return false.
     */
    fun isWifiConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * installSplashScreen runs before super.onCreate, and setContentView runs before anything
     * reads the binding or the nav controller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(mainBinding().root)

        // AppPreferences must be initialised before the AppPreferences.preferences() and
        // navigation() calls below.
        AppPreferences.init(this)
        AdDataFill.fetchRcValues(this)
        // Connect SDK's DiscoveryManager is initialised before the DiscoveryUtils setup that uses
        // it.
        DiscoveryManager.init(applicationContext)
        DiscoveryUtils.initializeDiscoveryManager(this)

        // The UXCam key comes from the "SMC_UXCAM" preference, with the literal text as fallback.
        val config = n8.a_2(AppPreferences.preferences().getString("SMC_UXCAM", "YOUR_UXCAM_APP_KEY"))
        config.b = true
        UXCam.startWithConfiguration(config.a())
        // From here on, mainView and other users of the companion field can reach the nav host.
        fragmentContainer = mainBinding().navHostFragment

        // Read before the lines below clear "VideosPath"; the later restore into videoPath depends
        // on this order.
        val storedVideoPath = getStringPreference(applicationContext, "VideosPath")
        saveStringPreference(applicationContext, "linkType", "")
        saveStringPreference(applicationContext, "VideosPath", "")
        saveStringPreference(applicationContext, "linkCast", "")
        saveStringPreference(applicationContext, "ImagePath", "")
        saveStringPreference(applicationContext, "AudioPath", "")
        // Each launch starts with empty link and media paths, and "isPreviewed" set to true.
        saveBooleanPreference(applicationContext, "isPreviewed", true)

        val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
        findViewById<ViewPager>(R.id.container)
        drawerLayout = mainBinding().drawer
        val cardView: CardView = mainBinding().cardDefault
        navigationView = mainBinding().navigationView
        val navImg: ImageView = findViewById(R.id.editToolbarImg)

        PermissionsUtils.getInstance(this)

        val headerView: View = AppPreferences.navigation().getHeaderView(0)
        val closeDrawer: ImageView = headerView.findViewById(R.id.editToolbarImg)
        // The close icon in the drawer header gets its own click listener.
        closeDrawer.setOnClickListener(DrawerCloseClickListener())

        if (!xmlTv) {
            AppPreferences.navigation().menu.removeItem(R.id.nav_moreApps)
        }

        // The stored path is restored only when a "VideoCast" key exists and the path is not
        // empty.
        if (isKeyValueStored("VideoCast")) {
            videoPath = storedVideoPath
            if (videoPath != "") {
                mainBinding().cardDefault.visibility = View.VISIBLE
            }
        }

        // Overwrites the four cast flags with the device's current connection state at startup.
        setCardViewOnConnection()
        drawerToggle = DrawerArrowToggleListener(this, drawerLayout)
        drawerLayout!!.setDrawerListener(drawerToggle)
        AppPreferences.navigation().itemIconTintList = null
        // The same handler type that receives activity results also handles drawer item selection.
        AppPreferences.navigation().setNavigationItemSelectedListener(ResultCallbackHandler(this))
        // Runs NavDestinationPreloadListener on every destination change.
        navController().addOnDestinationChangedListener(NavDestinationPreloadListener(this))
        cardView.visibility = View.GONE
        PermissionsUtils.getInstance(this)

        SimpleWebServer.init(this, false)

        //DEVICE PICKER DIALOG

        devicePicker = DevicePicker(this)

        // The picker dialog is built once here and reused; endCasting and onDestroy dismiss it.
        pickerDialog = devicePicker!!.getPickerDialog("Device List", DeviceListItemClickListener())

        // "Okay" has no listener and only closes the dialog. "Cancel" goes to
        // DevicePickerCancelListener.
        pairingDialog =
            AlertDialog.Builder(this).setTitle("Pairing with TV")
                .setMessage("Please confirm the connection on your TV").setPositiveButton("Okay", null)
                .setNegativeButton("Cancel", DevicePickerCancelListener(this, 1)).create()

        // The EditText and InputMethodManager are shared by the pairing-code dialog's OK and
        // cancel listeners.
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        pairingCodeDialog =
            AlertDialog.Builder(this).setTitle("Enter Pairing Code on TV").setView(input)
                .setPositiveButton(android.R.string.ok, DialogClickListener(0, input, inputManager))
                .setNegativeButton(android.R.string.cancel, DevicePickerDismissListener(this, inputManager, input)).create()

        // Ad initialisation runs in lifecycleScope, so it is cancelled with the activity.
        lifecycleScope.launch(block = AdInitCoroutine())

        mainBinding().includeEdit.setOnClickListener(PlaybackClickListener(this, 1))
    }

    /**
     * Translucency is reapplied on resume and again on each focus change.
     */
    override fun onResume() {
        super.onResume()
        makeStatusBarTranslucent()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        makeStatusBarTranslucent()
    }

    /**
     * Set by showConnectionDialog; at most one receiver is registered at a time, and onDestroy
     * unregisters it.
     */
    private var recastReceiver: WifiChangeRecastReceiver? = null

    /**
     * Unregisters the receiver and runs endCasting before super.onDestroy, so cleanup happens
     * while the activity is still usable. The device is disconnected and the web server stopped
     * last.
     */
    override fun onDestroy() {
        recastReceiver?.let { unregisterReceiver(it) }
        recastReceiver = null
        endCasting()
        stopCastingDialog?.dismiss()
        stopCastingDialog = null
        pairingCodeDialog?.dismiss()
        pairingCodeDialog = null
        DiscoveryManager.destroy()
        super.onDestroy()
        Log.d(logTag, "onDestroy: ")
        pickerDialog?.dismiss()
        if (DiscoveryUtils.connectableDevice.isConnected) {
            DiscoveryUtils.connectableDevice.disconnect()
            DiscoveryUtils.connectableDevice?.disconnect()
            if (launchSession != null) {
                launchSession = null
            }
        }
        SimpleWebServer.stopServer()
    }

    /**
     * Reads isConnected from the device once, then writes it to "castapp", videoCastState and the
     * four cast flags. For example, a disconnect sets all four flags to false and videoCastState
     * to false.
     */
    fun setCardViewOnConnection() {
        val isConnected = DiscoveryUtils.connectableDevice.isConnected
        Log.d("ConnectionStatus", "setCardViewOnConnection: $isConnected")

        castPrefs.edit().apply {
            putBoolean("isConnected", isConnected)
            apply()
        }

        videoCastState.value = isConnected
        saveBooleanPreference(applicationContext, "VideoCast", isConnected)
        saveBooleanPreference(applicationContext, "AudioCast", isConnected)
        saveBooleanPreference(applicationContext, "ImageCast", isConnected)
        saveBooleanPreference(applicationContext, "webCast", isConnected)

        // Check if the target fragment is attached to the FragmentManager
        val navHostFragment =
            supportFragmentManager.primaryNavigationFragment?.takeIf { it.isAdded }

        if (navHostFragment != null) {
            // Iterate through the fragments in the FragmentManager to find the one that implements ConnectionStatusListener
            val fragmentHolder =
                navHostFragment.childFragmentManager.fragments.find { it is ConnectionStatusListener }

            // Check if the fragment exists and is valid
            if (fragmentHolder is ConnectionStatusListener && fragmentHolder.isAdded) {
                Log.d("ConnectionStatus", "setCardViewOnConnection1: $isConnected")
                fragmentHolder.updateConnectionStatus(isConnected)
            }
        } else {
            Log.w("ConnectionStatus", "NavHostFragment not attached yet, skipping UI update.")
        }
    }

    /**
     * Showing is skipped while a loading dialog is already visible, so repeated calls do not stack
     * dialogs. Hiding dismisses the dialog but keeps the reference, and the next show builds a new
     * one.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null || !loadingDialog!!.isShowing) {
                val inflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                loadingDialog = Dialog(this)
                val binding = PlayerLoadingViewBinding.inflate(inflater)
                loadingDialog?.setContentView(binding.root)
                loadingDialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                loadingDialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val horizontalMargin =
                    resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)
                val lp = loadingDialog?.window?.attributes
                // The width is the screen width minus a margin on each side. For example, 1080 px
                // with a 24 px margin gives 1032 px, which replaces the MATCH_PARENT width set
                // above.
                val newWidthLp =
                    resources.displayMetrics.widthPixels - horizontalMargin * 2
                lp?.width = newWidthLp
                lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                loadingDialog?.window?.attributes = lp
                binding.loadingLayout.playAnimation()
                loadingDialog?.show()
            }
        } else {
            Log.d("CastDebug", "setLoading: bufferingDismiss called")
            loadingDialog?.dismiss()
        }
    }


    /**
     * Shows a toast and returns when no device is connected. Otherwise WebVTT is checked first and
     * SRT only when WebVTT is not supported.
     */
    fun prepareSubtitles() {
        if (!DiscoveryUtils.connectableDevice.isConnected) {
            Toast.makeText(this, "connect it", Toast.LENGTH_SHORT).show()
            return
        }
        if (DiscoveryUtils.connectableDevice.hasCapability("MediaPlayer.Subtitle.WebVTT")) {
            SubtitleInfo.Builder(subtitleVttUrl).setLabel("English").setLanguage("en")

        } else if (DiscoveryUtils.connectableDevice.hasCapability("MediaPlayer.Subtitle.SRT")) {

            SubtitleInfo.Builder(subtitleSrtUrl).setLabel("English").setLanguage("en")
        }
    }

    /**
     * Wi-Fi down opens the Wi-Fi dialog; Wi-Fi up with a connected device opens the disconnect
     * dialog; otherwise the connect dialog opens. Only the connect branch receives callback,
     * through ActionRouter.
     */
    fun showConnectionDialog(callback: (Boolean) -> Unit) {
        Log.e("handleSystemBackPress", "called for $this ")
        if (isWifiConnected()) {
            if (DiscoveryUtils.connectableDevice.isConnected) {
                DialogUtil.showDisconnectDialog(this, viewModel, ConnectivityResultHandler(this, 0))
            } else {
                DialogUtil.showConnectDeviceDialog(
                    this,
                    this,
                    viewModel,
                    DiscoveryUtils.connectableDeviceListener,
                    DiscoveryUtils.discoveryManager, ActionRouter(0, this, callback)
                )
                // Watches connectivity changes so WifiChangeRecastReceiver can react while the
                // connect dialog is in use.
                val intent = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                // Each time the connect dialog is shown, a new receiver replaces the earlier one.
                recastReceiver?.let { unregisterReceiver(it) }
                recastReceiver = WifiChangeRecastReceiver(this).also { registerReceiver(it, intent) }
            }
        } else {
            DialogUtil.showWifiConnectionDialog(this, ConnectivityResultHandler(this, 1))
        }
    }

    // Keeps the converting dialog up while the block runs
    suspend fun runWithConvertingDialog(block: suspend () -> Unit) {
        // Both dialog steps switch to the main thread, so this can be called from any dispatcher.
        // The finally block dismisses the dialog even when block throws or is cancelled.
        withContext(Dispatchers.Main) { ShowConvertingDialogCoroutine(this@MainActivity).run() }
        try {
            block()
        } finally {
            withContext(Dispatchers.Main) { DismissDialogCoroutine(this@MainActivity).run() }
        }
    }

    /**
     * Builds a cancelable resume dialog whose width is the screen width minus the resume margin on
     * each side. Both buttons get DialogActionClickListener2 with this dialog and filePath.
     */
    fun showResumeDialog(filePath: String) {
        val dialogBinding = ResumeDialogBinding.inflate(LayoutInflater.from(this))
        val dialog =
            AlertDialog.Builder(this).setView(dialogBinding.root)
                .setCancelable(true).create()
        dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.resume_dialog_horizontal_margin)
        val lp = dialog.window?.attributes
        if (lp != null) {
            lp.width = resources.displayMetrics.widthPixels - horizontalMargin * 2
        }
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        dialogBinding.streaming.setOnClickListener(DialogActionClickListener2(this@MainActivity, dialog, filePath))
        dialogBinding.stopstreaming.setOnClickListener(DialogActionClickListener2(this@MainActivity, filePath, dialog))
        dialog.show()
    }

    fun showStopCastingDialog(stopButton: AppCompatButton?, onEnd: String) {
        // No dialog is shown on an activity that is finishing or already destroyed.
        if (isDestroyed || isFinishing) return
        // A dialog that is already visible is kept, so repeated stop requests show only one
        // prompt.
        if (stopCastingDialog != null && stopCastingDialog?.isShowing!!) {
            Log.d("StopCasting", "Dialog already showing; skipping.")
            return
        }

        stopCastingDialog = Dialog(this)
        val binding: PromptBinding = PromptBinding.inflate(layoutInflater)
        stopCastingDialog?.setContentView(binding.root)
        stopCastingDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        stopCastingDialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        // Touching outside does not close the dialog; it closes through its buttons or back press,
        // and the dismiss listener below runs in every case.
        stopCastingDialog?.setCanceledOnTouchOutside(false)
        stopCastingDialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)
        val lp = stopCastingDialog?.window?.attributes
        val newWidthLp = resources.displayMetrics.widthPixels - horizontalMargin * 2
        lp?.width = newWidthLp
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        stopCastingDialog?.window?.attributes = lp
        stopCastingDialog?.setOnDismissListener(StopCastingDismissListener(this, 0))
        val cancelListener = PlaybackClickListener(this, 0)
        binding.negativeBtn.setOnClickListener(cancelListener)
        // The confirm listener receives the optional stop button and the onEnd value from the
        // caller.
        val listener = StopCastingConfirmClickListener(stopButton, this, onEnd)
        binding.positiveBtn.setOnClickListener(listener)

        stopCastingDialog?.show()
        // Logged only after the dialog has actually been shown.
        AnalyticsLogger.logEvent("EndCasting_dialog_shown")
    }

    /**
     * Instance form of the companion castingStatus; both lead to splashPreloadAds.
     */
    fun castingStatus(preLoadKey: String, defaultJson: String) = splashPreloadAds(preLoadKey, defaultJson)

    /**
     * Reads the JSON string stored under preLoadKey, or defaultJson when the key is missing, and
     * hands it to SplashPreloadTask with a lenient parser that ignores unknown keys. The scope is
     * a new Main scope not bound to the lifecycle. The catch covers only the code before launch
     * returns, not failures inside the launched task.
     */
    fun splashPreloadAds(preLoadKey: String, defaultJson: String) {
        Log.i("splashPreloadAds", "onViewCreated 23 :  preLoad ".plus(preLoadKey))
        Log.w("splashPreloadAds", "onViewCreated 23 :  defaultJson ".plus(defaultJson))
        try {
            val splashAdController = Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true }
            val preLoad = AppPreferences.preferences().getString(preLoadKey, defaultJson)
            Log.e("splashPreloadAds", "onViewCreated 23 : $preLoad")
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                SplashPreloadTask(
                    scope,
                    splashAdController,
                    preLoad,
                    mainActivity = this@MainActivity,
                    adUnitId = ""
                ).run()
            }
        } catch (ignored: Exception) {
        }
    }

}
