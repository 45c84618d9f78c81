package app.mediacontainer

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.ImageItem
import model.MediaFileItem

/**
 * State the gallery shares with its media grid pages, the image viewer and the slideshow (activity scope):
 * the items of the folder picked in the gallery, the files checked for a slideshow and the selection mode.
 */
class MediaSharedViewModel : ViewModel() {
    /** The picked folder's entries, one per file (GalleryFragment); the grid and the image viewer show them. */
    val mediaItems = MutableLiveData<ArrayList<ImageItem>>(ArrayList())

    /** Files checked in the grid, in the order they were checked; the slideshow casts them. */
    val selectedMediaPaths = ArrayList<MediaFileItem>()

    /** How many files are checked (shown by the gallery). */
    val count = MutableLiveData(0)

    /** Slideshow (selection) mode of the gallery. */
    val slideShowMode = MutableLiveData(false)

    /** Whether the grid shows its check boxes and slideshow button. */
    val isCheckBoxVisible = MutableLiveData(false)

    /** Turns slideshow mode on or off; in slideshow mode the grid shows its check boxes. */
    fun setSlideShow(enabled: Boolean) {
        slideShowMode.value = enabled
        isCheckBoxVisible.value = enabled
    }

    /** The grid's rows for the picked folder of the given type. */
    suspend fun getMediaFolders(context: Context, type: String): List<Any> = mediaItems.value ?: ArrayList()
}
