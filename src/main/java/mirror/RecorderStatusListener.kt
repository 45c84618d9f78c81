package mirror

/** Told when RecordingServices starts or stops recording. */
interface RecorderStatusListener {
    fun onStateChanged(isRecording: Boolean)
}
