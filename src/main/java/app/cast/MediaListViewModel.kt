package app.cast

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

class MediaListViewModel(application: Application) : androidx.lifecycle.a_2() {

    val mediaItems = MutableStateFlow(ArrayList<Any>())

    /**
     * items is the same MutableStateFlow as mediaItems, not a read-only view.
     */
    val items = mediaItems
}
