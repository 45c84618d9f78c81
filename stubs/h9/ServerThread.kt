// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

import android.util.Log
import fi.iki.elonen.NanoHTTPD

/**
 * Runs the HTTP server on NanoHTTPD: "/<route>" goes to that route's handler, every other path to
 * the asset processor.
 */
class ServerThread(
    private val port: Int,
    private val routes: Map<String, RequestHandler>,
    private val handler: AssetProcessor,
    private val listener: ServerEvents?
) : Thread("web-mirroring-http") {
    @Volatile
    var isRunning = false
        private set
    private var server: NanoHTTPD? = null

    override fun run() {
        val http = object : NanoHTTPD(port) {
            override fun serve(session: IHTTPSession): Response {
                val route = routes[session.uri.trim('/')]
                return route?.handle(session) ?: handler.serve(session.uri)
            }
        }
        try {
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
            server = http
            isRunning = true
        } catch (e: Exception) {
            Log.e("ServerThread", "web server failed to start on $port", e)
        }
    }

    fun stopServer() {
        server?.stop()
        server = null
        isRunning = false
    }
}
