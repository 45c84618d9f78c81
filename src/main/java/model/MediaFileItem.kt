package model

/** A media file chosen in a folder; two items are equal when their paths are. */
data class MediaFileItem(val path: String)
