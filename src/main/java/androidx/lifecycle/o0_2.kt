/*
 * Gathers many small callback, factory and helper roles in one class, and the Int a picks the
 * behaviour where methods differ: which file descriptor type the media setup expects, and the
 * toString text. Static helpers hash text to a six-character hex prefix, send touch events to a
 * FrameHolder singleton that is built on first use, and read a calendar item style. Instance
 * methods clear and read logcat, log profile-install results, build scheduler settings, and return
 * fixed values.
 */
package androidx.lifecycle

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import androidx.datastore.core.CorruptionException
import androidx.fragment.app.c0_2
import cache.CacheLookup
import checks.Guard
import clock.WallClock
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import app.billing.AdHolder
import config.AppConfig
import core.FrameHolder
import core.LogCleaner
import core.LogReader
import factory.InstanceFactory
import functions.ValueConsumer
import functions.ValueFunction
import input.HoverInputView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import listener.PairListener
import media.MediaSourceSetter
import options.OptionSet
import profile.InstallCallback
import provider.ConfigProvider
import registry.ComponentCreator
import scheduling.JobConfig
import scheduling.JobFlag
import scheduling.SchedulerSettings
import shape.ShapeModel
import state.StateCache
import storage.CorruptionFallback
import styles.Styleables
import support.OwnerInfo
import transport.Priority
import viewmodel.ExtrasKey

// a selects the variant used where behaviour differs between instances.
class o0_2(@JvmField val a: Int): ExtrasKey, CorruptionFallback, InstanceFactory, ComponentCreator, CacheLookup, MediaSourceSetter, ConfigProvider, WallClock, SuccessContinuation<Any?, Boolean>, InstallCallback, PairListener, LogCleaner, LogReader, ValueFunction, ValueConsumer {
    companion object {
        @JvmField
        var b: o0_2? = null

        @JvmField
        val c = o0_2(10)

        /**
         * Returns the first six hex characters of the SHA-256 of input's UTF-8 bytes; null, empty
         * or whitespace-only input gives "". The 32-byte digest becomes 64 hex characters, and six
         * of them are kept.
         */
        @JvmStatic
        fun g(input: String?): String {
            if (input == null || input.isBlank()) return ""
            val fullHash = try {
                val digest = MessageDigest.getInstance("SHA-256")
                val hash = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
                h(hash)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                // If SHA-256 is unavailable, the decimal hashCode is used instead. It can be
                // shorter than six characters or start with '-', for example "-42", and is then
                // returned whole.
                input.hashCode().toString()
            }
            val end = fullHash.length.coerceAtMost(6)
            return fullHash.substring(0, end)
        }

        /**
         * Renders bytes as lowercase hex, two characters per byte; bytes must not be null. The
         * mask maps a signed byte into 0..255, so -1 becomes "ff", and 10 becomes "a", which is
         * padded to "0a".
         */
        @JvmStatic
        fun h(bytes: ByteArray?): String {
            return bytes!!.joinToString("") { byte ->
                val hex = byte.toInt().and(0xFF).toString(16)
                if (hex.length == 1) "0$hex" else hex
            }
        }

        /**
         * Creates the AppConfig, StateCache and FrameHolder singletons in that order if they are
         * still null. It then passes the event to each gesture detector that is not null.
         */
        @JvmStatic
        fun j(event: MotionEvent) {
            if (FrameHolder.instance == null) {
                if (AppConfig.instance == null) {
                    AppConfig.instance = AppConfig()
                }
                val config = AppConfig.instance!!
                if (StateCache.instance == null) {
                    StateCache.instance = StateCache()
                }
                val cache = StateCache.instance!!
                FrameHolder.instance = FrameHolder(config, cache)
            }
            val controller = FrameHolder.instance!!
            val detector = controller.gestures()
            detector.gestureDetector?.onTouchEvent(event)
            detector.scaleDetector?.onTouchEvent(event)
        }

        /**
         * styleResId must not be 0. The method returns a variant-6 instance after reading the
         * style.
         */
        @JvmStatic
        fun l(context: Context, styleResId: Int): o0_2 {
            Guard.requireTrue("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val attributes = context.obtainStyledAttributes(styleResId, Styleables.calendarItem)
            // The inset indices run left 0, top 2, right 1, bottom 3, which is not Rect order. A
            // missing attribute gives 0.
            val insetLeft = attributes.getDimensionPixelOffset(0, 0)
            val insetTop = attributes.getDimensionPixelOffset(2, 0)
            val insetRight = attributes.getDimensionPixelOffset(1, 0)
            val insetBottom = attributes.getDimensionPixelOffset(3, 0)
            val insets = Rect(insetLeft, insetTop, insetRight, insetBottom)
            com.bumptech.glide.c_2.f(context, attributes, 4)
            com.bumptech.glide.c_2.f(context, attributes, 9)
            com.bumptech.glide.c_2.f(context, attributes, 7)
            attributes.getDimensionPixelSize(8, 0)
            ShapeModel.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0)).build()

            // Every read of attributes must come before recycle, because a recycled TypedArray
            // must not be used again.
            attributes.recycle()

            val style = o0_2(6)
            Guard.requireNonNegative(insets.left)
            Guard.requireNonNegative(insets.top)
            Guard.requireNonNegative(insets.right)
            Guard.requireNonNegative(insets.bottom)
            return style
        }
    }

    /**
     * The secondary constructors only set the variant (3, 12 or 29) and keep none of their
     * arguments.
     */
    constructor(q: HoverInputView): this(3)

    constructor(owner: OwnerInfo, fragment: c0_2): this(12)

    constructor(): this(29) {
        OptionSet()
    }

    override fun create(k: AdHolder): Any {
        return AnalyticsConnectorRegistrar.zza(k)
    }

    override fun create(): Any {
        return ArrayList<Any?>()
    }

    override fun onPairReceived(pair: Pair<*, *>?, l1: Long) {

    }

    /**
     * Starts logcat -c to clear the buffer and does not wait for it to finish. An IOException from
     * starting the process is swallowed.
     */
    override fun clearLog() {
        try {
            ProcessBuilder("logcat", "-c").start()
        } catch(e: IOException) {

        }
    }

    /**
     * With -d, logcat dumps the buffer and exits, so the reader reaches end of stream. With -v
     * epoch, each line is prefixed with seconds since the epoch. The caller must close the reader.
     */
    @Throws(IOException::class)
    override fun readLog(): BufferedReader {
        val process = ProcessBuilder("logcat", "-d", "-v", "epoch").start()
        return BufferedReader(InputStreamReader(process.inputStream))
    }

    /**
     * Variant 4 expects an AssetFileDescriptor and passes its offset and length, because such a
     * descriptor can cover only part of a file. Every other variant expects a
     * ParcelFileDescriptor. A source of the wrong type throws ClassCastException.
     */
    override fun initExtractor(extractor: MediaExtractor, o: Any?) {
        when (a) {
            4 -> {
                val file = (o as AssetFileDescriptor)
                extractor.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            }
            else -> {
                extractor.setDataSource((o as ParcelFileDescriptor).fileDescriptor)
            }
        }
    }

    override fun accept(o: Any?) {

    }

    /**
     * Null passes through as null; any non-String throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        return String::class.java.cast(o)
    }

    override fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Builds one JobConfig per Priority. DEFAULT and HIGHEST differ only in their first value
     * (30000 against 1000), and VERY_LOW adds the DEVICE_IDLE flag. The result is paired with a
     * new variant-13 instance.
     */
    override fun get(): Any {
        val baseConfigs = o0_2(13)
        val jobParametersMap: HashMap<Priority, JobConfig> = HashMap()
        jobParametersMap[Priority.DEFAULT] = JobConfig(
            30000L,
            86400000L, Collections.emptySet()
        )
        jobParametersMap[Priority.HIGHEST] = JobConfig(
            1000L,
            86400000L, Collections.emptySet()
        )
        jobParametersMap[Priority.VERY_LOW] = JobConfig(
            86400000L,
            86400000L, Collections.unmodifiableSet(HashSet(Arrays.asList(
                JobFlag.DEVICE_IDLE
            )))
        )
        // Every Priority needs an entry, so the check passes only while Priority has at most these
        // three values.
        if (jobParametersMap.size < Priority.values().size) throw IllegalStateException(
            "Not all priorities have been configured"
        )
        HashMap<Any, Any>()
        return SchedulerSettings(baseConfigs, jobParametersMap)
    }

    /**
     * Ignores its input and returns a Task that has already completed with true.
     */
    override fun then(o: Any?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Applies the same variant rule as initExtractor.
     */
    override fun initRetriever(retriever: MediaMetadataRetriever, o: Any?) {
        when (a) {
            4 -> {
                val file = (o as AssetFileDescriptor)
                retriever.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            }
            else -> {
                retriever.setDataSource((o as ParcelFileDescriptor).fileDescriptor)
            }
        }
    }

    /**
     * Only variant 25 has its own name; every other variant uses Object's default text.
     */
    override fun toString(): String {
        when (a) {
            25 -> return "EmptyConsumer"
        }

        return super.toString()
    }

    /**
     * Rethrowing makes corruption fail the read instead of supplying a replacement value.
     */
    override fun handleCorruption(e: CorruptionException): Any {
        throw e
    }

    override fun onResultReceived(code: Int, payload: Serializable?) {
        // Code 9 and any unknown code map to an empty message.
        val myResult: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged at error level, with payload cast to the Throwable. Every
        // other code is logged at debug level.
        if (code == 6
            || code == 7
            || code == 8) {
            Log.e("ProfileInstaller", myResult, (payload as Throwable?))
        } else {
            Log.d("ProfileInstaller", myResult)
        }
    }
}
