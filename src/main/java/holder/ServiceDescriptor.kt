/*
 * ServiceDescriptor is a single callback object that can stand in for many different interfaces,
 * where the constructor fixes a kind code and a target, and each method casts target to the type
 * its kind expects before forwarding to it. Its roles include a latch released by task callbacks
 * and ad listeners that forward to an adapter or move the UI on. It also keeps a download cache
 * whose file names come from URLs, a per-pointer snapshot map used to build pointer changes, a
 * registry of initializers, and per-table counters held in a state object. A caller must use the
 * constructor that matches the methods it will call, since a mismatched target fails its cast with
 * a ClassCastException.
 */
package holder

import ads.interstitial.AdEventListener
import ads.interstitial.SwitchPredicate
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.billing.DelegateRunnable
import cast.Supplier
import channels.ResultChannel
import collection.LongSparseMap
import com.bumptech.glide.load.data.DataFetcher
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.ImageSliderAlbumFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.q_2
import com.vungle.mediation.VungleInterstitialAdapter
import compat.DelegateImpl
import compat.ToolbarActionHost
import components.AppProvider
import components.ContextHolder
import components.InstanceProvider
import app.occlusion.OcclusionConfigHandler
import constructors.ObjectConstructor
import content.ContentData
import content.ContentInfoBuilder
import firebase.FirebaseApp
import flow.CastStateLiveData
import flow.FlowUtils
import app.glue.TypedHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Lambda
import layout.PositionMapper
import loaders.LoadComponent
import loaders.ReportRequest
import loaders.ReporterFactory
import loaders.ResourceComponent
import loaders.ResourceMapper
import loaders.ResourceOpener
import loaders.UriComponent
import loaders.UriFetcherFactory
import logs.AdLogger
import menu.MenuBuilder
import menu.MenuBuilderCallback
import menu.MenuPresenterCallback
import nav.NavigationHelper
import platform.ContextComponent
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot
import providers.AppInfoFactory
import purchases.BillingFlowResult
import symbols.NullSurrogate
import viewmodel.InitializerEntry
import viewmodel.InitializerFactory
import widgets.VisibilityCallback

/**
 * Shared callback object: [kind] selects the behaviour, [target] holds the object that behaviour works on.
 */
class ServiceDescriptor(@JvmField var target: Any?, @JvmField val kind: Int) :
    AdEventListener,
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCanceledListener,
    AppProvider,
    ReporterFactory,
    ResourceOpener,
    UriFetcherFactory,
    Supplier,
    ContentInfoBuilder,
    ObjectConstructor,
    q_2,
    MenuPresenterCallback,
    MenuBuilderCallback {

    /**
     * Picks the target from kind: 6 gives null, 9 a latch, 22 an empty pointer-snapshot map, 28 an
     * AtomicInteger starting at zero, and any other kind a LinkedHashMap for put and
     * buildInitializers. For example, kind 3 gets a LinkedHashMap.
     */
    constructor(marker: Byte, kind: Int) : this(
        when (kind) {
            6 -> null
            // A count of one means the first of onSuccess, onFailure or onCanceled releases every
            // waiter, and later countDown calls on a latch already at zero change nothing.
            9 -> CountDownLatch(1)
            // Keyed by pointer id; mergeKeyframeStates reads and updates it on every call, so it
            // carries state from one event to the next.
            22 -> LongSparseMap(null)
            28 -> AtomicInteger(0)
            else -> LinkedHashMap<Any?, Any?>()
        },
        kind
    )

    /**
     * Kind 26 keeps the function itself as target; the cast fails at construction if the function
     * is not a Lambda subclass.
     */
    constructor(initializer: Function0<*>) : this(initializer as Lambda<*>, 26)

    /**
     * Kind 19 holds one counter per table index, all starting at zero, which incrementTableCounts
     * later bumps.
     */
    constructor(tableCount: Int) : this(FlowUtils.mutableStateOf(IntArray(tableCount)), 19)

    /**
     * Kind 20 needs a ContentInfo.Builder as target for build, setClipUri, setClipFlags and
     * setExtras to succeed.
     */
    constructor(data: ClipData, source: Int) : this(com.google.android.gms.internal.ads.g_2.g(data, source), 20)

    companion object {
        @JvmStatic
        fun buildCacheFileName(url: String, extension: CacheLookup, isTemp: Boolean): String {
            var suffix = extension.extension
            if (isTemp) {
                suffix = ".temp".plus(suffix)
            }

            var name: String = url.replace("\\W+".toRegex(), "")
            // The cap leaves room for the suffix, so the name plus suffix stays within 242
            // characters, with the prefix not counted; a 10-character suffix caps the name at 232.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val md5: MessageDigest
                try {
                    md5 = MessageDigest.getInstance("MD5")
                } catch (exception: NoSuchAlgorithmException) {
                    // Without MD5 the name is cut to the cap instead, so two long URLs that share
                    // their first characters map to the same file.
                    name = name.substring(0, maxLength)
                    return AdLogger.concat("lottie_cache_", name, suffix)
                }
                // Names that are too long are replaced by their MD5 hex digest
                val digest = md5.digest(name.toByteArray())
                // Each of the 16 digest bytes becomes two lowercase hex digits, with negative
                // bytes formatted as unsigned, so the name is always 32 characters however long
                // the URL was.
                val sb = StringBuilder()
                for (i in digest.indices) {
                    sb.append(String.format("%02x", digest[i]))
                }
                name = sb.toString()
            }

            return AdLogger.concat("lottie_cache_", name, suffix)
        }
    }

    private fun stubStepOne() {}

    private fun stubStepTwo() {}

    private fun stubStepThree() {}

    private fun stubStepFour() {}

    private fun stubStepFive() {}

    /**
     * The view is hidden only while it is attached to a parent, but the callback is called with 0
     * in every case.
     */
    fun hideAndNotify(view: View) {
        if (view.parent != null) {
            view.visibility = 8
        }

        (this.target as VisibilityCallback).onVisibilityChanged(0)
    }

    /**
     * Resolved afresh on each call, so the folder is recreated if it was cleared. A plain file
     * occupying the folder's name is deleted first, since otherwise mkdirs could not create the
     * directory.
     */
    fun getNetworkCacheDir(): File {
        val provider = this.target as DelegateRunnable
        val cacheDir = File((provider.context as Context).cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        return cacheDir
    }

    /**
     * Builds the changes for every pointer of [event], pairing each with the data stored for it last time,
     * and keeps the stored data of pointers that are still down.
     */
    fun mergeKeyframeStates(event: TypedHolder, positionMapper: PositionMapper): TypedHolder {
        // The event carries its list of PointerEventData in second, and the whole event is passed
        // on as the third part of the result.
        val pointers = event.second as ArrayList<*>
        val size: Int = pointers.size
        val changes = LongSparseMap(size)
        val count = pointers.size

        for (index in 0 until count) {
            val data = pointers[index] as PointerEventData
            val id = data.id
            // Requires the map made for kind 22; snapshots stored here during one call become the
            // previous values in the next.
            val previousData = this.target as LongSparseMap
            val previous = previousData.get(id) as PointerSnapshot?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer with no snapshot reports its current uptime and position as previous, with
            // previous down false, so a new press shows as a change from up to down at the same
            // spot.
            if (previous == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // Stored positions are screen coordinates, so they go through
                // positionMapper.toLocal on each call, while the current position is taken from
                // data.position as given.
                previousPosition = positionMapper.toLocal(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }

            val historical = data.historical
            val scrollDelta = data.scrollDelta
            val originalPosition = data.originalPosition
            val changeId = data.id
            changes.put(
                changeId,
                PointerChange(
                    changeId,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    data.type,
                    historical,
                    scrollDelta,
                    originalPosition
                )
            )
            val snapshotId = data.id
            val down = data.down
            // Only pointers that are down are remembered. For example, id 5 down at uptime 10 is
            // stored, a move at 20 reports previous uptime 10, and release at 30 removes the
            // entry, so the next press of id 5 counts as new.
            if (down) {
                previousData.put(snapshotId, PointerSnapshot(data.uptime, data.positionOnScreen, down))
            } else {
                previousData.remove(snapshotId)
            }
        }

        // Tag 3 is set on the result, which pairs the changes keyed by id with the original event.
        return TypedHolder(3, changes, event)
    }

    @Throws(IOException::class)
    fun writeCacheStream(url: String, stream: InputStream, extension: CacheLookup): File {
        // The temp name differs from the names findCachedFile looks up, which pass false, so a
        // half-written download is never returned as a cache hit.
        val fileName: String = buildCacheFileName(url, extension, true)
        val file = File(this.getNetworkCacheDir(), fileName)

        try {
            val outputStream: OutputStream = FileOutputStream(file)

            try {
                // Copies 1 KB at a time until read returns -1 for end of stream; a read of 0 bytes
                // simply loops again.
                val buffer = ByteArray(1024)

                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            } finally {
                // The nested finally blocks close the output and then the input even when the copy
                // throws, so the caller's stream is always consumed and closed by this method.
                outputStream.close()
            }
        } finally {
            stream.close()
        }

        return file
    }

    /**
     * Matches loadResource, which returns an InputStream, and closeStream, which casts its data to
     * InputStream.
     */
    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    override fun loadResource(resId: Int, theme: Resources.Theme?, resources: Resources): Any? {
        return resources.openRawResource(resId)
    }

    @Throws(IOException::class)
    override fun closeStream(data: Any?) {
        (data as InputStream).close()
    }

    /**
     * The fetcher reads the URI through the ContentResolver held as target.
     */
    override fun createUriDataFetcher(uri: Uri): DataFetcher<*> {
        return com.bumptech.glide.load.data.n_2(
            1,
            uri,
            this.target as ContentResolver
        )
    }

    /**
     * Calls the no-argument constructor held as target. The InvocationTargetException is unwrapped
     * so the RuntimeException's cause is what the constructor threw, and an access failure is
     * raised as an AssertionError.
     */
    override fun construct(): Any? {
        val constructor: Constructor<*> = this.target as Constructor<*>

        return try {
            constructor.newInstance()
        } catch (instantiationException: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", instantiationException)
        } catch (invocationTargetException: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke $constructor with no args",
                invocationTargetException.targetException
            )
        } catch (illegalAccessException: IllegalAccessException) {
            throw AssertionError(illegalAccessException)
        }
    }

    /**
     * The platform ContentInfo type exists only from Android API 31, so these builder methods only
     * run on such devices.
     */
    override fun build(): ContentData {
        return ContentData(ContentInfoWrapper((this.target as ContentInfo.Builder).build()))
    }

    override fun setClipUri(uri: Uri) {
        com.google.android.gms.internal.ads.g_2.o(this.target as ContentInfo.Builder, uri)
    }

    override fun setClipFlags(flags: Int) {
        com.google.android.gms.internal.ads.g_2.n(this.target as ContentInfo.Builder, flags)
    }

    /**
     * Does nothing for any kind.
     */
    override fun noOp() {
        when (this.kind) {
            else -> {
            }
        }
    }

    /**
     * The change is passed on only when the ActionMenuView has a builder callback set; otherwise
     * it is dropped.
     */
    override fun dispatchMenuChange(menu: MenuBuilder) {
        val callback = (this.target as ActionMenuView).mMenuBuilderCallback
        if (callback != null) {
            callback.dispatchMenuChange(menu)
        }
    }

    /**
     * Tries the toolbar's menu host helper first, then the toolbar's own click listener through
     * the wrapped window callback. The result is false when the view has no listener or neither
     * handler takes the item.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (this.target as ActionMenuView).mOnMenuItemClickListener
        if (listener != null) {
            val toolbar = (listener as OcclusionConfigHandler).wrapped as Toolbar
            val handled: Boolean
            if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
                handled = true
            } else {
                val toolbarListener = toolbar.mOnMenuItemClickListener
                handled = if (toolbarListener != null) {
                    ((toolbarListener as OcclusionConfigHandler).wrapped as ToolbarActionHost)
                        .windowCallback.wrapped.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }

            if (handled) {
                return true
            }
        }

        return false
    }

    /**
     * Returns true even when the window has no callback to tell.
     */
    override fun openOverflowMenu(menu: MenuBuilder): Boolean {
        val callback: Window.Callback? = (this.target as DelegateImpl).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }

        return true
    }

    override fun onMenuClosed(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (this.target as DelegateImpl).checkCloseActionMenu(menu)
    }

    override fun isRecordingAvailable(item: Any): Boolean {
        return (this.target as RecordingServices).isRecording
    }

    /**
     * Each clazz may be registered once, and a second put for it throws. LinkedHashMap keeps
     * insertion order, which buildInitializers relies on.
     */
    fun put(clazz: kotlin.jvm.internal.e_2, initializer: Function1<*, *>) {
        val initializers = this.target as LinkedHashMap<Any?, Any?>
        if (initializers.containsKey(clazz)) {
            throw IllegalArgumentException(
                "A `initializer` with the same `clazz` has already been added: ${clazz.f()}."
            )
        }

        initializers.put(clazz, InitializerEntry(clazz, initializer))
    }

    /**
     * Kind 15 builds from a Context, with this object supplying the stream methods; kind 16 builds
     * from Resources with the default mapper; every other kind gets a URI component backed by this
     * object.
     */
    override fun createComponent(request: ReportRequest): LoadComponent {
        return when (this.kind) {
            15 -> ResourceComponent(this.target as Context, this)
            16 -> ResourceComponent(this.target as Resources, ResourceMapper.DEFAULT)
            else -> UriComponent(this)
        }
    }

    /**
     * The entries keep the order in which put added them.
     */
    fun buildInitializers(): InitializerFactory {
        val collection = (this.target as LinkedHashMap<*, *>).values as Collection<InitializerEntry>
        val initializers = collection.toTypedArray()

        return InitializerFactory(*initializers)
    }

    /**
     * This and the other adapter callbacks below forward only when k returns non-null for the
     * adapter, and k is called again for the forwarding call itself.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter)
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    /**
     * Kinds 1, 7 and 10 and the fallback branch log the adapter name, but kind 5 does not.
     */
    override fun onAdImpression(adapterName: String) {
        when (this.kind) {
            1 -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: ".plus(adapterName))
                (this.target as MainActivity).dispatchAction(SwitchPredicate(3))
            }

            5 -> {
                val fragment = this.target as HomeFragmentKT
                val entry = fragment.controller.backStack.currentEntry()
                // Navigates only when the current back stack entry is that one destination, so a
                // repeat impression after the move does nothing.
                if (entry != null && entry.destination.id == 2131362409) {
                    fragment.controller.navigate(2131361870, null, null)
                }
            }

            7 -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: ".plus(adapterName))
                // When the device is connected the fragment navigates onward; otherwise the
                // activity gets the action.
                val isConnected: Boolean = DiscoveryUtils.connectableDevice.isConnected()
                val fragment: Fragment = this.target as MediaContainerFragment
                if (isConnected) {
                    val bundle = Bundle()
                    NavigationHelper.findController(fragment).navigate(2131361868, bundle, null)
                } else {
                    (fragment.requireActivity() as MainActivity).dispatchAction(SwitchPredicate(3))
                }
            }

            10 -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: ".plus(adapterName))
                ((this.target as OpenWebViewFragmentKT).requireActivity() as MainActivity)
                    .dispatchAction(SwitchPredicate(3))
            }

            else -> {
                // Every kind other than 1, 5, 7 and 10 lands here and expects an
                // ImageSliderAlbumFragment target, so a wrong kind throws on the cast.
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: ".plus(adapterName))
                val supportFragmentManager = (this.target as ImageSliderAlbumFragment).requireActivity()
                    .supportFragmentManager
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onAdEnd(baseAd: BaseAd) {
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter)
        }
    }

    /**
     * Uses the same kind branches as onAdImpression but without logging, and kind 10 also stops
     * the shared media player first.
     */
    override fun onAdDisplayed() {
        when (this.kind) {
            1 -> {
                (this.target as MainActivity).dispatchAction(SwitchPredicate(3))
            }

            5 -> {
                val fragment = this.target as HomeFragmentKT
                val entry = fragment.controller.backStack.currentEntry()
                if (entry != null && entry.destination.id == 2131362409) {
                    fragment.controller.navigate(2131361870, null, null)
                }
            }

            7 -> {
                val isConnected: Boolean = DiscoveryUtils.connectableDevice.isConnected()
                val fragment: Fragment = this.target as MediaContainerFragment
                if (isConnected) {
                    val bundle = Bundle()
                    NavigationHelper.findController(fragment).navigate(2131361868, bundle, null)
                } else {
                    (fragment.requireActivity() as MainActivity).dispatchAction(SwitchPredicate(3))
                }
            }

            10 -> {
                ImagesFolderAdapter.mediaPlayer.stop()
                ((this.target as OpenWebViewFragmentKT).requireActivity() as MainActivity)
                    .dispatchAction(SwitchPredicate(3))
            }

            else -> {
                val supportFragmentManager = (this.target as ImageSliderAlbumFragment).requireActivity()
                    .supportFragmentManager
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The ad error is converted and logged before it is forwarded, so it is logged even when there
     * is nothing to forward to.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, error: VungleError) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    /**
     * Only logs; unlike a load failure, nothing is forwarded to the adapter.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, error: VungleError) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter)
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        val adapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter)
        }
    }

    /**
     * Cancel, failure and success all release the same latch, so a waiter learns only that the
     * task finished, not how.
     */
    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * Uses the same branches as onAdDisplayed, except that kind 10 does not stop the media player.
     */
    override fun refreshFragmentState() {
        when (this.kind) {
            1 -> {
                (this.target as MainActivity).dispatchAction(SwitchPredicate(3))
            }

            5 -> {
                val fragment = this.target as HomeFragmentKT
                val entry = fragment.controller.backStack.currentEntry()
                if (entry != null && entry.destination.id == 2131362409) {
                    fragment.controller.navigate(2131361870, null, null)
                }
            }

            7 -> {
                val isConnected: Boolean = DiscoveryUtils.connectableDevice.isConnected()
                val fragment: Fragment = this.target as MediaContainerFragment
                if (isConnected) {
                    val bundle = Bundle()
                    NavigationHelper.findController(fragment).navigate(2131361868, bundle, null)
                } else {
                    (fragment.requireActivity() as MainActivity).dispatchAction(SwitchPredicate(3))
                }
            }

            10 -> {
                ((this.target as OpenWebViewFragmentKT).requireActivity() as MainActivity)
                    .dispatchAction(SwitchPredicate(3))
            }

            else -> {
                val supportFragmentManager = (this.target as ImageSliderAlbumFragment).requireActivity()
                    .supportFragmentManager
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Checks JSON, then ZIP, then GZIP names and returns the first file that exists, or null when
     * there is none. Temp files written by writeCacheStream are never found here.
     */
    fun findCachedFile(url: String): File? {
        var file = File(this.getNetworkCacheDir(), buildCacheFileName(url, CacheLookup.JSON, false))
        if (file.exists()) {
            return file
        } else {
            file = File(this.getNetworkCacheDir(), buildCacheFileName(url, CacheLookup.ZIP, false))
            return if (file.exists()) {
                file
            } else {
                file = File(this.getNetworkCacheDir(), buildCacheFileName(url, CacheLookup.GZIP, false))
                if (file.exists()) file else null
            }
        }
    }

    override fun setExtras(bundle: Bundle) {
        com.google.android.gms.internal.ads.g_2.p(this.target as ContentInfo.Builder, bundle)
    }

    /**
     * Kind 12 builds app info from the FirebaseApp supplied by the target; every other kind wraps
     * the context of a ContextHolder target.
     */
    override fun get(): Any? {
        when (this.kind) {
            12 -> {
                val firebaseApp = (this.target as InstanceProvider).get() as FirebaseApp
                return AppInfoFactory.create(firebaseApp)
            }
            else -> {
                val holder = this.target as ContextHolder
                return ContextComponent(holder.context as Context)
            }
        }
    }

    /**
     * A retry loop: it reads the current counters, builds a new array with one added at each index
     * in tableIds, and tries again if updateState rejects the swap. For example, [0, 2, 5] with
     * {1} becomes [0, 3, 5]. Ids outside the array are ignored, an empty set does nothing, and the
     * old array is never modified.
     */
    fun incrementTableCounts(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            do {
                val versions = this.target as CastStateLiveData
                var value: Any? = versions.value
                val current = value as IntArray
                val length = current.size
                val updated = IntArray(length)

                for (j in 0 until length) {
                    updated[j] = if (tableIds.contains(j)) current[j] + 1 else current[j]
                }

                val nullMarker = NullSurrogate.NULL
                if (value == null) {
                    value = nullMarker
                }
            } while (!versions.updateState(value, updated))
        }
    }

    /**
     * A null result fails with a NullPointerException before anything is delivered to the channel.
     */
    fun submitRequest(result: BillingFlowResult?) {
        (this.target as ResultChannel).deliver(result!!)
    }
}
