package handlers

import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import io.reactivex.rxjava3.functions.Predicate
import mirror.ScreenFrame

/** Lets a frame's bitmap on to the sender only while the service is still recording. */
class ScreenFrameCallback(private val service: RecordingServices, private val kind: Int) : Predicate<ScreenFrame> {
    override fun test(t: ScreenFrame): Boolean {
        if (service.isRecording) return true
        t.bitmap.recycle()
        return false
    }
}
