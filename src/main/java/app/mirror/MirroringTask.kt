/*
 * Runs one deferred step picked by an integer code. Case 0 swaps the fragment's active and
 * inactive layouts, and cases 1 to 5 pass the stored object and flag to static helpers. The
 * default path first makes sure the session manager singletons exist. Then, while holding the
 * session controller's lock, it decides whether to start a new session, syncs the stored user id
 * and applies any pending opt-out choice. After that it posts a task to a consent WebView and,
 * when recording is ready, starts screen capture for the current activity.
 */
package app.mirror

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import analytics2.CaptureMode
import analytics2.DisplayState
import analytics2.Log2
import analytics2.ScreenInfo
import analytics2.SessionManager
import analytics2.Settings2
import analytics2.UXCamCore
import ads.task.ViewPostTask
import app.ads.di.AdsServiceLocator
import com.applovin.impl.y3_2
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager
import com.inmobi.media.f9_2
import com.inmobi.media.ub
import com.inmobi.media.z4_2
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import helpers.PreferenceHelper
import deviceinfo.DeviceInfoProvider
import appcontext.AppContextHolder
import org.json.JSONArray

/**
 * Runnable that performs one of several deferred actions selected by [search];
 * the default case restores the analytics session for a started activity.
 */
class MirroringTask(val search: Int, val display: Any?, val create: Boolean) : Runnable {
    /**
     * Builds case 0: the flag becomes create and the fragment becomes display.
     */
    constructor(flag: Boolean, fragment: WebMirroringFragment) : this(0, fragment, flag)
    override fun run() {
        when (search) {
            0 -> { val view = display as WebMirroringFragment
            // When create is true, activeLayout is shown and inactiveLayout hidden; when false,
            // the reverse.
            if (create) { view.binding.inactiveLayout.visibility = View.GONE; view.binding.activeLayout.visibility = View.VISIBLE }
            else { view.binding.inactiveLayout.visibility = View.VISIBLE; view.binding.activeLayout.visibility = View.GONE } }

            // Cases 1 to 5 only cast display and pass it with create to a static helper; a display
            // of another type throws ClassCastException.
            1 -> { val request = display as y3_2; y3_2.j(request, create) }

            2 -> { val result = display as ConnectionManager; ConnectionManager.e(result, create) }

            3 -> { val from = display as f9_2; f9_2.z(from, create) }

            4 -> { val context = display as Context; ub.a(context, create) }

            5 -> { val stat = display as z4_2; z4_2.a(stat, null, create) }
            else -> { val activity: Activity? = display as Activity?
            if (activity != null) {
                // Lazily creates the locator, device info and session manager singletons; the same
                // block repeats before each later use of SessionManager.instance.
                if (SessionManager.instance == null) {
                    if (AdsServiceLocator.instance == null) {
                        AdsServiceLocator.instance = AdsServiceLocator()
                    }
                    val serviceLocator = AdsServiceLocator.instance
                    if (DeviceInfoProvider.instance == null) {
                        DeviceInfoProvider.instance = DeviceInfoProvider()
                    }
                    SessionManager.instance = SessionManager(serviceLocator, DeviceInfoProvider.instance)
                }
                val sessionManager = SessionManager.instance
            val sessionController = sessionManager.starter
            // The lock keeps concurrent runs from interleaving the state reads and writes below.
            synchronized(sessionController) {
                val displayState = sessionController.sessionState as DisplayState
                // Read before prepareStarter runs, so it reflects the earlier state; status 3,
                // which the catch below also sets, blocks a new start.
                val isEmpty = displayState.status != 3
                val multiStatus = sessionController.configRepository.getUXConfig().multiSessionStatus
                // multiStatus keeps the old value, so a 2 is rewritten to 3 in the config yet
                // still counts as active below.
                if (multiStatus == 2) {
                    sessionController.configRepository.getUXConfig().multiSessionStatus = 3 }
                UXCamCore.prepareStarter(sessionController)

                val displayState2 = sessionController.sessionState as DisplayState
                if (!displayState2.isClosed && isEmpty && !displayState2.isPaused) {
                    val appKey = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                    val appKeyFromPrefs = if (appKey == null) "" else appKey.getString("killed_app_key", null)
                    // When the config key matches the stored killed_app_key in any letter case,
                    // the code only logs and does not start a session.
                    if (sessionController.configRepository.getUXConfig().appKey.equals(appKeyFromPrefs, ignoreCase = true)) {
                        Log2.tagged("UXCam")
                    } else {
                        // Example: multiStatus 0 with create false gives false and takes the pause
                        // branch; create true forces it on.
                        val isMultiSessionActive = multiStatus == 1 || multiStatus == 2 || create
                        try {
                            sessionController.loadAppKey()
                            val appKey2 = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                            // A missing application reads as not opted out.
                            val boolean = appKey2 != null && appKey2.getBoolean("opt_out", false)
                            if (boolean) {
                                Log2.tagged("UXCam 3.7.4[616]") }
                            val displayState3 = sessionController.sessionState as DisplayState
                            val activeSession = displayState3.status != 1
                            // Starts only when not opted out, not already recording, status is not
                            // 1 and multi-session is allowed.
                            if (!boolean && !UXCamCore.isRecording && activeSession && isMultiSessionActive) {
                                if (SessionManager.instance == null) {
                                    if (AdsServiceLocator.instance == null) {
                                        AdsServiceLocator.instance = AdsServiceLocator()
                                    }
                                    val serviceLocator = AdsServiceLocator.instance
                                    if (DeviceInfoProvider.instance == null) {
                                        DeviceInfoProvider.instance = DeviceInfoProvider()
                                    }
                                    SessionManager.instance = SessionManager(serviceLocator, DeviceInfoProvider.instance)
                                }
                                val lastCaptureTime = SessionManager.instance
                                // Pending events are replaced with an empty array before the
                                // preconditions and session are checked.
                                lastCaptureTime.recorder.pendingEvents = JSONArray()
                                sessionController.validatePreconditions(sessionController.application)
                                sessionController.verifySession(sessionController.configRepository.getUXConfig().appKey)
                            } else if (!isMultiSessionActive) {
                                displayState3.isPaused = true
                                if (!UXCamCore.isRecording) {
                                    Log2.logger.log("UXCam 3.7.4[616] : Multi Session status FALSE") }
                            }
                        } catch (e: Exception) {
                            // Any failure while starting sets status 3, which keeps later runs
                            // from trying again.
                            e.message
                            Log2.logger
                            (sessionController.sessionState as DisplayState).status = 3
                            e.printStackTrace()
                        }
                    }
                }
                // A known user id is saved to preferences; otherwise the stored one is loaded and
                // written back into the state.
                val userTasks = (sessionController.sessionState as DisplayState).userTasks
                val userId = userTasks.userId
                if (userId != null) {
                    val appKey0 = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                    appKey0?.edit()?.putString("user_id", userId)?.apply()
                } else {
                    val appKey1 = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                    userTasks.userId = if (appKey1 == null) "" else appKey1.getString("user_id", null)
                    (sessionController.sessionState as DisplayState).userTasks = userTasks
                }
                // 0 stores opt_out false and 1 stores true; both then reset to -1 so the choice is
                // applied once, and other values change nothing.
                val pendingOptOut = Settings2.pendingOptOut
                if (pendingOptOut == 0) {
                    val appKey4 = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                    appKey4?.edit()?.putBoolean("opt_out", false)?.apply()
                    Settings2.pendingOptOut = -1
                } else if (pendingOptOut == 1) {
                    val appKey5 = sessionController.application?.getSharedPreferences("UXCamPreferences", 0)
                    appKey5?.edit()?.putBoolean("opt_out", true)?.apply()
                    Settings2.pendingOptOut = -1
                }
            }
            try {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                // Posts task 17 to the consent manager's WebView if the weak reference still holds
                // one.
                val appendEnv = AdsServiceLocator.instance
                val dispatchUrl = appendEnv.consentManager
                val stat1 = dispatchUrl.webViewRef?.get() as WebView?
                stat1?.post(ViewPostTask(dispatchUrl, 17))
            } catch (e: Exception) {
                val analyticsParamsMap = HashMap<String, Any?>()
                // Produces "[ EXCEPTION ]" as the event name for the error report.
                val format2 = "[ #event# ]".replace("#event#", "EXCEPTION")
                PreferenceHelper.putErrorDetails(analyticsParamsMap, "site_of_error", "UXCamActivityData::onStartTask()", e, "reason")
                UXCamCore.trackEvent(format2, analyticsParamsMap)
            }
            // Capture starts only when the core is ready, recording and enabled in the config.
            if (UXCamCore.isReady && UXCamCore.isRecording) {
                try {
                    if (sessionController.configRepository.getUXConfig().isEnabled) {
                        if (SessionManager.instance == null) {
                            if (AdsServiceLocator.instance == null) {
                                AdsServiceLocator.instance = AdsServiceLocator()
                            }
                            val serviceLocator = AdsServiceLocator.instance
                            if (DeviceInfoProvider.instance == null) {
                                DeviceInfoProvider.instance = DeviceInfoProvider()
                            }
                            SessionManager.instance = SessionManager(serviceLocator, DeviceInfoProvider.instance)
                        }
                        val addKitEvent2 = SessionManager.instance
                        val noteLP = addKitEvent2.gestureState()
                        val applicationContext = AppContextHolder.appContext()
                        val activity1 = AppContextHolder.currentContext()
                        // If the current context is not an Activity this cast throws, and the
                        // catch only prints the trace; otherwise the screen is named after its
                        // simple class name.
                        val simpleName = (activity1 as Activity).javaClass.simpleName
                        val screenInfo = ScreenInfo(simpleName, 30)
                        noteLP.startCapture(applicationContext, screenInfo, false, AppContextHolder.currentContext() as Activity, CaptureMode.DEFAULT)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        } }
        }
    }

}
