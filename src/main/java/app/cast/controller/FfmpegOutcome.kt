package app.cast.controller

/** ffmpeg exited with return code 0 (FfmpegCommandTask). */
object FfmpegSuccess

/** ffmpeg was cancelled, return code 255 (FfmpegCommandTask). */
object FfmpegCancelled
