package media

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** The gallery's media folders, as the MediaStore query (app/gallery/MediaQueryCoroutine) found them. */
class MediaAlbumHolder(application: Application) : AndroidViewModel(application) {
    val folders: MutableList<ImageFolder> = ArrayList()
    val context: Lazy<Context> = lazy { getApplication<Application>() }
}
