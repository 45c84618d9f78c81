/*
 * Prepares a local video and starts playing it on the connected device. preCastProcessing produces
 * the playable path and MIME. That path is saved under rootpath, wrapped in MediaInfo and sent to
 * the activity's MediaPlayer, and CastLaunchListener receives the launch result.
 */
package app.cast

import android.util.Log
import android.widget.Toast
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.SubtitleInfo
import com.connectsdk.service.capability.MediaPlayer
import com.preference.provider.PreferenceProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import io.github.pelnovik.tinyhttpd.nanohttpd.utils.VideoCompatHelper
import prefs.AppPreferences
import java.io.File

internal suspend fun preCastContinuation(activity: MainActivity, filePath: String) {
    val preCastResult = VideoCompatHelper.preCastProcessing(activity, filePath)
    // The processed path is stored before playback starts, so it is saved even if the launch later
    // fails.
    AppPreferences.sharedPreferences.edit().putString("rootpath", preCastResult.videoPath).apply()
    if (activity.mediaPlayer != null && DiscoveryUtils.connectableDevice.isConnected()) {
        if (DiscoveryUtils.connectableDevice.isConnected()) {
            if (DiscoveryUtils.connectableDevice.hasCapability("MediaPlayer.Subtitle.WebVTT")) {
                SubtitleInfo.Builder(
                    if (DiscoveryUtils.connectableDevice.hasCapability("MediaPlayer.Subtitle.WebVTT")) {
                        activity.subtitleVttUrl
                    } else {
                        activity.subtitleSrtUrl
                    }
                )
                    .setLabel("English")
                    .setLanguage("en")
            }
        } else {
            Toast.makeText(PreferenceProvider.context as? MainActivity, "connect it", Toast.LENGTH_SHORT).show()
        }
    }
    // The processed videoPath serves as the media URL with a fixed "video/mp4" type, and the title
    // is the file name of the playable path.
    val mediaInfo = MediaInfo.Builder(preCastResult.videoPath, "video/mp4")
        .setTitle(File(preCastResult.playable.path).name)
        .setDescription("Cast")
        .build()
    preCastResult.videoPath
    preCastResult.mime
    val context = PreferenceProvider.context
    // When the activity behind PreferenceProvider.context has no player yet, it gets the
    // MediaPlayer capability of the connected device.
    if ((context as? MainActivity)?.mediaPlayer == null) {
        (context as? MainActivity)?.mediaPlayer =
            DiscoveryUtils.connectableDevice.getCapability<MediaPlayer>(MediaPlayer::class.java)
    }
    val connectableDevice = DiscoveryUtils.connectableDevice
    val mediaPlayer = activity.mediaPlayer
    Log.d("CastDebug", "connected device : $connectableDevice && mediaPlayer: $mediaPlayer")
    // shouldLoop is false. If activity.mediaPlayer is still null, the safe call skips playback and
    // CastLaunchListener is never invoked.
    activity.mediaPlayer?.playMedia(mediaInfo, false, CastLaunchListener(activity, preCastResult, filePath))
}
