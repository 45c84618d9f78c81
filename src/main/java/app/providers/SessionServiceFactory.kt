/*
 * Provider that builds one of two objects from three injected providers, chosen by kind, with a
 * fresh instance per get call.
 */
package app.providers

import android.content.Context
import app.common.RetryPolicy
import app.dispatch.SerializerFallback
import app.inject.AppProvider
import app.inject.ProviderSource
import app.settings.RemoteSettings
import app.storage.SettingsStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class SessionServiceFactory(
    val contextProvider: ProviderSource,
    val dispatcherProvider: ProviderSource,
    val serializerProvider: ProviderSource,
    val kind: Int,
) : AppProvider {

    override fun get(): Any? = when (kind) {
        0 -> {
            val context = contextProvider.get() as Context
            val dispatcher = dispatcherProvider.get() as CoroutineContext
            // The same serializer drives both the data store and its SerializerFallback retry
            // policy.
            val serializer = serializerProvider.get() as SessionDataSerializer
            ServiceRegistry.createDataStore(
                serializer,
                RetryPolicy(SerializerFallback(serializer, 14), 25),
                CoroutineScope(dispatcher),
                CaptureTimeout(context, 1),
            )
        }

        else -> {
            // Here the providers are read by position, not by field name: the first must supply a
            // CoroutineContext, the second a SessionSource and the third a SettingsStore.
            RemoteSettings(
                contextProvider.get() as CoroutineContext,
                dispatcherProvider.get() as SessionSource,
                serializerProvider.get() as SettingsStore,
            )
        }
    }
}
