/*
 * Casts a local file to the connected device. It turns the path into an HTTP URL, detects the MIME
 * type, stores the URL under "rootpath", builds a media object and asks the activity's media
 * player to play it. The outcome arrives later on a CastLaunchListener3, which gets the same MIME
 * holder, URL and path; run returns without waiting.
 */
package app.cast

import android.util.Log
import com.connectsdk.core.MediaInfo
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import io.github.pelnovik.tinyhttpd.nanohttpd.utils.VideoCompatHelper
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

/**
 * Starts casting a local file to the connected device. Does NOT wait for responses.
 */
class CastCoroutine(val path: String, val activity: MainActivity) {
    fun run(){

        val url = VideoCompatHelper.makeHttpUrlForLocalFile(activity, path)

        // The MIME type is kept in a shared holder so that the launch listener reads this same
        // value later.
        val mimeType = Ref.ObjectRef<String>()
        mimeType.element = VideoCompatHelper.detectMime(path)
        AppPreferences.sharedPreferences.edit().putString("rootpath", url).apply()

        val mime = mimeType.element
        // Build media object
        Log.d("CastDebug", "Casting (optimistic1): $url")
        val mediaInfo = MediaInfo.Builder(url, mime)
            .setTitle("Cast")
            .setDescription("Cast")
            .build()

        // The activity is prepared before the connected device's volume control is read and
        // assigned.
        activity.prepareForCast()

        activity.volumeControl = DiscoveryUtils.connectableDevice.volumeControl
        val connectedDevice = DiscoveryUtils.connectableDevice;
        val mediaPlayer = activity.mediaPlayer
        Log.d("CastDebug", "connected device : $connectedDevice && mediaPlayer: $mediaPlayer")

        // If the activity has no media player, neither this log nor the play request happens, and
        // run ends without a cast.
        activity.mediaPlayer?.let { mp ->
            mp.mediaPlayerCapabilityLevel?.let {
                Log.d("CastDebug", "capability level : ${it.value}")
            }
        }

        // Fire-and-forget play attempt. Do NOT block for responses.
        activity.mediaPlayer?.playMedia(mediaInfo, false, CastLaunchListener3(activity, url, mimeType, path))

    }
}
