/*
 * Pairs a JSON array of threads with a top-of-stack string.
 */
package analytics2

import org.json.JSONArray

internal data class JsonParsedThread(val threads : JSONArray,
                                   val topOfStack : String)
