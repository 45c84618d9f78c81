// Project-written replacement for the tinyhttpd model PlayableResult (library not served by any
// registry). Written from VideoCompatHelper, which builds it with named arguments and reads
// path, mime and wasTranscoded (MediaLaunchListener reads playable.wasTranscoded).
package io.github.pelnovik.tinyhttpd.nanohttpd.models

/** A local file ready to cast, its MIME type, and whether ffmpeg re-encoded it. */
data class PlayableResult(
    val path: String,
    val mime: String,
    val wasTranscoded: Boolean,
    val note: String? = null,
)
