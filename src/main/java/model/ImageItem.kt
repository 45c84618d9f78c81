package model

/** A media entry of a gallery folder: the folder's file paths and its media type. */
class ImageItem(
    @JvmField var paths: ArrayList<String>,
    @JvmField var type: String = ""
)
