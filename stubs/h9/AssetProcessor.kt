// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

import android.content.res.AssetManager
import fi.iki.elonen.NanoHTTPD
import java.io.IOException

/** Serves the app's assets (the viewer page); "/" is index.html. */
class AssetProcessor(private val assets: AssetManager?) {
    fun serve(uri: String): NanoHTTPD.Response {
        val path = uri.trimStart('/').ifEmpty { "index.html" }
        return try {
            val bytes = assets!!.open(path).use { it.readBytes() }
            NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK, NanoHTTPD.getMimeTypeForFile(path),
                bytes.inputStream(), bytes.size.toLong()
            )
        } catch (e: IOException) {
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found")
        }
    }
}
