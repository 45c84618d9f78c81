/*
 * Bundles content type, JSON params, URL and success status for uploads.
 */
package analytics2

import org.json.JSONObject

data class FileUploadPayload(
    val contentType: String,
    val params: JSONObject,
    val url: String,
    val successActionStatus: String
)
