/*
 * Filters a directory listing down to session entries for one app key: a name must start with the
 * key's hash, and the entry must contain a valid name and hold data.
 */
package analytics2

import util.CollectionUtils
import app.glue.TypedHolder
import numeric.StringReplacer
import appcontext.AppContextHolder
import java.io.File
import java.io.FilenameFilter

internal class SessionFileFilter(val owner: TypedHolder, val appKey: String): FilenameFilter {
    override fun accept(dir: File?, filename: String): Boolean {
        try {
            val appKeyHash = appKey.hashCode()
            var result = false
            // hashCode() can be negative, so the prefix may start with a minus sign, such as
            // "-1234".
            if (StringReplacer.startsWith(filename, appKeyHash.toString())) {
                val sessionFile = File(dir, filename)
                val names = AppContextHolder.names
                // For a directory, one valid child name is enough; a null listing counts as having
                // no valid name.
                val hasValidName = if (sessionFile.isDirectory) {
                    sessionFile.listFiles()?.any { CollectionUtils.isValidName(it.name) } ?: false
                } else {
                    CollectionUtils.isValidName(sessionFile.name)
                }
                if (hasValidName) {
                    val checkedFile = File(dir, filename)
                    // a directory counts as empty when it holds an empty "data" file
                    val isEmpty = if (checkedFile.isDirectory) {
                        checkedFile.listFiles()?.any { it.name.contains("data") && it.length() == 0L } ?: false
                    } else {
                        checkedFile.length() == 0L
                    }
                    // An entry is accepted only when the name check passed and the entry is not
                    // empty.
                    result = !isEmpty
                }
            }
            Log2.withTag("val72")
            return result
        }catch (e: Exception){
            e.printStackTrace()
            return false
        }
    }
}
