package stream

/** Sends one encoded frame to the connected viewers. */
interface FrameSender {
    fun send(frame: String?)
}
