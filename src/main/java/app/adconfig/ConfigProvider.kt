/*
 * Loads four kinds of ad settings from DataStore key/value entries, and picks out each kind by its
 * key prefix: "ao_", "cb_", "int_" or "ua_". Each register function reads the whole store. If no
 * key carries its prefix, it registers the caller's defaults instead. Otherwise it decodes each
 * prefixed value as JSON with the shared Json instance and registers what parses. A value that
 * fails is logged and skipped, so one bad entry does not stop the rest. Once any prefixed key
 * exists, the defaults are not registered at all.
 */
package app.adconfig

import ads.interstitial.InterstitialAdTagConfig
import ads.interstitial.AdConfigRegistry
import adconfig.AdConfig2
import app.ads4.AdServices
import app.appopen.AdScreenConfig
import app.appopen.AdScreenConfigRegistry
import ads.collapsible.CollapsibleBannerConfig
import datastore.DataStoreManager
import android.util.Log
import kotlinx.serialization.json.Json

object ConfigProvider {
    /**
     * ignoreUnknownKeys lets stored JSON carry fields that the config classes do not declare
     * without failing the decode.
     */
    val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * Stored screen configs go into AdScreenConfigRegistry.configs keyed by screen. When two
     * entries share a screen, the one decoded later in the map's iteration order wins.
     */
    suspend fun registerAoConfigs(dataStoreManager: DataStoreManager, configs: MutableList<AdScreenConfig>) {
        // Each register function calls readAll afresh, so each one sees the store's contents at
        // the time of its own call.
        val entries = dataStoreManager.readAll()

        // The supplied defaults are used when DataStore holds no "ao_" entries.
        if(entries.none { (k, _) -> k.startsWith("ao_") }){
            // The defaults are also keyed by screen, so when the list repeats a screen, its last
            // entry wins.
            configs.forEach { it -> AdScreenConfigRegistry.configs[it.screen] = it }
            Log.w("ConfigProvider", "No DataStore entries found.")
            return
        }
        val aoEntries = entries.asSequence()
            .filter { (k, _) -> k.startsWith("ao_") }
            .toList()

        if (aoEntries.isEmpty()) {
            Log.w("ConfigProvider", "No 'ao_' entries found in DataStore.")
            return
        }

        var registeredCount = 0;

        aoEntries.forEach { (key,value)->
            try {
                // A decoding error for this entry goes to the catch below, which logs the key and
                // moves on to the next entry.
                val cfg = json.decodeFromString<AdScreenConfig>(value)
                Log.i("ConfigProvider", "registerAoConfigs: ${cfg}")
                AdScreenConfigRegistry.configs[cfg.screen] = cfg;
                registeredCount++;
            } catch (e: Throwable) {
                Log.e("ConfigProvider", "Failed to parse AppOpenAdTagConfig for key='$key': ${e.localizedMessage}", e)
            }
        }
        // registeredCount counts only entries that decoded and were stored. For example, 5 ao_
        // entries with one malformed value log 5 found and 4 registered.
        Log.d("ConfigProvider", "Found ${aoEntries.size} 'ao_' entries; successfully registered ${registeredCount} configs.")

    }

    /**
     * As in registerAoConfigs, the defaults apply when the store has no entry of this prefix.
     */
    suspend fun registerCbConfigs(dataStoreManager: DataStoreManager, configs: MutableList<CollapsibleBannerConfig>) {
        val entries = dataStoreManager.readAll()
        // The defaults are passed to collapsableBannerAdManager.register one at a time, in list
        // order.
        if(entries.none { (k, _) -> k.startsWith("cb_") }){
            Log.w("ConfigProvider", "No DataStore entries found.")
            configs.forEach { cfg: CollapsibleBannerConfig ->
                AdServices.collapsableBannerAdManager.register(cfg)
            }
            return
        }
        val cbEntries = entries.asSequence()
            .filter { (k, _) -> k.startsWith("cb_") }
            .toList()

        if (cbEntries.isEmpty()) {
            Log.w("ConfigProvider", "No 'cb_' entries found in DataStore.")
            return
        }
        var registeredCount = 0;
        cbEntries.forEach { (key,value)->
            try {
                val cfg = json.decodeFromString<CollapsibleBannerConfig>(value)
                // register sits inside the try, so an exception from the manager is also logged as
                // a parse failure for this key.
                AdServices.collapsableBannerAdManager.register(cfg)
                registeredCount++;
            } catch (e: Throwable) {
                Log.e("ConfigProvider", "Failed to parse CollapsibleBannerAdTagConfig for key='$key': ${e.localizedMessage}", e)
            }
        }
        Log.d("ConfigProvider", "Found ${cbEntries.size} 'cb_' entries; successfully registered ${registeredCount} configs.")

    }

    /**
     * Defaults are registered when DataStore has no "int_" entry. Entries with the "int_" prefix
     * replace them otherwise.
     */
    suspend fun registerIntConfigs(dataStoreManager: DataStoreManager, configs: MutableList<InterstitialAdTagConfig>) {
        val entries = dataStoreManager.readAll()
        if(entries.none { (k, _) -> k.startsWith("int_") }){
            AdConfigRegistry.registerConfigs(configs)
            Log.w("ConfigProvider", "No DataStore entries found.")
            return
        }
        val intEntries = entries.asSequence()
            .filter { (k, _) -> k.startsWith("int_") }
            .toList()

        if (intEntries.isEmpty()) {
            Log.w("ConfigProvider", "No 'int_' entries found in DataStore.")
            return
        }
        // Unlike the other kinds, interstitial configs are gathered first and handed to the
        // registry in a single registerConfigs call after the loop.
        val interstitialConfigs: MutableList<InterstitialAdTagConfig> = mutableListOf()
        for ((key, raw) in intEntries) {

            try {
                val cfg = json.decodeFromString<InterstitialAdTagConfig>(raw)
                Log.v("ConfigProvider", "registerIntConfigs: $cfg")
                interstitialConfigs.add(cfg)
            } catch (e: Throwable) {
                Log.e("ConfigProvider", "Failed to parse InterstitialAdTagConfig for key='$key': ${e.localizedMessage}", e)
            }
        }

        // If every int_ value fails to decode, this call registers nothing, not even the defaults;
        // for example, two malformed int_ entries end here.
        if (interstitialConfigs.isNotEmpty()) {
            AdConfigRegistry.registerConfigs(interstitialConfigs)
            Log.d("ConfigProvider", "Registered ${interstitialConfigs.size} interstitial configs from DataStore.")
        } else {
            Log.w("ConfigProvider", "No valid interstitial configs parsed from 'int_' entries.")
        }

    }


    /**
     * Defaults are used when the store has no "ua_" entry. A register failure on a stored entry is
     * caught and left out of the count.
     */
    suspend fun registerUaConfigs(dataStoreManager: DataStoreManager, configs: MutableList<AdConfig2>) {
        val entries: Map<String, String> = dataStoreManager.readAll()

        // The defaults are passed to unifiedAdManager.register one at a time, in list order.
        if (entries.none { (k, _) -> k.startsWith("ua_") }) {
            Log.w("ConfigProvider", "registerUaConfigs: No DataStore entries found.")
            configs.forEach { config ->
                AdServices.unifiedAdManager.register(config)
            }
            return
        }

        val uaEntries = entries.asSequence()
            .filter { (k, _) -> k.startsWith("ua_") }
            .toList()

        if (uaEntries.isEmpty()) {
            Log.w("ConfigProvider", "registerUaConfigs: No 'ua_' entries found in DataStore.")
            return
        }

        var registeredCount = 0
        uaEntries.forEach { (key, value) ->
            try {
                val cfg = json.decodeFromString<AdConfig2>(value)
                Log.e("ConfigProvider", "registerUaConfigs: ${cfg}")
                AdServices.unifiedAdManager.register(cfg)
                registeredCount++
            } catch (e: Throwable) {
                Log.e("ConfigProvider", "registerUaConfigs: Failed to parse or register key='$key': ${e.localizedMessage}", e)
            }
        }

        Log.d("ConfigProvider", "registerUaConfigs: Found ${uaEntries.size} 'ua_' keys; successfully registered ${registeredCount} slots.")
    }

}
