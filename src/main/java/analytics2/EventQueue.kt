/*
 * Stores event records as UTF-8 lines in one file. enqueue hands each record to a coroutine that
 * appends it on the IO dispatcher while holding a mutex, so concurrent calls do not interleave
 * their writes. Once the file passes 1,000,000 bytes, trim cuts it back. While closed is set,
 * records are kept in the in-memory pending list and not written.
 */
package analytics2

import java.io.File
import java.io.IOException
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EventQueue(
    private val file: File,
    private val ioDispatcher: CoroutineDispatcher
) {

    private val pending = LinkedList<String>()
    private val mutex = Mutex()
    private var closed = false

    init {
        try {
            file.parentFile?.mkdirs()
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enqueue(record: String) {
        // Returns at once: the write happens later in a new Main-scoped coroutine, so callers
        // cannot wait for it or see its errors.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                mutex.withLock {
                    if (closed) {
                        pending.offer(record)
                        return@launch
                    }

                    withContext(ioDispatcher) {
                        file.appendText("$record\n", Charsets.UTF_8)
                        synchronized(this) {
                            if (file.length() > 1000000) {
                                trim()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Once the file reaches about 1 MB it is rewritten with its first 250 lines
    fun trim() {
        try {
            // The guard here is >= 1,000,000 while enqueue triggers on > 1,000,000, so a direct
            // call also trims a file of exactly that size.
            if (file.length() < 1_000_000L) return
            val newlineCount = 250.coerceAtLeast(0)
            val temp = File(file.parent, "temp_${file.name}")
            file.bufferedReader(Charsets.UTF_8).use { reader ->
                val lines = reader.lineSequence()
                temp.bufferedWriter(Charsets.UTF_8).use { writer ->
                    lines.take(newlineCount).forEach {
                        writer.write(it)
                        writer.newLine()
                    }
                }
            }
            if (!file.delete()) throw IOException("Failed to delete original file")
            if (!temp.renameTo(file)) throw IOException("Failed to rename temp file")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
