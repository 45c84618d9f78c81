package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's Preferences DataStore file "remote_config" (remote config values, premium flag). */
private val Context.remoteConfigStore: DataStore<Preferences> by preferencesDataStore(name = "remote_config")

/**
 * Access to the app's Preferences DataStore. Remote config values are stored as strings under
 * their remote key; the premium flag "premium_purchase" is a boolean.
 */
class DataStoreManager(context: Context) {
    val appContext: Context = context.applicationContext ?: context

    /** The one DataStore of the app (the same instance for every context of the app). */
    fun dataStore(context: Context = appContext): DataStore<Preferences> = context.applicationContext.remoteConfigStore

    /** The string stored under [key], re-emitted on every change; null while absent. */
    fun remoteConfigFlow(key: String): Flow<String?> =
        dataStore().data.map { it[stringPreferencesKey(key)] }

    fun observe(key: String): Flow<String?> = remoteConfigFlow(key)
    fun getFlow(key: String): Flow<String?> = remoteConfigFlow(key)
    fun getTaskFlow(key: String): Flow<String?> = remoteConfigFlow(key)
    fun taskFlow(key: String): Flow<String?> = remoteConfigFlow(key)

    /** The value stored under [key] as [T] (null while absent or of another type). */
    inline fun <reified T> observeConfigValue(key: String): Flow<T?> =
        dataStore().data.map { prefs ->
            prefs.asMap().entries.firstOrNull { it.key.name == key }?.value as? T
        }

    /** Every stored entry, values as strings. */
    suspend fun readAll(): Map<String, String> =
        dataStore().data.first().asMap().entries.associate { it.key.name to it.value.toString() }

    suspend fun saveString(key: String, value: String) {
        dataStore().edit { it[stringPreferencesKey(key)] = value }
    }

    suspend fun saveBoolean(key: String, value: Boolean) {
        dataStore().edit { it[booleanPreferencesKey(key)] = value }
    }

    suspend fun getBoolean(key: String): Boolean =
        dataStore().data.first()[booleanPreferencesKey(key)] == true
}
