// Project-written replacement for the tinyhttpd model PreCastResult (library not served by any
// registry). Written from VideoCompatHelper.preCastProcessing (positional construction) and the
// cast listeners, which read videoPath, mime and playable.
package io.github.pelnovik.tinyhttpd.nanohttpd.models

/** What to send to the TV: the HTTP URL of the file, its MIME type, and the local file behind it. */
data class PreCastResult(
    val videoPath: String,
    val mime: String,
    val playable: PlayableResult,
)
