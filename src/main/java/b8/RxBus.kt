package b8

import io.reactivex.rxjava3.processors.FlowableProcessor
import io.reactivex.rxjava3.processors.PublishProcessor

/** The app-wide event stream the web-mirroring server service listens to. */
class RxBus {
    val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    companion object {
        val instance = RxBus()
    }
}
