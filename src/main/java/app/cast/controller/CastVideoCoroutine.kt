/*
 * Prepares a video for casting and starts it on the connected device. The URL goes through
 * VideoCompatHelper.preCastProcessing, and the resulting path and mime are saved in preferences
 * and on the fragment, then wrapped in a MediaInfo. The MediaPlayer held by MainActivity is reused
 * or fetched from DiscoveryUtils.connectableDevice, and playMedia hands the outcome to
 * MediaLaunchListener.
 */
package app.cast.controller

import android.util.Log
import android.widget.Toast
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.SubtitleInfo
import com.connectsdk.service.capability.MediaPlayer
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import app.prefs.AppPreferences
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PreCastResult
import io.github.pelnovik.tinyhttpd.nanohttpd.utils.VideoCompatHelper
import java.io.File

internal suspend fun ControllerVideoFragment.castVideo(u: String) {
    val appCtx = binding.root.context

    // Every later value, including the path, mime, title and the transcode flag read by
    // MediaLaunchListener, comes from this result rather than from u.
    val castResult: PreCastResult = VideoCompatHelper.preCastProcessing(appCtx, u)

    val finalRootPath :String = castResult.videoPath

    // The processed path is stored, not the raw u.
    AppPreferences.sharedPreferences.edit().putString("rootpath",finalRootPath).apply()

    if ((context as? MainActivity)?.mediaPlayer != null) {

        if (DiscoveryUtils.connectableDevice.isConnected()) {
            // The connection is checked a second time; only this inner check reports a lost device.
            if (DiscoveryUtils.connectableDevice.isConnected()) {
                if (DiscoveryUtils.connectableDevice
                        .hasCapability("MediaPlayer.Subtitle.WebVTT")
                ) {
                    SubtitleInfo.Builder(
                        (if (DiscoveryUtils.connectableDevice
                            .hasCapability("MediaPlayer.Subtitle.WebVTT")
                    ) (context as? MainActivity)?.subtitleVttUrl else (context as? MainActivity)?.subtitleSrtUrl)!!
                    ).setLabel("English").setLanguage("en")
                }

            } else {
                Toast.makeText(
                    context as? MainActivity,
                    "connect it",
                    Toast.LENGTH_SHORT

                ).show()
            }
        }
    }
    // The title comes from the file name of playable.path, while the media URL is videoPath.
    val mediaInfo = MediaInfo.Builder(castResult.videoPath, castResult.mime)
        .setTitle(File(castResult.playable.path).name)
        .setDescription("Cast")
        .build()

    currentCastUrl = castResult.videoPath
    currentCastMime = castResult.mime

    // A player is fetched from the device only when none is held; if the context is not a
    // MainActivity, nothing is stored and the playMedia call below does not run.
    if ((context as? MainActivity)?.mediaPlayer == null) {
        (context as? MainActivity)?.mediaPlayer =
            DiscoveryUtils.connectableDevice.getCapability(MediaPlayer::class.java)
    }

    Log.d(
        "CastDebug",
        "connected device : ${DiscoveryUtils.connectableDevice} && mediaPlayer: ${(context as? MainActivity)?.mediaPlayer}"
    )

    (context as? MainActivity)?.mediaPlayer?.playMedia(mediaInfo, false, MediaLaunchListener(castResult,this)
    )
}
