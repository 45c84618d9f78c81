/*
 * Holds five untyped fields whose meaning depends on which constructor built the instance, plus
 * methods that each read those fields for one role only. The roles are an asset holder with a
 * ".ttf" suffix, a lazy view-model provider, explorer discovery and device bookkeeping, deep-link
 * intent building, archive and encrypted data-file writing, handling of a key verification
 * response, event scheduling, and key-to-flow state storage. Each method casts the fields it needs
 * to the types its own constructor stored, so calling it on an instance from another constructor
 * throws at the first cast. The discovery role keeps a second instance, built from a registrar, in
 * state and reads that instance's fields directly. Verification handling enters through
 * handleVerificationResponse, which routes to onVerificationSucceeded or onVerificationFailed and
 * then clears the in-progress flags.
 */
package app.session.verification

import A4.SwitchPredicate
import H9.Lazy
import L7.AdLogger
import M3.F_2
import Q0.G_2
import Q1.NavController
import Q1.t_2
import Q1.v_2
import Q1.w_2
import T1.d_2
import T6.p_2
import Z3.o_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.k0_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.q0_2
import c4.u_2
import com.amazon.whisperlink.util.NotSupportedException
import com.applovin.impl.A_2
import com.uxcam.service.HttpPostService
import da.h_2
import da.j_2
import app.tasks.l
import app.tasks.q_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPOutputStream
import ka.D
import ka.U_2
import l0.L_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import analytics2.H_2
import analytics2.J_2
import analytics2.T0_2
import analytics2.V0_2
import analytics2.X0_2
import analytics2.Y0
import analytics2.Z0_2
import analytics2.a1_2
import analytics2.h1_2

/**
 * get() and getValue() are the overrides for the implemented interfaces. They only make sense on
 * instances built by the five-argument constructor and the view-model constructor respectively.
 */
class SessionVerifier : W4.e_2<Any?>, Lazy<Any>, b5.b_2<Any> {
    /**
     * Like session, config, state and context, this field's type and content are set by whichever
     * constructor ran, and every method re-casts it to the type its role expects.
     */
    @JvmField
    val data: Any?
    @JvmField
    val config: Any?
    @JvmField
    var state: Any? = null
    /**
     * Holds a lock target, a verifier, a launch Intent, a flag, a map or a producer depending on
     * the constructor, so there is no common type to rely on.
     */
    @JvmField
    val session: Any?
    @JvmField
    var context: Any? = null

    /**
     * state is set to the ".ttf" suffix and data and session to empty maps. config gets the
     * callback view's AssetManager, or null with a logged warning when the callback is not a View.
     */
    constructor(callback: Drawable.Callback) : super() {
        this.context = J3.b_2(2)
        this.data = HashMap<Any?, Any?>()
        this.session = HashMap<Any?, Any?>()
        this.state = ".ttf"
        if (callback !is View) {
            b3.c_2.b("LottieDrawable must be inside of a view for images to work.")
            this.config = null
        } else {
            this.config = callback.getContext().getAssets()
        }
    }

    /**
     * Stores the class and three producers for getValue(). state stays null until the first
     * getValue() call caches the created view model there.
     */
    constructor(
        viewModelClass: kotlin.jvm.internal.e_2,
        storeProducer: V9.a_2<*>,
        factoryProducer: V9.a_2<*>,
        extrasProducer: V9.a_2<*>
    ) : super() {
        this.context = viewModelClass
        this.data = storeProducer
        this.session = factoryProducer
        this.config = extrasProducer
    }

    /**
     * Builds the nested announcer used by the discovery role. config is a plain object that serves
     * only as a lock, session is the list of disabled explorer ids, state later holds the last
     * local-device hash string, and context is the registrar that receives changes.
     */
    constructor(registrar: j3.k_2) : super() {
        this.data = u_2(10)
        this.session = ArrayList<Any?>()
        this.config = Any()
        this.state = null
        this.context = registrar
    }

    /**
     * Discovery-manager role: data is the registrar service's device registry read by deviceFound,
     * deviceLost and the service callbacks, and state is a nested announcer built from the same
     * registrar.
     */
    constructor(registrarService: q_2, registrar: j3.k_2) : super() {
        this.context = registrarService
        this.data = registrarService.i
        // The checker is created first because the device verifier needs it, then both are
        // attached. The started flag a stays false until startExplorers, and verifyDevices refuses
        // to run before that.
        val verifier = l3.a_2()
        verifier.c = l3.g_2(this)
        val devices = l3.d_2(this, verifier.c)
        val checker = verifier.c
        verifier.b = devices
        verifier.c = checker
        verifier.a = false
        this.session = verifier
        this.config = com.google.android.gms.internal.ads.e_2.l()
        this.state = SessionVerifier(registrar)
    }

    /**
     * Assigns all five fields as given. schedule() and get() read instances built this way, each
     * expecting its own field types.
     */
    constructor(context: Any?, data: Any?, session: Any?, config: Any?, state: Any?) {
        this.context = context
        this.data = data
        this.session = session
        this.config = config
        this.state = state
    }

    /**
     * Deep-link role: the target Intent is built from the first element of a sequence derived from
     * the context, cast to Activity. When there is no such element, it falls back to the package
     * launch intent, and then to an empty Intent when the package has none.
     */
    constructor(navController: NavController) : super() {
        val context = navController.a
        this.context = context
        this.data = d_2(context, 0)
        val taskInfo = h_2.p0(SwitchPredicate(17), context)
        val predicate = SwitchPredicate(18)
        val activities = h_2.o0(j_2(taskInfo, predicate, 1), p_2(8))
        val it = S9.e_2(activities)
        val activity = (if (!it.hasNext()) null else it.next()) as Activity?
        var intent: Intent?
        if (activity != null) {
            intent = Intent(context, activity.javaClass)
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
            if (intent == null) {
                intent = Intent()
            }
        }
        // The flags are added to the Intent that createTaskStackBuilder later fills with
        // destination extras.
        intent.addFlags(268468224)
        this.session = intent
        // state starts as an empty destination list, and config holds the graph, which may be
        // null. createTaskStackBuilder checks both before use.
        this.state = ArrayList<Any?>()
        this.config = navController.b.g()
    }

    /**
     * One u_2(22) object is passed to all three file holders, and state combines the directory
     * with the files of those holders. buildArchive reads config and state, and writeEncrypted
     * reads data.
     */
    constructor(file: File) : super() {
        this.context = File(file, "data.zip")
        val encryption = u_2(22)
        val dataFile = u_2(file, encryption)
        this.data = dataFile
        val sessionFile = Z0_2(file, encryption)
        this.session = sessionFile
        val historyFile = q8.m_2(file, encryption)
        this.config = historyFile
        this.state = I2.h_2(file, dataFile.d as File, sessionFile.a, historyFile.c as File)
    }

    /**
     * Verification role: data is the request body saved next to the backend session id, session
     * the verification state whose a and c fields gate and mark progress, config the callback, and
     * state the store that receives the session directory.
     */
    constructor(
        context: Application,
        requestBody: JSONObject,
        verificationState: Y0,
        callback: X0_2,
        sessionStore: androidx.preference.g_2
    ) : super() {
        this.context = context
        this.data = requestBody
        this.session = verificationState
        this.config = callback
        this.state = sessionStore
    }

    /**
     * All four flags start false. context is left null.
     */
    constructor() {
        this.data = AtomicBoolean(false)
        this.session = AtomicBoolean(false)
        this.config = AtomicBoolean(false)
        this.state = AtomicBoolean(false)
    }

    /**
     * set() casts context to a map and reads session and config as maps from key to flow. Entries
     * added here later receive values.
     */
    constructor(initialState: Map<String, Any?>) : super() {
        this.context = I9.B_2.P(initialState)
        this.data = LinkedHashMap<Any?, Any?>()
        this.session = LinkedHashMap<Any?, Any?>()
        this.config = LinkedHashMap<Any?, Any?>()
        this.state = a_2(this, 0)
    }

    companion object {
        // Returns the ids of explorers that are missing or could not be marked discoverable.
        @JvmStatic
        fun markDiscoverable(list: List<String>, skip: Boolean): HashSet<String> {
            // The result also contains each id that has no registered explorer. With skip true,
            // found explorers are left untouched and only missing ids are reported, so an empty
            // list returns an empty set.
            val set = HashSet<String>()
            for (s in list) {
                val explorer = getExplorer(s)
                if (explorer != null) {
                    if (!skip) {
                        try {
                            explorer.j()
                        } catch (e1: Throwable) {
                            H3.f_2.e("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + s, e1)
                            set.add(s)
                        }
                    }
                } else {
                    set.add(s)
                }
            }
            return set
        }

        @JvmStatic
        fun getExplorerIds(): ArrayList<String> {
            val explorers = getExplorers()
            val list = ArrayList<String>(explorers.size)
            for (explorer in explorers) {
                list.add(explorer.e())
            }
            return list
        }

        @JvmStatic
        fun getExplorer(id: String?): l? {
            // When H3.f_2.v reports true for the id, the registry is not consulted at all.
            // startSearch and stopSearch then treat that id as failed.
            if (H3.f_2.v(id)) {
                return null
            }
            return i3.d_2.m().l.get(id) as l?
        }

        @JvmStatic
        fun getExplorers(): Collection<l> {
            return i3.d_2.m().l.values as Collection<l>
        }

        @JvmStatic
        fun getExplorersFor(key: String): HashSet<l> {
            val explorers = getExplorers()
            val set = HashSet<l>(explorers.size * 2)
            for (explorer in explorers) {
                if (key.equals(explorer.h())) {
                    set.add(explorer)
                }
            }
            return set
        }

        @JvmStatic
        fun startSearch(list: List<String>?, flag: Boolean) {
            val ids = list ?: getExplorerIds()
            val set = HashSet<String>()
            for (s in ids) {
                val explorer = getExplorer(s)
                if (explorer != null) {
                    try {
                        explorer.f()
                        continue
                    } catch (e1: Throwable) {
                        // The log uses the explorer's own id and drops the throwable, while the
                        // failure set records that id.
                        H3.f_2.e("DiscoveryManager", "Fail to search on explorer, explorer id=" + explorer.e(), null)
                        set.add(explorer.e())
                        continue
                    }
                }
                set.add(s)
            }
            throwIfFailed(set, "Start search")
        }

        @JvmStatic
        fun stopSearch(list: ArrayList<String>?) {
            val ids = list ?: getExplorerIds()
            val set = HashSet<String>()
            for (s in ids) {
                val explorer = getExplorer(s)
                if (explorer != null) {
                    try {
                        explorer.g()
                        continue
                    } catch (e1: Throwable) {
                        H3.f_2.e("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + s, e1)
                        set.add(s)
                        continue
                    }
                }
                set.add(s)
            }
            throwIfFailed(set, "Stop search")
        }

        @JvmStatic
        fun throwIfFailed(set: HashSet<String>, action: String) {
            // An empty set means every explorer succeeded. Otherwise the message names the action
            // and the ids, for example "Stop search failed on explorers, explorers ids=[a]".
            if (set.isEmpty()) {
                return
            }
            throw IllegalStateException(action + " failed on explorers, explorers ids=" + set)
        }
    }

    fun verifyDevices(deviceList: ArrayList<*>?) {
        // Requires startExplorers to have set the verifier's started flag. A null or empty list
        // only logs, leaving the current device set and pending entries as they are.
        val verifier = session as l3.a_2
        if (!verifier.a) {
            throw IllegalStateException("Can't check devices before validator is started")
        }
        if (deviceList != null && !deviceList.isEmpty()) {
            val devices = verifier.b
            // The device set is replaced wholesale inside its own lock. The pending map and the
            // checker's set are then updated under separate locks, so other threads can see the
            // steps one at a time.
            synchronized(devices) {
                val set = l3.d_2.a(deviceList)
                devices.b.clear()
                devices.b.addAll(set)
            }
            val pending = verifier.b
            synchronized(pending) {
                // Removes each pending entry whose value's a() returns true and keeps the rest.
                val iterator = pending.d.entries.iterator()
                while (iterator.hasNext()) {
                    if ((iterator.next().value as l3.e_2).a()) {
                        iterator.remove()
                    }
                }
            }
            val checker = verifier.c
            synchronized(checker) {
                checker.b.clear()
            }
            return
        }
        H3.f_2.s("ConnectivityVerifier", "No devices to verifiy, return", null)
    }

    /**
     * q() on config and c() on the archive run before the four files are passed to y8.b_2.a. The
     * file returned is the archive's e. JSON and IO errors are rethrown unchecked, so callers see
     * RuntimeException only.
     */
    fun buildArchive(): File {
        val archive = state as I2.h_2
        try {
            (config as q8.m_2).q()
            archive.c()
            y8.b_2.a(archive.b as File)
            y8.b_2.a(archive.c as File)
            y8.b_2.a(archive.d as File)
            y8.b_2.a(context as File)
            return archive.e as File
        } catch (e2: JSONException) {
            throw RuntimeException(e2)
        } catch (e2: IOException) {
            throw RuntimeException(e2)
        }
    }

    // Gzips the content, encrypts it and writes the result to the data file.
    fun writeEncrypted(content: String) {
        val dataFile = data as u_2
        // The content is kept on the data-file holder before writing, and the write reads it back
        // from there.
        dataFile.b = content
        try {
            // The nested use blocks close the gzip stream first and then the stream from C, so
            // both flush their trailing bytes into the buffer before it is copied to the file.
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                (dataFile.c as u_2).C(byteArrayOutputStream).use { cipherStream ->
                    GZIPOutputStream(cipherStream).use {
                        it.write((dataFile.b as String).toByteArray(Charset.defaultCharset()))
                    }
                }
                FileOutputStream(dataFile.d as File).use {
                    it.write(byteArrayOutputStream.toByteArray())
                }
            }
        } catch (iOException: IOException) {
            // IO failures are not rethrown. They are reported as the event "[ EXCEPTION ]" with
            // the error site and the exception message as reason.
            iOException.printStackTrace()
            val map = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
            map.put("site_of_error", "DataFile::generateFileOnSD() -> catch1")
            map.put("reason", iOException.message)
            V0_2.J(event, map)
        }
    }

    fun onVerificationFailed(uxCamResponse: JSONObject) {
        // Clears the shared in-progress flag before reporting. handleVerificationResponse clears
        // it again afterwards.
        V0_2.c = false
        var uxCamInfoString = ""
        try {
            // The reported reason is the top-level "message" when it is non-empty, else
            // error.message, else empty. For example, {"error":{"message":"bad key"}} yields "bad
            // key".
            val serverMessage = uxCamResponse.optString("message")
            if (serverMessage.length == 0) {
                val uxCamErrorResponse = uxCamResponse.optJSONObject("error")
                if (uxCamErrorResponse != null) {
                    uxCamInfoString = uxCamErrorResponse.optString("message")
                }
            } else {
                uxCamInfoString = serverMessage
            }
        } catch (catch2: Exception) {
            catch2.printStackTrace()
        }
        val message = "UXCam 3.7.4[616] : Application Key verification failed. Error : " + uxCamInfoString
        h1_2.c.a(message, *arrayOf<Any>())
        try {
            // Lazily creates the shared container on first use.
            if (H_2.L == null) {
                if (F8.a_2.t == null) {
                    F8.a_2.t = F8.a_2()
                }
                val primary = F8.a_2.t!!
                if (L_2.j == null) {
                    L_2.j = L_2()
                }
                val secondary = L_2.j!!
                H_2.L = H_2(primary, secondary)
            }
            val container = H_2.L!!
            // A failure in p().e() is only printed, so the state update below still runs.
            container.p().e()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        val verification = session as Y0
        // Sets state a to 1. handleVerificationResponse skips its body only when a is 2, so a
        // later response is still processed.
        verification.a = 1
        val iterator = verification.d.iterator()
        // Returns normally only when the collection d is empty. Otherwise it throws whatever
        // AdLogger.f builds from the iterator.
        if (iterator.hasNext()) {
            throw AdLogger.f(iterator)
        }
    }

    fun onVerificationSucceeded(uxCamResponse: JSONObject, appKey: String, offline: Boolean) {
        try {
            // The same lazy creation of H_2.L is repeated before each use in this method. After
            // the first run it is a no-op, so later blocks just read the shared instance.
            if (H_2.L == null) {
                if (F8.a_2.t == null) {
                    F8.a_2.t = F8.a_2()
                }
                val primary = F8.a_2.t!!
                if (L_2.j == null) {
                    L_2.j = L_2()
                }
                val secondary = L_2.j!!
                H_2.L = H_2(primary, secondary)
            }
            val container = H_2.L!!
            container.p().e()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // The local session id is a random UUID, a dash, and the key's hashCode. A negative hash
        // gives a double dash, as in "…-" followed by "-42".
        a1_2.a = UUID.randomUUID().toString() + "-" + appKey.hashCode()
        val application = context as Application?
        if (!offline) {
            // A missing "data" object or "sessionId" throws here. handleVerificationResponse
            // catches it and the remaining settings are not applied.
            val backendSessionId = uxCamResponse.optJSONObject("data").getString("sessionId")
            val sessionDir = a6.a_2.z(a1_2.a)
            val directory = File(sessionDir)
            (state as androidx.preference.g_2).r(directory, backendSessionId)
            val sharedPreferences: SharedPreferences?
            if (application != null) {
                sharedPreferences = application.getSharedPreferences("UXCamPreferences", 0)
            } else {
                sharedPreferences = null
            }
            // The response is stored under "verification_response_" plus the backend id, and the
            // request body under the bare id. Both are skipped when there is no Application, and
            // apply() writes asynchronously.
            val responseKey = "verification_response_" + backendSessionId
            val responseJson = uxCamResponse.toString()
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString(responseKey, responseJson).apply()
            }
            val sharedPreferences1: SharedPreferences?
            if (application != null) {
                sharedPreferences1 = application.getSharedPreferences("UXCamPreferences", 0)
            } else {
                sharedPreferences1 = null
            }
            val requestJson = (data as JSONObject).toString()
            if (sharedPreferences1 != null) {
                sharedPreferences1.edit().putString(backendSessionId, requestJson).apply()
            }
        }
        V0_2.h = true
        a1_2.z = offline
        if (H_2.L == null) {
            if (F8.a_2.t == null) {
                F8.a_2.t = F8.a_2()
            }
            val primary = F8.a_2.t!!
            if (L_2.j == null) {
                L_2.j = L_2()
            }
            val secondary = L_2.j!!
            H_2.L = H_2(primary, secondary)
        }
        val holder = H_2.L!!
        // The privacy handler is created once from holder.a.l and cached in holder.i, so later
        // verifications reuse it.
        var privacyHandler = holder.i
        if (privacyHandler == null) {
            val occlusion = holder.a.l
            privacyHandler = j9.a_2(occlusion)
            holder.i = privacyHandler
        }
        val settingsApplier = I2.h_2(uxCamResponse, application, privacyHandler, config as X0_2)
        val response = settingsApplier.b as JSONObject
        val settingsObject = response.optJSONObject("settings")
        // A missing "settings" object becomes empty, so every opt call below returns its default.
        val settings = settingsObject ?: JSONObject()
        val appContext = settingsApplier.c as Application?
        val settingsPreferences: SharedPreferences?
        if (appContext != null) {
            settingsPreferences = appContext.getSharedPreferences("UXCamPreferences", 0)
        } else {
            settingsPreferences = null
        }
        val optedOut = settingsPreferences != null && settingsPreferences.getBoolean("opt_out_of_video_recording", false)
        val videoRecording = response.optBoolean("videoRecording", true)
        // J_2.j is only ever set, never cleared here. That happens when the server allows video
        // but the user opted out.
        if (videoRecording && optedOut) {
            J_2.j = true
        }
        val dataWriteFrequency = settings.optInt("dataWriteFrequency")
        // Zero, negative or missing values leave the previous write frequency unchanged.
        if (dataWriteFrequency > 0) {
            a1_2.L = dataWriteFrequency
        }
        // Recording is on only when the server allows it and the user has not opted out. For
        // example, allowed and opted out gives false.
        a1_2.e = !optedOut && videoRecording
        a1_2.v = settings.optBoolean("subscriptionSessionLimitReached", false)
        val screenAction = settings.optBoolean("screenAction", true)
        // Throws NullPointerException when the applier holds no Application, and
        // handleVerificationResponse's catch then ends processing.
        val accessibilityManager = appContext!!.getSystemService("accessibility") as AccessibilityManager
        // Screen actions are enabled only if the server allows them and touch exploration is off.
        // A default of true with touch exploration enabled gives false.
        a1_2.B = screenAction and !accessibilityManager.isTouchExplorationEnabled()
        a1_2.C = settings.optBoolean("encrypt", true)
        if (H_2.L == null) {
            if (F8.a_2.t == null) {
                F8.a_2.t = F8.a_2()
            }
            val primary = F8.a_2.t!!
            if (L_2.j == null) {
                L_2.j = L_2()
            }
            val secondary = L_2.j!!
            H_2.L = H_2(primary, secondary)
        }
        val fragmentHolder = H_2.L!!
        fragmentHolder.j().a = settings.optBoolean("isFragmentEnabled", false)
        // On "stopRecording" the key from p().e().b is stored as "killed_app_key", and the root
        // directory from a6.a_2.y(true) is passed to y8.b_2.a.
        if (response.optBoolean("stopRecording")) {
            if (H_2.L == null) {
                if (F8.a_2.t == null) {
                    F8.a_2.t = F8.a_2()
                }
                val primary = F8.a_2.t!!
                if (L_2.j == null) {
                    L_2.j = L_2()
                }
                val secondary = L_2.j!!
                H_2.L = H_2(primary, secondary)
            }
            val recordingHolder = H_2.L!!
            val killedAppKey = recordingHolder.p().e().b
            if (settingsPreferences != null) {
                settingsPreferences.edit().putString("killed_app_key", killedAppKey).apply()
            }
            val rootDir = a6.a_2.y(true)
            y8.b_2.a(File(rootDir))
        }
        val rage = settings.optJSONArray("rage")
        if (rage != null) {
            // Only the first three values are read, and optInt yields 0 for missing ones. For
            // example, [3,5] becomes [3,5,0]; anr takes two the same way.
            a1_2.w = intArrayOf(rage.optInt(0), rage.optInt(1), rage.optInt(2))
        }
        val eventLimit = settings.optJSONArray("eventLimit")
        if (eventLimit != null) {
            a1_2.y = intArrayOf(eventLimit.optInt(0), eventLimit.optInt(1), eventLimit.optInt(2))
        }
        val anr = settings.optJSONArray("anr")
        if (anr != null) {
            a1_2.x = intArrayOf(anr.optInt(0), anr.optInt(1))
        }
        // The domain value is read but not kept.
        response.optString("domain")
        a1_2.k = response.optString("deviceUrl")
        a1_2.l = response.optString("sessionUrl")
        a1_2.m = response.optString("misc")
        // a1_2.d is the inverse of "appIcon" and defaults to true. The icon block further down
        // needs the key present and true.
        a1_2.d = !response.optBoolean("appIcon", false)
        val s3 = response.optJSONObject("s3")
        // A missing "s3" object is replaced with an empty one so readers never see null.
        a1_2.j = s3 ?: JSONObject()
        a1_2.t = settings.optJSONArray("filtersDataSession")
        a1_2.u = settings.optJSONArray("filters")
        settings.optString("url")
        val videoQuality = settings.optInt("videoQuality", 2)
        T0_2.d
        settingsApplier.g(videoQuality)
        // The mobile data limit applies only when uploadNetwork is 2. The default of 1 or any
        // other value sets the limit to 0.
        if (settings.optInt("uploadNetwork", 1) == 2) {
            a1_2.g = settings.optInt("mobileDataLimit", 0)
        } else {
            a1_2.g = 0
        }
        a1_2.h = settings.optBoolean("mobileDataDataOnly", false)
        a1_2.i = settings.optBoolean("ignoreMobileDataLimitForData", true)
        // A fresh set replaces the previous ignore list on each verification. Names are sorted and
        // duplicates collapse, and entries that fail to read are skipped one by one.
        a1_2.D = TreeSet<String>()
        val activitiesToIgnore = settings.optJSONArray("activitiesToIgnore")
        if (activitiesToIgnore != null) {
            val length = activitiesToIgnore.length()
            for (i2 in 0 until length) {
                try {
                    val activityName = activitiesToIgnore.get(i2).toString()
                    a1_2.D.add(activityName)
                } catch (jSONException: JSONException) {
                    jSONException.printStackTrace()
                }
            }
        }
        val privacy = settingsApplier.d as j9.a_2
        try {
            val videoPrivacy = settings.optJSONArray("videoPrivacy")
            val recordGesture = settings.optBoolean("recordGestureForOccludedScreen", false)
            // Without "videoPrivacy" the whole settings object goes to m(). Otherwise the array
            // goes to i(), and any error is printed without affecting later settings.
            if (videoPrivacy == null) {
                privacy.m(settings, recordGesture)
            } else {
                privacy.i(videoPrivacy, recordGesture)
            }
        } catch (catch4: Exception) {
            catch4.printStackTrace()
        }
        try {
            // "isDefault" rules are held back, with the last one winning. "record" rules are
            // collected, "occludeTextFields" rules add an occlusion right away, and other rule
            // names are ignored.
            val textFieldPrivacy = settings.optJSONArray("textFieldPrivacy")
            if (textFieldPrivacy != null) {
                val recordRules = ArrayList<JSONObject>()
                var i2 = 0
                var defaultRule: JSONObject? = null
                while (true) {
                    val length = textFieldPrivacy.length()
                    val occlusion = privacy.a as O8.a_2
                    if (i2 < length) {
                        // An entry that is not a JSON object throws to the outer catch. That skips
                        // the rest of the rules and the default handling.
                        val rule = JSONObject(textFieldPrivacy.get(i2).toString())
                        if (rule.optBoolean("isDefault", false)) {
                            defaultRule = rule
                        } else {
                            val ruleName = rule.optString("rule", "")
                            if (ruleName.equals("record")) {
                                recordRules.add(rule)
                            } else if (ruleName.equals("occludeTextFields")) {
                                val screens = ArrayList<String>()
                                val screensArray = rule.optJSONArray("screens")
                                if (screensArray != null) {
                                    var i4 = 0
                                    // A screen that fails to read is skipped alone, and the rest
                                    // of the list is kept.
                                    while (i4 < screensArray.length()) {
                                        try {
                                            screens.add(screensArray.getString(i4))
                                        } catch (e2: JSONException) {
                                            e2.printStackTrace()
                                        }
                                        i4++
                                    }
                                }
                                val occlusionConfig = F_2(1)
                                occlusionConfig.b = screens
                                occlusion.a(M8.c_2(occlusionConfig))
                            }
                        }
                        i2++
                        continue
                    }
                    // The default rule is used only when no "record" rule exists. Otherwise the
                    // record rules go to g() and the default's screens are ignored. Without a
                    // default rule, record rules are not applied at all.
                    if (defaultRule != null) {
                        if (recordRules.isEmpty()) {
                            val screens = ArrayList<String>()
                            val screensArray = defaultRule.optJSONArray("screens")
                            if (screensArray != null) {
                                var i4 = 0
                                while (i4 < screensArray.length()) {
                                    try {
                                        screens.add(screensArray.getString(i4))
                                    } catch (e2: JSONException) {
                                        e2.printStackTrace()
                                    }
                                    i4++
                                }
                            }
                            val occlusionConfig = F_2(1)
                            occlusionConfig.b = screens
                            occlusion.a(M8.c_2(occlusionConfig))
                        } else {
                            privacy.g(recordRules)
                        }
                    }
                    break
                }
            }
        } catch (catch5: Exception) {
            catch5.printStackTrace()
        }
        settings.optBoolean("upload_crashed_session", true)
        val localSessionId = a1_2.a
        // optString gives "" for a missing id, and the emptiness check below then leaves the
        // stored history untouched.
        a1_2.I = response.optString("sessionId")
        a1_2.J = settings.optBoolean("recordAppLog")
        a1_2.K = settings.optBoolean("bundleFiles")
        // The history object is created once from preferences and reused. Its array c is edited in
        // place and then saved.
        if (q8.m_2.e == null) {
            val historyPreferences = appContext.getSharedPreferences("UXCamPreferences", 0)
            q8.m_2.e = q8.m_2(historyPreferences)
        }
        val sessionHistory = q8.m_2.e
        val currentSessionId = a1_2.I
        val lastSessionIds = sessionHistory.c as Array<String>
        var index = lastSessionIds.size - 1
        if (currentSessionId == null) {
            lastSessionIds[index]
        } else {
            var found = false
            for (position in lastSessionIds.indices) {
                if (lastSessionIds[position].equals(currentSessionId)) {
                    index = position
                    found = true
                }
            }
            if (found && index > 0) {
                index--
                lastSessionIds[index]
            } else {
                lastSessionIds[index]
            }
        }
        if (currentSessionId != null && !currentSessionId.isEmpty()) {
            // An id already in the history saves the array unchanged. A new id shifts the array
            // left, so [a,b,c] plus d becomes [b,c,d]. commit() writes synchronously.
            val length = lastSessionIds.size
            var i4 = 0
            while (true) {
                val historyPreferences = sessionHistory.b as SharedPreferences
                if (i4 >= length) {
                    // Drops the oldest id and appends the current one.
                    val shift = lastSessionIds.size - 1
                    if (shift >= 0) {
                        System.arraycopy(lastSessionIds, 1, lastSessionIds, 0, shift)
                    }
                    lastSessionIds[shift] = ""
                    lastSessionIds[lastSessionIds.size - 1] = currentSessionId
                    val jSONArray = JSONArray()
                    for (id in lastSessionIds) {
                        jSONArray.put(id)
                    }
                    historyPreferences.edit().putString("last_session_id", jSONArray.toString()).commit()
                    jSONArray.toString()
                    break
                }
                if (currentSessionId.equals(lastSessionIds[i4])) {
                    val jSONArray = JSONArray()
                    for (id in lastSessionIds) {
                        jSONArray.put(id)
                    }
                    historyPreferences.edit().putString("last_session_id", jSONArray.toString()).commit()
                    jSONArray.toString()
                    break
                }
                i4++
            }
        }
        // V0_2.b is set and the callback's f() runs before listeners, icon and key storage are
        // handled.
        V0_2.b = true
        (settingsApplier.e as X0_2).f()
        if (H_2.L == null) {
            if (F8.a_2.t == null) {
                F8.a_2.t = F8.a_2()
            }
            val primary = F8.a_2.t!!
            if (L_2.j == null) {
                L_2.j = L_2()
            }
            val secondary = L_2.j!!
            H_2.L = H_2(primary, secondary)
        }
        val listenerHolder = H_2.L!!
        // Setup, icon upload and key saving run only when the collection i().d is empty. Any
        // element leads instead to the exceptions thrown at the end.
        val iterator = listenerHolder.i().d.iterator()
        if (!iterator.hasNext()) {
            try {
                if (H_2.L == null) {
                    if (F8.a_2.t == null) {
                        F8.a_2.t = F8.a_2()
                    }
                    val primary = F8.a_2.t!!
                    if (L_2.j == null) {
                        L_2.j = L_2()
                    }
                    val secondary = L_2.j!!
                    H_2.L = H_2(primary, secondary)
                }
                val startHolder = H_2.L!!
                // Exceptions here, including a failed Activity cast, are swallowed without
                // logging.
                startHolder.a()
                val activity = y8.b_2.j() as Activity
                androidx.preference.g_2.q(activity)
            } catch (catch6: Exception) {
            }
            if (response.has("appIcon") && !a1_2.d) {
                val applicationIcon = appContext.getPackageManager().getApplicationIcon(appContext.getApplicationInfo())
                val iconDir = a6.a_2.z(a1_2.a)
                val file2 = File(iconDir, "icon.png")
                try {
                    val intrinsicWidth = applicationIcon.getIntrinsicWidth()
                    val intrinsicHeight = applicationIcon.getIntrinsicHeight()
                    // The icon is drawn at its intrinsic size onto an ARGB bitmap and saved as PNG
                    // at quality 100 into icon.png in the session directory.
                    val createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(createBitmap)
                    applicationIcon.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    applicationIcon.draw(canvas)
                    val fileOutputStream = FileOutputStream(file2)
                    createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (iOException: IOException) {
                    // A failed write is only logged. The file is still passed to the upload calls
                    // below.
                    h1_2.a("IconSender")
                }
                val iconSender = Ha.e_2()
                HttpPostService.trackFilePost(file2)
                iconSender.b(appContext, file2)
                // a1_2.n acts once: it is cleared, and the icon's folder is passed to y8.b_2.a.
                if (a1_2.n) {
                    a1_2.n = false
                    y8.b_2.a(file2.getParentFile())
                }
            }
            try {
                // The key is added only if absent and the list is stored comma-joined. For
                // example, ["k1"] plus "k2" is saved as "k1,k2".
                val appKeys = V0_2.g()
                if (!appKeys.contains(appKey)) {
                    appKeys.add(appKey)
                }
                V0_2.t(TextUtils.join(",", appKeys))
            } catch (catch7: Exception) {
                val map = HashMap<Any?, Any?>()
                val event = "[ #event# ]".replace("#event#", "EXCEPTION")
                k.H_2.t(map, "site_of_error", "AppKeyStorage::saveAppKey()", catch7, "reason")
                V0_2.J(event, map)
            }
            return
        }
        if (iterator.next() == null) {
            y8.b_2.i()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    fun handleVerificationResponse(uxCamResponse: JSONObject, appKey: String, offline: Boolean) {
        // When state a is 2 the body is skipped, but both in-progress flags are still cleared at
        // the end.
        val verification = session as Y0
        if (verification.a != 2) {
            try {
                // status defaults to true. When "verifyLimits" is present, status is replaced by
                // the negation of g_2.s, so a true from s makes the result a failure.
                var status = uxCamResponse.optBoolean("status", true)
                if (uxCamResponse.optBoolean("purge", false)) {
                    m8.f_2.e(false)
                }
                val uxCamLimitResponse = uxCamResponse.optJSONObject("verifyLimits")
                val uxCamAppContext = context as Application?
                if (uxCamLimitResponse != null) {
                    status = !androidx.preference.g_2.s(uxCamAppContext, uxCamLimitResponse)
                }
                val statusMap = HashMap<String, String>()
                statusMap.put("verificationStatus", status.toString())
                statusMap.put("offline", offline.toString())
                V0_2.J("verificationSuccess", statusMap)
                // With cancelInternalLogs false or missing, logging is turned back on and
                // "enableDebugLog" is written true.
                if (uxCamResponse.optBoolean("cancelInternalLogs", false)) {
                    V0_2.q(uxCamAppContext)
                } else {
                    val logMap = HashMap<String, String>()
                    logMap.put("cancelInternalLogs", false.toString())
                    V0_2.x("enableOrDisableInternalLogs", logMap)
                    uxCamAppContext!!.getSharedPreferences("UXCamLog", 0).edit().putBoolean("enableDebugLog", true).apply()
                }
                // A present "logLevel" is applied to a1_2.H and also persisted under "UXCamLog".
                if (uxCamResponse.has("logLevel")) {
                    val optInt = uxCamResponse.optInt("logLevel")
                    a1_2.H = optInt
                    uxCamAppContext!!.getSharedPreferences("UXCamLog", 0).edit().putInt("logLevel", optInt).apply()
                }
                if (status) {
                    onVerificationSucceeded(uxCamResponse, appKey, offline)
                } else {
                    onVerificationFailed(uxCamResponse)
                }
                // Without limits, pending work always starts. With limits, "deletePendingSessions"
                // triggers m8.f_2.e(true), and the work starts only if "uploadPendingSessions",
                // which defaults to true, is set.
                if (uxCamLimitResponse == null) {
                    o_2(y8.b_2.i(), 4).a()
                } else {
                    val deletePending = uxCamLimitResponse.optBoolean("deletePendingSessions", false)
                    val uploadPending = uxCamLimitResponse.optBoolean("uploadPendingSessions", true)
                    if (deletePending) {
                        m8.f_2.e(true)
                    }
                    if (uploadPending) {
                        o_2(y8.b_2.i(), 4).a()
                    }
                }
            } catch (exception: Exception) {
                // Any exception from parsing or the success and failure paths is logged and
                // swallowed. The flags below are cleared either way.
                h1_2.a("VerificationSuccess")
                h1_2.a("VerificationSuccess")
                exception.toString()
                exception.printStackTrace()
            }
        }
        V0_2.c = false
        verification.c = false
    }

    fun createTaskStackBuilder(): G_2 {
        // The graph and at least one destination must be set, or this throws IllegalStateException
        // before any intent is touched.
        val graph = config as w_2?
        if (graph == null) {
            throw IllegalStateException("You must call setGraph() before constructing the deep link")
        }
        val destinations = state as ArrayList<t_2>
        if (destinations.isEmpty()) {
            throw IllegalStateException("You must call setDestination() or addDestination() before constructing the deep link")
        }
        val arrayList = ArrayList<Int>()
        val arrayList2 = ArrayList<Bundle?>()
        var previous: v_2? = null
        // Each destination is looked up by breadth-first search. Every id that found.b(previous)
        // yields is added with that destination's own bundle, so ids and args stay the same
        // length.
        for (destination in destinations) {
            val destinationId = destination.a
            val found = findDestination(destinationId)
            if (found == null) {
                v_2.f
                val name = Ma.l.U(data as d_2, destinationId)
                throw IllegalArgumentException(
                    "Navigation destination " + name + " cannot be found in the navigation graph " + graph
                )
            }
            for (id in found.b(previous)) {
                arrayList.add(id)
                arrayList2.add(destination.b)
            }
            previous = found
        }
        val ids = I9.l.o0(arrayList)
        val intent = session as Intent
        // The stored launch Intent itself receives the extras, and the builder gets a copy of it.
        intent.putExtra("android-support-nav:controller:deepLinkIds", ids)
        intent.putParcelableArrayListExtra("android-support-nav:controller:deepLinkArgs", arrayList2)
        val builder = G_2(context as Context)
        builder.a(Intent(intent))
        val intents = builder.a
        val size = intents.size
        // Each intent in the builder also carries the original Intent under deepLinkIntent. Null
        // entries are skipped.
        for (i in 0 until size) {
            val intent2 = intents.get(i) as Intent?
            if (intent2 != null) {
                intent2.putExtra("android-support-nav:controller:deepLinkIntent", intent)
            }
        }
        return builder
    }

    override fun get(): Any {
        // Every call re-resolves all five providers and builds a new e5.a_2. Nothing is cached,
        // and session is read through u_2's get().
        val executor = (context as A9.a_2<*>).get() as Executor
        val backendRegistry = (data as A9.a_2<*>).get() as a5.e_2
        val workScheduler = (session as u_2).get() as f5.c_2
        val eventStore = (config as A9.a_2<*>).get() as g5.d_2
        val guard = (state as A9.a_2<*>).get() as h5.b_2
        return e5.a_2(executor, backendRegistry, workScheduler, eventStore, guard)
    }

    override fun getValue(): Any {
        val cached = state as k0_2?
        if (cached == null) {
            val store = (data as V9.a_2<*>).invoke() as q0_2
            val factory = (session as V9.a_2<*>).invoke() as m0_2
            val extras = (config as V9.a_2<*>).invoke() as H1.c_2
            val provider = I2.h_2(store, factory, extras)
            val kClass = context as kotlin.jvm.internal.e_2
            val name = kClass.f()
            if (name == null) {
                throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            }
            val viewModel = provider.A(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
            state = viewModel
            return viewModel
        }
        return cached
    }

    fun deviceFound(discoveredFrom: l, newDevice: A3.f_2): Boolean {
        // A device for which H3.f_2.w is true is refused with false, and the registry is left
        // unchanged.
        val isLocal = H3.f_2.w(newDevice)
        var added = false
        if (isLocal) {
            H3.f_2.f("DiscoveryManager", "Local device re-discovered again! This should not happen", null)
            return false
        }
        val registry = data as j3.h_2
        // Known devices are copied under the registry lock, so the duplicate search runs on a
        // snapshot without holding the lock.
        val knownDevices = synchronized(registry) {
            val devices = registry.a as HashMap<Any?, Any?>
            val list = ArrayList<A3.f_2>(devices.size)
            for (entry in devices.entries) {
                val known = registry.e(entry)
                if (known != null) {
                    list.add(known)
                }
            }
            list
        }
        val cdsId = newDevice.h
        var duplicate: A3.f_2? = null
        // Ids for which H3.f_2.v is true never match. Comparison ignores case, and the first match
        // ends the search.
        if (!H3.f_2.v(cdsId) && knownDevices.size != 0) {
            for (candidate in knownDevices) {
                val otherId = candidate.h
                if (!H3.f_2.v(otherId) && cdsId.equals(otherId, ignoreCase = true)) {
                    H3.f_2.e("WPDeviceUtil", "Found CdsId in list:" + H3.f_2.m(candidate), null)
                    duplicate = candidate
                    break
                }
            }
        }
        val transferredServices: List<*>?
        if (duplicate != null) {
            // Only a duplicate with c == 5 is removed. Services are read from the registry under
            // the duplicate's uuid before deviceLost runs on it.
            if (duplicate.c == 5) {
                H3.f_2.s(
                    "DiscoveryManager",
                    "Found duplicate WhisperCast device - removing and transferring services",
                    null
                )
                transferredServices = (data as j3.h_2).k(duplicate.b)
                deviceLost(discoveredFrom, duplicate)
            } else {
                H3.f_2.e(
                    "DiscoveryManager",
                    "Found CDS Duplicate that is not a WhisperCastDisplay! New Device=" + H3.f_2.m(newDevice) +
                        " duplicate=" + H3.f_2.m(duplicate),
                    null
                )
                transferredServices = null
            }
        } else {
            transferredServices = null
        }
        val registry2 = data as j3.h_2
        val updated = synchronized(registry2) {
            val uuid = newDevice.b
            val devices = registry2.a as HashMap<Any?, Any?>
            var entry = devices.get(uuid) as j3.d_2?
            if (entry == null) {
                entry = j3.d_2(null, newDevice)
                devices.put(uuid, entry)
                added = true
            }
            // The non-short-circuit or still calls s() on a new entry. The result is true if the
            // entry was created or s() reports a change.
            added or entry.s(discoveredFrom, newDevice)
        }
        H3.f_2.s(
            "DiscoveryManager",
            "deviceFound(): uuid=" + H3.f_2.m(newDevice) + " explorer=" + discoveredFrom.e() + " updated=" + updated,
            null
        )
        // Services moved over from a removed duplicate are replayed through serviceAdded only when
        // this device's entry actually changed.
        if (updated && transferredServices != null) {
            for (service in transferredServices as List<A3.c_2>) {
                H3.f_2.e(
                    "DiscoveryManager",
                    "service transferred: device=" + H3.f_2.m(newDevice) + ", service=" + service.a,
                    null
                )
                serviceAdded(discoveredFrom, service, newDevice)
            }
        }
        return updated
    }

    fun deviceLost(explorer: l, device: A3.f_2) {
        // Services are read before the entry is updated. Unknown uuids give false, so no loss
        // callbacks are sent.
        val services = (data as j3.h_2).k(device.b)
        val registry = data as j3.h_2
        val updated = synchronized(registry) {
            val uuid = device.b
            val devices = registry.a as HashMap<Any?, Any?>
            if (devices.containsKey(uuid)) {
                (devices.get(uuid) as j3.d_2).p(explorer)
            } else {
                false
            }
        }
        H3.f_2.e(
            "DiscoveryManager",
            "deviceLost(): uuid=" + H3.f_2.m(device) + " explorer=" + explorer.e() + " updated=" + updated,
            null
        )
        if (updated && services != null) {
            for (service in services as List<A3.c_2>) {
                (context as q_2).T(explorer, service, device)
            }
        }
    }

    fun addDiscoveryRecord(explorer: l, record: A3.m_2) {
        // Under the config lock, explorers whose h() is in the disabled list are ignored. Only a
        // non-empty change list reaches the registrar.
        val arrayList = ArrayList<A3.m_2>()
        arrayList.add(record)
        synchronized(config!!) {
            if (!(session as ArrayList<*>).contains(explorer.h())) {
                val changes = (data as u_2).w0(explorer, arrayList)
                if (!changes.isEmpty()) {
                    (context as j3.k_2).H(changes)
                }
                return
            }
        }
    }

    // Removes the records of disabled explorers from every device and reports the changes.
    fun clearDisabledExplorerRecords() {
        // An empty disabled list does nothing. The record maps are locked in a fixed order, b then
        // c, around the scan.
        if (!(session as ArrayList<*>).isEmpty()) {
            val records = data as u_2
            val disabledExplorers = session as ArrayList<String>
            val changes = ArrayList<j3.e_2>()
            synchronized(records.b) {
                synchronized(records.c) {
                    for (deviceEntry in (records.d as HashMap<*, *>).values as Collection<j3.f_2>) {
                        val change = j3.e_2()
                        for (explorerId in disabledExplorers) {
                            if (deviceEntry.a.e.remove(explorerId) != null) {
                                j3.e_2.a(change, explorerId)
                            }
                        }
                        // A change is kept only when at least one disabled explorer's record was
                        // removed from that device.
                        if (change.b != null) {
                            change.c = u_2.Z(deviceEntry)
                            changes.add(change)
                        }
                    }
                }
            }
            if (!changes.isEmpty()) {
                (context as j3.k_2).H(changes)
                return
            }
        }
    }

    fun findDestination(id: Int): v_2? {
        // Breadth-first search that also checks the graph itself. Children of every nested graph
        // are queued, so an unknown id returns null only after all nodes have been visited.
        val queue = I9.j_2<v_2>()
        val graph = config as w_2
        queue.addLast(graph)
        while (!queue.isEmpty()) {
            val destination = queue.removeFirst()
            if (destination.b.b == id) {
                return destination
            }
            if (destination is w_2) {
                val iterator = destination.iterator()
                while (iterator.hasNext()) {
                    queue.addLast(iterator.next() as v_2)
                }
            }
        }
        return null
    }

    fun reAnnounceDiscoveryRecords() {
        val update = (context as q_2).k.e()
        val message = "reAnnounceDiscoveryRecords() update=" + update
        var tcomm: l? = null
        H3.f_2.e("DiscoveryManager", message, null)
        val announcer = state as SessionVerifier
        // The stored hash is replaced on every call. Records are re-sent only when H3.f_2.D
        // reports false for the old and new values.
        val previousHash = announcer.state as String?
        val localDevice = H3.f_2.p()
        val currentHash = localDevice.f
        announcer.state = currentHash
        if (!H3.f_2.D(previousHash, currentHash)) {
            // Only the first explorer with id "tcomm" gets i(). When none exists, that step is
            // skipped.
            for (explorer in i3.d_2.m().l.values as Collection<l>) {
                if ("tcomm".equals(explorer.e())) {
                    tcomm = explorer
                    break
                }
            }
            if (tcomm != null) {
                tcomm.i()
            }
            synchronized(announcer.config!!) {
                val registrar = announcer.context as j3.k_2
                synchronized(registrar.e) {
                    registrar.h = localDevice
                }
                val records = (announcer.data as u_2).C0()
                if (!records.isEmpty()) {
                    (announcer.context as j3.k_2).H(records)
                }
            }
        }
        // Every explorer gets a(), whether or not the hash changed. A failing explorer is logged
        // and the loop continues.
        for (explorer in getExplorers()) {
            try {
                explorer.a()
            } catch (exception: Exception) {
                H3.f_2.f(
                    "DiscoveryManager",
                    "Explorer " + (if (explorer != null) explorer.e() else "null") +
                        " failed adding discovery record for " + update.b,
                    exception
                )
            }
        }
    }

    fun schedule(event: W4.a_2<*>?, callback: W4.g_2?) {
        val transportContext = context as Z4.i_2
        // A null event or transformer throws NullPointerException before anything is built or
        // queued.
        if (event == null) {
            throw NullPointerException("Null event")
        }
        val backendName = data as String
        val transformer = config as W4.d_2<Any?, Any?>?
        if (transformer == null) {
            throw NullPointerException("Null transformer")
        }
        val encoding = session as W4.b_2
        val runtime = state as Z4.o_2
        val prioritized = transportContext.b(event.c)
        val builder = M.j_2()
        builder.f = HashMap<Any?, Any?>()
        builder.d = runtime.a.f()
        builder.e = runtime.b.f()
        builder.a = backendName
        // The payload is the transformer's bytes for event.b, wrapped with the stored encoding.
        // The two runtime clocks supply the builder's d and e.
        builder.c = Z4.k_2(encoding, transformer.apply(event.b) as ByteArray)
        builder.b = event.a
        val eventInternal = builder.b()
        val scheduler = runtime.c as e5.a_2
        val task = A_2(scheduler, prioritized, callback, eventInternal, 15)
        // The task runs on the scheduler's executor, so this method returns before delivery and
        // the callback is reported from that task.
        scheduler.b.execute(task)
    }

    fun serviceAdded(explorer: l, serviceRecord: A3.c_2, deviceRecord: A3.f_2) {
        (data as j3.h_2).a(serviceRecord, deviceRecord)
        val registrarService = context as q_2
        if (H3.f_2.y(serviceRecord, H3.f_2.o(deviceRecord, H3.f_2.p()))) {
            val explorerId = explorer.e()
            val notification = j3.o_2(deviceRecord, serviceRecord, explorerId, 0)
            q_2.o
            registrarService.M(notification)
            return
        }
        H3.f_2.e(
            "RegistrarService",
            "Service :" + serviceRecord + ": from device :" + H3.f_2.m(deviceRecord) +
                " to be accessed from this device. Skipping serviceAdded callback",
            null
        )
    }

    fun serviceLost(explorer: l, serviceRecord: A3.c_2, deviceRecord: A3.f_2) {
        val message = StringBuilder()
        message.append("serviceLost: device=")
        message.append(deviceRecord.b)
        message.append(", service=")
        message.append(serviceRecord.a)
        message.append(", explorer=")
        message.append(explorer.e())
        H3.f_2.e("DiscoveryManager", message.toString(), null)
        val uuid = deviceRecord.b
        val sid = serviceRecord.a
        // The registrar service is notified only when the registry's m() confirms the service was
        // removed for that uuid and id.
        if ((data as j3.h_2).m(uuid, sid)) {
            (context as q_2).T(explorer, serviceRecord, deviceRecord)
        }
    }

    fun set(value: Any?, key: String) {
        (context as LinkedHashMap<Any?, Any?>).put(key, value)
        val flow = (session as LinkedHashMap<*, *>).get(key) as D?
        if (flow != null) {
            (flow as U_2).h(value)
        }
        val flow2 = (config as LinkedHashMap<*, *>).get(key) as D?
        if (flow2 != null) {
            (flow2 as U_2).h(value)
        }
    }

    fun startExplorers() {
        H3.f_2.e("DiscoveryManager", "starting explorers", null)
        val verifier = session as l3.a_2
        // Checker and device threads are started only once. Each holder's lock gets c() before its
        // thread is created and started.
        if (verifier.a) {
            H3.f_2.H("ConnectivityVerifier", "Already started, don't start again", null)
        } else {
            val checker = verifier.c
            synchronized(checker) {
                val lock = checker.d
                synchronized(lock) {
                    lock.c(1, false)
                }
                val thread = h9.e_2(checker, checker.a, checker.d)
                checker.e = thread
                thread.start()
            }
            val devices = verifier.b
            synchronized(devices) {
                val lock = devices.f
                synchronized(lock) {
                    lock.c(6, false)
                }
                val thread = l3.c_2(devices, devices.e, devices.f, devices.a)
                devices.c = thread
                thread.start()
            }
            verifier.a = true
        }
        // The local device is refreshed on the announcer and the disabled list is cleared, so each
        // start re-enables every explorer.
        val announcer = state as SessionVerifier
        val localDevice = H3.f_2.p()
        val registrar = announcer.context as j3.k_2
        synchronized(registrar.e) {
            registrar.h = localDevice
        }
        announcer.state = localDevice.f
        synchronized(announcer.config!!) {
            (announcer.session as ArrayList<*>).clear()
        }
        val failed = ArrayList<l>()
        H3.f_2.e("DiscoveryManager", "update=" + (context as q_2).k.e(), null)
        // Only NotSupportedException is caught. Any other exception stops the loop and skips the
        // cleanup below.
        for (explorer in getExplorers()) {
            try {
                explorer.d(this, context as q_2)
            } catch (e2: NotSupportedException) {
                H3.f_2.f("DiscoveryManager", "Failed to start an explorer: " + explorer.e(), e2)
                failed.add(explorer)
            }
        }
        val registry = i3.d_2.m()
        // Failed explorers are removed from the registry and stopped after the loop, so the
        // collection being iterated is never changed mid-loop.
        for (explorer in failed) {
            val id = explorer.e()
            (registry.l.remove(id) as l).stop()
        }
    }

    fun verifyAllDestinations() {
        // Runs the same lookup as createTaskStackBuilder without building anything. It throws on
        // the first destination missing from the graph.
        for (destination in state as ArrayList<t_2>) {
            val destinationId = destination.a
            if (findDestination(destinationId) == null) {
                v_2.f
                val name = Ma.l.U(data as d_2, destinationId)
                throw IllegalArgumentException(
                    com.google.android.gms.internal.ads.e_2.i(
                        "Navigation destination ",
                        name,
                        " cannot be found in the navigation graph "
                    ).append(config as w_2).toString()
                )
            }
        }
    }
}
