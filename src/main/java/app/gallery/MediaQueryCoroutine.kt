/*
 * Rebuilds the shared album list from MediaStore for the fragment's current screen, then sets the
 * title, drawer item, tab title, list and banner visibility, and analytics events to match.
 * "photos" queries images, "audios" queries audio, and any other screen value queries videos. Each
 * branch clears albumHolder.folders, walks its cursor and appends every row's path to the folder
 * whose name matches the row's bucket, creating that folder the first time the name is seen.
 * Folders therefore keep first-seen order. The photo and audio branches drop rows whose bucket
 * name is null, while the video branch files them under "unknown".
 */
package app.gallery

import preferences.AppPreferences
import analytics.AnalyticsLogger
import views.ErrorReporter
import media.ImageFolder
import media.MediaAlbumHolder
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment

class MediaQueryCoroutine(
    private val fragment: GalleryFragment,
    private val albumHolder: MediaAlbumHolder,
) {

    operator fun invoke() {
        val screen = fragment.screen
        if (screen == "photos") {
            fragment.binding.titleText.text = "Photos"
            // status holds the index of the matched folder. Both arms give 0, and the value is
            // only read after a match has set it.
            var status: Int = if (MainActivity.isPremium) {
                0
            } else {
                0
            }
            AppPreferences.navigationView().setCheckedItem(R.id.nav_photos)
            AnalyticsLogger.logEvent("Photos_Landed")
            // Clearing first makes each call rebuild the list from scratch rather than add to
            // earlier results.
            albumHolder.folders.clear()
            val columns = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            // Rows come newest first, so each folder's paths are newest first and the folders are
            // ordered by their newest photo.
            val orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC"
            val imagecursor = albumHolder.context.value.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, orderBy
            )
            // The !! throws NullPointerException if the resolver returns no cursor, and
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
            val image_column_index =
                imagecursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val bucket_column_index =
                imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            var index:Int
            // Example: rows (a.jpg, Camera), (b.jpg, Screenshots), (c.jpg, Camera) give Camera
            // [a.jpg, c.jpg] then Screenshots [b.jpg].
            while (imagecursor.moveToNext()) {
                val path = imagecursor.getString(image_column_index)
                val folderName = imagecursor.getString(bucket_column_index)
                var hasAlbum = false
                index = 0
                val count = albumHolder.folders.size
                while (index < count) {
                    // A null bucket name never matches, so hasAlbum stays false and the row goes
                    // to the else branch.
                    if ((folderName != null) && (albumHolder.folders.get(index)
                            .getName() == folderName)
                    ) {
                        status = index
                        hasAlbum = true
                        break
                    }
                    index++
                }
                if (hasAlbum) {
                    // setPaths always gets a fresh list holding the old paths plus the new one,
                    // rather than the list returned by getPaths being changed in place.
                    var fas: MutableList<String> = ArrayList()
                    fas.addAll(albumHolder.folders.get(status).getPaths())
                    fas.add(path)
                    albumHolder.folders.get(status).setPaths(fas)
                } else {
                    val fas: MutableList<String> = ArrayList()
                    fas.add(path)
                    // A row without a bucket name is skipped: its one-path list is built but never
                    // stored.
                    if (folderName != null) {
                        val pif = ImageFolder()
                        pif.setName(folderName)
                        pif.setPaths(fas)
                        albumHolder.folders.add(pif)
                    }
                }
            }
            imagecursor.close()
            Log.d("LIst", "fn_imagespath: " + albumHolder.folders)
            fragment.typeNew="Images"
            fragment.setUpTabTitle(fragment.typeNew)
            // Only this branch shows mediaList; the audio and video branches hide it. This branch
            // also leaves premiumBanner as it was.
            ErrorReporter.setViewVisible(fragment.binding.mediaList)
            AnalyticsLogger.logScreenEvent("Photo_Scr")
            AnalyticsLogger.logEvent("Photo_Scr")
        } else if (screen == "audios") {
            fragment.binding.titleText.text = "Audio"

            var status: Int = if (MainActivity.isPremium) {
                0
            } else {
                0
            }
            AppPreferences.navigationView().setCheckedItem(R.id.nav_audios)
            AnalyticsLogger.logEvent("Audios_Landed")

            // The banner is hidden for premium users and shown to everyone else.
            if (MainActivity.isPremium) {
                ErrorReporter.setViewGone(fragment.binding.premiumBanner)
            } else {
                ErrorReporter.setViewVisible(fragment.binding.premiumBanner)
            }

            albumHolder.folders.clear()
            // From Android Q the query asks for path and bucket name and sorts by DATE_TAKEN.
            // Earlier versions ask for id, path, display name and duration and pass no sort order,
            // so rows come in the provider's default order.
            val AUDIO_PROJECTION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.BUCKET_DISPLAY_NAME
                )
            } else {
                arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION
                )
            }

            val ORDER_BY = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Audio.Media.DATE_TAKEN
            } else {
                null
            }
            val _uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            val _c: Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                albumHolder.context.value.getContentResolver()
                    .query(_uri, AUDIO_PROJECTION, null, null, ORDER_BY)
            } else {
                albumHolder.context.value.getContentResolver()
                    .query(_uri, AUDIO_PROJECTION, null, null, null)
            }

            val _column_index = _c!!.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)

            // Before Q there is no bucket column, so files are grouped by their display name
            val bucket_index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _c.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
            } else {
                // Example: before Q, two files both named song.mp3 share one folder called
                // song.mp3, and every other file name becomes its own folder.
                _c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
            }

            var index:Int
            while (_c.moveToNext()) {
                val path = _c.getString(_column_index)
                val folderName = _c.getString(bucket_index)

                var hasAlbum = false
                index = 0
                val count = albumHolder.folders.size
                while (index < count) {
                    // The matching rules are the same as for photos: a null name never matches,
                    // and such rows are dropped below.
                    if ((folderName != null) && (albumHolder.folders[index].getName() == folderName)) {
                        status = index
                        hasAlbum = true
                        break
                    }
                    index++
                }
                if (hasAlbum) {
                    var fas: MutableList<String> = ArrayList()
                    fas.addAll(albumHolder.folders[status].getPaths())
                    fas.add(path)
                    albumHolder.folders[status].setPaths(fas)
                } else {
                    val fas: MutableList<String> = ArrayList()
                    fas.add(path)
                    if (folderName != null) {
                        val pif = ImageFolder()
                        pif.setName(folderName)
                        pif.setPaths(fas)
                        albumHolder.folders.add(pif)
                    }
                }
            }
            _c.close()
            Log.d("LIst", "fn_imagespath: " + albumHolder.folders)
            fragment.typeNew="Audios"
            fragment.setUpTabTitle(fragment.typeNew)
            ErrorReporter.setViewGone(fragment.binding.mediaList)
            AnalyticsLogger.logScreenEvent("Audio_scr")
            AnalyticsLogger.logEvent("Audio_scr")
        } else {
            fragment.binding.titleText.text = "Videos"

            AnalyticsLogger.logEvent("Videos_Landed")

            if (MainActivity.isPremium) {
                ErrorReporter.setViewGone(fragment.binding.premiumBanner)
            } else {
                ErrorReporter.setViewVisible(fragment.binding.premiumBanner)
            }

            // isVideos is set only in this branch; the photo and audio branches leave it
            // unchanged.
            fragment.isVideos = true
            AppPreferences.navigationView().setCheckedItem(R.id.nav_videos)

                albumHolder.folders.clear()
                val columns1 = arrayOf(
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                )
                val imagecursor1 = albumHolder.context.value.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns1,
                    null, null, null
                )
                // As above, a missing cursor throws at the !!, and a missing column throws at
                // getColumnIndexOrThrow.
                val image_var = imagecursor1!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val bucket_var =
                    imagecursor1.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)

                var index:Int
                var status = 0
                while (imagecursor1.moveToNext()) {
                    val abc = imagecursor1.getString(image_var)
                    var Folder = imagecursor1.getString(bucket_var)

                    var video = false
                    // With null replaced, every video row is kept. Any real bucket named "unknown"
                    // shares this folder with the unnamed rows.
                    if (Folder == null) Folder =
                        "unknown"
                    index = 0
                    val count = albumHolder.folders.size
                    while (index < count) {
                        if (albumHolder.folders.get(index).getName() == Folder) {
                            status = index
                            video = true
                            break
                        }
                        index++
                    }
                    if (video) {
                        val fas: MutableList<String> = ArrayList()
                        fas.addAll(albumHolder.folders.get(status).getPaths())
                        fas.add(abc)
                        albumHolder.folders.get(status).setPaths(fas)
                    } else {
                        // Folder is never null here, so unlike the other branches a new folder is
                        // added every time no match is found.
                        val fas: MutableList<String> = ArrayList()
                        fas.add(abc)
                        val pif = ImageFolder()
                        pif.setName(Folder)
                        pif.setPaths(fas)
                        albumHolder.folders.add(pif)
                    }
                }
                imagecursor1.close()
                Log.d("LIst", "fn_imagespath: " + albumHolder.folders)
                fragment.typeNew="Videos"
                fragment.setUpTabTitle(fragment.typeNew)
                ErrorReporter.setViewGone(fragment.binding.mediaList)
                AnalyticsLogger.logScreenEvent("Video_Scr")
                AnalyticsLogger.logEvent("Video_Scr")
        }
    }
}
