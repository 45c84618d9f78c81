// Project-written replacement for the tinyhttpd model TrackInfo (library not served by any registry).
// Written from its callers: VideoCompatHelper.probeTracks (named arguments) and
// ControllerVideoFragment.probeTracks (positional: type, mime, width, height, sampleRate, channels).
package io.github.pelnovik.tinyhttpd.nanohttpd.models

/** One track of a media file: type is "video" or "audio"; unknown values are null. */
data class TrackInfo(
    val type: String,
    val mime: String,
    val width: Int? = null,
    val height: Int? = null,
    val sampleRate: Int? = null,
    val channels: Int? = null,
)
