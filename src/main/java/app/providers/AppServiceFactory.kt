/*
 * Provider that builds one of four objects from two injected providers, chosen by kind, and
 * creates a new instance on every get call. Each branch casts the two provider outputs to the
 * types it needs. Wiring a provider to the wrong kind therefore fails with ClassCastException only
 * when get runs.
 */
package app.providers

import android.content.Context
import app.common.RetryPolicy
import app.inject.AppProvider
import app.inject.ProviderSource
import app.settings.MergedSettings
import app.settings.SettingsProvider
import app.settings.SettingsSerializer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class AppServiceFactory(
    val firstProvider: ProviderSource,
    val secondProvider: ProviderSource,
    val kind: Int,
) : AppProvider {

    override fun get(): Any? = when (kind) {
        0 -> {
            val context = firstProvider.get() as Context
            val dispatcher = secondProvider.get() as CoroutineContext
            // The data store runs in a new CoroutineScope built from the second provider's
            // CoroutineContext.
            ServiceRegistry.createDataStore(
                SettingsSerializer,
                RetryPolicy(FallbackProvider(0), 25),
                CoroutineScope(dispatcher),
                CaptureTimeout(context, 0),
            )
        }

        1 -> {
            ContextSessionService(
                firstProvider.get() as Context,
                secondProvider.get() as SessionComponent,
            )
        }

        2 -> {
            SessionController(
                firstProvider.get() as SessionSource,
                secondProvider.get() as SessionComponent,
            )
        }

        else -> {
            MergedSettings(
                firstProvider.get() as SettingsProvider,
                secondProvider.get() as SettingsProvider,
            )
        }
    }
}
