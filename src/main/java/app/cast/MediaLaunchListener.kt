/*
 * Launch callback for media playback. On success it saves the launch session on MainActivity,
 * opens the controller screen and then sets the media and playlist controls. On error it only logs
 * and does not navigate.
 */
package app.cast

import android.util.Log
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class MediaLaunchListener(
    private val mainActivity: MainActivity
) : MediaPlayer.LaunchListener {

    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject) {
        mainActivity.launchSession = `object`.launchSession
        mainActivity.navController().navigate(R.id.controller, null, null)
        mainActivity.mediaControl = `object`.mediaControl
        mainActivity.playlistControl = `object`.playlistControl
    }

    override fun onError(error: ServiceCommandError) {
        Log.d("App Tag", "Play media failure: $error")
    }
}
