/*
 * Reacts to each destination change in the activity's navigation by matching the destination id
 * against fixed ids. Most matches call MainActivity.castingStatus with a screen key and a JSON
 * string of preload lists. Some also mark the navigation view's checked item, reset the slideshow
 * state or log an analytics event. Ids with no branch are ignored.
 */
package app.cast

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.core.AppPreferences
import app.analytics.AnalyticsLogger
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class NavDestinationPreloadListener(
    val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {

        when (destination.id) {

            // The JSON holds six preload arrays; only this entry and the next name anything, here
            // App_Language under preload_native.
            2131363111 -> {
                MainActivity.castingStatus(
                    activity,
                    "pre_splash_scr",
                    "{\n  \"preload_native\": [\"App_Language\"],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // Names Dashboard_Scr under preload_native; the other arrays stay empty.
            2131362473 -> {
                MainActivity.castingStatus(
                    activity,
                    "pre_applang_scr",
                    "{\n  \"preload_native\": [\"Dashboard_Scr\"],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // Checks home_Fragment in the navigation view from AppPreferences and clears
            // isSlideShowState before sending all-empty preload lists.
            2131362409 -> {
                Log.e("rapture", "homeFragmentKT: ")
                AppPreferences.navigationView().setCheckedItem(R.id.home_Fragment)

                MainActivity.isSlideShowState.value = false
                MainActivity.castingStatus(
                    activity,
                    "pre_dashbaord_scr",
                    "{\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // Only resets the slideshow flag; this id gets no castingStatus call and no checked
            // item.
            2131362374 -> {
                Log.e("rapture", "galleryFragment: ")

                MainActivity.isSlideShowState.value = false
            }

            // Marks webMirroringFragment, logs WebMirroring_landed, then sends empty preload lists
            // under pre_web_mirroring_scr.
            2131363343 -> {
                Log.e("rapture", "webMirroringFragment: ")
                AppPreferences.navigationView().setCheckedItem(R.id.webMirroringFragment)
                AnalyticsLogger.logEvent("WebMirroring_landed")
                MainActivity.castingStatus(
                    activity,
                    "pre_web_mirroring_scr",
                    "{\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // Same pattern for valtaRa, with event ZenreVo_Landed and key
            // pre_screen_mirroring_scr.
            2131363038 -> {
                Log.e("rapture", "valtaRa: ")
                AppPreferences.navigationView().setCheckedItem(R.id.valtaRa)
                AnalyticsLogger.logEvent("ZenreVo_Landed")
                MainActivity.castingStatus(
                    activity,
                    "pre_screen_mirroring_scr",
                    "{\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // No item is checked here; only the pre_browser_scr key is sent, with empty lists.
            2131363341 -> {
                Log.e("rapture", "wbViewFragment: ")
                MainActivity.castingStatus(
                    activity,
                    "pre_browser_scr",
                    "{\n  \"preload_native\": [],\n  \"preload_int\": [],\n  \"preload_ao\": [],\n  \"preload_cb\": [],\n  \"preload_rb\": [],\n  \"preload_sb\": []\n}"
                )
            }

            // Logs only.
            2131362917 -> {
                Log.e("rapture", "openWebViewFragment: ")
            }

        }
    }
}
