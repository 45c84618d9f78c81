package app.cast.controller

/**
 * Failure result holding a code and logs.
 */
data class Failure(
    val code: com.arthenica.ffmpegkit.ReturnCode?,
    val logs: String,
)
