package app.cast.controller

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment

/**
 * Writes a copy of [input] with the video stream copied and a silent 48 kHz stereo AAC
 * track added, and returns the output path.
 */
suspend fun silentAudioJob(
    fragment: ControllerVideoFragment,
    input: String,
): String? {
    val output = fragment.outPathLike(
        input,
        "silent"
    )

    // Paths are quoted so spaces or special characters stay one argument.
    val quotedInput = fragment.shellQuote(input)
    val quotedOutput = fragment.shellQuote(output)
    // anullsrc never ends, so -shortest stops the output at the video's length.
    val cmd = "-y -i $quotedInput " +
            "-f lavfi -i anullsrc=r=48000:cl=stereo " +
            "-map 0:v:0 -map 1:a:0 " +
            "-c:v copy -c:a aac -b:a 128k -shortest " +
            "-movflags +faststart $quotedOutput"

    fragment.ffmpegRun(cmd)
    return output
}
