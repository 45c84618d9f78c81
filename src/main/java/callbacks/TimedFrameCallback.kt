package callbacks

import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import io.reactivex.rxjava3.functions.Predicate
import mirror.TimedFrame

/** Lets a captured frame on to the bitmap step only while the service is still recording. */
class TimedFrameCallback(private val service: RecordingServices, private val kind: Int) : Predicate<TimedFrame> {
    override fun test(t: TimedFrame): Boolean = service.isRecording
}
