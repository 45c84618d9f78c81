/*
 * Handles the result of launching an audio file on the connected cast device. On success it stores
 * the launch session and the media, playlist and volume controls on MainActivity, logs an
 * analytics event and opens the controller screen. On failure it opens the same screen with the
 * same file path and screen name, with no controls stored.
 */
package app.cast

import analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils

class AudioLaunchListener(
    private val mainActivity: MainActivity,
    private val filePath: String
) : MediaPlayer.LaunchListener {

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        Log.d("currentPath", "Started playing audio")

        // The state goes through false before true, so the field changes even when it was already
        // true.
        mainActivity.castingState.value = false
        mainActivity.castingState.value = true
        mainActivity.launchSession = obj.launchSession
        mainActivity.currentMediaControl = obj.mediaControl
        // Volume control comes from the discovered device, not from the launch result like the
        // other controls.
        mainActivity.volumeControl = DiscoveryUtils.connectableDevice.volumeControl
        mainActivity.mediaControl = obj.mediaControl
        mainActivity.playlistControl = obj.playlistControl
        mainActivity.currentPlaylistControl = obj.playlistControl

        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("screenName", "AUDIO")
        mainActivity.navController().navigate(R.id.controller, bundle, null)
        AnalyticsLogger.logEvent("Audio_Content_Casted")
    }

    override fun onError(error: ServiceCommandError) {
        Log.d("currentPath", "Error playing audio", error)
        mainActivity.castingState.value = false
        mainActivity.castingState.value = true
        mainActivity.castingState.value = false

        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("screenName", "AUDIO")
        mainActivity.navController().navigate(R.id.controller, bundle, null)
    }
}
