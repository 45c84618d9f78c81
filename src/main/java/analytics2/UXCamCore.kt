/*
 * Gathers the library's static helpers. Bit-level Exp-Golomb reading and writing sit beside
 * start-code scanning and escaping for NAL units. Other groups classify upload file names, persist
 * app keys with optional AES/GCM encryption, and drain stored push notifications into JSON.
 * Logging passes from logDebug, logInfo, logWarning and logError through writeLog, which checks a
 * stored enable flag that disableDebugLog clears and then enqueues the entry on the session's
 * event queue. Most session-facing methods lazily create the SessionManager singleton the same way
 * getCore does, and the object's fields are preferences and a cipher helper opened on first use
 * and shared by the key methods.
 */
package analytics2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Base64
import androidx.fragment.app.Fragment
import app.ads.di.AdsServiceLocator
import app.dispatch.BitReader
import app.dispatch.KeyStoreCipher
import base.BitWriter
import config.AppConfig
import device.DeviceInfoProvider
import enums.Plan
import files.FileNames
import hashing.HashUtil
import lifecycle.AppContextHolder
import pager.PagerHost
import preferences.PreferenceHelper
import tasks.ActivityStartTasks
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import analytics.session.SessionEventFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object UXCamCore {

    /**
     * Created on first use by saveAppKeys or getStoredAppKeys with the same constructor arguments;
     * its encryptCipher and decryptCipher are replaced on every call to those methods.
     */
    @JvmField var cipherHelper: KeyStoreCipher? = null
    /**
     * Opened lazily from AppContextHolder's app context; while no context exists it stays null,
     * and saveAppKeys then writes nothing.
     */
    @JvmField var prefs: SharedPreferences? = null
    /**
     * Cached by writeLog on its first call; disableDebugLog opens the same preference file through
     * its own instance rather than this field.
     */
    @JvmField var logPrefs: SharedPreferences? = null
    @JvmField var debugFlag: Boolean = false
    @JvmField var appConfig: AppConfig? = null
    @JvmField var sessionStarted: Boolean = false
    @JvmField var recordingEnabled: Boolean = false

    /**
     * Maps 1 to "production" and 2 to "staging"; any other input throws NullPointerException, so
     * callers must pass only these two codes.
     */
    @JvmStatic
    fun toEnvironmentName(n: Int): String {
        return when (n) {
            1 -> "production"
            2 -> "staging"
            else -> throw kotlin.NullPointerException()
        }
    }
    @JvmField val fileTypeCodes: IntArray = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9)

    /**
     * Reads an unsigned Exp-Golomb code: the count of leading zeros gives the length n, then n
     * suffix bits are added to 2^n - 1. Example: bits 0 0 1 0 1 give n = 2 and suffix 01 = 1, so
     * the result is 3 + 1 = 4; a leading 1 yields 0.
     */
    @JvmStatic
    fun readExpGolomb(bitReader: BitReader): Int {
        var zeroCount = 0
        // count leading zero bits, at most 31
        while (bitReader.readBit() == 0 && zeroCount < 31) {
            zeroCount++
        }
        if (zeroCount <= 0) return 0
        val suffix = bitReader.readNBits(zeroCount)
        // The sum is formed as a Long so the addition itself cannot overflow before toInt narrows
        // it.
        return (((1 shl zeroCount) - 1).toLong() + suffix).toInt()
    }

    /**
     * Turns an unsigned code into a signed value: odd codes become positive and even codes
     * negative, so 1 gives 1, 2 gives -1, 3 gives 2, 4 gives -2 and 0 gives 0.
     */
    @JvmStatic
    fun readSignedExpGolomb(bitReader: BitReader): Int {
        val code = readExpGolomb(bitReader)
        val parity = code and 0x01
        // (parity shl 1) - 1 is +1 for odd codes and -1 for even ones, and (code shr 1) + parity
        // is the magnitude. For code 3 this is (1 + 1) * 1 = 2.
        return ((code shr 1) + parity) * ((parity shl 1) - 1)
    }

    /**
     * Writes the inverse of readExpGolomb. It finds the smallest bitLen whose range holds value,
     * then writes bitLen zeros, a 1, and value - (2^bitLen - 1) in bitLen bits. Example: value 4
     * stops at bitLen 2 with prefixSum 3 and writes 00 1 01. Full codes cover 0 through 32766.
     */
    @JvmStatic
    fun writeExpGolomb(value: Int, bitWriter: BitWriter) {
        var bitLen = 0
        val count = 15
        var prefixSum = 0
        while (bitLen < count) {
            // nextSum equals 2^(bitLen+1) - 1, the first value that needs a longer code.
            val nextSum = prefixSum + (1 shl bitLen)
            if (value < nextSum) break
            prefixSum = nextSum
            bitLen++
        }
        // no fitting length found: fall back to a zero-length code
        if (bitLen >= count) bitLen = 0
        bitWriter.writeNBits(0, bitLen)
        bitWriter.write1Bit(1)
        bitWriter.writeNBits(value - prefixSum, bitLen)
    }

    /**
     * Keeps only the low 8 bits of each UTF-16 char, with no charset encoding. "A" gives 65,
     * U+00E9 gives -23, and chars above U+00FF lose their high byte. The output length always
     * equals the string length.
     */
    @JvmStatic
    fun String.toRawBytes(): ByteArray {
        val char = this.toCharArray()
        val result = ByteArray(char.size)
        for (i in char.indices) result[i] = char[i].code.toByte()
        return result
    }

    /**
     * Maps a signed value to the unsigned code that readSignedExpGolomb decodes: a positive v
     * becomes 2v - 1, a negative v becomes 2|v|, and zero stays 0.
     */
    @JvmStatic
    fun sign(value: Int): Int {
        if (value == 0) return 0
        val mask = value shr 31
        // (value xor mask) - mask is |value|, and value.inv() ushr 31 is 1 for positive values and
        // 0 for negative ones. Example: 3 gives 6 - 1 = 5, and -3 gives 6 - 0 = 6.
        return (((value xor mask) - mask) shl 1) - (value.inv() ushr 31)
    }

    @JvmStatic
    fun clampToByte(value: Int): Int {
        if (value < 0) return 0
        if (value > 255) return 255
        return value
    }

    /**
     * Copies min(src.remaining, dest.remaining) bytes. dest's position advances, but src's
     * position never moves: the array branch reads the backing array directly and the other branch
     * reads through a duplicate.
     */
    @JvmStatic
    fun copyBuffer(dest: ByteBuffer, src: ByteBuffer) {
        if (src.hasArray()) {
            val array = src.array()
            // arrayOffset is added because a sliced heap buffer's position is relative to its own
            // view, not to the start of the shared array.
            val offset = src.arrayOffset() + src.position()
            dest.put(array, offset, src.remaining().coerceAtMost(dest.remaining()))
        } else {
            val dup = src.duplicate()
            val tmp = ByteArray(src.remaining().coerceAtMost(dest.remaining()))
            dup.get(tmp)
            dest.put(tmp)
        }
    }

    // inserts an emulation prevention byte (0x03) after two zero bytes followed by a byte <= 3
    @JvmStatic
    fun addEmulationPrevention(src: ByteBuffer, dst: ByteBuffer) {
        // The first two bytes are copied unchecked, so src must hold at least two bytes or get
        // throws BufferUnderflowException. dst needs room for the whole input plus one byte per
        // insertion.
        var prev1 = src.get()
        var prev2 = src.get()
        dst.put(prev1)
        dst.put(prev2)
        while (src.hasRemaining()) {
            val current = src.get()
            // compareTo(0) == 0 tests that a byte is zero. Example: 00 00 01 becomes 00 00 03 01.
            val insert = (prev1.compareTo(0) == 0) && (prev2.compareTo(0) == 0) && ((current.toInt() and 0xFF) <= 3)
            if (insert) {
                dst.put(3.toByte())
                // Treating the inserted 03 as the older history byte stops the zeros just written
                // from triggering again. So 00 00 00 00 becomes 00 00 03 00 00, with a second 03
                // only if yet another byte of 3 or less follows.
                prev1 = 3
            } else {
                prev1 = prev2
            }
            dst.put(current)
            prev2 = current
        }
    }

    // returns a slice holding the next NAL unit after a start code, or null if none is left
    @JvmStatic
    fun nextNalUnit(buffer: ByteBuffer): ByteBuffer? {
        // Starting the rolling window at -1 fills it with 1 bits, so fewer than three bytes read
        // can never look like 00 00 01.
        var marker = -1
        if (buffer.hasRemaining()) {
            var startCode = -1
            // Consumes bytes up to and including the first 00 00 01, leaving the buffer on the
            // unit's first byte. Input without any start code is consumed entirely and yields
            // null.
            while (buffer.hasRemaining()) {
                startCode = (startCode shl 8) or (buffer.get().toInt() and 0xff)
                if ((startCode and 0xffffff) == 1) {
                    buffer.position(buffer.position())
                    break
                }
            }
        }
        if (!buffer.hasRemaining()) return null
        val indexOfStart = buffer.position()
        // The slice shares content with buffer and begins at the unit's first byte; its limit is
        // set below in slice-relative terms.
        val nalUnit = buffer.slice()
        nalUnit.order(ByteOrder.BIG_ENDIAN)
        while (buffer.hasRemaining()) {
            marker = (marker shl 8) or (buffer.get().toInt() and 0xff)
            if ((marker and 0xffffff) == 1) {
                // A window of exactly 1 means 00 00 00 01, so four bytes are stepped back,
                // otherwise three. This leaves buffer on the next start code for the following
                // call. Example: 00 00 01 65 AA 00 00 01 41 yields a slice of 65 AA and leaves
                // buffer at position 5.
                buffer.position(buffer.position() - (if (marker == 1) 4 else 3))
                nalUnit.limit(buffer.position() - indexOfStart)
                break
            }
        }
        // When no further start code exists, the slice runs to the end and buffer is exhausted, so
        // the next call returns null.
        return nalUnit
    }

    /**
     * Writes only the low bitCount bits of value and ignores the higher ones. Example: value 5
     * with bitCount 4 writes 0 1 0 1.
     */
    @JvmStatic
    fun writeBits(bitWriter: BitWriter, value: Long, bitCount: Int) {
        for (i in 0 until bitCount) {
            // most significant bit first
            bitWriter.write1Bit(((value shr (bitCount - i - 1)) and 1L).toInt())
        }
    }

    /**
     * Classifies an upload file name into type codes 1 to 5: video, data, icon, bundle.zip and the
     * debug log name. Any other name throws.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getFileType(fileName: String): Int {
        var type: Int
        val fileTypes = Plan.values(5)
        var idx = 0
        type = 0
        // Codes are tried in the order Plan.values(5) returns them, and the first match wins.
        // Codes 1 to 4 have their own tests; every other code tests for the debug log name.
        while (idx < fileTypes.size) {
            val currentType = fileTypes[idx]
            val match = when (currentType) {
                1 -> FileNames.isVideoName(fileName)
                2 -> fileName.startsWith("data")
                3 -> fileName.startsWith("icon")
                4 -> fileName == "bundle.zip"
                else -> fileName == "UXCamDebugLog.log"
            }
            if (match) {
                type = currentType
                break
            } else {
                type = 0
            }
            idx++
        }
        if (type != 0) return type
        // This fallback ignores case, so "DATA_1.ZIP", missed by the case-sensitive startsWith
        // above, maps to 2 here. Unlike the first pass, data and video names must also end in
        // ".zip".
        val name = fileName.lowercase(Locale.ROOT)
        if (name.startsWith("data") && name.endsWith(".zip")) return 2
        if (name.startsWith("video") && name.endsWith(".zip")) return 1
        if (name == "bundle.zip".lowercase(Locale.ROOT)) return 4
        if (name == "UXCamDebugLog.log".lowercase(Locale.ROOT)) return 5
        if (name.startsWith("icon")) return 3
        throw Exception("Unknown UXCam File, $fileName")
    }

    /**
     * Persists the key string that getStoredAppKeys later splits on commas. With no app context
     * and no cached prefs, nothing is written.
     */
    @JvmStatic
    fun saveAppKeys(key: String) {
        if (prefs == null && AppContextHolder.getAppContext() != null) {
            prefs = AppContextHolder.getAppContext()!!.getSharedPreferences("UXCamPreferences", 0)
        }
        if (prefs == null) return
        val editor = prefs!!.edit()
        if (cipherHelper == null) {
            cipherHelper = KeyStoreCipher(0.toByte(), 9)
        }
        val helper = cipherHelper!!
        var valueToSave = key
        // A fresh AES/GCM cipher is made on each call. Initialised for encryption without
        // parameters, it picks its own IV, which is why the IV is read from this same cipher below
        // and stored next to the ciphertext.
        if (helper.encryptionEnabled) {
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                helper.encryptCipher = cipher
                cipher.init(Cipher.ENCRYPT_MODE, helper.secretKey())
                val encrypted = helper.encryptCipher!!.doFinal(key.toByteArray(Charsets.UTF_8))
                valueToSave = Base64.encodeToString(encrypted, Base64.DEFAULT)
            } catch (_: Exception) {
                // ignore encryption errors, fallback to plain text
                helper.encryptCipher = null
            }
        }
        val put = editor.putString("UXCam_AppKeys", valueToSave)
        // store IV if encryption active
        if (cipherHelper == null) {
            cipherHelper = KeyStoreCipher(0.toByte(), 9)
        }
        val finalHelper = cipherHelper!!
        val enc = finalHelper.encryptCipher
        // Ciphertext and IV go into the same editor and are committed together by the single
        // apply().
        val ivString = if (finalHelper.encryptionEnabled && enc != null) {
            Base64.encodeToString(enc.iv, Base64.NO_WRAP)
        } else ""
        put.putString("UXCam_AppKeys_iv", ivString).apply()
    }

    /**
     * Reads back the string saved by saveAppKeys and splits it on commas, dropping trailing empty
     * pieces: "k1,k2," gives [k1, k2]. A missing entry gives an empty list.
     */
    @JvmStatic
    fun getStoredAppKeys(): ArrayList<String> {
        if (prefs == null && AppContextHolder.getAppContext() != null) {
            prefs = AppContextHolder.getAppContext()!!.getSharedPreferences("UXCamPreferences", 0)
        }
        val saved = prefs
        var stored: String? = ""
        if (saved != null && saved.contains("UXCam_AppKeys")) {
            if (cipherHelper == null) {
                cipherHelper = KeyStoreCipher(0.toByte(), 9)
            }
            val helper = cipherHelper!!
            val encrypted = saved.getString("UXCam_AppKeys", "")
            if (prefs == null && AppContextHolder.getAppContext() != null) {
                prefs = AppContextHolder.getAppContext()!!.getSharedPreferences("UXCamPreferences", 0)
            }
            val ivStr = prefs!!.getString("UXCam_AppKeys_iv", "")
            val ivBtyes: ByteArray = if (ivStr.isNullOrEmpty()) {
                ByteArray(0)
            } else {
                Base64.decode(ivStr, Base64.NO_WRAP)
            }
            // Decryption is tried only when encryption is enabled and an IV was stored. Otherwise
            // the stored string is used as is.
            if (helper.encryptionEnabled && ivBtyes.isNotEmpty()) {
                val ks = helper.keyStore as KeyStore?
                if (ks != null) {
                    try {
                        helper.decryptCipher = Cipher.getInstance("AES/GCM/NoPadding")
                        // 128 is the GCM tag length in bits. An empty stored IV marks plain text.
                        // Any failure here is swallowed and the method returns an empty list, not
                        // the ciphertext.
                        val spec = GCMParameterSpec(128, ivBtyes)
                        // Looks up a secret key entry under a fixed alias in the helper's key
                        // store; the cast throws if the entry is of another kind.
                        val secretKey = (ks.getEntry("fldsjfodasjifudslfjdsaofshaufihadsf", null) as KeyStore.SecretKeyEntry).secretKey
                        helper.decryptCipher!!.init(Cipher.DECRYPT_MODE, secretKey, spec)
                        val encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP)
                        val decrypted = helper.decryptCipher!!.doFinal(encryptedBytes)
                        stored = String(decrypted, Charsets.UTF_8)
                    } catch (_: Exception) {
                        // ignore
                    }
                } else {
                    stored = encrypted
                }
            } else {
                stored = encrypted
            }
        }
        val list = ArrayList<String>()
        if (!stored.isNullOrEmpty()) {
            // dropLastWhile only removes trailing empties; an empty piece in the middle, as in
            // "a,,b", stays in the list.
            val parts = stored.split(",").dropLastWhile { it.isEmpty() }
            list.addAll(parts)
        }
        return list
    }

    /**
     * Needs a current activity, since the cast throws without one. Returns early when the
     * orientation is unchanged or the controller is locked.
     */
    @JvmStatic
    fun updateOrientation() {
        if (AdsServiceLocator.instance == null) {
            AdsServiceLocator.instance = AdsServiceLocator()
        }
        val locator = AdsServiceLocator.instance!!
        val target = AppContextHolder.getCurrentActivity() as Activity
        val orientation = target.resources.configuration.orientation
        val screenshotCtrl = locator.consentManager
        if (screenshotCtrl.currentOrientation == orientation) return
        if (screenshotCtrl.locked) return
        // The new orientation is recorded before the event is sent, so later calls with the same
        // orientation return at the check above.
        screenshotCtrl.currentOrientation = orientation
        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val svcLocator = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val deviceProv = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(svcLocator, deviceProv)
        }
        val core = SessionManager.instance!!
        // Sends event code 10 with 0.0 for both float arguments. It then sets frameIndex to 0 and
        // lastFrameIndex to -1, one below the first index.
        core.getEventSender().send(10, 0.0f, 0.0f)
        screenshotCtrl.frameIndex = 0
        screenshotCtrl.lastFrameIndex = -1
    }

    @JvmStatic
    fun computeHash(input: String, seed: Int): Int {
        return HashUtil.paddedArray(seed, 31, input)
    }

    /**
     * Keys must be Strings or the cast throws ClassCastException. A later entry overwrites an
     * existing key, and org.json removes the key when the value is null.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun putMapIntoJson(json: JSONObject, map: Map<*, *>) {
        for ((k, v) in map) {
            json.put(k as String, v)
        }
    }

    @JvmStatic
    fun createParams(key: String, value: String): PagerHost {
        // The first argument is stored with value 0 and the second with value 1.
        val map = PagerHost(22)
        map.put(key, 0)
        map.put(value, 1)
        return map
    }

    @JvmStatic
    fun createEvent(map: PagerHost, eventName: String, firstCode: Int, mediaType: String, secondCode: Int): ActivityStartTasks {
        return PreferenceHelper.buildEvent(map, eventName, firstCode, mediaType, secondCode)
    }

    // each code packs two 4-bit values: high nibble first, low nibble second
    @JvmStatic
    fun addPackedParams(
        high1: Int, low1: Int, map: PagerHost, key1: String,
        high2: Int, low2: Int, key2: String,
        high3: Int, low3: Int, key3: String
    ) {
        // Example: high 2 and low 5 give 0x25 = 37. Inputs must stay within 0 to 15 because low is
        // not masked: high 1 with low 16 gives 32, the same as high 2 with low 0.
        map.put(key1, (high1 shl 4) or low1)
        map.put(key2, (high2 shl 4) or low2)
        map.put(key3, (high3 shl 4) or low3)
    }

    /**
     * Loads the stored notifications and gives each its offset in seconds from a window start
     * maxAgeSeconds before now. It then clears the store and returns them as JSON.
     */
    @JvmStatic
    fun drainPushNotifications(context: Context, maxAgeSeconds: Double): JSONArray {
        val notifications = loadPushNotifications(context)
        val transformed = ArrayList<PushNotificationData>()
        for (item in notifications) {
            val ts = item.timeStamp
            // Example: with now at 100000 ms and maxAgeSeconds 30, the window starts at 70000, so
            // a timestamp of 85000 gets timeLine 15.0. A timestamp before the window gets a
            // negative value.
            item.timeLine = ((ts - (System.currentTimeMillis() - maxAgeSeconds * 1000.0)) / 1000.0).toFloat()
            transformed.add(item)
        }
        val sharedPrefs = context.getSharedPreferences("UXCamPreferences", 0)
        if (sharedPrefs != null) {
            // The stored entries are removed before the JSON is built, so they are gone even if
            // building fails.
            sharedPrefs.edit().remove("push_notification_data").apply()
        }
        val json = JSONArray()
        // A JSONException ends the loop; the array keeps the entries added before it.
        try {
            for (data in transformed) {
                val ts = data.timeStamp
                val uxCam = data.uxCamData
                val tl = data.timeLine
                val obj = JSONObject()
                obj.put("timeStamp", ts)
                obj.put("uxCamData", uxCam)
                obj.put("timeLine", tl.toDouble())
                json.put(obj)
            }
        } catch (e: JSONException) {
            e.message
        }
        return json
    }

    @JvmStatic
    fun loadPushNotifications(context: Context?): ArrayList<PushNotificationData> {
        val list = ArrayList<PushNotificationData>()
        // A null context or a missing value gives an empty list.
        val prefs = context?.getSharedPreferences("UXCamPreferences", 0)
        val stored = if (prefs == null) "" else prefs.getString("push_notification_data", null)
        val jsonStr = stored ?: ""
        if (jsonStr.isNotEmpty()) {
            try {
                // An unparsable top-level array is caught below and yields an empty list. A
                // failure partway through keeps the items parsed so far.
                val arr = JSONArray(jsonStr)
                var i = 0
                while (i < arr.length()) {
                    val item = arr.getJSONObject(i)
                    val data = try {
                        val ts = item.getLong("timeStamp")
                        // uxCamData is stored as a JSON string and parsed into its own object
                        // here.
                        val uxCamJson = JSONObject(item.getString("uxCamData"))
                        PushNotificationData(ts, uxCamJson)
                    } catch (_: JSONException) {
                        // A malformed entry becomes a placeholder with timestamp 0 and an empty
                        // object, so one bad item does not drop the rest.
                        PushNotificationData(0L, JSONObject())
                    }
                    list.add(data)
                    i++
                }
            } catch (e: JSONException) {
                e.message
            }
        }
        return list
    }

    /**
     * Snapshots every live thread's name, state and stack frames. stackString receives the top
     * frame of the thread named threadName, and stays empty if no thread has that name.
     */
    @JvmStatic
    fun dumpThreads(threadName: String, includeStack: Boolean): JsonParsedThread {
        val allThreads = Thread.getAllStackTraces()
        var threadsJson = JSONArray()
        var stackString = ""
        for ((t, stack) in allThreads) {
            try {
                val isTarget = t.name == threadName
                val obj = JSONObject()
                obj.put("title", t.name)
                obj.put("state", t.state)
                val frames = JSONArray()
                for (traceElem in stack) {
                    // Only the target's first frame is kept, which is the most recent call in a
                    // stack trace.
                    if (isTarget && stackString.isEmpty()) {
                        stackString = traceElem.toString()
                    }
                    frames.put(traceElem.toString())
                }
                obj.put("backtrace", frames)
                // With includeStack, the result is cut down to the target thread alone and the
                // scan stops. Without it, or when no thread matches, every thread is included in
                // the map's iteration order.
                if (isTarget && includeStack) {
                    threadsJson = JSONArray()
                    threadsJson.put(obj)
                    break
                } else {
                    threadsJson.put(obj)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return JsonParsedThread(threadsJson, stackString)
    }


    /**
     * Turns off the enableDebugLog flag that writeLog checks, then empties the session's event
     * queue file, so entries written before the call are discarded too.
     */
    @JvmStatic
    fun disableDebugLog(application: Application) {
        val prefs = application.getSharedPreferences("UXCamLog", 0)
        val editor = prefs.edit()
        editor.putBoolean("enableDebugLog", false)
        editor.apply()

        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val svcLocator = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val deviceProv = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(svcLocator, deviceProv)
        }
        val core = SessionManager.instance!!
        val queueHolder = core.getEventQueue()
        val logFile = queueHolder.file

        try {
            // A write failure is printed and ignored; by then the flag has already been stored.
            logFile.writeText("", Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Submits an immutable copy in the same config, so later changes to the caller's bitmap, or
     * recycling it, do not reach the queued frame.
     */
    @JvmStatic
    fun enqueueScreenshot(bitmap: Bitmap) {
        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val svc = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val dev = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(svc, dev)
        }
        val session = SessionManager.instance!!
        session.screenshotHolder.get().submit(bitmap.copy(bitmap.config, false))
        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val svc2 = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val dev2 = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(svc2, dev2)
        }
        val session2 = SessionManager.instance!!
        val manager = session2.screenshotHolder.get()
        val queue = manager.queue as ConcurrentLinkedQueue<*>
        queue.size
    }

    @JvmStatic
    fun Any.getLogTag() {
        if (!this::class.java.isAnonymousClass) {
            val tag = this::class.java.simpleName
            if (tag.length > 23) tag.substring(0, 23)
            return
        }
        val tag = this::class.java.name
        if (tag.length > 23) tag.substring(tag.length - 23, tag.length)
    }

    /**
     * recordError passes level 1 and recordWarning passes level 2 to flushLogs.
     */
    @JvmStatic
    fun recordError(message: String, code: Int) {
        flushLogs(message, 1, code)
    }

    @JvmStatic
    fun recordWarning(message: String, code: Int) {
        flushLogs(message, 2, code)
    }

    /**
     * Makes sure the session exists, then flushes its event logger; any Exception is printed, not
     * thrown.
     */
    @JvmStatic
    fun flushLogs(message: String, level: Int, code: Int) {
        try {
            if (SessionManager.instance == null) {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val locator = AdsServiceLocator.instance!!
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                val info = DeviceInfoProvider.instance!!
                SessionManager.instance = SessionManager(locator, info)
            }
            val sessionObj = SessionManager.instance!!
            val logger = sessionObj.getEventLogger()
            logger.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends one entry to the session event queue unless there is no app context or the stored
     * enableDebugLog flag is false. A missing flag counts as enabled.
     */
    @JvmStatic
    fun writeLog(level: String, message: String, additionalInfo: HashMap<String, Any>?) {
        try {
            val context: Context? = AppContextHolder.getAppContext()
            if (context == null) {
                return
            }
            if (logPrefs == null) {
                logPrefs = context.getSharedPreferences("UXCamLog", 0)
            }
            val enabled = logPrefs!!.getBoolean("enableDebugLog", true)
            if (!enabled) return
            val eventFactory = SessionEventFactory(context)
            val eventObj = eventFactory.buildEntry(message, level, additionalInfo)
            if (SessionManager.instance == null) {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val locator = AdsServiceLocator.instance!!
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                val info = DeviceInfoProvider.instance!!
                SessionManager.instance = SessionManager(locator, info)
            }
            val sessionObj = SessionManager.instance!!
            sessionObj.getEventQueue().enqueue(eventObj.toString())
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.message
        } catch (e: ConcurrentModificationException) {
            e.message
        } catch (e: OutOfMemoryError) {
            e.message
        }
    }

    /**
     * LogLevelConfig.level gates the four loggers: 1 passes errors only, 2 warnings only, 3 info
     * only, 4 everything including debug. Any other value logs nothing.
     */
    @JvmStatic
    fun logDebug(message: String, additionalInfo: HashMap<String, Any>?) {
        when (LogLevelConfig.level) {
            4 -> writeLog("DEBUG", message, additionalInfo)
        }
    }

    @JvmStatic
    fun logInfo(message: String, additionalInfo: HashMap<String, Any>?) {
        when (LogLevelConfig.level) {
            3, 4 -> writeLog("INFO", message, additionalInfo)
        }
    }

    @JvmStatic
    fun logWarning(message: String, additionalInfo: HashMap<String, Any>?) {
        when (LogLevelConfig.level) {
            2, 4 -> writeLog("WARNING", message, additionalInfo)
        }
    }

    @JvmStatic
    fun logError(message: String, additionalInfo: HashMap<String, Any>?) {
        when (LogLevelConfig.level) {
            1, 4 -> writeLog("ERROR", message, additionalInfo)
        }
    }

    /**
     * Returns the process-wide SessionManager. On first use it is built from the existing
     * AdsServiceLocator and DeviceInfoProvider singletons, or from new ones when those are absent.
     */
    @JvmStatic
    fun getCore(): SessionManager {
        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val core = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val info = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(core, info)
        }
        val session = SessionManager.instance!!
        return session
    }

    /**
     * Collects the payload first, then returns null when uploads are disabled.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun getUploadPayload(): JSONObject? {
        var payload: JSONObject = ServiceRegistry.instance.collectPayload()
        if (!UploadConditions.enabled) return null
        // Without totalCallCount, a warning naming PreUploadConditionChecker as the site of error
        // is logged, and the payload is returned unchanged.
        if (!payload.has("totalCallCount")) {
            val keyMissing = "Key { totalCallCount } was not found in the data to be sent."
            var template = "[#status#] #method#"
            template = template.replace("#method#", keyMissing)
            val extraData = com.google.android.gms.internal.ads.e_2.k("site_of_error", "PreUploadConditionChecker")
            logWarning(template, extraData)
            return payload
        }
        val count = payload.getInt("totalCallCount")
        // A zero count replaces the payload with one holding only that count, so
        // {"totalCallCount":0,"events":[...]} becomes {"totalCallCount":0}. A value getInt cannot
        // convert throws JSONException to the caller.
        if (count == 0) {
            payload = JSONObject()
            payload.put("totalCallCount", count)
        }
        return payload
    }

    /**
     * Builds the tree depth first. Each node takes its fragment's title from titleMap, or null
     * when absent. The method recurses into each child whose lookup below is non-null; children
     * without one are left out of the tree.
     */
    @JvmStatic
    fun buildFragmentTree(children: List<Fragment>, fragment: Fragment, titleMap: HashMap<Fragment, String>): FragmentNode {
        val node = FragmentNode()
        node.title = titleMap[fragment]
        val fragmentNodes = ArrayList<FragmentNode>()
        for (child in children) {
            if (SessionManager.instance == null) {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val adLocator = AdsServiceLocator.instance!!
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                val deviceInfoProvider = DeviceInfoProvider.instance!!
                SessionManager.instance = SessionManager(adLocator, deviceInfoProvider)
            }
            val core = SessionManager.instance!!
            // trackScreen runs once per child, before that child's own subtree is built.
            core.trackScreen()
            val registry = androidx.preference.g_2.p(child)
            if (registry != null) {
                val grandchildren = registry.c.f()
                fragmentNodes.add(buildFragmentTree(grandchildren, child, titleMap))
            }
        }
        node.children = fragmentNodes
        return node
    }
}
