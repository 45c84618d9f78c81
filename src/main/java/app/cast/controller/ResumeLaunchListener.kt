package app.cast.controller

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.launch

/**
 * Listener for relaunching the media on resume.
 * On success, stores the launch session and media control on [MainActivity] and starts [seekAndResume].
 */
class ResumeLaunchListener(
    val fragment: ControllerVideoFragment,
    val position: Long
) : MediaPlayer.LaunchListener {
    /**
     * If the context is not a MainActivity, nothing is stored, but the seek still runs.
     */
    override fun onSuccess(
        mediaLaunchObject: MediaPlayer.MediaLaunchObject
    ) {
        (fragment.context as? MainActivity)?.launchSession =
            mediaLaunchObject.launchSession
        (fragment.context as? MainActivity)?.mediaControl =
            mediaLaunchObject.mediaControl

        // No seek runs when the fragment has no view; the coroutine is cancelled when
        // the view is destroyed.
        fragment.viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            fragment.seekAndResume(position)
        }
    }

    /**
     * Failures are only logged; the resume is not retried.
     */
    override fun onError(
        serviceCommandError: ServiceCommandError
    ) {
        Log.e(
            "CastDebug",
            "resume relaunch failed: ${serviceCommandError.message}",
            serviceCommandError
        )
    }

}
