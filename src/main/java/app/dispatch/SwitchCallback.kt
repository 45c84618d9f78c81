/*
 * Turns one target object and a branch number into a one-argument function. invoke switches on
 * branch, casts target and arg to the types that branch expects, and then either performs a side
 * effect or returns a derived value. The branches record composition reads, shut a recomposer
 * down, prune heartbeat date sets, and render collections, maps, type projections and descriptor
 * elements as text. Others forward results to screen handlers, track snapshots, wire databases and
 * file stores, and fill serial descriptor builders. A target or arg of the wrong type makes the
 * cast throw ClassCastException.
 */
package app.dispatch

import android.app.Activity
import android.util.Log

import androidx.collection.MutableObjectIntMap
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.history.HistoryFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.language.LanguageFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboarding.onBoardingFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.SlideShowFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil

import database.SqlDatabase
import events.SelectionEvent
import filestore.FileConnection
import filestore.FileStore
import filestore.FinalState
import filestore.StoreConnection
import handlers.SwitchHandler
import heartbeat.HeartbeatStorage
import items.ItemProvider
import navhost.EntryCallback
import navhost.EntryHost
import navigation.BackStackEntry
import persistence.DatabaseConfig
import persistence.DatabaseHolder
import persistence.OpenHelperFactory
import scopes.ScopeHolder
import sessions.SessionData
import sessions.SessionStorage
import snapshot.Snapshot
import snapshot.SnapshotGlobals
import snapshot.SnapshotIdSet
import snapshot.SnapshotObserver

import java.io.File
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.AbstractJsonTreeEncoder

/**
 * target is the object each branch acts on. branch picks the behavior and is fixed at
 * construction, so one instance always runs the same branch.
 */
@OptIn(InternalSerializationApi::class)
class SwitchCallback(
    val target: Any?,
    val branch: Int,
) : Function1<Any?, Any?> {
    /**
     * Any branch value not matched below, for example 40, falls to the else case, which treats
     * target as a JSON tree encoder.
     */
    override fun invoke(arg: Any?): Any? {
        when (branch) {
            0 -> {
                (target as Composition).recordRead(arg)
                return Unit
            }

            1 -> {
                val recomposer = target as Recomposer
                val cause = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)

                // Holding stateLock makes the runner check and the state change one step for any
                // other code that takes the same lock.
                synchronized(recomposer.stateLock) {
                    val runnerJob = recomposer.runnerJob
                    if (runnerJob != null) {
                        // With a live runner the state only moves to ShuttingDown here. The job is
                        // then cancelled, the pending work continuation is dropped, and a
                        // completion handler carrying the cause is registered.
                        recomposer.stateFlow.value = RecomposerState.ShuttingDown
                        runnerJob.cancel(cancellation)
                        recomposer.workContinuation = null
                        runnerJob.invokeOnCompletion(SwitchHandler(3, recomposer, cause))
                    } else {
                        // Without a runner there is nothing to wait for, so the cause is stored
                        // and the state goes straight to ShutDown.
                        recomposer.closeCause = cancellation
                        recomposer.stateFlow.value = RecomposerState.ShutDown
                    }
                }
                return Unit
            }

            2 -> {
                // Keeps only today's entry in each stored date set and updates the total count
                val prefs = arg as MutablePreferences
                val storage = target as HeartbeatStorage
                var count = 0L
                for (entry in prefs.asMap().entries) {
                    // Only set-valued entries are touched, so any other preference, such as the
                    // Long count itself, is left as it is.
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as Preferences.Key<Set<String>>
                        val value = entry.value as Set<*>
                        val today = storage.formatDate(System.currentTimeMillis())
                        // Example: a set {d1, today} is replaced by {today} and counted, while a
                        // set {d1, d2} without today is removed outright.
                        if (value.contains(today)) {
                            val set = HashSet<String>(1)
                            set.add(Objects.requireNonNull(today))
                            prefs[key] = Collections.unmodifiableSet(set)
                            count += 1L
                            continue
                        }
                        prefs.remove(key)
                    }
                }
                val countKey = HeartbeatStorage.COUNT_KEY
                // A zero count removes the key instead of storing 0. For example, two surviving
                // sets store 2.
                if (count == 0L) {
                    prefs.remove(countKey)
                } else {
                    prefs[countKey] = count
                }
                return null
            }

            3 -> {
                // Substitutes a marker when a collection contains itself, so rendering does not
                // recurse forever. A null element renders as "null".
                return if (arg === target) "(this Collection)" else arg.toString()
            }

            4 -> {
                // Renders an entry as key=value and replaces either side with "(this Map)" when it
                // is the map itself; for example, a self-valued entry gives k=(this Map).
                arg as Map.Entry<*, *>
                return "${(if (arg.key === target) "(this Map)" else arg.key.toString())}=${(if (arg.value === target) "(this Map)" else arg.value.toString())}"
            }

            5 -> {
                // This branch and branches 6, 7, 10, 11, 12, 15 and 18 pass arg to a handler of
                // the target and return whatever that handler returns.
                return HistoryFragment.handleHistoryList(target as HistoryFragment, arg as List<*>)
            }

            6 -> {
                return LanguageFragment.handleLanguageItem(target as LanguageFragment, arg as SelectionEvent)
            }

            7 -> {
                return MediaContainerFragment.handleResult(target as MediaContainerFragment, arg as Boolean)
            }

            8 -> {
                @Suppress("UNCHECKED_CAST")
                val snapshot = (target as Function1<Any?, Any?>).invoke(arg as SnapshotIdSet) as Snapshot
                synchronized(SnapshotGlobals.lock) {
                    SnapshotGlobals.openSnapshots = SnapshotGlobals.openSnapshots.set(snapshot.id)
                }
                return snapshot
            }

            9 -> {
                val observer = target as SnapshotObserver
                // All scope bookkeeping happens under the observer's lock. currentMap and
                // currentScope must already be set, or the !! checks throw NullPointerException.
                synchronized(observer.lock) {
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    // The per-scope read map is created on the first read and registered in
                    // scopeToValues, so later reads in the same scope reuse it.
                    if (reads == null) {
                        reads = MutableObjectIntMap<Any>()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }
                    scopeMap.recordRead(arg, token, scope, reads)
                }
                return Unit
            }

            10 -> {
                return onBoardingFragment.handleResult(target as onBoardingFragment, arg as Boolean)
            }

            11 -> {
                return OpenWebViewFragmentKT.handleMediaList(
                    target as OpenWebViewFragmentKT,
                    arg as List<*>
                )
            }

            12 -> {
                return ValtaRa.handleResult(target as ValtaRa, arg as Boolean)
            }

            13 -> {
                val entry = arg as BackStackEntry
                // Wraps the entry and the host in a new EntryCallback and returns it without
                // calling it.
                return EntryCallback(0, target as EntryHost, entry)
            }

            14 -> {
                arg as CorruptionException
                // On corrupt session data a warning is logged and a fresh SessionData is returned.
                // Its first field comes from sessionFactory.create(null) and the other two are
                // null.
                Log.w(
                    "FirebaseSessions",
                    "CorruptionException in session data DataStore",
                    arg
                )
                val storage = target as SessionStorage
                return SessionData(storage.sessionFactory.create(null), null, null)
            }

            15 -> {
                return SlideShowFragment.handleCastResult(target as SlideShowFragment, arg as CastResult)
            }

            16 -> {
                (target as DatabaseHolder).database = arg as SqlDatabase
                return Unit
            }

            17 -> {
                return (target as OpenHelperFactory).create(arg as DatabaseConfig)
            }

            18 -> {
                return DialogUtil.Companion.handleDialogItem((target as Activity), (arg as SelectionEvent))
            }

            19 -> {
                val index = arg as Int
                return (target as ItemProvider).itemAt(index)
            }

            20 -> {
                val projection = arg as KTypeProjection
                val variance = projection.variance
                // A null variance marks a star projection and renders as "*". Otherwise the type
                // text gets an in or out prefix; for example, an IN projection of X gives "in X",
                // and TypeReference types use asString(true).
                return if (variance == null) "*" else {
                    val type = projection.type
                    val typeString = (type as? TypeReference)?.asString(true) ?: type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                    }
                }
            }

            21 -> {
                val cause = (arg as Throwable?)
                val store = target as FileStore
                // A non-null cause is published as a FinalState before closing. A null cause,
                // meaning normal completion, publishes nothing.
                if (cause != null) {
                    store.stateHolder.publish(FinalState(cause))
                }
                // The lazy connection is closed only if it was already created, so completion
                // never opens a connection just to close it.
                if (store.connection.isInitialized()) {
                    (store.connection.value as StoreConnection).close()
                }
                return Unit
            }

            22 -> {
                arg as File
                return FileConnection(((target as ScopeHolder).context as CoroutineContext), arg)
            }

            23 -> {
                arg as ClassSerialDescriptorBuilder
                arg.annotations = emptyList()
                return Unit
            }

            24 -> {
                arg as ClassSerialDescriptorBuilder
                // Element order fixes the indices: "type" is 0 and "value" is 1. The value
                // descriptor is contextual and named after the base class, for example
                // Polymorphic<Shape>.
                arg.element("type", String.serializer().descriptor)
                arg.element(
                    "value", buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<${(target as PolymorphicSerializer<*>).baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL
                    )
                )
                arg.annotations = emptyList()
                return Unit
            }

            25 -> {
                arg as ClassSerialDescriptorBuilder
                arg.annotations = emptyList()
                return Unit
            }

            26 -> {
                val index = arg as Int
                // Renders element index as "name: serialName"; for example, an element id of type
                // Int gives "id: kotlin.Int".
                return "${(target as SerialDescriptor).getElementName(index)}: ${target.getElementDescriptor(index).serialName}"
            }

            27 -> {
                arg as ClassSerialDescriptorBuilder
                target as TripleSerializer<*, *, *>
                // Elements are added as first, second and third, so they take indices 0, 1 and 2,
                // matching the triple's components.
                arg.element("first", target.aSerializer.descriptor)
                arg.element("second", target.bSerializer.descriptor)
                arg.element("third", target.cSerializer.descriptor)
                return Unit
            }

            else -> {
                val node = arg as JsonElement
                val encoder = target as AbstractJsonTreeEncoder
                // The node is stored under the most recently pushed tag on the encoder's tag
                // stack.
                encoder.putElement(encoder.tagStack.last() as String, node)
                return Unit
            }
        }
    }
}
