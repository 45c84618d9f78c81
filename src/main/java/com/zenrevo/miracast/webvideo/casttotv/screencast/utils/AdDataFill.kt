/*
 * Pulls values from Firebase Remote Config and copies them into local storage. fetchRcValues
 * applies the fetch settings and starts fetchAndActivate. When that task succeeds, its listener
 * writes each key through AppPreferences.analytics(), and a few timers and scripts also go
 * straight into AppPreferences.sharedPreferences. Each companion string constant is used twice, as
 * the Remote Config key that is read and as the local key that is written, so changing one string
 * changes both sides. A failed fetch writes nothing, and values stored by an earlier run stay as
 * they were.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import a.AppPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import android.content.Context
import android.util.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only a companion object, so its members are used as AdDataFill.fetchRcValues(...) and
 * AdDataFill.KEY without creating an instance.
 */
class AdDataFill {
    companion object {

        /**
         * Returns at once, and every write happens later in the completion listener. Code that
         * reads these keys right after the call still sees the previous run's values, or none on a
         * first launch. The context is only passed on to getScriptFromJson.
         */
        fun fetchRcValues(context: Context) {

            Log.e("speed", "fetchRcValues: " )
            // FirebaseApp.getInstance() throws IllegalStateException if the default app has not
            // been initialized, so this call must come after Firebase startup.
            val firebaseApp = FirebaseApp.getInstance()
            val remoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp)
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // A fetch that runs longer than 60 seconds fails, and the listener's success branch is
            // then skipped.
            settingsBuilder.setFetchTimeoutInSeconds(60)
            settingsBuilder.setMinimumFetchIntervalInSeconds(FirebaseRemoteConfig.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
            // Minimum fetch interval of 0 so fresh values are fetched every time
            settingsBuilder.setMinimumFetchIntervalInSeconds(0)

            val firebaseRemoteConfigSettings = settingsBuilder.build()
            // setConfigSettingsAsync only hands the work to the executor. The fetch below starts
            // without waiting for it.
            remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)


            // fetchAndActivate counts as successful whether or not new values were activated. With
            // no executor given, the listener runs on the main thread.
            val fetchTask = remoteConfig.fetchAndActivate()
            fetchTask.addOnCompleteListener {
                // Only a successful task stores anything; on failure every key keeps its earlier
                // stored value.
                if (it.isSuccessful) {
                    // For keys missing from Remote Config, the getters return their static
                    // defaults (empty string, false, 0.0). Those defaults are stored like real
                    // values and overwrite earlier ones.
                    AppPreferences.analytics()
                        .putString(UXCamKey, remoteConfig.getString(UXCamKey))
                    AppPreferences.analytics()
                        .put(DASHBOARD_NATIVE_ENABLE, remoteConfig.getBoolean(DASHBOARD_NATIVE_ENABLE))
                    AppPreferences.analytics()
                        .put(WEB_MIRROR_NATIVE_ENABLE, remoteConfig.getBoolean(WEB_MIRROR_NATIVE_ENABLE))
                    AppPreferences.analytics()
                        .putString(PRE_SPLASH_SCR, remoteConfig.getString(PRE_SPLASH_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_APP_LANG_SCR, remoteConfig.getString(PRE_APP_LANG_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_DASHBOARD_SCR, remoteConfig.getString(PRE_DASHBOARD_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_SCREEN_MIRRORING_SCR, remoteConfig.getString(PRE_SCREEN_MIRRORING_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_WEB_MIRRORING_SCR, remoteConfig.getString(PRE_WEB_MIRRORING_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_EXIT_SCR, remoteConfig.getString(PRE_EXIT_SCR))
                    // getDouble(...).toInt() drops the fraction, so a remote 2.9 is stored as 2
                    // and a missing key as 0.
                    AppPreferences.analytics().put(
                        NATIVE_CTA_ANIMATION_LOGIC,
                        remoteConfig.getDouble(NATIVE_CTA_ANIMATION_LOGIC).toInt()
                    )
                    AppPreferences.analytics().put(
                        NATIVE_CTA_SLIDE_BUTTON_ANIMATION_TIMER,
                        remoteConfig.getDouble(NATIVE_CTA_SLIDE_BUTTON_ANIMATION_TIMER).toInt()
                    )
                    AppPreferences.analytics().put(
                        ONBOARDING_FPN_ENABLE,
                        remoteConfig.getBoolean(ONBOARDING_FPN_ENABLE)
                    )
                    AppPreferences.analytics()
                        .putString(PRE_WELCOME_SCR, remoteConfig.getString(PRE_WELCOME_SCR))
                    AppPreferences.analytics()
                        .putString(PRE_OB_01_FLOW01, remoteConfig.getString(PRE_OB_01_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_OB_02_FLOW01, remoteConfig.getString(PRE_OB_02_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_OB_03_FLOW01, remoteConfig.getString(PRE_OB_03_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_OB_04_FLOW01, remoteConfig.getString(PRE_OB_04_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_OB_05_FLOW01, remoteConfig.getString(PRE_OB_05_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_PERMISSION_FLOW01, remoteConfig.getString(PRE_PERMISSION_FLOW01))
                    AppPreferences.analytics()
                        .putString(PRE_OB_01_FLOW02, remoteConfig.getString(PRE_OB_01_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OB_FPN02_FLOW02, remoteConfig.getString(PRE_OB_FPN02_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OB_03_FLOW02, remoteConfig.getString(PRE_OB_03_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OB_FPN04_FLOW02, remoteConfig.getString(PRE_OB_FPN04_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OB_05_FLOW02, remoteConfig.getString(PRE_OB_05_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OB_FPN06_FLOW02, remoteConfig.getString(PRE_OB_FPN06_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_OO_PREMIUM_FLOW02, remoteConfig.getString(PRE_OO_PREMIUM_FLOW02))
                    AppPreferences.analytics()
                        .putString(PRE_PERMISSION_FLOW02, remoteConfig.getString(PRE_PERMISSION_FLOW02))
                    AppPreferences.analytics()
                        .putString(CLASSES_EVENT, remoteConfig.getString(CLASSES_EVENT))

                    // A blank or non-numeric value gives null instead of throwing.
                    val clickCapping = remoteConfig.getString(ClickCapping).toIntOrNull()
                    // The value is read from the literal key "Splash_NativeAd" but stored under
                    // the isSplashONorOFF key, so the names differ on the two sides.
                    val splash = remoteConfig.getString("Splash_NativeAd")
                    Log.i("clickCapping", "fetchRcValues: ${clickCapping}")

                    AppPreferences.analytics().putString(isSplashONorOFF, splash)

                    AppPreferences.analytics()
                        .putString(WhatsApp_Number, remoteConfig.getString(WhatsApp_Number))

                    AppPreferences.analytics()
                        .putString(
                            TECHNICAL_SUPPORT_DIALOG,
                            remoteConfig.getString(TECHNICAL_SUPPORT_DIALOG)
                        )
                    // Unlike clickCapping, this value has a fallback: "5" stores 5, while "",
                    // "abc" or "2.5" store 2.
                    AppPreferences.analytics()
                        .put(
                            adAfterClickCounter,
                            remoteConfig.getString(adAfterClickCounter).toIntOrNull() ?: 2
                        )

                    // These two values are fixed rather than read from Remote Config. Every
                    // successful fetch sets isOn to "on" and Is_Premium to false, replacing
                    // whatever was stored.
                    AppPreferences.analytics().putString(isOn, "on")
                    AppPreferences.analytics().put(Is_Premium, false)


                    // A value that is missing or not a whole number is not stored and keeps what
                    // was saved before.
                    val dialog_timer = remoteConfig.getString("Splash_Inter_AdLoading_Duration").toLongOrNull()
                    // Parsed by the same rule as dialog_timer: "1500" parses, while "1.5" or ""
                    // gives null.
                    val splash_timer = remoteConfig.getString("splash_start_button_timer").toLongOrNull()
                    // The two timers go to different stores. This one goes through put under
                    // AdLoading_TIMER; the other goes straight into sharedPreferences under
                    // SPLASH_BUTTON_TIMER.
                    if (dialog_timer != null) AppPreferences.analytics().put("AdLoading_TIMER", dialog_timer)
                    if (splash_timer != null) AppPreferences.sharedPreferences.edit()
                        .putLong("SPLASH_BUTTON_TIMER", splash_timer).apply()

                    // Per-site scripts delivered as one JSON object
                    val script = remoteConfig.getString("Scrippting")
                    // An empty value, which is also what a missing key returns, skips the whole
                    // block.
                    if (script.isNotEmpty()) {
                        try {
                            // Sites are read in this fixed order, and an exception on one stops
                            // the rest while earlier sites stay written. For example,
                            // {"imdb":{"script":"s1"},"vimeo":"x"} writes IMDB_SCRIPT as s1, then
                            // throws on vimeo, so youtube is never read. A value that is not a
                            // JSON object throws right here.
                            val scriptJson = JSONObject(script)
                            getScriptFromJson(context, scriptJson, "imdb", "IMDB_SCRIPT")
                            getScriptFromJson(context, scriptJson, "instagram", "INSTAGRAM_SCRIPT")
                            getScriptFromJson(context, scriptJson, "facebook", "FACEBOOK_SCRIPT")
                            getScriptFromJson(context, scriptJson, "vimeo", "VIMEO_SCRIPT")
                            getScriptFromJson(context, scriptJson, "youtube", "YOUTUBE_SCRIPT")
                        } catch (e: JSONException) {
                            Log.e("fetchRcValues", "Scrippting: ${e.message}")
                        }
                    }
                }
            }
        }

        /**
         * Writes one site's script under keyName, both straight into sharedPreferences and through
         * putString. The entry must be an object with a string "script" field; otherwise
         * getJSONObject or getString throws and the later sites are not processed.
         */
        private fun getScriptFromJson(
            context: Context,
            scriptJson: JSONObject,
            scriptName: String,
            keyName: String
        ) {
            // A site absent from the JSON is skipped without error, and its key keeps its earlier
            // value.
            if (scriptJson.has(scriptName)) {
                val script = scriptJson.getJSONObject(scriptName)
                AppPreferences.sharedPreferences.edit().putString(keyName, script.getString("script")).apply()
                AppPreferences.analytics().putString(keyName, script.getString("script"))
            }
        }

        /**
         * Mutable process-wide flags; because they live in the companion, they go back to these
         * starting values only when the process restarts.
         */
        var isKamaiInit = false
        /**
         * Declared val rather than const, unlike its neighbours, but used the same way: as both
         * the Remote Config key and the stored key.
         */
        val TECHNICAL_SUPPORT_DIALOG = "Technical_Support_DailogShow"
        const val UXCamKey = "SMC_UXCAM"
        var APPLOVIN_NATIVE: String = "APPLOVIN_NATIVE"

        /**
         * Each value is the exact Remote Config key name and is also reused as the local key, so
         * the strings must match the remote keys character for character.
         */
        const val PRE_SPLASH_SCR = "pre_splash_scr"
        const val PRE_APP_LANG_SCR = "pre_applang_scr"
        const val PRE_DASHBOARD_SCR = "pre_dashbaord_scr"
        const val PRE_BROWSER_SCR = "pre_browser_scr"
        const val PRE_EXIT_SCR = "pre_exit_scr"
        const val PRE_PERMISSION_FLOW01 = "pre_permission_flow01"
        const val PRE_PERMISSION_FLOW02 = "pre_permission_flow02"
        const val PRE_WEB_MIRRORING_SCR = "pre_web_mirroring_scr"
        const val PRE_SCREEN_MIRRORING_SCR = "pre_screen_mirroring_scr"
        const val DASHBOARD_NATIVE_ENABLE = "dashboard_native_enable"
        const val WEB_MIRROR_NATIVE_ENABLE = "web_mirror_native_enable"
        const val CLASSES_EVENT = "SMC_Debug_Event"

        const val isSplashONorOFF = "isSplashONorOFF"
        const val Is_Premium = "Is_Premium"
        const val isOn = "isOn"
        const val ClickCapping = "Interstitial_On_Click_Capping"

        const val WhatsApp_Number = "Techinal_Support_WA_Number"

        const val NATIVE_CTA_ANIMATION_LOGIC = "native_cta_animation_logic"
        const val NATIVE_CTA_SLIDE_BUTTON_ANIMATION_TIMER =
            "native_cta_slide_button_animation_timer"
        const val ONBOARDING_FPN_ENABLE = "onboarding_fpn_enable"
        const val PRE_WELCOME_SCR = "pre_weclome_scr"
        const val PRE_OB_01_FLOW01 = "pre_ob_01_flow01"
        const val PRE_OB_01_FLOW02 = "pre_ob_01_flow02"
        const val PRE_OB_02_FLOW01 = "pre_ob_02_flow01"
        const val PRE_OB_03_FLOW01 = "pre_ob_03_flow01"
        const val PRE_OB_03_FLOW02 = "pre_ob_03_flow02"
        const val PRE_OB_04_FLOW01 = "pre_ob_04_flow01"
        const val PRE_OB_05_FLOW01 = "pre_ob_05_flow01"
        const val PRE_OB_05_FLOW02 = "pre_ob_05_flow02"
        const val PRE_OB_FPN02_FLOW02 = "pre_ob_fpn02_flow02"
        const val PRE_OB_FPN04_FLOW02 = "pre_ob_fpn04_flow02"
        const val PRE_OB_FPN06_FLOW02 = "pre_ob_fpn06_flow02"
        const val PRE_OO_PREMIUM_FLOW02 = "pre_oo_premium_flow02"

        /**
         * Read as a string and parsed during the fetch, with 2 as the fallback.
         */
        const val adAfterClickCounter = "SM_First_Click_Interstitial_Capping"

        var showExitAd = true
    }
}
