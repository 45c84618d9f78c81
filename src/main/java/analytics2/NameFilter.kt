/*
 * Accepts names ending in .usid, ignoring case, when kind is 0; for any other kind, accepts names
 * starting with target cast to String.
 */
package analytics2

import java.io.File
import java.io.FilenameFilter

class NameFilter(
    private val target: Any,
    private val kind: Int
) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean = when (kind) {
        0 -> name.lowercase().endsWith(".usid")
        else -> name.startsWith(target as String)
    }
}
