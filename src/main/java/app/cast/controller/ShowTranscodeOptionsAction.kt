package app.cast.controller

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment

/**
 * The transcode popup's "phone" action (the default role, kind 3, of the merged
 * ControllerActionCallback): clears the loading indicator, then offers the transcode choice.
 */
class ShowTranscodeOptionsAction(private val fragment: ControllerVideoFragment) : () -> Unit {
    override fun invoke() {
        // A null or non-MainActivity context skips only the loading step.
        (fragment.context as? MainActivity)?.setLoading(false)
        fragment.transcodeLogic()
    }
}
