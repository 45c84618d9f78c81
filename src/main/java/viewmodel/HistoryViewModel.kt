package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookmark.Bookmark
import com.zenrevo.miracast.webvideo.casttotv.screencast.Room.HistoryDatabase
import com.zenrevo.miracast.webvideo.casttotv.screencast.Room.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Browser history from the Room database: the web view reads it as bookmarks (to skip pages
 * already stored) and inserts visited pages; the history screen lists its rows and clears them.
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = HistoryDatabase.getInstance(application).historyDao()

    val history = MutableLiveData<List<Bookmark>>()
    val historyItems = MutableLiveData<MutableList<Any>>()

    fun loadHistory() {
        viewModelScope.launch(Dispatchers.IO) { publish(dao.getAll()) }
    }

    fun insert(bookmark: Bookmark) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.insert(HistoryEntity(bookmark.url))
            publish(dao.getAll())
        }
    }

    fun clearHistory() {
        dao.clear()
        publish(emptyList())
    }

    private fun publish(rows: List<HistoryEntity>) {
        history.postValue(rows.map { Bookmark(it.id, "", it.url) })
        historyItems.postValue(ArrayList<Any>(rows))
    }
}
