// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

/** The web server's settings and, once started, its thread. */
class ServerHolder(
    val port: Int,
    val routes: Map<String, RequestHandler>,
    val handler: AssetProcessor,
    val listener: ServerEvents?
) {
    var thread: ServerThread? = null
}
